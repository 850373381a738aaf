/*
 * Renders a paging row that loads more or previous comments or replies, showing a count badge and
 * a spinner, all driven by CommentPagerModel. onPopulateView picks the label from depth and
 * direction and shows the model's shortened count. onRenderLayout sets alignment and margins by
 * depth and picks one of three color schemes by style. onShowSpinner swaps the label and badge for
 * the spinner while loading.
 */
package com.syrino.android.features.detail.comments.components

import android.view.View
import android.widget.RelativeLayout
import com.syrino.android.R
import com.syrino.android.databinding.ComponentCommentPagerBinding
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.addRelativeLayoutRule
import com.syrino.android.extensions.hidden
import com.syrino.android.extensions.removeRelativeLayoutRule
import com.syrino.android.extensions.setMarginsRes
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

class CommentPagerComponent: BaseComponent<CommentPagerComponent, CommentPagerModel>
{
    constructor(model: CommentPagerModel) : super(model)

    private val bindingDelegate = AutoComponentViewBinding(this) { ComponentCommentPagerBinding.bind(rootView) }
    private val binding by bindingDelegate

    /**
     * Nothing needs wiring here; all content and styling come from onPopulateView and
     * onRenderLayout.
     */
    override fun onInitializeLayout(root: View)
    {

    }

    override fun onPopulateView()
    {
        // Depth 0 means comments and any other depth means replies; direction 1 means more and any
        // other value means previous. Example: depth 2 with direction 0 shows previous_replies.
        binding.pagerText.setText(
                if (model.getDepth() == 0)
                {
                    if (model.getDirection() == 1)
                    {
                        R.string.more_comments
                    }
                    else
                    {
                        R.string.previous_comments
                    }
                }
                else
                {
                    if (model.getDirection() == 1)
                    {
                        R.string.more_replies
                    }
                    else
                    {
                        R.string.previous_replies
                    }
                }
        )
        binding.pagerBadge.text = model.friendlyCount
    }

    override fun onRenderLayout()
    {
        // The center rule is removed explicitly in the nested case, because a view earlier
        // rendered at depth 0 would otherwise stay centered.
        if (model.getDepth() == 0)
        {
            binding.pagerLayout.addRelativeLayoutRule(RelativeLayout.CENTER_HORIZONTAL)
            binding.pagerLayout.setMarginsRes(R.dimen.pixel_10dp)
        }
        else
        {
            binding.pagerLayout.removeRelativeLayoutRule(RelativeLayout.CENTER_HORIZONTAL)
            binding.pagerLayout.setMarginsRes(R.dimen.pixel_60dp)
        }

        // Style 2 follows the theme's button colors, style 1 uses a white scheme, and any other
        // value falls back to greys. Each branch sets the text, badge, backgrounds and spinner
        // together.
        when (model.getStyle())
        {
            2 ->
            {
                binding.pagerText.setTextColor(themeContext.textOnButtonColor)
                binding.pagerBadge.setTextColorRes(if (themeContext.isButtonColorLight) R.color.white else R.color.black_alpha70)
                ColorPainter.paintBackground(binding.pagerLayout, themeContext.textOnButtonColor.toLightBackgroundTransparency())
                ColorPainter.paintBackground(binding.pagerBadge, themeContext.textOnButtonColor)
                binding.pagerSpinner.setColor(if (themeContext.isButtonColorLight) 1 else 0)
            }
            1 ->
            {
                binding.pagerText.setTextColorRes(R.color.white)
                binding.pagerBadge.setTextColorRes(R.color.grey_4)
                ColorPainter.paintBackground(binding.pagerLayout, R.color.white_alpha15)
                ColorPainter.paintBackground(binding.pagerBadge, R.color.white)
                binding.pagerSpinner.setColor(0)
            }
            else ->
            {
                binding.pagerText.setTextColorRes(R.color.grey_3)
                binding.pagerBadge.setTextColorRes(R.color.white)
                ColorPainter.paintBackground(binding.pagerLayout, R.color.grey_7)
                ColorPainter.paintBackground(binding.pagerBadge, R.color.grey_4)
                binding.pagerSpinner.setColor(1)
            }
        }
    }

    override fun onShowSpinner(visible: Boolean)
    {
        // The spinner and the label with badge are toggled in opposite directions, so only one of
        // them shows at a time.
        binding.pagerSpinner.visible(visible)
        binding.pagerBadge.hidden(visible)
        binding.pagerText.hidden(visible)
    }

    override fun getLayoutResource() = R.layout.component_comment_pager
}
