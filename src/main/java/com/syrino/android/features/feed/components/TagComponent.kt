/*
 * Draws a horizontal row of clickable badges for a post card's tags. onPopulateView clears the
 * container. It adds an event badge when the card is an EventCard that should show one. It then
 * filters the model's tag list and turns each remaining tag into a badge through addBadge. Tag
 * badge clicks go back to the model through signalTagClick. The component hides itself when no
 * badge was added.
 */
package com.syrino.android.features.feed.components

import android.view.View
import android.widget.Space
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.contexts.getDimen
import com.syrino.android.data.models.Tag
import com.syrino.android.databinding.ComponentTagBinding
import com.syrino.android.extensions.isEqualAny
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.views.BadgeView

class TagComponent(
    model: TagModel
)
    : BaseComponent<TagComponent, TagModel>(model)
{
    private val bindingDelegate = AutoComponentViewBinding(this) { ComponentTagBinding.bind(rootView) }
    val binding: ComponentTagBinding by bindingDelegate

    override fun getLayoutResource(): Int = R.layout.component_tag

    override fun onInitializeLayout(view: View) {
    }

    override fun onRenderLayout() {
    }

    fun addBadge(badgeModel: BadgeModel?, action: MNAction?) {
        // A null badge adds neither a badge nor its spacer.
        if (badgeModel == null) return

        val badgeView = BadgeView(binding.tagContainer.context)
            .also { it.badgeModel = badgeModel }
            .also { it.setOnClickListener { MNCallback.safeInvoke(action) } }

        binding.tagContainer.addView(badgeView)

        // Each badge is followed by its own 7dp spacer, so the container holds two children per
        // badge, including one after the last badge.
        Space(binding.tagContainer.context).apply {
            minimumWidth = getDimen(R.dimen.pixel_7dp)
        }.run { binding.tagContainer.addView(this) }
    }

    // region Component Hooks

    public override fun onPopulateView() {
        // Clearing first keeps repeated populate calls from stacking duplicate badges.
        binding.tagContainer.removeAllViews()

        val eventCard = model.card as? EventCard
        if (eventCard != null && eventCard.shouldShowBadge(model.isDetailMode)) {
            // The event badge gets an action with an empty body, so tapping it does nothing.
            addBadge(eventCard.eventBadge, MNAction { })
        }

        for (tag in model.tagList) {

            // Tags whose type is one of these content types never become badges.
            if (tag.type.isEqualAny(
                    "Article",
                    "Poll",
                    "Question",
                    "Event",
                )
            ) continue
            if (!tag.isVisible) continue
            // Client-side-only tags are shown only in composer mode.
            if (!model.composerMode && tag.isClientSideOnly) continue
            if (tag.isOwnableSpaceType) {
                tag.markAsSpacePlaceholder(model.composerMode)
                if (tag.isType("FlexSpace")) {
                    tag.markAsReadOnly()
                }
            }

            val badge = BadgeModel.createFeedCardTag(
                tag,
                0,
                model.contrastStyle,
                model.themeContext,
                2
            )
            addBadge(badge, MNAction { model.signalTagClick(tag) })
        }

        // If every tag is filtered out and no event badge was added, the container is empty and
        // the component is hidden.
        model.toggleGone(binding.tagContainer.childCount == 0)
    }

    //endregion
}
