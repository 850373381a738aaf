/*
 * Abstract base card that supplies the texts, colours and actions for a large profile prompt in
 * its incomplete and complete forms, defaulting most of them from the PromptData it is built with.
 * Subclasses must supply the incomplete icon and actions and may override any open value, which a
 * view such as LargeCompletePromptView reads when populating. currentState takes the parent's
 * state and holds it at 2 instead of 3 while the suggested-members model still reports more pages.
 */
package com.syrino.android.features.feed.cards.prompt.profile.base.large

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.contracts.IndexablePageableModel
import com.syrino.android.data.json.PromptData
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.features.feed.cards.prompt.profile.ProfilePromptSetCard
import com.syrino.android.features.feed.cards.prompt.profile.base.IndividualProfilePromptCard
import app.navigation.actions.NavigationAction

abstract class LargeIndividualPromptCard(
    prompt: PromptData,
    promptSet: ProfilePromptSetCard
) : IndividualProfilePromptCard(prompt, promptSet) {

    open val incompleteTitleTextColor: MNColor =
        prompt.titleColor

    open val incompleteTitle: MNString =
        prompt.getTitleWithFallback()

    open val incompleteSubtitleTextColor: MNColor =
        prompt.textColor

    open val incompleteSubtitle: MNString =
        MNString.fromString(prompt.text)

    /**
     * The template is filled with the prompt's item type text, and the result is rendered as HTML
     * by the complete view.
     */
    open val completeTitle: MNString =
        MNString.fromStringRes(R.string.info_saved_template, prompt.itemTypeText)

    open val completeSubtitle: MNString =
        MNString.EMPTY

    /**
     * The complete view shows its checked image only when this is non-null and there is no
     * suggested-members model.
     */
    open val completeSecondaryAction: ActionWithTitle? =
        ActionWithTitle(R.string.see_more_profile, NavigationAction.profileLink)

    override val currentState: Int
        get() {
        // Only state 3 is ever adjusted here; every other parent state passes through unchanged.
        var state: Int = super.currentState
        if (state == 3) {
            // Stay in state 2 while more suggested members can still be loaded
            if (completeSuggestedMembersModel?.hasNext == true) {
                state = 2
            }
        }

        return state
    }

    abstract val incompleteIconResId: Int

    abstract val incompletePrimaryAction: ActionWithTitle

    abstract val incompleteSecondaryAction: ActionWithTitle?

    open val completeSuggestedMembersModel: IndexablePageableModel<Avatar>?
        get() = null

    open val transitionAction: MNConsumer<MNAction>?
        get() = null

    companion object {
        /**
         * Paging values for loading suggested members, shared by subclasses through the companion.
         */
        const val SUGGESTED_MEMBERS_PAGE: Int = 1
        const val SUGGESTED_MEMBERS_PAGE_SIZE: Int = 20
    }
}
