package com.syrino.android.ui.fragments.component

import android.graphics.Color
import android.os.Bundle
import android.view.GestureDetector
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.core.widget.NestedScrollView
import com.bumptech.glide.Glide
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.extensions.sanitizeColorWithFallback
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.utils.ScrollableUI

/**
 * A component screen with three parts: a pinned header (the title first), a body that scrolls
 * unless [canBodyScroll] says otherwise, and a pinned footer. Behind them sits the container
 * background: a color, or an image under a tint.
 */
abstract class FullComponentFragment : BaseComponentFragment(), ScrollableUI
{
    lateinit var mView: FrameLayout

    /** The screen's view, also while onSetupComponents builds it (before the fragment holds it). */
    override val rootView: View? get() = view ?: if (::mView.isInitialized) mView else null
    lateinit var mPinnedHeader: LinearLayout
    lateinit var mScrollContainer: ViewGroup
    lateinit var mPinnedFooter: LinearLayout
    private lateinit var backgroundImage: ImageView
    private lateinit var backgroundTint: View
    private lateinit var pendingSpinner: ProgressBar

    private val headerContainer: ContainerComponent = ContainerComponent.create()
    val footerContainer: ContainerComponent = ContainerComponent.create()

    /**
     * Messages laid over the bottom of the body, such as toasts.
     */
    val informerContainer: ContainerComponent = ContainerComponent.create()

    private var interceptBodyTouches = false
    var bodyClickListener: MNAction? = null
        private set
    private var pendingUiTasks = 0
    private var customForeground: View? = null

    /**
     * Whether the body scrolls; a fixed body fills the space between header and footer.
     */
    open fun canBodyScroll(): Boolean = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {
        val context = inflater.context
        mView = FrameLayout(context)
        backgroundImage = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
        // an ImageView: with no image it asks for no size, so the background layers take the size the content gives
        // (a plain View takes all it may, and a popup sized to its content filled the screen)
        backgroundTint = ImageView(context)
        mView.addView(backgroundImage, FrameLayout.LayoutParams(MATCH, MATCH))
        mView.addView(backgroundTint, FrameLayout.LayoutParams(MATCH, MATCH))

        val column = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        mPinnedHeader = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        mPinnedFooter = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        mScrollContainer = if (canBodyScroll()) NestedScrollView(context).apply { isFillViewport = true } else FrameLayout(context)

        val bodyArea = FrameLayout(context)
        bodyArea.addView(mScrollContainer, FrameLayout.LayoutParams(MATCH, MATCH))
        column.addView(mPinnedHeader, LinearLayout.LayoutParams(MATCH, WRAP))
        column.addView(bodyArea, LinearLayout.LayoutParams(MATCH, 0, 1f))
        column.addView(mPinnedFooter, LinearLayout.LayoutParams(MATCH, WRAP))
        mView.addView(column, FrameLayout.LayoutParams(MATCH, MATCH))

        floatingBadge = com.syrino.android.ui.views.CustomTextView(context).apply {
            gravity = Gravity.CENTER
            setTextColor(Color.WHITE)
            val padding = (8 * resources.displayMetrics.density).toInt()
            setPadding(2 * padding, padding, 2 * padding, padding)
            compoundDrawablePadding = padding
            background = android.graphics.drawable.GradientDrawable().apply { cornerRadius = 100f }
            setOnClickListener { view -> floatingBadgeClickListener?.invoke(view) }
        }
        bodyArea.addView(floatingBadge, FrameLayout.LayoutParams(WRAP, WRAP, Gravity.TOP or Gravity.CENTER_HORIZONTAL).apply {
            topMargin = (16 * context.resources.displayMetrics.density).toInt()
        })
        renderFloatingBadge()

        pendingSpinner = ProgressBar(context).apply { visibility = View.GONE }
        mView.addView(pendingSpinner, FrameLayout.LayoutParams(WRAP, WRAP, Gravity.CENTER))

        // Touches on the body are swallowed while intercepting; a tap runs the body click listener.
        val bodyTapDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onSingleTapUp(e: MotionEvent): Boolean
            {
                bodyClickListener?.run()
                return false
            }
        })
        mScrollContainer.setOnTouchListener { _, event ->
            bodyTapDetector.onTouchEvent(event)
            interceptBodyTouches
        }

        bodyComponentContainer.clearComponentAndViews()
        headerContainer.clearComponentAndViews()
        footerContainer.clearComponentAndViews()
        informerContainer.clearComponentAndViews()
        for (part in listOf(headerContainer, bodyComponentContainer, footerContainer, informerContainer)) part.attachSubscriptionContext(this)

        mPinnedHeader.addView(detached(headerContainer.createView(inflater, mPinnedHeader, savedInstanceState)))
        mScrollContainer.addView(detached(bodyComponentContainer.createView(inflater, mScrollContainer, savedInstanceState)))
        mPinnedFooter.addView(detached(footerContainer.createView(inflater, mPinnedFooter, savedInstanceState)))
        bodyArea.addView(detached(informerContainer.createView(inflater, bodyArea, savedInstanceState)),
            FrameLayout.LayoutParams(MATCH, WRAP, Gravity.BOTTOM))
        // The floating action button (e.g. the create button) at the bottom end of the body, shown when its model is.
        val fab = com.syrino.android.app.component.floatingactionbutton.FloatingActionButtonComponent(floatingActionButtonModel)
        bodyArea.addView(detached(fab.createView(inflater, bodyArea, savedInstanceState)),
            FrameLayout.LayoutParams(WRAP, WRAP, Gravity.BOTTOM or Gravity.END).apply { val m = (16 * context.resources.displayMetrics.density).toInt(); setMargins(m, m, m, m) })
        fab.renderAndPopulate()

        onSetupContainer()
        onSetupComponents()
        headerContainer.renderAndPopulate()
        bodyComponentContainer.renderAndPopulate()
        footerContainer.renderAndPopulate()
        informerContainer.renderAndPopulate()
        return mView
    }

    /**
     * A container keeps its view when the screen's view is rebuilt, so the view leaves its old
     * parent first.
     */
    private fun detached(view: View): View
    {
        (view.parent as? ViewGroup)?.removeView(view)
        return view
    }

    /** The screen's floating action button (hidden until a screen sets it up, e.g. the creation button). */
    open val floatingActionButtonModel: com.syrino.android.app.component.floatingactionbutton.FloatingActionButtonModel =
        com.syrino.android.app.component.floatingactionbutton.FloatingActionButtonModel().apply {
            gone()
            markDirty()
        }

    // region Floating badge: a pill over the top of the body (e.g. "new activity, tap to refresh")
    private var floatingBadge: com.syrino.android.ui.views.CustomTextView? = null
    private var floatingBadgeTitle: String? = null
    private var floatingBadgeTitleRes = 0
    private var floatingBadgeIcon = 0
    private var floatingBadgeClickListener: ((View) -> Unit)? = null
    private var showFloatingBadge = false

    /** Whether the badge is showing now. */
    fun isFloatingBadgeEnabled(): Boolean = showFloatingBadge

    fun setFloatingBadgeTitle(title: String) { floatingBadgeTitle = title; renderFloatingBadge() }

    fun setFloatingBadgeTitle(@androidx.annotation.StringRes titleRes: Int) { floatingBadgeTitle = null; floatingBadgeTitleRes = titleRes; renderFloatingBadge() }

    fun setFloatingBadgeIcon(@androidx.annotation.DrawableRes iconRes: Int) { floatingBadgeIcon = iconRes; renderFloatingBadge() }

    fun setFloatingBadgeClickListener(listener: View.OnClickListener) { floatingBadgeClickListener = { listener.onClick(it) } }

    fun setFloatingBadgeClickListener(listener: com.syrino.android.app.callbacks.MNConsumer<Any?>) { floatingBadgeClickListener = { listener.accept(this) } }

    fun setFloatingBadgeClickListener(listener: () -> Unit) { floatingBadgeClickListener = { listener() } }

    fun setShouldShowFloatingBadge(show: Boolean) { showFloatingBadge = show; renderFloatingBadge() }

    private fun renderFloatingBadge()
    {
        val badge = floatingBadge ?: return
        badge.text = floatingBadgeTitle ?: if (floatingBadgeTitleRes != 0) badge.context.getString(floatingBadgeTitleRes) else ""
        badge.setCompoundDrawablesRelativeWithIntrinsicBounds(floatingBadgeIcon, 0, 0, 0)
        badge.visibility = if (showFloatingBadge) View.VISIBLE else View.GONE
        // The space's colour is read once the badge shows: screens learn their space in onSetupComponents.
        // A screen without a space's theme (the empty space: filter and sort) has no colour there: the brand colour stands in.
        if (showFloatingBadge) (badge.background as android.graphics.drawable.GradientDrawable).setColor(primarySpaceContext.theme.buttonColor.get(badge.context)
            .sanitizeColorWithFallback(resolveColor(com.syrino.android.R.color.primary_brand_color)))
    }
    // endregion

    override fun setTitleComponent(component: TitleComponent)
    {
        getAttachedTitleComponent()?.let { headerContainer.removeChild(it) }
        super.setTitleComponent(component)
        headerContainer.addChild(component, 0)
    }

    fun addHeaderComponent(component: BaseComponent<*, *>)
    {
        component.attachSubscriptionContext(this)
        headerContainer.addChild(component)
    }

    /** Scrolls the body so that the component's view comes to its top. */
    fun scrollToComponent(component: BaseComponent<*, *>, smooth: Boolean)
    {
        val scroller = mScrollContainer as? NestedScrollView ?: return
        if (!component.hasRootView() || scroller.childCount == 0) return
        val rect = android.graphics.Rect()
        component.rootView.getDrawingRect(rect)
        // Only a view inside the body can be scrolled to.
        var parent = component.rootView.parent
        while (parent != null && parent !== scroller) parent = parent.parent
        if (parent == null) return
        scroller.offsetDescendantRectToMyCoords(component.rootView, rect)
        val y = rect.top
        if (smooth) scroller.smoothScrollTo(0, y) else scroller.scrollTo(0, y)
    }

    /** Puts newComponent in the header in oldComponent's place. */
    fun replaceHeaderComponent(oldComponent: BaseComponent<*, *>, newComponent: BaseComponent<*, *>)
    {
        newComponent.attachSubscriptionContext(this)
        headerContainer.replaceChild(oldComponent, newComponent)
    }

    fun removeHeaderComponent(component: BaseComponent<*, *>?)
    {
        component?.let { headerContainer.removeChild(it) }
    }

    /** Removes every header component, the title included (a list tab under a parent's title). */
    fun clearHeaderComponent()
    {
        headerContainer.clearChildren()
    }

    /**
     * Lays [view] over the whole screen (above header, body and footer), replacing an earlier
     * foreground; width and height are layout sizes (-1 match parent, -2 wrap content, else px).
     */
    fun setCustomForeground(view: View, width: Int, height: Int)
    {
        customForeground?.let { mView.removeView(it) }
        customForeground = view
        (view.parent as? ViewGroup)?.removeView(view)
        mView.addView(view, FrameLayout.LayoutParams(width, height, Gravity.CENTER))
    }

    /** Removes every footer component. */
    fun clearFooterComponents()
    {
        footerContainer.clearChildren()
    }

    fun addFooterComponent(component: BaseComponent<*, *>)
    {
        component.attachSubscriptionContext(this)
        footerContainer.addChild(component)
    }

    fun addInformerComponent(component: BaseComponent<*, *>)
    {
        component.attachSubscriptionContext(this)
        informerContainer.addChild(component)
    }

    /**
     * Places the informer messages: 0 start, 1 center, 2 end.
     */
    fun withInformerHorizontalAlignment(alignment: Int)
    {
        informerContainer.childContainer.gravity = when (alignment)
        {
            1 -> Gravity.CENTER_HORIZONTAL
            2 -> Gravity.END
            else -> Gravity.START
        }
    }

    fun removeFooterComponent(component: BaseComponent<*, *>)
    {
        footerContainer.removeChild(component)
    }

    // region Body
    fun withBodyMarginsRes(@DimenRes left: Int?, @DimenRes right: Int?, @DimenRes top: Int?, @DimenRes bottom: Int?)
    {
        bodyComponentContainer.withMarginsRes(left, right, top, bottom).applyMargins()
    }

    fun withFooterMarginsRes(@DimenRes left: Int?, @DimenRes right: Int?, @DimenRes top: Int?, @DimenRes bottom: Int?)
    {
        footerContainer.withMarginsRes(left, right, top, bottom).applyMargins()
    }

    /**
     * Centers the body components vertically and horizontally in the body area.
     */
    /** Centres the pinned header's components horizontally. */
    fun withHeaderHorizontalCenterGravity()
    {
        headerContainer.childContainer.gravity = Gravity.CENTER_HORIZONTAL
    }

    fun withBodyCenterGravity()
    {
        bodyComponentContainer.childContainer.gravity = Gravity.CENTER
        bodyComponentContainer.model.setMatchParentHeight(true)
        bodyComponentContainer.rootView?.layoutParams = FrameLayout.LayoutParams(MATCH, MATCH)
    }

    fun withBodyBackgroundColor(@ColorInt color: Int)
    {
        mScrollContainer.setBackgroundColor(color)
    }

    fun withBodyBackgroundColorRes(@ColorRes colorRes: Int) = withBodyBackgroundColor(resolveColor(colorRes))

    fun withFooterBackgroundColor(@ColorInt color: Int)
    {
        mPinnedFooter.setBackgroundColor(color)
    }

    fun setBodyClickListener(listener: MNAction)
    {
        bodyClickListener = listener
    }

    /**
     * While on, touches on the body go nowhere.
     */
    fun toggleBodyTouchIntercept(intercept: Boolean)
    {
        interceptBodyTouches = intercept
    }

    override fun scrollToBottom()
    {
        (mScrollContainer as? NestedScrollView)?.let { it.post { it.fullScroll(View.FOCUS_DOWN) } }
    }

    override fun scrollToTop()
    {
        (mScrollContainer as? NestedScrollView)?.let { it.post { it.smoothScrollTo(0, 0) } }
    }

    /**
     * Scrolls the body so the view, which must lie in it, shows at the top.
     */
    override fun scrollToView(view: View)
    {
        val scroll = mScrollContainer as? NestedScrollView ?: return
        scroll.post {
            val bounds = android.graphics.Rect()
            view.getDrawingRect(bounds)
            scroll.offsetDescendantRectToMyCoords(view, bounds)
            scroll.smoothScrollTo(0, bounds.top)
        }
    }

    override fun canScrollUp(): Boolean = isViewAvailable() && mScrollContainer.canScrollVertically(-1)

    override fun canScrollDown(): Boolean = isViewAvailable() && mScrollContainer.canScrollVertically(1)
    // endregion

    // region Container background
    override fun setBackgroundColorRes(@ColorRes colorRes: Int) = withContainerBackgroundColorRes(colorRes)

    fun withContainerBackgroundColor(@ColorInt color: Int)
    {
        mView.setBackgroundColor(color)
    }

    fun withContainerBackgroundColorRes(@ColorRes colorRes: Int) = withContainerBackgroundColor(resolveColor(colorRes))

    fun withContainerBackgroundImage(imageUrl: String?)
    {
        Glide.with(backgroundImage).load(imageUrl).into(backgroundImage)
    }

    fun withContainerBackgroundTint(@ColorInt color: Int)
    {
        backgroundTint.setBackgroundColor(color)
    }

    fun withContainerBackgroundTintRes(@ColorRes colorRes: Int) = withContainerBackgroundTint(resolveColor(colorRes))

    fun clearContainerBackgroundImage()
    {
        Glide.with(backgroundImage).clear(backgroundImage)
        backgroundImage.setImageDrawable(null)
        backgroundTint.setBackgroundColor(Color.TRANSPARENT)
    }

    fun resetContainerBackground()
    {
        mView.background = null
        Glide.with(backgroundImage).clear(backgroundImage)
        backgroundImage.setImageDrawable(null)
        backgroundTint.setBackgroundColor(Color.TRANSPARENT)
    }
    // endregion

    // region Pending tasks
    /**
     * Counts a running background task; the spinner shows while any is pending.
     */
    fun addUiPendingTask()
    {
        pendingUiTasks++
        if (::pendingSpinner.isInitialized) pendingSpinner.visibility = View.VISIBLE
    }

    fun removeUiPendingTask()
    {
        pendingUiTasks = maxOf(pendingUiTasks - 1, 0)
        if (pendingUiTasks == 0 && ::pendingSpinner.isInitialized) pendingSpinner.visibility = View.GONE
    }
    // endregion

    private companion object
    {
        const val MATCH = ViewGroup.LayoutParams.MATCH_PARENT
        const val WRAP = ViewGroup.LayoutParams.WRAP_CONTENT
    }
}
