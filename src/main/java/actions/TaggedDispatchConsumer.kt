/*
 * Dispatches an accepted value to one of thirteen behaviours, branches 0 to 11 plus a default. The
 * branch number picks the types that owner, payload and the value are cast to. Several arms are
 * the receiving end of other tagged objects. TaggedCallbackConsumer branch 2 builds this class
 * with branch 7 for a refreshed post card. In turn, branch 5 creates CardActions tag 1 and
 * ResultConsumerAdapter tag 2 around the same link and composite. Some arms delegate straight to
 * static handlers on LiveSpaceImpl and FeedInstance, while others update UI models or open
 * screens.
 */
package actions

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.fancyspinner.FancySpinnerModel
import com.syrino.android.app.component.fancyspinner.FancySpinnerState
import com.syrino.android.app.managers.Config
import com.syrino.android.app.models.spaces.LiveSpaceImpl
import com.syrino.android.app.models.spaces.features.CourseImpl
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.CourseContentTinyData
import com.syrino.android.data.json.CourseProgressData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.TagData
import com.syrino.android.data.json.body.ContactBody
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.features.content.posts.moving.fragments.MovePostFragmentModel
import com.syrino.android.features.content.shared.data.BaseDraft
import com.syrino.android.features.feed.components.events.EventInfoComposite
import com.syrino.android.features.feed.models.FeedCard
import com.syrino.android.features.feed.models.FeedInstance
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.features.midetec.fragments.FlexSpaceFragment
import com.syrino.android.features.live.components.PermissionsRequestComposite
import com.syrino.android.features.live.data.LiveSpaceData
import com.syrino.android.features.media.data.FileInfo
import com.syrino.android.features.onboarding.screens.PaymentSuccessFragmentModel
import com.syrino.android.features.settings.fragments.SettingsPlanFragment
import com.syrino.android.features.settings.fragments.SettingsPlanToggleFragment
import com.syrino.android.presenters.permission.DevicePermissionHandler
import com.syrino.android.presenters.utils.ExternalServiceHelper
import com.syrino.android.ui.components.LinkModel
import com.syrino.android.ui.components.TooltipComponent
import com.syrino.android.ui.components.TooltipModel
import com.syrino.android.ui.components.containers.HorizontalSplitContainerComponent
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.utils.DialogUtil
import app.content.callbacks.CardActions
import app.actions4.ResultConsumerAdapter
import java.io.Serializable
import kotlin.jvm.internal.Ref
import timber.log.Timber

/**
 * Consumer whose behaviour is picked by [branch]; [owner] and [payload] are the values it works with.
 */
@Suppress("UNCHECKED_CAST")
class TaggedDispatchConsumer(val owner: Any?, val payload: Any?, val branch: Int) : MNConsumer<Any?>, Serializable {
    /**
     * Branch numbers above 11 run the settings plan arm. Branches 5, 8, 10 and that default arm
     * ignore the accepted value.
     */
    override fun acceptThrows(v: Any?) {
        when(branch) {
            // The space, follow-up action and loaded data are passed together to the static
            // LiveSpaceImpl handler.
            0 -> { LiveSpaceImpl.onSpaceDataLoaded(owner as LiveSpaceImpl, payload as MNAction, v as LiveSpaceData) }
            1 -> {
                val course = owner as CourseImpl
                val onNext = payload as MNAction
                val progress = v as CourseProgressData
                // Progress is stored and the course content is replaced by an empty ListData
                // before onNext runs.
                course.updateCourseProgress(progress)
                course.setCourseContent(ListData<CourseContentTinyData>())
                onNext.run()
            }
            2 -> {
                // The error is logged and turned into an empty list, so the caller continues with
                // no hosts instead of failing; owner is not used.
                val callback = payload as MNConsumer<Any?>
                val error = v as CommandError
                Timber.w("Could not obtain hosts list: %s", error.message)
                callback.accept(ArrayList<Any?>())
            }
            // The search results model handles the loaded tags itself and reports through the Int
            // consumer.
            3 -> {
                (owner as MovePostFragmentModel.SearchResults).onTagsLoaded(
                    payload as MNConsumer<Int>, v as ListData<TagData>)
            }
            4 -> {
                val draft = owner as BaseDraft
                val onError = payload as MNConsumer<CommandError>
                val error = v as CommandError
                // The draft's file info and uploading flag are reset before the error callback
                // runs, so the callback sees a draft with no upload.
                draft.fileInfo = FileInfo.empty
                draft.isUploading = false
                MNCallback.safeInvoke(onError, error)
            }
            5 -> {
                val link = owner as LinkModel
                val composite = payload as EventInfoComposite
                // Load the next occurrence unless a load is already running
                if (!link.isBusy && composite.event.hasNextInstance) {
                    // Because markBusy runs before the fetch, a second trigger during the fetch
                    // fails the isBusy check and does nothing.
                    link.setSpinnerAlignmentStyle(2)
                    link.markBusy()
                    val event = composite.event
                    val currentFragment: MBFragment = FragmentNavigator.getCurrentFragment()
                    // Both results come back through tagged objects, CardActions with tag 1 and
                    // ResultConsumerAdapter with tag 2, which share the link and composite.
                    event.fetchNextInstance(currentFragment, CardActions(link, composite, 1), ResultConsumerAdapter(composite, link, 2))
                }
            }
            // The feed instance, Int consumer and fetched cards are handed to the static
            // FeedInstance handler.
            6 -> { FeedInstance.handleFetchResult(owner as FeedInstance, payload as MNConsumer<Int>, v as List<FeedCard>) }
            7 -> {
                val adapter = owner as FlexSpaceFragment.FeaturePagerAdapter
                val fragment = payload as FlexSpaceFragment
                val postCard = v as PostCard
                // A detail fragment built from the card replaces the space page fragment. Only the
                // adapter item at the index of spacePageFeature in features is then refreshed; for
                // example, a feature at the third position refreshes item 2.
                adapter.spacePageFragment = PostDetailFragment.createForSpacePage(postCard)
                adapter.notifyItemChanged(fragment.primarySpaceContext.features
                    .indexOf(fragment.primarySpaceContext.spacePageFeature))
            }
            8 -> {
                // Here owner is the message text and the phone number comes from the contact body.
                val messageText = owner as String
                val data = payload as ContactBody
                ExternalServiceHelper.openSmsApp(messageText, data.phone)
            }
            9 -> {
                val composite = owner as PermissionsRequestComposite
                val permission = payload as DevicePermissionHandler.Permission
                val granted = v as Boolean
                // A denied result leaves the permission pending and skips the granted check.
                if (granted) {
                    composite.pendingPermissions.remove(permission)
                    composite.checkPermissionsGranted()
                }
            }
            10 -> {
                val spinner = owner as FancySpinnerModel
                val fragmentModel = payload as PaymentSuccessFragmentModel
                // Moving forward happens only when the spinner is in the CHECKED state; any other
                // state does nothing.
                if (spinner.state == FancySpinnerState.CHECKED) {
                    fragmentModel.strategy.goForward()
                }
            }
            11 -> {
                val tooltipRef = payload as Ref.ObjectRef<TooltipComponent?>
                val split = v as HorizontalSplitContainerComponent
                // The ref's element is read at accept time, so a tooltip assigned after this
                // consumer was built is used; a null element skips the update.
                val tooltip = tooltipRef.element
                if (tooltip != null) {
                    // Point the tooltip at the centre of the right-hand component, or of the screen
                    val rightComponent = split.rightComponent
                    // The position is made relative to the split container: with a right-hand
                    // centre of 700 and a split xOnScreen of 100, the model gets 600.
                    val x = if (rightComponent != null) rightComponent.xCenterOnScreen else Config.getScreenWidthMiddle()
                    (tooltip.model as TooltipModel).setXPosition(x - split.xOnScreen).show().markDirty()
                    // The tooltip is rendered only after its model has been positioned, shown and
                    // marked dirty.
                    tooltip.renderAndPopulate()
                }
            }
            else -> {
                val fragment = owner as SettingsPlanFragment
                val oppositePlan = payload as PlanData
                // During a trial a dialog names the opposite plan; otherwise the toggle screen
                // opens for a result with the fragment's bundle.
                if (fragment.bundle.subscription.isTrialing) {
                    DialogUtil.showNoPlanToggleDuringTrialDialog(oppositePlan)
                } else {
                    FragmentNavigator.showFragmentForResult(SettingsPlanToggleFragment.create(fragment.bundle))
                }
            }
        }
    }
}
