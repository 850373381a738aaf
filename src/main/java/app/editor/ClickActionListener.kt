/*
 * Both behaviours cast the two stored objects on every tap, so the constructor arguments must
 * match the kind.
 */
package app.editor

import com.syrino.android.ui.components.AvatarBarComponent
import com.syrino.android.ui.views.recycler.MNRecyclerView
import dev.pinkroom.walletconnectkit.WalletConnectButton
import dev.pinkroom.walletconnectkit.WalletConnectKit

// Kind 0 scrolls an avatar bar forward; any other kind starts a wallet connection.
class ClickActionListener(
    private val first: Any,
    private val second: Any,
    private val kind: Int
) : android.view.View.OnClickListener {
    override fun onClick(v: android.view.View) {
        when (kind) {
            0 -> {
                // A mismatched pairing throws ClassCastException here rather than at construction.
                val recyclerView = first as MNRecyclerView
                val avatarBar = second as AvatarBarComponent
                // A positive x offset of one visible width pages the bar forward.
                recyclerView.smoothScrollBy(avatarBar.getAvailableWidth(), 0)
            }
            else -> {
                val walletConnectKit = first as WalletConnectKit
                val button = second as WalletConnectButton
                // Any stored session is removed first, so createSession always starts with no
                // stored session.
                if (walletConnectKit.isSessionStored()) {
                    walletConnectKit.removeSession()
                }
                walletConnectKit.createSession(button)
            }
        }
    }
}
