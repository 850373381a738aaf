/*
 * Builds the about screen for one flex space from fragment arguments. The space is read lazily
 * from the "space" argument that create stores. onSetupComponents adds the header and, unless the
 * space is secret and the viewer is not a member, then adds the instructors presence, description,
 * about, contents, manage and welcome cards. It ends with either a plans carousel or a spacer.
 */
package com.syrino.android.features.about.screens

import android.os.Bundle
import app.action.FlexSpaceOrComposerAction
import app.action.LambdaConsumer
import app.action.MultiArgAction
import app.callbacks6.SwitchingConsumer2
import com.syrino.android.R
import com.syrino.android.app.models.spaces.about.FlexSpaceAboutSpace
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.data.models.query.MemberQueryOptions
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.fragments.BaseAboutFragment
import java.io.Serializable

/**
 * Fragment displaying the about section for a given flex space
 */
class AboutFlexSpaceFragment : BaseAboutFragment<AboutFlexSpaceFragment>()
{
    /**
     * Lazy so the arguments bundle is not read during construction, before create has attached it.
     */
    private val spaceLazy = lazy { FlexSpaceAboutSpace(getArgumentSafe<FlexSpace>("space", FlexSpace.EMPTY)) }
    override val space: FlexSpaceAboutSpace get() = spaceLazy.value

    override fun onSetupComponents()
    {
        super.onSetupComponents()

        setupHeader(BadgeModel.createStatusBadge(space, false), BadgeModel.createPrivacyBadge(space, 1))

        // Non-members of a secret space see only the header.
        if (space.isSecret && !space.isMember) return

        val queryOptions = MemberQueryOptions.create("instructors")
        val verbiage = space.attributionDisplayName

        addPresenceMembersCard(
            verbiage, space.memberCount, false,
            SwitchingConsumer2(this, queryOptions, 2),
            MultiArgAction(verbiage, this, queryOptions, 0))

        addDescriptionCard(space.name, space)
        // The about card's content flag also requires the full version.
        addAboutCard(canSeeSpaceContent() && !isLiteVersion, 0, 1, 2, 3)
        addTableOfContentsCard(space)
        addManageCard()
        addWelcomePostsCard()

        // The carousel appears only for a paid space when the viewer is not a member, multiple
        // plan bundles are suggested and the screen is not the lite version; every other case ends
        // with a spacer.
        if (space.isPaid && !space.isMember && space.isSuggestedPlanBundleTypeMultiple && !isLiteVersion)
        {
            addBottomBundleCarouselCard(R.string.get_access_with_plans, LambdaConsumer(this, 0), FlexSpaceOrComposerAction(this, 0))
        }
        else
        {
            addBottomSpacer()
        }
    }

    override fun isPopupNavigation() = true

    companion object
    {

        @JvmStatic
        fun create(flexSpace: FlexSpace,
                   showLiteVersion: Boolean = false,
                   scrolledToBottom: Boolean = false): AboutFlexSpaceFragment = AboutFlexSpaceFragment().apply {
            // An existing arguments bundle is reused, so keys already in it are kept.
            val bundle = arguments ?: Bundle()
            // Every value goes in through putSerializable, so flexSpace must be Serializable or
            // the cast throws during create; the Boolean flags are boxed and qualify.
            mapOf<String, Any>(
                "space" to flexSpace,
                "lite" to showLiteVersion,
                "scrolled_to_bottom" to scrolledToBottom
            ).forEach { (key, value) -> bundle.putSerializable(key, value as Serializable) }
            arguments = bundle
        }
    }

}
