/*
 * Holds the tab state and styling that TabLayoutComponent reads, with setters that return the same
 * model so calls can be chained.
 */
package com.syrino.android.app.component.viewpager

import com.google.android.material.tabs.TabLayout
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.ui.components.todo_base.BaseComponentModel

import timber.log.Timber

class TabLayoutModel : BaseComponentModel<TabLayoutModel>() {

    var onTabSelectedListener: TabLayout.OnTabSelectedListener? = null
    /**
     * Starts at the first tab; the component's listener writes it on each selection and the driver
     * reads it when repopulating.
     */
    var selectedTabIndex: Int = 0
        private set
    var scrollMode: Int = TabLayout.MODE_SCROLLABLE
    var selectTabIndicatorColor: MNColor = MNColor.white
    var tabRippleColor: MNColor = MNColor.grey_2

    @JvmOverloads
    // The setter forms, as Kotlin callers write them (Java reaches the properties' setters).
    @JvmName("withSelectTabIndicatorColor")
    fun setSelectTabIndicatorColor(color: MNColor): TabLayoutModel = apply { selectTabIndicatorColor = color }

    @JvmName("withOnTabSelectedListener")
    fun setOnTabSelectedListener(listener: TabLayout.OnTabSelectedListener?): TabLayoutModel = apply { onTabSelectedListener = listener }

    /**
     * A negative index is logged and ignored, keeping the old value; other values are not checked
     * against the tab count, and dirty handlers fire only when markDirty is true, as in
     * setSelectedTab(2, true).
     */
    fun setSelectedTab(index: Int, markDirty: Boolean = false): TabLayoutModel {
        if(index < 0) {
            Timber.d("Invalid selected tab index '$index'!")
            return this
        }

        selectedTabIndex = index
        if(markDirty) this.markDirty()
        return this
    }
}
