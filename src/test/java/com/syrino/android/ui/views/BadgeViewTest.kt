/*
 * Gives a badge a bar text but no bar text size, and measures it with no size limit. It then
 * checks that the right bar is at least as wide as its text needs.
 */
package com.syrino.android.ui.views

import android.app.Application
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.models.view.BadgeModel
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** A badge with a bar on its right. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BadgeViewTest {

    @Test
    fun barTextWithoutASizeIsShownWhole() {
        val badge = BadgeView(RuntimeEnvironment.getApplication())
        badge.badgeModel = BadgeModel().apply { text = MNString.fromString("Plan"); barColor = MNColor.white; barText = "Pro" }
        badge.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        val bar = badge.findViewById<FrameLayout>(R.id.rightBorderLayout)!!
        // The bar text is taken as the bar layout's first child.
        val barText = bar.getChildAt(0) as TextView
        // Padding plus the paint's width for "Pro"; for example, 8 + 8 + 24 px needs 40 px, which
        // the bar's measured width must reach.
        val textWidth = barText.paddingLeft + barText.paddingRight + barText.paint.measureText("Pro")
        assertTrue("bar ${bar.measuredWidth} px, its text $textWidth px", bar.measuredWidth >= textWidth)
    }
}
