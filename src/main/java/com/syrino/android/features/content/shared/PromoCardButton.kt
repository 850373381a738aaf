package com.syrino.android.features.content.shared

import android.content.Context
import android.util.AttributeSet
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import com.syrino.android.ui.views.CustomButton

/**
 * A promo card's button that can show a spinner beside its text while what it started loads
 * (e.g. the space's About screen); it takes no taps meanwhile.
 */
class PromoCardButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : CustomButton(context, attrs) {

    private val spinner = CircularProgressDrawable(context).apply {
        strokeWidth = resources.displayMetrics.density * 2
        centerRadius = resources.displayMetrics.density * 6
    }

    @JvmOverloads
    fun showSpinner(show: Boolean = true) {
        isEnabled = !show
        if (show) {
            val size = (resources.displayMetrics.density * 16).toInt()
            spinner.setColorSchemeColors(currentTextColor)
            spinner.setBounds(0, 0, size, size)
            setCompoundDrawables(spinner, null, null, null)
            spinner.start()
        } else {
            spinner.stop()
            setCompoundDrawables(null, null, null, null)
        }
    }
}
