/*
 * Depending on kind, either builds a profile screen from a Person or blocks the author of a post.
 * For kind 0 it stores the person on the ProfileFragment and appends components top to bottom,
 * then renders once at the end. Many sections depend on whether the person is the current user and
 * on the network's SEGMENTS and LOCATION flags. Any other kind shows a loading dialog and asks
 * NetworkPresenter to block the post's creator.
 */
package app.actions3

import app.actions.CaptureConsumer
import app.actions.VariantConsumer
import app.billing.PlanCallbackDispatcher
import app.callbacks.ActionRunnable
import app.callbacks.DispatchConsumer
import app.callbacks.DispatchConsumer2
import app.callbacks.IndexedConsumer
import app.callbacks.MultiCallback
import app.callbacks4.SwitchBiConsumer
import app.callbacks5.ResponseConsumer
import app.callbacks6.ErrorConsumer
import app.callbacks6.SwitchingAction2
import app.completions.BlockMemberCallback
import app.dispatch.MultiCaseDeepLinkConsumer
import app.dispatch4.ActionDispatcher as ActionExecutor
import app.handlers2.ActionDispatcher
import app.listeners.ComponentClickListener
import app.text.TextChecks
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNDebouncer
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.doIfValid
import com.syrino.android.data.models.Person
import com.syrino.android.data.models.User
import com.syrino.android.extensions.toMNString
import com.syrino.android.features.content.shared.StackedAvatarModel
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.profile.screens.BaseProfileFragment
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.mb.R
import java.io.Serializable

// Serializable action; kind selects which of the two bodies runs.
class ProfileRenderAction(
    val target: Any,
    val payload: Any,
    val kind: Int,
) : MNAction, Serializable {
    override fun runThrows() {
        // Only 0 builds the profile; any other value runs the block-member branch.
        when (kind) {
            0 -> {
                val fragment = target as ProfileFragment
                val person = payload as Person
                // The person must be stored first, because every later step reads fragment.person
                // rather than the local value.
                fragment.person = person
                // Both calls come before any add call, so the components added below follow
                // directly after them in the main container.
                fragment.removeSpinnerPlaceholder()
                fragment.clearMainContainer()

                // The overflow menu icon appears only on other people's profiles, and its clicks
                // pass through a debouncer.
                if (!fragment.person.isCurrentUser) {
                    fragment.setTitlePrimaryRightIcon(
                        R.drawable.more_24,
                        MNDebouncer().debouncedConsumer(ProfileMenuConsumer(fragment))
                    )
                }

                if (fragment.person.hasBackgroundBitmap()) {
                    // The !! relies on hasBackgroundBitmap() being true only when backgroundImage
                    // is non-null; otherwise this throws.
                    fragment.setBackgroundImage(fragment.person.backgroundImage!!)
                }

                (fragment
                    .addAvatar(
                        fragment.person.avatarUrl,
                        !fragment.person.isCurrentUser && User.current().hasFollowedMember(fragment.person.id)
                    )
                    .model as StackedAvatarModel)
                    .setOnClickHandler(ResponseConsumer(fragment, 11))
                fragment.addText(
                    fragment.person.fullName,
                    2097184,
                    1
                )

                // The segment title line needs both the SEGMENTS flag and a non-blank title.
                if (Network.current().isFeatureFlagEnabled(FeatureFlag.SEGMENTS) && !TextChecks.isBlank(fragment.person.segmentTitle)) {
                    fragment.addText(fragment.person.segmentTitle, 4194337, 1)
                        .withTopMarginRes(R.dimen.pixel_10dp)
                }

                // Your own profile gets an edit-profile button, while other profiles get the
                // fragment's container and then refreshActionButtons().
                if (fragment.person.isCurrentUser) {
                    val editProfileConsumer = VariantConsumer(fragment, 13)
                    val component = LegacyButtonComponent.create(R.string.edit_profile, 124)
                    component.setOnClickListener(ComponentClickListener(editProfileConsumer, component))
                    component.withTopMarginRes(R.dimen.pixel_28dp)
                    component.withDefaultHorizontalMargins()
                    fragment.addMainContainerComponent(component)
                } else {
                    fragment.addMainContainerComponent(fragment.container)
                    fragment.refreshActionButtons()
                }

                // A non-blank bio is shown to anyone. Without one, only the owner gets an add-bio
                // prompt, and not on an SSO network that locks the mini bio. For example, SSO with
                // the lock gives no prompt, while SSO without it or non-SSO gives the prompt.
                if (!TextChecks.isBlank(fragment.person.miniBio)) {
                    fragment.addText(fragment.person.miniBio, 3145728, 1)
                        .withTopMarginRes(R.dimen.pixel_32dp)
                } else if (fragment.person.isCurrentUser && (!Network.current().isSSO || !Network.current().isSSOMiniBioLocked)) {
                    fragment.addLargePrompt(R.drawable.add_32, R.string.add_bio, ActionDispatcher(fragment, 5))
                }

                // The badge group holds the ambassador badge (if createAmbassadorBadge returns
                // one) and then a simple badge for a non-blank person.badge text, in the theme's
                // button colors.
                val badges = mutableListOf<BadgeModel>()
                val ambassadorBadge = BadgeModel.createAmbassadorBadge(fragment.person)
                ambassadorBadge?.let { badges.add(it) }

                if (!TextChecks.isBlank(fragment.person.badge)) {
                    badges.add(
                        BadgeModel.createSimpleBadge(
                            MNString.fromString(fragment.person.badge),
                            Network.current().theme.buttonColor,
                            Network.current().theme.textOnButtonColor,
                            false,
                            4
                        )
                    )
                }

                if (badges.isNotEmpty()) {
                    // The group is omitted when both are absent; when only the text badge exists,
                    // MultiCallback receives a null ambassadorBadge.
                    fragment.addBadgeGroup(R.string.badges, badges.toTypedArray(), MultiCallback(ambassadorBadge, 13))
                }

                // The activity group is always added and has one see-more badge.
                fragment.addBadgeGroup(
                    R.string.activity, arrayOf(
                        BadgeModel.createProfileButtonBadge(
                            text = MNString.fromStringRes(R.string.see_more_arrow)
                        )
                    ), DispatchConsumer2(fragment, 12)
                )

                // Under SEGMENTS, a customized segment shows its title. The owner without one gets
                // an add-icon badge instead, and anyone else without one gets no segment group.
                if (Network.current().isFeatureFlagEnabled(FeatureFlag.SEGMENTS)) {
                    val segmentBadges = mutableListOf<BadgeModel>()
                    if (fragment.person.hasCustomizedSegment()) {
                        segmentBadges.add(
                            BadgeModel.createProfileButtonBadge(
                                text = MNString.fromString(fragment.person.segmentTitle)
                            )
                        )
                    }

                    if (fragment.person.isCurrentUser && segmentBadges.isEmpty()) {
                        segmentBadges.add(
                            BadgeModel.createProfileButtonBadge(
                                iconColor = BaseProfileFragment.SMALL_ICON_COLOR,
                                iconDrawableId = R.drawable.add_24
                            )
                        )
                    }

                    if (segmentBadges.isNotEmpty()) {
                        fragment.addBadgeGroup(
                            Network.current().segmentSiloName,
                            segmentBadges.toTypedArray(),
                            DispatchConsumer(fragment, 10)
                        )
                    }
                }

                // A location needs the LOCATION flag and non-blank text. A guessed location gets a
                // grey question icon plus an explanatory text below the group; a set location gets
                // the location pin in color_5.
                if (Network.current().isFeatureFlagEnabled(FeatureFlag.LOCATION) && !TextChecks.isBlank(fragment.person.location)) {
                    val locationBadge = if (fragment.person.isLocationGuessed) {
                        BadgeModel.createProfileButtonBadge(
                            text = MNString.fromString(fragment.person.location),
                            iconDrawableId = R.drawable.poll_question_circle_16,
                            iconColor = MNColor.grey_5,
                        )
                    } else {
                        BadgeModel.createProfileButtonBadge(
                            text = MNString.fromString(fragment.person.location),
                            iconDrawableId = R.drawable.location_fill_16,
                            iconColor = MNColor.color_5,
                        )
                    }

                    fragment.addBadgeGroup(
                        R.string.location, locationBadge, IndexedConsumer(fragment, 14)
                    )

                    if (fragment.person.isLocationGuessed) {
                        fragment.addText(R.string.guessed_location_info, 4214784)
                    }
                }

                // Counts are shown when either is positive: 0 followers and 3 following shows
                // them, while 0 and 0 omits the row.
                if (fragment.person.followers > 0 || fragment.person.following > 0) {
                    fragment.addFollowCounts(
                        fragment.person.followers,
                        fragment.person.following,
                        MultiCaseDeepLinkConsumer(fragment, 15),
                        PlanCallbackDispatcher(fragment, 15),
                        SwitchBiConsumer(fragment, 2)
                    )
                }

                fragment.person.referredByUser.doIfValid(ReferredByClickHandler(fragment))
                fragment.addReferredMembers(
                    fragment.person.referredMembersList,
                    fragment.person.id
                )
                fragment.addPersonalLinks(
                    fragment.person.personalLinksList,
                    fragment.person.isCurrentUser,
                    false
                )

                // Each mideTecMap entry adds one flex-space group in the map's iteration order,
                // and the group title is looked up from the network by that entry's key.
                fragment.person.mideTecMap.forEach { (flexSpaceTitleId, flexSpaceBadgeList) ->
                    fragment.addFlexSpaceBadgeGroup(
                        Network.current().getFlexSpaceCollectionName(flexSpaceTitleId).toMNString(),
                        flexSpaceBadgeList,
                        CaptureConsumer(fragment, 17)
                    )
                }

                // A non-blank introduction is shown with its title; otherwise only the owner sees
                // the section title and an add prompt.
                if (!TextChecks.isBlank(fragment.person.introduction)) {
                    fragment.addTitledText(
                        R.string.introduction,
                        fragment.person.introduction
                    )
                } else if (fragment.person.isCurrentUser) {
                    fragment.addSectionTitle(R.string.introduction)
                    fragment.addLargePrompt(R.drawable.add_32, R.string.add_introduction, SwitchingAction2(fragment, 14))
                }

                fragment.addEvents(fragment.person.eventsList, ActionRunnable(fragment, 8))
                fragment.addSpacer()
                // Rendering comes last so that every component added above is included; anything
                // added after this call is not part of this render.
                fragment.renderAndPopulate()
            }

            else -> {
                val postCard = target as PostCard
                val onDismiss = payload as MNConsumer<Void>
                // The loading dialog is shown before the request, and BlockMemberCallback receives
                // the post card and onDismiss. The cast to MNConsumer<Void> only checks
                // MNConsumer, because of generic erasure.
                LoadingDialog.showDark()
                NetworkPresenter.blacklistMember(
                    FragmentNavigator.getCurrentFragment(),
                    postCard.creator.id,
                    BlockMemberCallback(postCard, onDismiss),
                    ErrorConsumer.showGenericError
                )
            }
        }
    }

    // Runs runThrows() through the shared executor.
    override fun run() {
        ActionExecutor.execute(this)
    }
}
