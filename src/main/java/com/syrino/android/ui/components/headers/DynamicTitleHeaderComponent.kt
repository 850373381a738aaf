/*
 * Drives a collapsing header whose title, badges, avatar, divider and bar background change as the
 * app bar scrolls. onInitializeLayout wires the clicks and attaches OffsetChangedListener,
 * onPopulateView copies model content into the views, and onRenderLayout applies the styles stored
 * by the chaining setters. The listener turns each scroll offset into a ratio that is 1 when fully
 * expanded and 0 when fully collapsed. It then fades and resizes views from that ratio.
 * cornerStyle is read both when rendering and on every offset change.
 */
package com.syrino.android.ui.components.headers

import android.view.View
import android.view.ViewGroup

import androidx.core.view.updateLayoutParams

import com.google.android.material.appbar.AppBarLayout
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.contexts.ContextResolver
import com.syrino.android.databinding.ComponentDynamicTitleHeaderBinding
import com.syrino.android.extensions.alterPadding
import com.syrino.android.extensions.alterPaddingRes
import com.syrino.android.extensions.invisible
import com.syrino.android.extensions.paintBackground
import com.syrino.android.extensions.paintColor
import com.syrino.android.extensions.resolveDimen
import com.syrino.android.extensions.setBackgroundColor
import com.syrino.android.extensions.toggleVisibilityWithAction
import com.syrino.android.extensions.visible
import com.syrino.android.extensions.load
import com.syrino.android.presenters.utils.MathUtil
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

import kotlin.math.abs

class DynamicTitleHeaderComponent(
    model: DynamicTitleHeaderModel
) : BaseComponent<DynamicTitleHeaderComponent, DynamicTitleHeaderModel>(model) {
    override fun getLayoutResource(): Int = R.layout.component_dynamic_title_header

    private val binding by AutoComponentViewBinding(this) {
        ComponentDynamicTitleHeaderBinding.bind(rootView)
    }

    // 0: plain bar overlay, 1: bar overlay with rounded top corners
    private var cornerStyle = 0
    private var backgroundStyle = BackgroundStyle.TRANSPARENT
    var tagClickListener: MNConsumer<DynamicTitleHeaderComponent>? = null
    /**
     * The setter's JVM name is changed so it does not share the name setImageClickListener with
     * the chaining function further down.
     */
    @set:JvmName("assignImageClickListener")
    var imageClickListener: MNConsumer<DynamicTitleHeaderComponent>? = null
    /** A tap on the header's title. */
    var onHeaderClick: MNConsumer<DynamicTitleHeaderComponent> = MNConsumer { }
    /**
     * Looks up the model's listener at click time, so a listener swapped on the model later is
     * still used. setLeftButtonOnClickListener replaces this delegation outright, and the right
     * button works the same way.
     */
    private var leftButtonClickListener = MNConsumer<DynamicTitleHeaderComponent> {
        model.leftButtonOnClickListener.accept(it)
    }
    private var rightButtonClickListener = MNConsumer<DynamicTitleHeaderComponent> {
        model.rightButtonOnClickListener.accept(it)
    }

    override fun onInitializeLayout(view: View) {
        val b = binding
        detachRootViewClickListener()
        b.leftButton.setOnClickListener { leftButtonClickListener.accept(this) }
        b.rightButton.setOnClickListener { rightButtonClickListener.accept(this) }
        b.backgroundImage.setOnClickListener { imageClickListener?.accept(this) }
        b.title.setOnClickListener { onHeaderClick.accept(this) }
        b.expandedTitle.setOnClickListener { onHeaderClick.accept(this) }
        b.bottomBadge.setOnClickListener { tagClickListener?.accept(this) }
        val appBarLayout = b.appBarLayout
        // The listener reads measured view heights, so it is attached after layout
        appBarLayout.post { appBarLayout.addOnOffsetChangedListener(OffsetChangedListener()) }
        // Matches the 0.99 cap the offset listener puts on the avatar's alpha.
        b.avatar.alpha = 0.99f
    }

    override fun onPopulateView() {
        val b = binding

        if (model.hasLeftIcon()) {
            b.leftButton.visible()
            b.leftButton.setImageResource(model.leftIconResId)
            b.leftButton.paintColor(themeContext.textOnHeaderColor)
        } else {
            b.leftButton.invisible()
        }

        b.bottomBadge.toggleVisibilityWithAction(model.hasBottomBadge(), {
            badgeModel = model.bottomBadge
        })

        // The top badge stays hidden whenever a right icon is shown, even if the model has a top
        // badge.
        b.topBadge.toggleVisibilityWithAction(model.hasTopBadge() && !model.hasRightIcon(), {
            badgeModel = model.topBadge
        })

        if (model.hasRightIcon()) {
            b.rightButton.visible()
            b.rightButton.setImageResource(model.rightIconResId)
            b.rightButton.paintColor(themeContext.textOnHeaderColor)
        } else {
            b.rightButton.invisible()
        }

        // Without an image URL no load happens, so the view keeps whatever it already showed.
        if (model.hasImageUrl()) {
            b.backgroundImage.load(model.imageUrl)
        }

        b.playButton.visible(model.hasPlayIcon())

        b.avatar.toggleVisibilityWithAction(model.hasAvatarUrl(), {
            load(model.avatarUrl)
            elevation = resolveDimen(R.dimen.pixel_3dp).toFloat()
        })

        b.divider.setBackgroundColor(themeContext.headerColor)
        b.collapsingToolbarLayout.setContentScrimColor(themeContext.headerColor.get(this))

        b.title.toggleVisibilityWithAction(model.hasTitle(), {
            setText(model.title)
            setTextColor(themeContext.textOnHeaderColor)
            // The collapsed title starts transparent, and OffsetChangedListener fades it in near
            // full collapse.
            alpha = 0F
        })

        b.expandedTitle.toggleVisibilityWithAction(model.hasTitle(), {
            setText(model.title)
            // With a context line under it, the expanded title gets no top padding; otherwise it
            // gets 10dp.
            if (model.hasContext()) {
                alterPadding(top = 0)
            } else {
                alterPaddingRes(top = R.dimen.pixel_10dp)
            }
        })

        b.expandedContext.toggleVisibilityWithAction(model.hasContext(), {
            setText(model.context.withUpperCase())
        })
    }

    /**
     * Applies the stored background and corner styles. A cornerStyle other than 0 or 1 leaves the
     * bar background untouched, both here and in the offset listener.
     */
    override fun onRenderLayout() {
        val b = binding
        when (backgroundStyle) {
            BackgroundStyle.TRANSPARENT -> b.appBarLayout.background = null
            BackgroundStyle.WHITE -> b.appBarLayout.setBackgroundColor(
                ContextResolver.getColor(this, R.color.white)
            )
        }
        when (cornerStyle) {
            0 -> b.barLayout.setBackgroundResource(R.drawable.gradient_title_bar_overlay)
            1 -> b.barLayout.setBackgroundResource(R.drawable.gradient_title_bar_overlay_rounded_top)
        }
    }

    /**
     * Each setter only stores the value and returns this for chaining. The styles reach the views
     * when onRenderLayout runs, and the listeners take effect on the next click.
     */
    fun setBackgroundStyle(style: BackgroundStyle) = apply { backgroundStyle = style }

    fun setCornerStyle(style:  Int) = apply { cornerStyle = style }

    fun setTagClickListener(listener: MNConsumer<DynamicTitleHeaderComponent>) = apply {
        tagClickListener = listener
    }

    fun setImageClickListener(listener: MNConsumer<DynamicTitleHeaderComponent>) = apply {
        imageClickListener = listener
    }

    fun setLeftButtonOnClickListener(listener: MNConsumer<DynamicTitleHeaderComponent>) = apply {
        leftButtonClickListener = listener
    }

    fun setRightButtonOnClickListener(listener: MNConsumer<DynamicTitleHeaderComponent>) = apply {
        rightButtonClickListener = listener
    }

    enum class BackgroundStyle {
        TRANSPARENT, WHITE
    }

    companion object {}

    /**
     * Built inside the post in onInitializeLayout, so its height fields capture the measured full
     * sizes of the expanded title and context once. Later shrinking by setViewHeight does not
     * change these fields, which lets the views grow back.
     */
    inner class OffsetChangedListener : AppBarLayout.OnOffsetChangedListener {
        val dividerHeight = rootView.resolveDimen(R.dimen.pixel_5dp).toFloat()
        val avatarOffset = rootView.resolveDimen(R.dimen.pixel_40dp).toFloat()
        val transitionThreshold = 0.33F
        val expandedContextHeight = binding.expandedContext.height.toFloat()
        val expandedTitleHeight = binding.expandedTitle.height.toFloat()
        /**
         * Starts at 1, the expanded value, so a first callback at full expansion only updates the
         * title alpha.
         */
        var lastOffset = 1F

        fun updateTitleAlpha(ratio: Float) {
            // The title fades in over the last tenth of the scroll. A ratio of 0.05 gives alpha
            // 0.5 and a ratio of 0 gives 1, while ratios of 0.1 and above give 0 or less.
            binding.title.alpha = 1 - (ratio * 10)
        }

        /**
         * Builds a lambda and calls it at once, so this returns Unit. Reassigning layoutParams is
         * what makes the view lay out again with the new height.
         */
        fun setViewHeight(view: View, height: Float) =  {
            view.layoutParams = view.layoutParams.apply { this.height = height.toInt() }
        }()

        override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
            val totalVerticalRange = appBarLayout.totalScrollRange.toFloat()
            // verticalOffset runs from 0 when expanded to -totalScrollRange when collapsed, so
            // this ratio is 1 expanded and 0 collapsed. For example, a range of 300 and an offset
            // of -285 give 15 / 300 = 0.05.
            val percentageCollapsed: Float = abs(verticalOffset + totalVerticalRange) / totalVerticalRange

            // An unchanged ratio skips all layout changes and only reapplies the title alpha.
            if (percentageCollapsed == lastOffset) return updateTitleAlpha(percentageCollapsed)

            val bar = binding.barLayout
            // Below 0.33, that is mostly collapsed, style 0 drops the bar background and style 1
            // swaps to a rounded rectangle painted transparent. Otherwise each style restores its
            // gradient.
            when (cornerStyle) {
                0 -> {
                    if (percentageCollapsed < transitionThreshold) {
                        bar.background = null
                    } else {
                        bar.setBackgroundResource(R.drawable.gradient_title_bar_overlay)
                    }
                }
                1 -> {
                    if (percentageCollapsed < transitionThreshold) {
                        bar.setBackgroundResource(R.drawable.rounded_top_rectangle_10dp_fill)
                        bar.paintBackground(R.color.transparent)
                    } else {
                        bar.setBackgroundResource(R.drawable.gradient_title_bar_overlay_rounded_top)
                    }
                }
            }
            // The badges' alpha, the divider's height and the avatar's alpha scale with the ratio.
            // At 0.05 the divider is 5% of 5dp tall and the badges are nearly transparent.
            binding.topBadge.alpha = percentageCollapsed
            binding.bottomBadge.alpha = percentageCollapsed
            setViewHeight(binding.divider, dividerHeight * percentageCollapsed)
            binding.avatar.alpha = MathUtil.clamp(percentageCollapsed, 0F, 0.99F)
            binding.avatarAndTagLayout.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                // At full expansion the layout is pulled up by half its height, computed with
                // integer division. At full collapse it is pulled up a further 40dp.
                topMargin = (-binding.avatarAndTagLayout.height / 2 - ((1 - percentageCollapsed) * avatarOffset)).toInt()
            }

            binding.expandedTitle.alpha = percentageCollapsed
            // The title and context heights shrink toward 0 with the ratio, starting from the full
            // sizes captured at construction.
            setViewHeight(binding.expandedTitle, expandedTitleHeight * percentageCollapsed)
            updateTitleAlpha(percentageCollapsed)

            binding.expandedContext.alpha = percentageCollapsed
            setViewHeight(binding.expandedContext, expandedContextHeight * percentageCollapsed)

            // Recorded so that the next callback with the same ratio takes the early return above.
            lastOffset = percentageCollapsed
        }
    }
}
