/*
 * Draws a 100 by 100 px AsyncRoundedImageView into a bitmap with native graphics. It checks that a
 * red background stays square at the corner while the blue image shows in the middle.
 */
package com.syrino.android.ui.views

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.ImageView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** An image with rounded corners. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AsyncRoundedImageViewTest {

    @Test
    fun aSquareBackgroundKeepsTheImageRounded() {
        val view = AsyncRoundedImageView(RuntimeEnvironment.getApplication())
        view.setBackgroundColor(Color.RED)
        view.scaleType = ImageView.ScaleType.FIT_XY
        view.setImageDrawable(ColorDrawable(Color.BLUE))
        view.setCornerRadius(20, 20, 20, 20)
        // This is the setting under test: with false, the background is expected to stay
        // unclipped, so pixel (1,1), well inside the 20 px corner radius, must be red.
        view.mutateBackground(false)
        // Exact 100 px specs plus layout give the view its size before draw; unmeasured, it would
        // be 0 by 0 and draw nothing.
        view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 100, 100)
        val bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        assertEquals("the square background at the corner", Color.RED, bitmap.getPixel(1, 1))
        assertEquals("the image inside", Color.BLUE, bitmap.getPixel(50, 50))
    }
}
