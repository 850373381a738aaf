/*
 * Builds the about screen for a network, using a NetworkAboutSpace built in the fragment itself
 * rather than one passed as an argument. create stores only the lite and scrolled-to-bottom flags,
 * through HackUtil. Setup follows the flex space screen: header first, then nothing more for
 * non-members of a secret space. Otherwise it adds a hosts and moderators card for members only,
 * then the description, about and manage cards, an ambassador card when allowed, welcome posts and
 * a closing spacer.
 */
package com.syrino.android.features.about.screens

import app.fragments.actions.CallbackConsumer
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.members.screens.GeneralMembersListFragment
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.about.NetworkAboutSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.models.query.MemberQueryOptions
import com.syrino.android.features.invite.components.AmbassadorCardComponent
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.presenters.utils.HackUtil
import com.syrino.android.ui.fragments.BaseAboutFragment

class AboutNetworkFragment : BaseAboutFragment<AboutNetworkFragment>()
{
    /**
     * Built when the fragment is constructed, independent of any arguments.
     */
    private val aboutSpace = NetworkAboutSpace(Network.intermediate(true))

    override val space: NetworkAboutSpace get() = aboutSpace

    companion object
    {
        @JvmStatic
        fun create(showLiteVersion: Boolean,
                   scrolledToBottom: Boolean): AboutNetworkFragment = AboutNetworkFragment().apply {
            HackUtil.attachFragmentArgs(this, mapOf(
                "lite" to showLiteVersion,
                "scrolled_to_bottom" to scrolledToBottom))
        }
    }

    override fun onSetupComponents()
    {
        super.onSetupComponents()

        setupHeader(BadgeModel.createStatusBadge(space, false), BadgeModel.createPrivacyBadge(space, 1))

        if (space.isSecret && !space.isMember) return

        // This gate uses the fragment's isMember, while the secret check above uses
        // space.isMember.
        if (isMember)
        {
            val queryOptions = MemberQueryOptions.create("hosts_moderators")
            val verbiage = space.attributionDisplayName

            // The action opens a member list for this space, filtered by the same hosts_moderators
            // query options.
            addPresenceMembersCard(
                verbiage, space.hostCount, false,
                CallbackConsumer(this, 1),
                MNAction { FragmentNavigator.showFragment(GeneralMembersListFragment.forSpaceMembersFiltered(verbiage, space.id, queryOptions)) })
        }


        addDescriptionCard(space.name, space)
        addAboutCard(canSeeSpaceContent() && !isLiteVersion, 1, 2, 3)
        addManageCard()
        // The ambassador card needs membership, invite permission and the AMBASSADOR feature flag
        // all at once.
        if (isMember && space.canInvite && space.isFeatureFlagEnabled(FeatureFlag.AMBASSADOR))
        {
            addBodyComponent(AmbassadorCardComponent())
        }
        addWelcomePostsCard()
        // Unlike the flex space screen there is no plans carousel: any setup that passes the
        // secret check ends with a spacer.
        addBottomSpacer()
    }

    override fun isPopupNavigation() = true
}
