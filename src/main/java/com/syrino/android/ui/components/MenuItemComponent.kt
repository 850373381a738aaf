/*
 * Builds a menu row entirely in code and fills it from a MenuItemModel. createView supplies a
 * vertical LinearLayout as the root. onInitializeLayout adds a horizontal row (indicator, left
 * icon, title, badge, right icon) and a fade strip below it. onRenderLayout then applies
 * style-dependent padding, typeface, colours and the selection background, and onPopulateView
 * copies the model's content and visibility. Style, left icon style, max lines and fade are
 * settings of the component, not the model; only setStyle re-renders at once, while the other
 * setters take effect on the next render.
 */
package com.syrino.android.ui.components

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.syrino.android.R
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.views.BadgeView

/**
 * Shows a MenuItemModel row. Styles: 10 a table of contents item, 11 a completed one, 101 and
 * 111 a section header and a completed one, 40 a network switcher row. Left icon styles tint the
 * icon: 1 theme color, 3 light grey, 4 mid grey.
 */
open class MenuItemComponent(model: MenuItemModel) : BaseComponent<MenuItemComponent, MenuItemModel>(model)
{
    val itemModel: MenuItemModel
        get() = model

    var style: Int = 10
        private set

    private var leftIconStyle = 4
    private var titleMaxLines = 1
    private var bottomFadeOut = false

    private lateinit var indicator: View
    private lateinit var leftIcon: ImageView
    private lateinit var title: TextView
    private lateinit var badge: BadgeView
    private lateinit var rightIcon: ImageView
    private lateinit var fade: View

    /**
     * JvmOverloads lets Java call setStyle(style) with rerender true; the re-render only runs once
     * the layout exists, otherwise the first render picks up the style.
     */
    @JvmOverloads
    fun setStyle(style: Int, rerender: Boolean = true): MenuItemComponent
    {
        this.style = style
        if (rerender && isLayoutInitialized) renderAndPopulate()
        return this
    }

    /**
     * Any value other than 1 or 3 falls to the grey_4 tint, so the default 4 and unknown values
     * look the same.
     */
    fun setLeftIconStyle(style: Int): MenuItemComponent = apply { leftIconStyle = style }

    fun setTitleMaxLines(lines: Int): MenuItemComponent = apply { titleMaxLines = lines }

    /**
     * Fades the row's bottom edge into the background, for a list cut off below it.
     */
    fun showBottomFadeOut(show: Boolean): MenuItemComponent = apply { bottomFadeOut = show }

    override fun getLayoutResource(): Int = 0

    /**
     * Supplies a code-built root before the base createView runs, since getLayoutResource gives no
     * layout; a root that is already set is kept.
     */
    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
    {
        if (!hasRootView())
        {
            rootView = LinearLayout(inflater.context).apply {
                orientation = LinearLayout.VERTICAL
                layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
        }
        return super.createView(inflater, container, savedInstanceState)
    }

    override fun onInitializeLayout(rootView: View)
    {
        val context = rootView.context
        val icon = resolveDimen(R.dimen.pixel_24dp)
        val gap = resolveDimen(R.dimen.pixel_12dp)
        val row = LinearLayout(context).apply { gravity = Gravity.CENTER_VERTICAL }
        indicator = View(context)
        leftIcon = ImageView(context)
        title = TextView(context).apply { textSize = 16f }
        badge = BadgeView(context)
        // The listener is attached once here; when the model has no right-item listener, the click
        // does nothing.
        rightIcon = ImageView(context).apply { setOnClickListener { model.signalRightItemClickListener() } }
        fade = View(context).apply {
            background = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                intArrayOf(resolveColor(R.color.transparent), resolveColor(R.color.white)))
        }
        // The indicator is 3dp wide and as tall as the icon, so it shows as a vertical bar beside
        // it.
        row.addView(indicator, LinearLayout.LayoutParams(resolveDimen(R.dimen.pixel_3dp), icon).apply { marginEnd = gap })
        row.addView(leftIcon, LinearLayout.LayoutParams(icon, icon).apply { marginEnd = gap })
        row.addView(title, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        row.addView(badge, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { marginStart = gap })
        row.addView(rightIcon, LinearLayout.LayoutParams(icon, icon).apply { marginStart = gap })
        (rootView as ViewGroup).addView(row)
        rootView.addView(fade, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, resolveDimen(R.dimen.pixel_16dp)))
    }

    override fun onRenderLayout()
    {
        // Worked example: style 111 is both section and completed, giving a bold grey_4 title;
        // style 10 gives a normal grey_1 title.
        val section = style == 101 || style == 111
        val completed = style == 11 || style == 111
        val padding = resolveDimen(if (style == 40) R.dimen.pixel_12dp else R.dimen.pixel_16dp)
        // Bottom padding is dropped while fading so the fade strip reaches the row's bottom edge.
        rootView.setPadding(padding, padding, padding, if (bottomFadeOut) 0 else padding)
        rootView.setBackgroundColor(resolveColor(if (model.isSelected) R.color.grey_7 else R.color.white))
        title.maxLines = titleMaxLines
        title.setTypeface(null, if (section) android.graphics.Typeface.BOLD else android.graphics.Typeface.NORMAL)
        title.setTextColor(resolveColor(if (completed) R.color.grey_4 else R.color.grey_1))
        indicator.setBackgroundColor(themeContext.buttonColor.get(viewContext))
        fade.visibility = if (bottomFadeOut) View.VISIBLE else View.GONE
        applyMargins()
    }

    override fun onPopulateView()
    {
        title.text = model.title.get(viewContext)
        indicator.visibility = if (model.isLeftIndicatorVisible) View.VISIBLE else View.GONE
        val avatarUrl = model.leftAvatarUrl
        when
        {
            // An avatar URL takes precedence; the colour filter is cleared so a tint left from an
            // earlier icon does not colour the photo.
            avatarUrl != null ->
            {
                leftIcon.clearColorFilter()
                Glide.with(leftIcon).load(avatarUrl).apply(RequestOptions.circleCropTransform()).into(leftIcon)
            }
            model.leftIconResId != 0 ->
            {
                // Cancels any avatar load still pending into this view, which could otherwise
                // replace the resource image when it finishes.
                Glide.with(leftIcon).clear(leftIcon)
                leftIcon.setImageResource(model.leftIconResId)
                leftIcon.setColorFilter(when (leftIconStyle)
                {
                    1 -> themeContext.buttonColor.get(viewContext)
                    3 -> resolveColor(R.color.grey_6)
                    else -> resolveColor(R.color.grey_4)
                })
            }
        }
        leftIcon.visibility = if (avatarUrl != null || model.leftIconResId != 0) View.VISIBLE else View.GONE
        badge.setBadgeModel(model.rightBadge)
        badge.visibility = if (model.rightBadge != null) View.VISIBLE else View.GONE
        // The image is only replaced for a non-zero id; with 0 the next line hides the view
        // instead.
        if (model.rightIconResId != 0) rightIcon.setImageResource(model.rightIconResId)
        rightIcon.visibility = if (model.rightIconResId != 0) View.VISIBLE else View.GONE
        rightIcon.alpha = if (model.isRightIconFaded) 0.5f else 1f
        // Disabled or busy rows are drawn at half opacity.
        rootView.alpha = if (model.isEnabled && !model.isBusy) 1f else 0.5f
    }
}
