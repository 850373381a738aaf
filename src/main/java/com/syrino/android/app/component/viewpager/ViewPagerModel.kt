package com.syrino.android.app.component.viewpager

import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/** The pages of a ViewPagerComponent (its adapter) and how they may be changed. */
class ViewPagerModel : BaseComponentModel<ViewPagerModel>() {
    var adapter: RecyclerView.Adapter<*>? = null

    /** Whether the user may swipe between pages (else only the tabs change them). */
    var canSwipePages = true

    /** Whether a page change is animated. */
    var smoothScroll = true
}
