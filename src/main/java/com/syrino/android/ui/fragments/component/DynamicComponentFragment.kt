package com.syrino.android.ui.fragments.component

import android.os.Bundle
import app.analytics.AnalyticsBridge
import android.view.LayoutInflater
import android.view.MotionEvent
import com.syrino.android.app.managers.AppUtil
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView
import com.google.android.material.appbar.AppBarLayout
import com.syrino.android.ui.components.todo_base.BaseComponent

/**
 * A component screen whose header collapses as the body scrolls: a special header component (an
 * app bar, such as DynamicTitleHeaderComponent) sits above a scrolling body in a coordinator
 * layout.
 */
abstract class DynamicComponentFragment : BaseComponentFragment()
{
    lateinit var mView: CoordinatorLayout
    lateinit var mScrollContainer: NestedScrollView
    /** The pinned footer at the bottom, over the body; its margin follows the scroll container's bottom. */
    lateinit var mPinnedFooter: LinearLayout

    /** Gets the body's scroll changes, when set. */
    var scrollListener: NestedScrollView.OnScrollChangeListener? = null

    var specialHeaderComponent: BaseComponent<*, *>? = null
        private set

    /** The pinned (special) header's view, null until one is set. */
    val mPinnedHeader: View? get() = specialHeaderComponent?.rootView

    /** Hook run once the scroll container has been resized around the pinned views. */
    open fun onViewCreationCompleted() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {
        val context = inflater.context
        mView = CoordinatorLayout(context)
        mScrollContainer = NestedScrollView(context).apply { isFillViewport = true }
        mScrollContainer.setOnScrollChangeListener(AnalyticsBridge(this))
        mView.addView(mScrollContainer, CoordinatorLayout.LayoutParams(MATCH, MATCH).apply {
            behavior = AppBarLayout.ScrollingViewBehavior()
        })

        mPinnedFooter = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        mView.addView(mPinnedFooter, CoordinatorLayout.LayoutParams(MATCH, ViewGroup.LayoutParams.WRAP_CONTENT).apply { gravity = Gravity.BOTTOM })

        bodyComponentContainer.clearComponentAndViews()
        bodyComponentContainer.attachSubscriptionContext(this)
        specialHeaderComponent = null
        val body = bodyComponentContainer.createView(inflater, mScrollContainer, savedInstanceState)
        (body.parent as? ViewGroup)?.removeView(body)
        mScrollContainer.addView(body)

        onSetupContainer()
        onSetupComponents()
        bodyComponentContainer.renderAndPopulate()
        return mView
    }

    /**
     * Puts the header above the body, replacing an earlier one.
     */
    fun setSpecialHeaderComponent(component: BaseComponent<*, *>)
    {
        specialHeaderComponent?.let { old -> if (old.hasRootView()) mView.removeView(old.rootView) }
        specialHeaderComponent = component
        component.attachSubscriptionContext(this)
        val view = if (component.hasRootView()) component.rootView else component.createView(layoutInflater, mView)
        (view.parent as? ViewGroup)?.removeView(view)
        mView.addView(view, 0, CoordinatorLayout.LayoutParams(MATCH, ViewGroup.LayoutParams.WRAP_CONTENT))
        component.renderAndPopulate()
    }

    fun withBodyMarginsRes(@DimenRes left: Int?, @DimenRes right: Int?, @DimenRes top: Int?, @DimenRes bottom: Int?)
    {
        bodyComponentContainer.withMarginsRes(left, right, top, bottom).applyMargins()
    }

    /**
     * Renders the header and every body component again from their models.
     */
    fun refreshComponents()
    {
        specialHeaderComponent?.let { if (it.isLayoutInitialized) it.renderAndPopulate() }
        if (bodyComponentContainer.isLayoutInitialized) bodyComponentContainer.renderAndPopulate()
    }

    override fun setBackgroundColorRes(@ColorRes colorRes: Int)
    {
        mScrollContainer.setBackgroundColor(resolveColor(colorRes))
    }

    override fun scrollToBottom()
    {
        (specialHeaderComponent?.rootView as? AppBarLayout)?.setExpanded(false, true)
        mScrollContainer.post { mScrollContainer.fullScroll(View.FOCUS_DOWN) }
    }

    override fun scrollToTop()
    {
        (specialHeaderComponent?.rootView as? AppBarLayout)?.setExpanded(true, true)
        mScrollContainer.post { mScrollContainer.smoothScrollTo(0, 0) }
    }

    /** Dragging the body hides the keyboard; the touch still reaches the scroll container. */
    fun onScrollTouch(event: MotionEvent): Boolean
    {
        if (event.action == MotionEvent.ACTION_MOVE) AppUtil.hideKeyboard(mScrollContainer)
        return false
    }

    override fun canScrollUp(): Boolean = isViewAvailable() && mScrollContainer.canScrollVertically(-1)

    override fun canScrollDown(): Boolean = isViewAvailable() && mScrollContainer.canScrollVertically(1)

    private companion object
    {
        const val MATCH = ViewGroup.LayoutParams.MATCH_PARENT
    }
}
