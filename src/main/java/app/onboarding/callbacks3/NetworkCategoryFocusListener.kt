/*
 * Focus handler for a category row's text field. Gaining focus draws a 2dp white stroke around the
 * view and posts a DeferredUiTask for the adapter and holder. Losing focus redraws a stroke of the
 * same width in white_alpha30.
 */
package app.onboarding.callbacks3

import android.view.View
import app.media3.DeferredUiTask
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.features.onboarding.screens.NetworkCategoryAdapter
import com.syrino.android.features.onboarding.screens.NetworkCategoryViewHolder
import com.syrino.mb.R

public class NetworkCategoryFocusListener(
    private val adapter: NetworkCategoryAdapter,
    private val holder: NetworkCategoryViewHolder
) : View.OnFocusChangeListener {
    public override fun onFocusChange(v: View, hasFocus: Boolean) {
        val adapter = adapter
        val holder = holder
        if (hasFocus) {
            ColorPainter.paintBackgroundStroke(v, R.dimen.pixel_2dp, R.color.white)
            // View.post runs the task on a later turn of the main thread's message queue, after
            // this focus callback has returned.
            adapter.view.post(
                    DeferredUiTask(
                        adapter,
                        holder,
                        2
                    )
                )
        } else {
            ColorPainter.paintBackgroundStroke(
                v,
                R.dimen.pixel_2dp,
                R.color.white_alpha30
            )
        }
    }
}
