/*
 * Builds a screen title bar in code: a 56dp SelfBalancingTitleLayout root holding three horizontal
 * gutters for the left, center and right items of a TitleModel. onInitializeLayout creates the
 * gutters, onRenderLayout paints the bar from the model's color, corner and shadow settings, and
 * onPopulateView rebuilds every item view, so onInitializeLayout must run before populate touches
 * the lateinit gutters. Between populates the component keeps a map of item views by id for
 * fading, the enabled handlers it registered on items so it can remove them, and a title-faded
 * flag that survives a rebuild. attachToFragment places the bar in a popup dialog, a component
 * fragment or a given layout.
 */
package com.syrino.android.ui.components.headers

import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.ui.components.subcomponent.title.AvatarGutterModel
import com.syrino.android.ui.components.subcomponent.title.BadgeGutterModel
import com.syrino.android.ui.components.subcomponent.title.BaseGutterModel
import com.syrino.android.ui.components.subcomponent.title.ButtonGutterModel
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel
import com.syrino.android.ui.components.subcomponent.title.PersonGutterModel
import com.syrino.android.ui.components.subcomponent.title.TextGutterModel
import com.syrino.android.ui.components.subcomponent.title.ToggleGutterItem
import com.syrino.android.ui.components.subcomponent.title.ToggleGutterModel
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.fragments.component.BaseComponentFragment
import com.syrino.android.ui.utils.AnimationHelper
import com.syrino.android.ui.views.AvatarView
import com.syrino.android.ui.views.BadgeView
import com.syrino.android.ui.views.IndicatorView
import com.syrino.android.ui.views.SelfBalancingTitleLayout

/**
 * The title bar of a screen: three gutters (left, center, right) filled from the TitleModel's
 * items, in a SelfBalancingTitleLayout so the center stays centered.
 */
class TitleComponent(model: TitleModel) : BaseComponent<TitleComponent, TitleModel>(model)
{
    /**
     * Set only in onInitializeLayout; reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var leftGutter: LinearLayout
    private lateinit var centerGutter: LinearLayout
    private lateinit var rightGutter: LinearLayout

    /**
     * The view built for each item id, so single items can be faded.
     */
    private val itemViews = HashMap<String, View>()

    /**
     * The handler each drawn item was given, so its view follows the item's enabled flag until the next populate.
     */
    private val enabledHandlers = ArrayList<Pair<BaseGutterModel<*>, MNConsumer<Boolean>>>()

    /**
     * Kept across populates: while true, onPopulateView hides the rebuilt title view again.
     */
    var isTitleFadedOut = false
        private set

    override fun getLayoutResource(): Int = 0

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
    {
        // An existing root is kept; a new one is made only when none is set.
        if (!hasRootView())
        {
            rootView = SelfBalancingTitleLayout(inflater.context).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, resolveDimen(R.dimen.pixel_56dp))
                minimumHeight = resolveDimen(R.dimen.pixel_56dp)
            }
        }
        return super.createView(inflater, container, savedInstanceState)
    }

    override fun onInitializeLayout(rootView: View)
    {
        val root = rootView as ViewGroup
        // The root may arrive with children of its own, so it is cleared and then holds exactly
        // the three gutters, in left, center, right order.
        root.removeAllViews()
        // Each gutter wraps its width and fills the bar's height; its gravity places items at the
        // start, center or end of the gutter.
        leftGutter = gutterLayout(Gravity.START or Gravity.CENTER_VERTICAL)
        centerGutter = gutterLayout(Gravity.CENTER)
        rightGutter = gutterLayout(Gravity.END or Gravity.CENTER_VERTICAL)
        root.addView(leftGutter)
        root.addView(centerGutter)
        root.addView(rightGutter)
        // A layout's plain container (composite_container, vertical) as the bar: the gutters in one row, the center between the sides.
        (root as? LinearLayout)?.let { row ->
            row.orientation = LinearLayout.HORIZONTAL
            row.minimumHeight = resolveDimen(R.dimen.pixel_56dp)
            (centerGutter.layoutParams as LinearLayout.LayoutParams).apply { width = 0; weight = 1f }
        }
        detachRootViewClickListener()
    }

    private fun gutterLayout(gravity: Int) = LinearLayout(viewContext).apply {
        orientation = LinearLayout.HORIZONTAL
        this.gravity = gravity
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onRenderLayout()
    {
        // Styles 0, 3 and 100/101 use fixed colors, 200/201 the model's custom color, and any
        // other style, such as 1, the theme's header color.
        val background = when (model.colorStyle)
        {
            0 -> resolveColor(R.color.white)
            3 -> resolveColor(R.color.grey_7)
            100, 101 -> resolveColor(R.color.grey_8)
            200, 201 -> model.customBackgroundColor.get(viewContext)
            else -> themeContext.headerColor.get(viewContext)
        }
        if (model.cornerStyle == 1)
        {
            // With rounded top corners the drawable is tinted with the chosen color; mutate keeps
            // the tint from reaching other views that load the same drawable.
            rootView.setBackgroundResource(R.drawable.rounded_top_rectangle_10dp_fill)
            rootView.background?.mutate()?.setTint(background)
        }
        else
        {
            // Square corners take a plain color, replacing any rounded drawable from an earlier
            // render.
            rootView.setBackgroundColor(background)
        }
        // The shadow is 2dp of elevation, or none.
        rootView.elevation = if (model.hasShadow) resolveDimen(R.dimen.pixel_2dp).toFloat() else 0f
    }

    override fun onPopulateView()
    {
        // Another screen's title may have taken the shared top bar (a popup over this one), or the fragment's view
        // was made anew (back to it) with a new top bar: take the gutters over from where they stand.
        if (leftGutter.parent !== rootView) (rootView as ViewGroup).run {
            removeAllViews()
            // Each gutter leaves its current parent first, because addView throws when a view
            // already has a parent.
            listOf(leftGutter, centerGutter, rightGutter).forEach { (it.parent as? ViewGroup)?.removeView(it); addView(it) }
        }
        // fillGutter refills the map, so ids of items the model no longer has drop out.
        itemViews.clear()
        // Handlers from the last populate are removed from their items so the discarded views stop
        // following enabled changes; fillGutter registers fresh ones.
        enabledHandlers.forEach { (item, handler) -> item.removeOnEnabledHandler(handler) }
        enabledHandlers.clear()
        fillGutter(leftGutter, model.getLeftItems())
        fillGutter(centerGutter, model.getCenterItems())
        fillGutter(rightGutter, model.getRightItems())
        // The title view is new after the refill, so a faded title is hidden again at once instead
        // of reappearing.
        if (isTitleFadedOut) itemViews["ID:Title"]?.alpha = 0f
    }

    /**
     * The color of text and icons on the bar, chosen against its background.
     */
    private fun contentColor(): Int = when (model.colorStyle)
    {
        // Light bars get dark grey_1 content and style 201 white; any other style, such as 1, uses
        // the theme's text-on-header color, paired with the header color chosen in onRenderLayout.
        0, 3, 100, 101, 200 -> resolveColor(R.color.grey_1)
        201 -> resolveColor(R.color.white)
        else -> themeContext.textOnHeaderColor.get(viewContext)
    }

    private fun fillGutter(gutter: LinearLayout, items: List<BaseGutterModel<*>>)
    {
        // The gutter is emptied and rebuilt from the item list in its order.
        gutter.removeAllViews()
        for (item in items)
        {
            val view = createItemView(item)
            val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // Margins are set only when the item names a dimension resource; otherwise they stay
            // 0.
            item.leftMarginRes?.let { params.leftMargin = resolveDimen(it) }
            item.rightMarginRes?.let { params.rightMargin = resolveDimen(it) }
            params.gravity = Gravity.CENTER_VERTICAL
            view.layoutParams = params
            // One padding value goes on all four sides.
            item.padding?.let { resolveDimen(it).let { p -> view.setPadding(p, p, p, p) } }
            item.backgroundRes?.let { view.setBackgroundResource(it) }
            item.backgroundColor?.let { color ->
                val tint = color.get(viewContext)
                // A background from backgroundRes is tinted, mutated first so the tint stays on
                // this view; without one, the color becomes a plain background.
                if (view.background != null) view.background.mutate().setTint(tint) else view.setBackgroundColor(tint)
            }
            view.visibility = item.visibilityFlag
            // A screen may enable or disable an item after the bar was drawn (markEnabled alone): its view follows.
            val followEnabled = MNConsumer<Boolean> { enabled ->
                view.isEnabled = enabled && !item.isBusy
                // A busy item stays disabled even when enabled: enabled true and busy true give
                // isEnabled false and alpha 0.5. isBusy is read each time the handler runs.
                view.alpha = if (view.isEnabled) 1f else 0.5f
            }
            // The current state is applied once now; later changes arrive through the registered
            // handler.
            followEnabled.accept(item.isEnabled)
            item.addOnEnabledHandler(followEnabled)
            enabledHandlers += item to followEnabled
            // Toggle items get no click listener here.
            if (item !is ToggleGutterModel)
            {
                // Enabled and busy are checked again at tap time, so a tap on a disabled or busy
                // item does nothing.
                view.setOnClickListener { if (item.isEnabled && !item.isBusy) item.signalClick() }
            }
            // Items sharing an id leave only the last view in the map, and only that one can be
            // faded.
            itemViews[item.id] = view
            gutter.addView(view)
        }
    }

    private fun createItemView(item: BaseGutterModel<*>): View
    {
        val context = viewContext
        val color = contentColor()
        return when (item)
        {
            is IconGutterModel -> ImageView(context).apply {
                // The icon sits unscaled in the center of an area at least 48dp square.
                val size = resolveDimen(R.dimen.pixel_48dp)
                minimumWidth = size
                minimumHeight = size
                scaleType = ImageView.ScaleType.CENTER
                if (item.iconRes != 0) setImageResource(item.iconRes)
                setColorFilter(color)
                // With a count, the count text is the description, and the wrapping frame copies
                // it.
                contentDescription = if (item.indicatorCount > 0) item.indicatorCount.toString() else null
            }.let { icon ->
                // A count above 0 shows on a badge at the icon's top corner.
                if (item.indicatorCount <= 0) icon
                else FrameLayout(context).apply {
                    contentDescription = icon.contentDescription
                    addView(icon)
                    // The count badge is laid over the icon at the frame's top end corner.
                    addView(IndicatorView(context).apply {
                        setInnerColorStyle(5)
                        setOuterColorStyle(1)
                        setStyle(1)
                        setCount(item.indicatorCount)
                    }, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.END))
                }
            }
            is ToggleGutterModel -> ImageView(context).apply {
                // item.size is in dp; 24 on a screen of density 2 gives 48 pixels.
                val size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, item.size.toFloat(), resources.displayMetrics).toInt()
                minimumWidth = size
                minimumHeight = size
                item.backgroundResId?.let { setBackgroundResource(it) }
                setColorFilter(color)
                ToggleGutterItem(this, item).render()
            }
            is ButtonGutterModel -> TextView(context).apply {
                text = item.text.get(context)
                gravity = Gravity.CENTER
                setTypeface(typeface, Typeface.BOLD)
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                setBackgroundResource(R.drawable.rounded_rectangle_4dp_fill)
                // Buttons use the theme's button colors instead of the bar's content color; the
                // drawable is mutated before tinting.
                background.mutate().setTint(themeContext.buttonColor.get(context))
                setTextColor(themeContext.textOnButtonColor.get(context))
                val h = resolveDimen(R.dimen.pixel_12dp)
                val v = resolveDimen(R.dimen.pixel_6dp)
                setPadding(h, v, h, v)
                item.iconImage?.let {
                    // A button's icon sits before its text, while a text item's icon sits after
                    // it.
                    setCompoundDrawablesRelativeWithIntrinsicBounds(it, 0, 0, 0)
                    compoundDrawablePadding = resolveDimen(R.dimen.pixel_4dp)
                }
            }
            is TextGutterModel -> TextView(context).apply {
                text = item.text.get(context)
                gravity = Gravity.CENTER
                maxLines = 1
                setTextColor(color)
                // The item with id ID:Title is drawn at 18sp; any other text item at 14sp.
                val isTitle = item.id == "ID:Title"
                setTextSize(TypedValue.COMPLEX_UNIT_SP, if (isTitle) 18f else 14f)
                setTypeface(typeface, Typeface.BOLD)
                item.iconImage?.let {
                    setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, it, 0)
                    compoundDrawablePadding = resolveDimen(R.dimen.pixel_4dp)
                }
            }
            is AvatarGutterModel -> LinearLayout(context).apply {
                gravity = Gravity.CENTER_VERTICAL
                // One avatar per url, then the title text only when it resolves to a non-empty
                // string.
                for (url in item.avatarUrls)
                {
                    addView(AvatarView(context).apply {
                        setSize(1)
                        setAvatarUrl(url)
                    })
                }
                if (item.title.get(context).isNotEmpty())
                {
                    addView(TextView(context).apply {
                        text = item.title.get(context)
                        setTextColor(color)
                        setTypeface(typeface, Typeface.BOLD)
                        setPadding(resolveDimen(R.dimen.pixel_8dp), 0, 0, 0)
                    })
                }
            }
            is PersonGutterModel -> LinearLayout(context).apply {
                gravity = Gravity.CENTER_VERTICAL
                // Without a person the layout stays empty.
                item.person?.let { person ->
                    addView(AvatarView(context).apply {
                        setSize(1)
                        setAvatarUrl(person.avatarUrl)
                    })
                    addView(TextView(context).apply {
                        text = person.fullName
                        setTextColor(color)
                        setTypeface(typeface, Typeface.BOLD)
                        setPadding(resolveDimen(R.dimen.pixel_8dp), 0, 0, 0)
                    })
                }
            }
            is BadgeGutterModel -> LinearLayout(context).apply {
                gravity = Gravity.CENTER_VERTICAL
                for (badge in item.badges)
                {
                    addView(BadgeView(context).apply {
                        setBadgeModel(badge)
                        // Each badge reports its own tap with that badge.
                        setOnClickListener { item.signalBadgeClick(badge) }
                    })
                }
            }
            else -> View(context)
        }
    }

    /**
     * Hides a shown title bar, or shows a hidden one.
     */
    fun toggleVisible()
    {
        // A gone or hidden bar is shown; a shown bar becomes gone, not hidden.
        if (model.isGone() || model.isHidden()) model.show() else model.gone()
    }

    fun fadeItemOut(itemId: String)
    {
        // The flag is set even when no view has that id yet, so the next populate starts with the
        // title hidden.
        if (itemId == "ID:Title") isTitleFadedOut = true
        itemViews[itemId]?.let { AnimationHelper.fadeOut(it) }
    }

    fun fadeItemIn(itemId: String)
    {
        if (itemId == "ID:Title") isTitleFadedOut = false
        itemViews[itemId]?.let { AnimationHelper.fadeIn(it) }
    }

    /**
     * Shows this title on the fragment: in the popup dialog's top bar when the fragment is shown
     * as a popup, else as the first header of a component fragment.
     */
    fun attachToFragment(fragment: MBFragment): TitleComponent
    {
        // The dialog branch needs both popup navigation and a dialog instance; a popup without one
        // falls through to the component-fragment check, and any other fragment gets nothing
        // attached.
        if (fragment.isPopupNavigation() && FullScreenContainerDialog.getInstance() != null)
        {
            FullScreenContainerDialog.attachTitleComponent(this)
        }
        else if (fragment is BaseComponentFragment)
        {
            fragment.setTitleComponent(this)
        }
        return this
    }

    /**
     * Shows this title in the given top bar layout of a fragment that builds its own view: the bar itself, or a
     * plain container (composite_container) that holds the title's own bar.
     */
    fun attachToFragment(fragment: MBFragment, topBarLayout: ViewGroup): TitleComponent
    {
        // The fragment becomes the subscription context before any view is made.
        attachSubscriptionContext(fragment)
        // A SelfBalancingTitleLayout is taken as this component's root; any other layout gets the
        // component's own bar added, detached first from any earlier parent.
        if (topBarLayout is SelfBalancingTitleLayout) attachRootView(topBarLayout, LayoutInflater.from(topBarLayout.context))
        else topBarLayout.addView(createView(LayoutInflater.from(topBarLayout.context), topBarLayout).also { (it.parent as? ViewGroup)?.removeView(it) })
        // Renders and populates at once instead of waiting for a later pass.
        renderAndPopulate()
        return this
    }
}
