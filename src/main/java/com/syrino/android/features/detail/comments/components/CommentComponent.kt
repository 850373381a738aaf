/*
 * Renders one comment row: an attribution header, HTML text, an optional media attachment, an
 * action bar and a left accent bar. onInitializeLayout attaches the nested attribution and media
 * components to their sub-views and routes every click to a signal method on the model.
 * onPopulateView fills content from model.comment. onRenderLayout sets margins and colors from
 * whether the comment is a parent, whether it is by the original poster, and the card's contrast
 * style. The nested components own their own models, which are configured and marked dirty before
 * they render.
 */
package com.syrino.android.features.detail.comments.components

import android.view.View
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.contexts.ContextResolver
import com.syrino.android.databinding.ComponentCommentBinding
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.setBackgroundColor
import com.syrino.android.extensions.setMargins
import com.syrino.android.extensions.setMarginsRes
import com.syrino.android.extensions.visible
import com.syrino.android.features.content.shared.AttributionComponent
import com.syrino.android.features.content.shared.AttributionModel
import com.syrino.android.features.media.attachments.MediaAttachmentComposite
import com.syrino.android.features.media.attachments.MediaAttachmentModel
import com.syrino.android.features.media.attachments.image.ImageAttachment
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.utils.AnimationHelper

class CommentComponent constructor(model: CommentModel) : BaseComponent<CommentComponent, CommentModel>(model)
{
    /**
     * The binding is built from rootView through this delegate and is read in every lifecycle
     * method below.
     */
    private val bindingDelegate = AutoComponentViewBinding(this) { ComponentCommentBinding.bind(rootView) }
    val binding by bindingDelegate
    /**
     * Both nested components start with empty models; their root views are only attached in
     * onInitializeLayout.
     */
    private val attributionComponent = AttributionComponent(AttributionModel())
    private val mediaAttachments = MediaAttachmentComposite(MediaAttachmentModel())

    override fun onInitializeLayout(root: View)
    {
        // The child root must be attached before the model's listener or later updates can reach a
        // view.
        attributionComponent.attachRootView(binding.commentAttribution.root)
        attributionComponent.model.setOnAvatarAndTitleClickListener { model.signalAttributionClick() }
        mediaAttachments.attachRootView(binding.attachmentPreviewLayout.root)
        val mediaModel = mediaAttachments.model
        // The media preview takes this comment's theme context and size 1, then is marked dirty so
        // the next render applies them.
        mediaModel.setThemeContext(model.themeContext)
        mediaModel.setSize(1)
        mediaModel.markDirty()
        val commentActionView = binding.commentAction
        commentActionView.setOnCheerIconClickListener { model.signalCheerIconClick() }
        commentActionView.setOnReplyIconClickListener { model.signalReplyIconClick() }
        commentActionView.setOnReplyClickListener { model.signalReplyClick() }
        commentActionView.setOnOptionsClickListener { model.signalOptionsClick() }
        // Link clicks in the comment text are given a listener that ignores them.
        binding.commentText.setOnLinkClickedListener { _, _ -> }
    }

    override fun onPopulateView()
    {
        // Note: Updating Attribution
        attributionComponent.model.updateFromComment(model.comment).markDirty()

        // Note: Populating Comment Text
        binding.commentText.visible(model.comment.hasText)
        // In the no-text case the text is blanked, so no earlier content stays in the view even
        // while it is hidden.
        if (model.comment.hasText)
        {
            binding.commentText.setTextAsHtml(model.comment.text)
        }
        else
        {
            binding.commentText.text = ""
        }

        // Note: Populating Attachment
        mediaAttachments.model.toggleGone(!model.comment.hasAttachment)

        // toggleGone above hides the preview when there is no attachment; the attachment is only
        // set when one exists.
        if (model.comment.hasAttachment)
        {
            mediaAttachments.model.apply {
                this.setAttachment(model.comment.toAttachment())

                // Only image attachments are clickable. Other kinds get a null handler, so a
                // handler set for an earlier image does not carry over.
                if (this.attachment is ImageAttachment)
                {
                    this.setOnClickHandler { this@CommentComponent.model.signalMediaClick() }
                }
                else
                {
                    this.setOnClickHandler(null)
                }

                this.markDirty()
            }
        }
        // Called in both cases so that the gone state is rendered as well.
        mediaAttachments.renderAndPopulate()

        val actionView = binding.commentAction
        actionView.setInterceptClickListener(model.onActionBarClickHandler)
        actionView.setFromComment(model.comment)

        // The highlight first makes the left bar fully opaque, then runs a glow from the network
        // theme's link color to grey_6 with the timings passed here and an empty completion
        // callback.
        if (model.animateHighlight)
        {
            binding.leftBar.alpha = 1f
            AnimationHelper.popGlow(
                    binding.leftBar,
                    Network.current().theme.linkColor.get(this),
                    ContextResolver.getColor(this, R.color.grey_6),
                    1000L,
                    4000L,
                    { })
        }
    }

    /**
     * Parent comments sit flush with a hidden left bar. Replies are indented, with a visible bar
     * colored by the card's contrast style.
     */
    override fun onRenderLayout()
    {
        // Reset margins
        if (model.comment.isParent)
        {
            // Null leaves the vertical margins untouched; only the horizontal margins are reset to
            // 0.
            binding.root.setMargins(0, null, 0, null)
            binding.commentContent.setMarginsRes(R.dimen.pixel_58dp)
            binding.leftBar.apply{
                alpha = 0f
                setMarginsRes(R.dimen.pixel_8dp,
                              0,
                              R.dimen.pixel_0dp,
                              0)
            }
        }
        else
        {
            // Example: for a reply on a card with contrastStyle 2 and a light button color, the
            // bar uses black_alpha30; with style 1 it is always black_alpha30; any other style
            // gives grey_6.
            binding.root.setMarginsRes(R.dimen.pixel_22dp,0, R.dimen.pixel_8dp, 0)
            binding.commentContent.setMarginsRes(R.dimen.pixel_8dp)
            binding.leftBar.apply{
                setBackgroundColor(ContextResolver.getColor(this@CommentComponent, when (model.comment.card.contrastStyle)
                {
                    2 -> if (themeContext.isButtonColorLight) R.color.black_alpha30 else R.color.white_alpha30
                    1 -> R.color.black_alpha30
                    else -> R.color.grey_6
                }))
                alpha = 1f
                setMarginsRes(R.dimen.pixel_16dp,
                              0,
                              R.dimen.pixel_16dp,
                              0)

            }
        }

        val card = model.comment.card
        // Only comments by the original poster get a tint, taken from the card's non-fillable
        // items color at light-background transparency; all others are transparent.
        val paintColor = if (model.comment.isOriginalPoster) card.nonFillableItemsColor.toLightBackgroundTransparency() else MNColor.transparent

        // Note: Painting Background
        binding.root.apply{
            // A parent gets a flat color fill. A reply gets the rounded 4dp drawable first, and
            // ColorPainter then tints it.
            if (model.comment.isParent)
            {
                this.setBackgroundColor(paintColor)

            }
            else
            {
                this.setBackgroundResource(R.drawable.rounded_rectangle_4dp_fill)
                ColorPainter.paintBackground(this, paintColor)
            }
        }

        // Note: Painting List View Colors
        when (model.comment.card.contrastStyle)
        {
            // Style 1 uses grey_7 text and turns off theme-colored links.
            1 -> {
                binding.commentText.setTextColorRes(R.color.grey_7)
                binding.commentText.useThemeForLinks(false)
            }
            // Style 2 uses the theme's text-on-button color and also turns off theme-colored
            // links.
            2 -> {
                binding.commentText.setTextColor(themeContext.textOnButtonColor)
                binding.commentText.useThemeForLinks(false)
            }
            else -> {
                // Any other style uses grey_2 text, with links colored from the model's theme
                // context.
                binding.commentText.setTextColorRes(R.color.grey_2)
                binding.commentText.useThemeForLinks(model.themeContext)
            }
        }
    }

    override fun onShowSpinner(visible: Boolean)
    {
        // The busy state is shown on the action bar, not on the whole row.
        binding.commentAction.toggleBusy(visible)
    }

    override fun getLayoutResource() = R.layout.component_comment
}
