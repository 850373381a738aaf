/*
 * Builds a horizontal row in code: an optional left icon or avatar, a title and subtitle stacked
 * in a column that takes the remaining width, a busy spinner and an optional right icon. The style
 * and title alignment live on the component, and everything else on LinkModel. onRenderLayout
 * applies height, alignment, font and line limits. onPopulateView fills the texts, loads the
 * avatar with Glide, tints the icons and trades an icon for the spinner while busy. onShowSpinner
 * reruns the whole populate once the layout exists.
 */
package com.syrino.android.ui.components

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.syrino.android.R
import com.syrino.android.ui.components.todo_base.BaseComponent

/**
 * Shows a LinkModel row. Style 0 is the regular row, 1 a centered header row in bold (white, over the list's purple).
 */
class LinkComponent(model: LinkModel) : BaseComponent<LinkComponent, LinkModel>(model)
{
    var style: Int = 0
        private set

    var horizontalAlignment: Int = 0
        private set

    private lateinit var leftIcon: ImageView
    private lateinit var title: TextView
    private lateinit var subtitle: TextView
    private lateinit var rightIcon: ImageView
    private lateinit var spinner: ProgressBar

    fun setStyle(style: Int): LinkComponent = apply { this.style = style }

    fun setHorizontalAlignment(alignment: Int): LinkComponent = apply { horizontalAlignment = alignment }

    /**
     * The default side margins, with a top margin when asked.
     */
    @JvmOverloads
    fun applyDefaultSpacing(addTopMargin: Boolean = false): LinkComponent
    {
        withDefaultHorizontalMargins()
        if (addTopMargin) withTopMarginRes(R.dimen.pixel_8dp)
        return this
    }

    override fun getLayoutResource(): Int = 0

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
    {
        if (!hasRootView())
        {
            rootView = LinearLayout(inflater.context).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
                layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
        }
        return super.createView(inflater, container, savedInstanceState)
    }

    override fun onInitializeLayout(rootView: View)
    {
        val context = rootView.context
        val row = rootView as ViewGroup
        val icon = resolveDimen(R.dimen.pixel_24dp)
        val gap = resolveDimen(R.dimen.pixel_12dp)
        // The listeners read the model at click time, so click handlers set on the model later
        // still take effect without rebinding.
        leftIcon = ImageView(context).apply { setOnClickListener { model.leftIconClickListener?.run() } }
        rightIcon = ImageView(context).apply { setOnClickListener { model.rightIconClickListener?.run() } }
        spinner = ProgressBar(context).apply { isIndeterminate = true; visibility = View.GONE }
        val texts = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        title = TextView(context).apply { textSize = 16f; setTextColor(resolveColor(R.color.grey_1)) }
        subtitle = TextView(context).apply { textSize = 14f; setTextColor(resolveColor(R.color.grey_4)) }
        texts.addView(title)
        texts.addView(subtitle)
        row.addView(leftIcon, LinearLayout.LayoutParams(icon, icon).apply { marginEnd = gap })
        // Width 0 with weight 1 makes the text column take whatever space the icons and spinner
        // leave.
        row.addView(texts, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        // The spinner sits between the texts and the right icon, so it shows near the end of the
        // row.
        row.addView(spinner, LinearLayout.LayoutParams(icon, icon))
        row.addView(rightIcon, LinearLayout.LayoutParams(icon, icon).apply { marginStart = gap })
    }

    /**
     * 1 centers and 2 aligns to the end; any other value, 0 included, aligns to the start.
     */
    private fun gravityOf(alignment: Int) = when (alignment)
    {
        1 -> Gravity.CENTER_HORIZONTAL
        2 -> Gravity.END
        else -> Gravity.START
    }

    override fun onRenderLayout()
    {
        rootView.minimumHeight = if (model.hasMinHeight) resolveDimen(R.dimen.pixel_48dp) else 0
        // The header style always centers its title, whatever horizontalAlignment says; the
        // subtitle follows the model's own alignment.
        title.gravity = gravityOf(if (style == 1) 1 else horizontalAlignment)
        title.setTypeface(null, if (style == 1) android.graphics.Typeface.BOLD else android.graphics.Typeface.NORMAL)
        subtitle.gravity = gravityOf(model.subtitleAlignment)
        title.maxLines = model.titleMaxLines
        subtitle.maxLines = model.subtitleMaxLines
        applyMargins()
        applyPadding()
    }

    override fun onPopulateView()
    {
        title.text = model.title.get(viewContext)
        val subtitleText = model.subtitle.get(viewContext)
        subtitle.text = subtitleText
        // Only an empty subtitle is hidden; a blank one such as " " still takes a line.
        subtitle.visibility = if (subtitleText.isEmpty()) View.GONE else View.VISIBLE
        // Disabled: grey_5 on the dark style 1, grey_3 on white (grey_5 is 2.0:1 there).
        title.setTextColor(resolveColor(if (model.isEnabled) (if (style == 1) R.color.white else R.color.grey_1) else if (style == 1) R.color.grey_5 else R.color.grey_3))

        val avatarUrl = model.leftAvatarUrl
        when
        {
            // An avatar url wins over a left icon resource; the avatar is cropped to a circle
            // unless the model turns that off.
            avatarUrl != null -> Glide.with(leftIcon).load(avatarUrl)
                .apply(if (model.disableAvatarCircleTransformation) RequestOptions() else RequestOptions.circleCropTransform()).into(leftIcon)
            model.leftIconResId != 0 -> leftIcon.setImageResource(model.leftIconResId)
        }
        model.avatarSize?.takeIf { avatarUrl != null }?.let { size ->
            val px = (intArrayOf(24, 32, 40)[size.coerceIn(0, 2)] * viewContext.resources.displayMetrics.density).toInt()
            // Size codes 0, 1 and 2 mean 24, 32 and 40dp, and other codes are clamped: 5 gives
            // 40dp, which is 120 px at density 3. This size applies only when there is an avatar
            // url.
            leftIcon.layoutParams = leftIcon.layoutParams?.also { it.width = px; it.height = px }
        }
        // A negative scaleX mirrors the icon left to right.
        leftIcon.scaleX = if (model.isLeftIconMirrored) -1f else 1f
        leftIcon.visibility = if (avatarUrl != null || model.leftIconResId != 0) View.VISIBLE else View.GONE
        // With no color on the model, the left icon takes the theme's button color; tint may still
        // leave it untinted.
        tint(leftIcon, model.leftIconColor?.get(viewContext) ?: themeContext.buttonColor.get(viewContext))

        if (model.rightIconResId != 0) rightIcon.setImageResource(model.rightIconResId)
        rightIcon.visibility = if (model.rightIconResId != 0) View.VISIBLE else View.GONE
        tint(rightIcon, model.rightIconColor?.get(viewContext) ?: resolveColor(R.color.grey_5))

        // The busy spinner takes the place of the icon on its side.
        val busy = model.isBusy
        spinner.visibility = if (busy) View.VISIBLE else View.GONE
        // Spinner alignment style 2 hides the left icon but keeps its space, and style 0 removes
        // the right icon; any other value leaves both icons showing beside the spinner.
        if (busy && model.spinnerAlignmentStyle == 2) leftIcon.visibility = View.INVISIBLE
        if (busy && model.spinnerAlignmentStyle == 0) rightIcon.visibility = View.GONE
    }

    private fun tint(view: ImageView, color: Int)
    {
        // The left icon stays untinted when it shows an avatar or when paintLeftIcon is false; the
        // right icon is tinted in every case.
        if ((model.leftAvatarUrl != null || !model.paintLeftIcon) && view === leftIcon) view.clearColorFilter() else view.setColorFilter(color)
    }

    override fun onShowSpinner(isBusy: Boolean)
    {
        // Rerunning populate reads model.isBusy, not this argument, and does nothing before the
        // layout is built.
        if (isLayoutInitialized) onPopulateView()
    }
}
