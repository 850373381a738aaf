/*
 * Runs one of sixteen numbered callback bodies when a value arrives, choosing the body by the
 * branch number given at construction and acting on the stored target. accept passes the call to
 * ConsumerBridge together with this consumer, and the actual work happens in acceptThrows. Each
 * branch casts both target and value to the types that branch expects, so the pair given at
 * construction must match the callback it is attached to. Most branches make one call: navigation,
 * a model update or a re-render. Branch 13 instead rebuilds a whole purchases settings screen from
 * a payments summary.
 */
package app.callbacks

import android.os.Bundle
import app.actions3.CoverPhotoSelectionHandler
import app.callbacks6.CommandErrorHandler
import app.callbacks6.DispatchConsumer
import app.callbacks6.ResultDispatcher
import app.consumers4.SettingsActionConsumer
import app.dispatch.MediaActionDispatcher
import app.dispatch4.ConsumerBridge
import app.dispatch4.DispatchAction2
import app.dispatch7.TaggedConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNOptional
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.bottom.MainFragment
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.app.utils.LocationTracker
import com.syrino.android.contexts.ContextResolver
import com.syrino.android.data.json.EventData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.PresenceData
import com.syrino.android.data.json.UserData
import com.syrino.android.data.json.finance.PaymentsSummaryData
import com.syrino.android.features.chat.fragments.BaseConversationDetailFragment
import com.syrino.android.features.content.shared.AttributionModel
import com.syrino.android.features.course.screens.CourseContentFragment
import com.syrino.android.features.feed.cards.prompt.discovery.DiscoveryCardPromptComponent
import com.syrino.android.features.feed.cards.prompt.discovery.DiscoveryCardPromptModel
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.feed.screens.MemberFeedFragment
import com.syrino.android.features.midetec.fragments.FlexSpaceFragment
import com.syrino.android.features.members.screens.GeneralMembersListFragment
import com.syrino.android.features.onboarding.screens.ChooserFragmentModel
import com.syrino.android.features.onboarding.screens.ShareLocationFragmentModel
import com.syrino.android.features.payments.PaymentUtils
import com.syrino.android.features.payments.components.BillingAddressComposite
import com.syrino.android.features.payments.screens.ProductListPopup
import com.syrino.android.features.profile.screens.CoverPhotoDialog
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.features.settings.fragments.SettingsPurchasesFragment
import com.syrino.android.features.web3.components.ConfirmWalletComposite
import com.syrino.android.features.webui.WebUiNavigator
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.NavigationButtonModel
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.dialogs.ViewImageDialog
import com.syrino.android.ui.fragments.BaseAboutFragment
import com.syrino.android.ui.views.AvatarView
import com.syrino.mb.R
import timber.log.Timber
import java.io.Serializable

// Shared consumer whose behaviour is selected by [branch]; [target] is the object the callback acts on.
class DispatchConsumer2(val target: Any, val branch: Int) : MNConsumer<Any?>, Serializable {
    /**
     * The call and this consumer go to ConsumerBridge.acceptWithHandling, so the branch logic in
     * acceptThrows is reached through that bridge.
     */
    override fun accept(value: Any?) { ConsumerBridge.acceptWithHandling(this, value) }
    /**
     * Branches 0 through 15 are listed explicitly, and any other number falls to the AvatarView
     * case. A target or value of the wrong type for the chosen branch throws ClassCastException at
     * the cast.
     */
    override fun acceptThrows(value: Any?) {
        when (branch) {
            2 -> {
                val t = target as BaseConversationDetailFragment
                val it = value as Long
                // The Long value is passed straight through as the id of the clicked user.
                t.onHandleUserProfileClick(it)
            }
            7 -> {
                val t = target as GeneralMembersListFragment.RecyclerViewAdapter
                val it = value as ListData<UserData?>
                // Only the items of the fetched page reach the adapter, and the rest of the
                // ListData is ignored.
                t.onFetchSuccess(it.items)
            }
            12 -> {
                val t = target as ProfileFragment
                // The badge value is cast but not read. The destination depends only on whose
                // profile is shown.
                val it = value as BadgeModel
                val person = t.person
                when {
                    // For the signed-in user's own profile the navigator returns to the profile
                    // screen. For anyone else a member feed is opened for that person.
                    person.isCurrentUser -> FragmentNavigator.popToProfileFragment()
                    else -> MemberFeedFragment.create(t.person).show()
                }
            }
            13 -> {
                val t = target as SettingsPurchasesFragment
                val data = value as PaymentsSummaryData
                // The screen is cleared first so that the sections added below are not appended to
                // an earlier build.
                t.reset()
                // The decision uses the server's totalCount, not the size of the loaded items
                // list.
                val hasUpcomingCharges = data.upcomingCharges.totalCount > 0
                if (hasUpcomingCharges) {
                    val firstCharge = data.upcomingCharges.items.first()
                    // The price summary is taken from the first upcoming charge only.
                    t.setPriceSummary(firstCharge)
                }

                // With upcoming charges the margin is 0. With none, the margin is the pixel_20dp
                // dimension, so a past-due box placed at the top of the list still gets spacing.
                val warningMarginSpan = when {
                    hasUpcomingCharges -> 0
                    else -> ContextResolver.getDimen(t, R.dimen.pixel_20dp)
                }

                // The safe call applies the margin only when a danger box was actually added,
                // because a null result means none was needed.
                t
                    .addPastDueSubscriptionDangerBoxIfNecessary(t)
                    ?.let { it.withTopMargin(warningMarginSpan) as ContainerComponent }

                when {
                    hasUpcomingCharges -> {
                        t.addSection(R.string.upcoming_charges)
                        data
                            .upcomingCharges
                            .items
                            .forEach {
                                // Each charge gets a title resolved against the fragment's
                                // context. Only past-due charges also get a badge.
                                val subscriptionSettingsTitle = PaymentUtils.getSubscriptionSettingsTitle(it)
                                val badge = when {
                                    it.isPastDue -> BadgeModel.createSettingsPastDueBadge()
                                    else -> null
                                }

                                // The button's action carries this charge in a
                                // MediaActionDispatcher with code 13. The title is allowed two
                                // lines, and the model is marked dirty so the change is picked up.
                                t
                                    .addButton(subscriptionSettingsTitle.get(t), badge, MediaActionDispatcher(it, 13))
                                    .also {
                                        (it.model as NavigationButtonModel).setTitleMaxLines(2)
                                        it.model.markDirty()
                                    }
                            }

                        when {
                            // The "view more" button appears only when more charges exist than
                            // were loaded. For example, totalCount 5 with 3 items shows it, while
                            // 3 with 3 does not.
                            data
                                .upcomingCharges.totalCount >
                                data.upcomingCharges.items.size -> t
                            .addButton(R.string.view_more, ResultDispatcher.UPCOMING_CHARGES)
                        }
                    }
                }

                when {
                    // Subscriptions, one-time purchases, free items and token-gated items each
                    // follow the same pattern: a header, one button per loaded item, and "view
                    // more" when the total exceeds the loaded count. Each section's "view more"
                    // uses its own consumer.
                    data.subscriptions.totalCount > 0 -> {
                        t.addSection(R.string.active_subscriptions)
                        data
                            .subscriptions
                            .items
                            .forEach { t.addPurchasedBundleButton(it) }

                        when {
                            data
                                .subscriptions.totalCount >
                                data.subscriptions.items.size -> t
                            .addButton(R.string.view_more, DispatchConsumer.showPurchasesList)
                        }
                    }
                }

                when {
                    data.purchases.totalCount > 0 -> {
                        t.addSection(R.string.one_time_purchases)
                        data
                            .purchases
                            .items
                            .forEach { t.addPurchasedBundleButton(it) }

                        when {
                            data
                                .purchases.totalCount >
                                data.purchases.items.size -> t
                            .addButton(R.string.view_more, UiConsumer.purchasesConsumer)
                        }
                    }
                }

                when {
                    data.free.totalCount > 0 -> {
                        t.addSection(R.string.free)
                        data
                            .free
                            .items
                            .forEach { t.addPurchasedBundleButton(it) }

                        when {
                            data
                                .free.totalCount >
                                data.free.items.size -> t
                            .addButton(R.string.view_more, CommandErrorHandler.SHOW_FREE_PURCHASES)
                        }
                    }
                }

                when {
                    data.tokenGated.totalCount > 0 -> {
                        t.addSection(R.string.token_gated)
                        data
                            .tokenGated
                            .items
                            .forEach { t.addPurchasedBundleButton(it) }

                        when {
                            data
                                .tokenGated.totalCount >
                                data.tokenGated.items.size -> t
                            .addButton(R.string.view_more, SettingsActionConsumer.PURCHASE_NAV)
                        }
                    }
                }

                // The spacer and the render come last, after every section has been added, so a
                // single render shows the whole rebuilt list.
                t.addSpacer()
                t.renderAndPopulate()
            }
            3 -> {
                val t = target as CourseContentFragment
                // The attribution model is unused. The target is chosen from the card's
                // attribution count.
                val model = value as AttributionModel
                when {
                    // With more than one attributed user, an instructors list is opened for the
                    // course space and its overview id. With one user, or a count of zero, the
                    // profile of the card's attributed user is opened.
                    t.card.attributedUserCount > 1 -> {
                        FragmentNavigator.showFragment(
                            GeneralMembersListFragment.forCourseInstructors(
                                t.card.post.attributionDisplayName,
                                t.space.id,
                                t.space.courseFeature.overviewId
                            )
                        )
                    }
                    else -> {
                        FragmentNavigator.showFragment(ProfileFragment.createForUser(t.card.attributedUser.id))
                    }
                }
            }
            0 -> {
                val t = target as MainFragment
                // The broadcast bundle is not read. Any network refresh simply re-renders the main
                // tab.
                val it = value as Bundle
                Timber
                    .d("Got Network Refresh Broadcast!")
                t
                    .mainTab
                    .rerenderView()
            }
            5 -> {
                val t = target as EventCard
                val it = value as EventData
                // The incoming event replaces the post held in the card's feed data.
                t
                    .feedData
                    .post = it
            }
            4 -> {
                val t = target as DiscoveryCardPromptComponent
                // Scroll interception is set to the opposite of the reveal state. Revealed true
                // turns interception off, and revealed false turns it on.
                val revealed = value as Boolean
                (t.model as DiscoveryCardPromptModel)
                    .feedHost
                    .toggleHostScrollIntercept(!revealed)
            }
            1 -> {
                val t = target as DeepLinkContext
                val space = value as OwnableSpace
                // A web settings page is opened in the received space at the deep link's wildcard
                // path, with two further callbacks that are bound to the same deep-link context.
                WebUiNavigator
                    .inSpace(space)
                    .settingsPath(t.wildcardPath)
                    .show(DispatchAction2(t, 1), TaggedConsumer(t, 0))
            }
            6 -> {
                val t = target as FlexSpaceFragment
                val model = value as TitleModel
                // The background image viewer opens only when the space has a background image,
                // and otherwise the click does nothing.
                when {
                    t
                        .primarySpaceContext
                        .hasBackgroundImage ->
                        {
                            ViewImageDialog
                                .createUsingUrl(t.primarySpaceContext.backgroundImageUrl)
                                .show()
                        }
                }
            }
            10 -> {
                val t = target as BillingAddressComposite
                val it = value as String
                // The received string becomes the first address line of the billing model.
                t
                    .billingAddressModel
                    .setAddressLine1(it)
            }
            8 -> {
                val t = target as ChooserFragmentModel
                val model = value as ButtonModel
                Timber.d("Find Network Clicked")
                // The clicked button model is not used, so any click on this button advances the
                // chooser's strategy.
                t
                    .strategy
                    .goForward()
            }
            11 -> {
                val t = target as CoverPhotoDialog
                val it = value as MNOptional<Any?>
                // The cover photo handler runs only when the optional holds a value. An empty
                // optional does nothing.
                it.ifPresent(MNConsumer { value -> CoverPhotoSelectionHandler(t).invoke(value) })
            }
            15 -> {
                val t = target as BaseAboutFragment<*>
                val user = value as UserData
                // The joined user's data is not read, and the fragment is simply told that the
                // space was joined.
                t.onSpaceJoined()
            }
            14 -> {
                val t = target as ConfirmWalletComposite
                val model = value as TextModel
                // The tapped text model is ignored. The popup lists products for the composite's
                // bundle and its owner.
                FragmentNavigator.showFragment(ProductListPopup.forBundle(t.bundle, t.bundleOwner))
            }
            9 -> {
                val t = target as ShareLocationFragmentModel
                val footer = value as ButtonModel
                Timber.d("Skip Location Sharing")
                // Skipping only takes effect while a footer model exists. It calls enableLocation
                // with false before moving the flow forward.
                if (t.footerModel != null) {
                    LocationTracker.enableLocation(false)
                    t.goForward()
                }
            }
            else -> {
                val t = target as AvatarView
                val it = value as PresenceData
                // Refreshing requires both that the avatar tracks updates and that the presence
                // update's id matches the avatar model's id, so updates for other users are
                // ignored.
                when {
                    t
                        .model
                        .trackForUpdates &&
                        t.model.id == it.id -> t.refreshData()
                }
            }
        }
    }
}
