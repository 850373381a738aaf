/*
 * Accepts a Space and navigates the given MainContainerFragment to it, branching on the Space's
 * runtime type. For a FlexSpace that cannot be navigated to, it asks ContentController for the
 * about popup and passes it the success and error handlers. For a navigable FlexSpace, it either
 * switches the already open FlexSpaceFragment to selectedFeature, queuing an event or member tab
 * switch first, or launches a new FlexSpaceFragment for the space and then runs onSuccessHandler.
 * A Segment opens a double-filtered ContextualFeedFragment for the current Network, and any other
 * type is only logged.
 */
package app.fragments.actions

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.Segment
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import com.syrino.android.features.content.posts.ContentController
import com.syrino.android.features.feed.screens.ContextualFeedFragment
import com.syrino.android.features.midetec.data.OwnableSpaceFeature
import com.syrino.android.features.midetec.fragments.FlexSpaceFragment
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.mb.R
import timber.log.Timber
import java.io.Serializable

/**
 * Handles navigation to a Space, showing its about popup when it can't be navigated to
 *
 * @param onSuccessHandler Run once a navigable FlexSpace has been handled
 * @param onError: Error handler for the about popup navigation
 * @param container: The [MainContainerFragment] which is navigating
 * @param selectedFeature: The feature to switch to
 * @param eventListType: The event list type to switch to
 */
class SpaceNavigationConsumer(
    val onSuccessHandler: MNAction,
    onError: MNConsumer<*>,
    val container: MainContainerFragment,
    val selectedFeature: String,
    val feedType: String?,
    val eventListType: String?,
    val memberListType: Int?,
) : MNConsumer<Any>, Serializable
{
    // The constructor accepts a consumer of any element type; this unchecked cast gives it the
    // type MNConsumer<Any> for use as the popup's error handler. A consumer that expects a
    // narrower type would therefore fail only when it is invoked, not here.
    @Suppress("UNCHECKED_CAST") val onError = onError as MNConsumer<Any>
    override fun acceptThrows(t: Any)
    {
        // t must be a Space, or ClassCastException is thrown before any branch runs; the when then
        // dispatches on the subtype.
        when (val space = t as Space) {
            is FlexSpace -> {
                // On this branch the about popup flow receives onSuccessHandler and onError, and
                // onSuccessHandler is not run directly here.
                if (!space.canNavigateToSpace) {
                    ContentController.selectSpaceForAboutPopup(space)
                        .withSuccessHandler(onSuccessHandler)
                        .withErrorHandler(onError)
                        .go()
                } else {
                    // Reuse is possible only when the container's current child is a
                    // FlexSpaceFragment. The as? cast yields null for any other child, which sends
                    // control to the launch path below.
                    val currentFragment = container.getCurrentChildFragment()
                    val flexSpaceFragment = currentFragment as? FlexSpaceFragment
                    // The dialog is dismissed on both the reuse and the launch paths, before any
                    // feature switch or new screen.
                    FullScreenContainerDialog.dismissIfShowing()

                    // For example, if the open FlexSpaceFragment's primary space context has id 42
                    // and the incoming space also has id 42, the existing screen is switched in
                    // place. If the incoming id is 7, a new screen is launched instead.
                    if (flexSpaceFragment != null && flexSpaceFragment.primarySpaceContext.id == space.id) {
                        // When the feature is disabled, the current tab stays as it is and no feed
                        // filter or pending action is set.
                        if (space.isFeatureEnabled(selectedFeature)) {
                            Timber.d("Switching to feature $selectedFeature in '${space.name}'")

                            // At most one of these three branches runs, chosen by selectedFeature.
                            // A null type for the chosen feature skips the extra step, but
                            // switchToFeature below still runs.
                            if(selectedFeature == "feed" && feedType != null) {
                                Timber.d("'${space.name}' Updating to feed type $feedType")
                                container.applyFeedFilter(space, feedType)
                            }
                            else if (selectedFeature == "events" && eventListType != null) {
                                // The event tab switch is stored as a pending action keyed by the
                                // feature name instead of being run here; FlexSpaceFragment
                                // decides when it runs.
                                flexSpaceFragment.setPendingAction(
                                    selectedFeature,
                                    EventTabSwitcher(space, eventListType)
                                )
                            }
                            else if (selectedFeature == "member_list" && memberListType != null) {
                                flexSpaceFragment.setPendingAction(
                                    selectedFeature,
                                    MemberTabSwitcher(space, memberListType)
                                )
                            }

                            // This call comes after setPendingAction, so any queued tab switch is
                            // already registered when the feature switch happens.
                            flexSpaceFragment.switchToFeature(selectedFeature)
                        } else {
                            // The warning toast appears only for feature names that
                            // OwnableSpaceFeature accepts; any other name produces only the log
                            // line below.
                            if(OwnableSpaceFeature.isValidFeature(selectedFeature)) {
                                ToastUtil.showWarning(MNString.fromStringRes(
                                    R.string.feature_is_not_enabled_template,
                                    space.getFeatureName(selectedFeature)
                                ))
                            }

                            Timber.w("Feature '$selectedFeature' not enabled in '${space.name}', skipping tab switch!")
                        }
                    } else {
                        // StringBuilder.append writes a null feedType, eventListType or
                        // memberListType as the text null, so the log line never throws on missing
                        // types.
                        StringBuilder("Launching FlexSpace '")
                            .append(space.name)
                            .append("' with selected feature '")
                            .append(selectedFeature)
                            .append("',")
                            .append("feed content type: ")
                            .append(feedType)
                            .append(", event list type: ")
                            .append(eventListType)
                            .append(", member list type: ")
                            .append(memberListType)
                            .toString()
                            .let { Timber.d(it) }

                        // Unlike the reuse path, the launch path applies the feed filter even when
                        // feedType is null, and does so before the new screen is shown.
                        if (selectedFeature == "feed") {
                            container.applyFeedFilter(space, feedType)
                        }

                        // Open the FlexSpace on the selected feature
                        val flexSpaceScreen = FlexSpaceFragment.createForSpace(
                            space.id,
                            selectedFeature,
                            eventListType,
                            memberListType
                        )
                        // eventListType and memberListType are handed to createForSpace as given,
                        // null included, instead of going through pending actions as on the reuse
                        // path.
                        container.showFragment(flexSpaceScreen)
                    }

                    // This runs after both the reuse and the launch paths, including when the
                    // feature was not enabled. It does not run on the about popup branch or for
                    // Segment and other types.
                    onSuccessHandler.run()
                }
            }
            is Segment -> {
                // A Segment always opens a new feed screen filtered by the current Network and the
                // segment, without the dialog, feature and success-handler steps used for
                // FlexSpace.
                container.showFragment(
                    ContextualFeedFragment.createDoubleFiltered(Network.current(), space)
                )
            }
            else -> {
                // Other space types are only logged at debug level, and neither onSuccessHandler
                // nor onError is called.
                Timber.d("Unsupported navigation for Space type '${space.type}': '${space.name}'!")
            }
        }
    }
}
