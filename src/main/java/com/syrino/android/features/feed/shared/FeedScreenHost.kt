/*
 * Lists what a feed needs from the screen that hosts it: its title, background, branding, scroll
 * intercept and fragment result handling. EMPTY is a do-nothing default.
 */
package com.syrino.android.features.feed.shared

import androidx.annotation.ColorInt
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.ui.components.headers.TitleModel
import java.io.Serializable

interface FeedScreenHost {
    val hostTitle: TitleModel
    val isHostDetailMode: Boolean
        get() = false
    val hostContext: Int

    fun refreshHostTitle()
    fun setHostBackgroundImage(url: String)
    fun setHostBackgroundColor(@ColorInt color: Int)
    fun refreshBranding(onComplete: MNAction)
    fun toggleHostScrollIntercept(enable: Boolean)
    fun registerHostFragmentResultHandler(requestId: String, callback: MNBiConsumer<String, Serializable?>)

    /**
     * Default value of FeedModel.feedHost. Every call is a no-op except refreshBranding, which
     * still runs onComplete so callers waiting on it can continue. hostTitle returns a new
     * TitleModel on each read.
     */
    object EMPTY : FeedScreenHost {
        override val hostTitle: TitleModel
            get() = TitleModel()

        override val hostContext: Int = -1

        override fun refreshHostTitle() {}

        override fun setHostBackgroundImage(url: String) {}

        override fun setHostBackgroundColor(@ColorInt color: Int) {}

        override fun refreshBranding(onComplete: MNAction) { onComplete.run() }

        override fun toggleHostScrollIntercept(enable: Boolean) {}

        override fun registerHostFragmentResultHandler(requestId: String, callback: MNBiConsumer<String, Serializable?>) {}
    }
}
