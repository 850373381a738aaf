/*
 * Bundles seven separate callbacks into one serializable consumer. Each instance holds two
 * captured values and a caseIndex, and acceptThrows runs the body for that index. accept passes
 * this instance and its argument to ConsumerBridge.dispatch without running a body itself. The
 * bodies clear card impressions, route upload success and errors, confirm removal of a network
 * from a switcher page, open an achieved level's details and report a meeting error. Any index
 * above 5 or below 0 takes the else body.
 */
package app.handlers3

import com.syrino.android.app.models.strings.MNString
import actions.RemoveNetworkAction
import com.syrino.android.app.analytics.ImpressionsTracker
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.KalturaUploadData
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.data.models.VideoSource
import com.syrino.android.features.drawer.pages.SwitcherPageFragment
import com.syrino.android.features.invite.data.AmbassadorLevel
import com.syrino.android.features.invite.screens.LevelDetailFragment
import com.syrino.android.features.invite.screens.UserLevelFragment
import com.syrino.android.features.live.views.fragments.ReadyToGoFragment
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.MenuItemComponent
import com.syrino.android.ui.components.NavigationButtonModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.dialogs.SmallDialog
import com.syrino.mb.R
import app.dispatch4.ConsumerBridge
import app.handlers2.ActionDispatcher
import app.dialogs.NetworkHelper
import java.io.Serializable
import timber.log.Timber

/**
 * Consumer holding two captured values; [caseIndex] selects which handler body runs.
 */
class UiActionConsumer(
    val firstCaptured: Any?,
    val secondCaptured: Any?,
    val caseIndex: Int,
) : MNConsumer<Any?>, Serializable {
    /**
     * Runs the branch chosen by caseIndex. Each branch casts firstCaptured, secondCaptured and usually obj
     * to the types it expects, so a mismatched pair or argument throws ClassCastException here.
     */
    override fun acceptThrows(obj: Any?) {
        when (caseIndex) {
            0 -> {
                val impressionsTracker = firstCaptured as ImpressionsTracker
                val list = secondCaptured as ArrayList<Long>
                // Removes each captured Long id from cardImpressions. obj is unused, and an empty
                // list changes nothing.
                val iterator = list.iterator()
                while (iterator.hasNext()) {
                    val id = iterator.next()
                    impressionsTracker.cardImpressions.remove(id)
                }
            }
            1 -> {
                val videoSource = firstCaptured as VideoSource
                val onSuccess = secondCaptured as MNConsumer<KalturaUploadData>
                // Passes the error, the source and the upload-data consumer to the static
                // handleCommandError.
                VideoSource.handleCommandError(videoSource, onSuccess, obj as CommandError)
            }
            2 -> {
                val fragment = firstCaptured as SwitcherPageFragment
                val network = secondCaptured as Network
                obj as MenuItemComponent
                // The dialog opens only when the tapped network is not the current one and
                // isEnabled is false. For example, tapping the current network, or tapping again
                // while isEnabled is already true, does nothing.
                if (network.id != NetworkHelper.getCurrentNetwork().id && !fragment.isEnabled) {
                    // isEnabled is set to true before the dialog is shown, so later taps fail the
                    // check above while it stays true.
                    fragment.isEnabled = true
                    // The title is a resource template filled in with the network's name. The
                    // subtitle is a fixed resource.
                    val title = fragment.resolveString(R.string.confirm_remove_network_template, network.name)
                    val subTitle = fragment.resolveString(R.string.remove_network_subtitle)
                    // Cancel wraps the fragment in an ActionDispatcher with 2. Remove gets a
                    // RemoveNetworkAction with the fragment, the network, the tapped menu item and
                    // 0. The third argument is passed as null.
                    SmallDialog.showDialog(
                        MNString.fromString(title),
                        MNString.fromString(subTitle),
                        null,
                        listOf(
                            ActionWithTitle(R.string.cancel, ActionDispatcher(fragment, 2)),
                            ActionWithTitle(R.string.remove, RemoveNetworkAction(fragment, network, obj, 0)),
                        ),
                    )
                }
            }
            3 -> {
                val level = firstCaptured as AmbassadorLevel
                val fragment = secondCaptured as UserLevelFragment
                obj as NavigationButtonModel
                // Only achieved levels open a detail screen, built from the level id and the
                // fragment's spaceId. Taps on other levels do nothing.
                if (level.isAchieved) {
                    LevelDetailFragment.create(level.id, fragment.spaceId).show()
                }
            }
            4 -> {
                val fragment = firstCaptured as ReadyToGoFragment
                val button = secondCaptured as LegacyButtonModel
                val e = obj as CommandError
                // This mirrors case 4 of FlowActionConsumer: the error goes to _onError first,
                // then the button goes idle.
                fragment._onError.accept(e)
                button.markIdle()
            }
            5 -> {
                val onCleanup = firstCaptured as MNAction
                val onNext = secondCaptured as MNConsumer<KalturaUploadData>
                val successData = obj as KalturaUploadData
                Timber.d("File Upload Success!")
                // Cleanup runs before the next consumer receives the upload data. Unlike the error
                // path in FlowActionConsumer case 5, onNext is called directly rather than through
                // MNCallback.safeInvoke.
                onCleanup.run()
                onNext.accept(successData)
            }
            else -> {
                val onCloseCallback = firstCaptured as MNConsumer<Boolean>
                val inputUrl = secondCaptured as String
                obj as CommandError
                val c: Char = UrlUtil.SLASH_CHAR
                // Covers every caseIndex other than 0 to 5. The error content is unused. The dialog is
                // closed and the callback gets true before the URL, after fixSchemeCase, opens in
                // the browser.
                LoadingDialog.close()
                // Example: inputUrl passes through fixSchemeCase, and only the result reaches
                // launchBrowser. This happens after the callback has already received true.
                MNCallback.safeInvoke(onCloseCallback, true)
                AppUtil.launchBrowser(UrlUtil.fixSchemeCase(inputUrl))
            }
        }
    }

    /**
     * Every value of caseIndex takes the same path: this instance and obj go unchanged to
     * ConsumerBridge.dispatch.
     */
    override fun accept(obj: Any?) {
        // Branches 0 to 5 and else make the same call, so a new case needs no change here.
        when (caseIndex) {
            0 -> ConsumerBridge.dispatch(this, obj)
            1 -> ConsumerBridge.dispatch(this, obj)
            2 -> ConsumerBridge.dispatch(this, obj)
            3 -> ConsumerBridge.dispatch(this, obj)
            4 -> ConsumerBridge.dispatch(this, obj)
            5 -> ConsumerBridge.dispatch(this, obj)
            else -> ConsumerBridge.dispatch(this, obj)
        }
    }
}
