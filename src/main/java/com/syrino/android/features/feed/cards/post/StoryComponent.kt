/*
 * Renders the story line of a post card: the story text, optionally preceded by an icon and the
 * owning space's privacy label, in a colour chosen from the card's contrast style. onPopulateView
 * first resets the coachmark and click handler. It then hides the whole component when the card
 * has no story text for the current feed context. When a visibility warning applies, it shows the
 * icon and the privacy label, and it shows the coachmark only while the preference says the
 * tooltip was not seen. The click handler receives that same flag.
 */
package com.syrino.android.features.feed.cards.post

import android.view.View
import app.feed.listeners.NavigationActionConsumer
import app.feed.listeners.StoryVisibilityTooltipConsumer
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.constants.SpacePrivacy
import com.syrino.android.data.models.Tag
import com.syrino.android.databinding.ComponentStoryBinding
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.isEqualAny
import com.syrino.android.extensions.visible
import com.syrino.android.features.feed.constants.FeedContext
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

class StoryComponent(model : StoryModel) : BaseComponent<StoryComponent, StoryModel>(model)
{
    override fun getLayoutResource() : Int
    {
        return R.layout.component_story
    }

    val binding by AutoComponentViewBinding(this) { ComponentStoryBinding.bind(rootView) }

    private val postCard : PostCard
        get() = model.postCard

    @FeedContext
    private val feedContext : Int
        get() = model.getFeedContext()

    val owningSpaceTag : Tag
        get() = postCard.owningSpaceTag

    override fun onInitializeLayout(view : View)
    {
    }

    override fun onRenderLayout()
    {
    }

    override fun onPopulateView()
    {
        // The coachmark and handler are reset first, so nothing from an earlier populate of this
        // component carries over to the next card.
        with(binding) {
            coachmark.visible(false)
        }
        model.setOnClickHandler(NavigationActionConsumer.IGNORE)

        if (postCard.hasStoryText(feedContext))
        {
            model.show()

            val builder = StringBuilder()

            // Style 1 gives translucent white and style 2 takes the context theme's
            // textOnButtonColor; any other value falls back to grey_5. Detail mode is passed in,
            // so the style can differ there.
            val textColor : MNColor = when (postCard.getStoryAndAttributionContrastStyle(
                FeedContext.isDetailMode(feedContext)
            ))
            {
                1 -> MNColor.white_alpha80
                2 -> postCard.getContextTheme().textOnButtonColor
                else -> MNColor.grey_5
            }

            if (postCard.shouldShowVisibilityContextWarning(feedContext))
            {
                // This defaults to false, so the coachmark keeps showing until this preference is
                // stored as true.
                val visibilityTooltipSeen = SharedPrefUtil.getBoolean("pref_showed_visibility_context_tooltip", false)

                with(binding.coachmark)
                {
                    when {
                        visibilityTooltipSeen ->
                            gone()
                        else -> {
                            setColor(textColor.get(this))
                            visible()
                            start()
                        }
                    }
                }

                // The handler gets the seen flag read above, so a click can act differently
                // depending on whether the coachmark was shown.
                model.setOnClickHandler(StoryVisibilityTooltipConsumer(this, visibilityTooltipSeen))

                with(binding.icon) {
                    visible()
                }

                ColorPainter.paintBackground(binding.icon, textColor.toLightBackgroundTransparency())
                ColorPainter.paintColor(binding.icon, textColor)

                // Private and secret spaces get the lock icon; every other privacy value gets the
                // premium icon.
                if (owningSpaceTag.privacy.isEqualAny("private", "secret"))
                {
                    binding.icon.setImageResource(R.drawable.lock_fill_10)
                }
                else
                {
                    binding.icon.setImageResource(R.drawable.premium_fill_10)
                }

                builder.append(SpacePrivacy.toUserFacingString(owningSpaceTag.privacy).get(this))
            }
            else
            {
                with(binding.icon) {
                    gone()
                }
            }

            // The separator goes in only when both the privacy label and non-blank story text are
            // present, giving "<label> • <story>". Blank story text leaves the label with no
            // separator.
            if (postCard.shouldShowVisibilityContextWarning(feedContext) &&
                !postCard.storyText.isBlank())
            {
                builder.append(" ", "•", " ")
            }

            builder.append(postCard.storyText)

            binding.textview.text = builder.toString()
            binding.textview.setTextColor(textColor)
        }
        else
        {
            // With no story text for this context, the model is marked gone instead of showing an
            // empty line.
            model.gone()
        }
    }
}
