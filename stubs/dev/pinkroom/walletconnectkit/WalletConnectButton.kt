/*
 * Stand-in for WalletConnectKit (dev.pinkroom:walletconnectkit), which no package registry reachable
 * here serves. A wallet connection is a sign-in service and is not rebuilt: no wallet app answers
 * here, so no session is ever made and nobody is connected.
 */
package dev.pinkroom.walletconnectkit

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton

class WalletConnectButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatButton(context, attrs)
