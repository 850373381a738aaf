package com.syrino.android.app.navigation.bottom

import android.view.View
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.google.android.material.tabs.TabLayout
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.features.bottomtabs.views.BottomTabView
import com.syrino.android.models.utils.ToastUtil

/**
 * One tab of MainFragment's bottom bar: its icon (a drawable, or an image URL shown round), its
 * indicator (a bullet or a count), and the navigation annotation of the fragments it shows.
 */
abstract class BottomNavigationTab(
    val tab: TabLayout.Tab,
    val bottomTabView: BottomTabView,
) {
    /** What the indicator over the icon shows. */
    sealed class IndicatorStyle {
        object NONE : IndicatorStyle()
        object BULLET : IndicatorStyle()
        class COUNT(val count: Int, val style: Int = 1) : IndicatorStyle()
    }

    abstract val tabId: Int

    /** Fragments marked with this annotation open in this tab. */
    abstract val navigationAnnotation: Class<out Annotation>

    @get:DrawableRes
    abstract val iconDrawableResId: Int

    open val iconUrl: String = ""
    val hasIconUrl: Boolean get() = iconUrl.isNotBlank()

    open val iconDrawableColor: MNColor
        get() = if (isSelected) MNColor.grey_1 else MNColor.grey_4

    @get:DimenRes
    open val iconSizeResId: Int = R.dimen.pixel_24dp

    open val indicatorStyle: IndicatorStyle get() = IndicatorStyle.NONE

    /** Set by showTipForTab until the tab is next selected. */
    var showCoachmark = false
        private set

    val isSelected: Boolean get() = tab.isSelected

    val isVisible: Boolean get() = tab.view.visibility == View.VISIBLE

    fun select() {
        showCoachmark = false
        tab.select()
        rerenderView()
    }

    fun rerenderView() = bottomTabView.updateFromConfig(this)

    /** Points the user at this tab: a pulsing coachmark over it and the tip text. */
    fun showTipForTab(@StringRes tipResourceId: Int) {
        showCoachmark = true
        rerenderView()
        ToastUtil.showDefault(tipResourceId)
    }
}
