/*
 * Serves as one consumer type for several unrelated asynchronous results. actionId picks the
 * branch, and each branch casts param0, param1 and the incoming value to the types it needs, so a
 * caller must pair the right objects with the right id or a cast throws. The second constructor
 * fixes id 1 for restricted video data. Any id outside 0 to 4 falls to the bundle navigation
 * branch.
 */
package app.callbacks6

import app.billing.MultiConsumer
import actions.ActionRouter
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.managers.App
import com.syrino.android.app.managers.AppConfigResult
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.RestrictedAccessVideoData
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.models.VideoSource
import com.syrino.android.extensions.hasCourse
import com.syrino.android.features.content.shared.data.DraftMiveRo
import com.syrino.android.features.drawer.pages.SwitcherPageFragment
import com.syrino.android.features.midetec.fragments.FlexSpaceFragment
import com.syrino.android.features.payments.PlanAboutLauncher
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.components.MenuItemModel
import com.syrino.mb.R
import timber.log.Timber
import java.io.Serializable

class ActionChainConsumer : MNConsumer<Any>, Serializable {

    // Chooses which callback body runs.
    @JvmField val actionId: Int
    @JvmField val param1: Any
    @JvmField val param0: Any

    /**
     * Stores action in param0 and callback in param1. Later branches read these fields as drafts,
     * fragments, button models or builders, depending on the id.
     */
    constructor(action: Any, callback: Any, actionId: Int) {
        this.param0 = action
        this.param1 = callback
        this.actionId = actionId
    }

    constructor(source: VideoSource, action: MNAction) {
        this.param1 = source
        this.param0 = action
        this.actionId = 1
    }

    @Suppress("UNCHECKED_CAST")
    override fun acceptThrows(param: Any) {
        when(actionId) {
            0 -> {
                val action = param0 as MNAction
                val callback = param1 as MNConsumer<Any>
                val response = param as AppConfigResult
                // On success the stored action runs with no argument. On failure the callback gets
                // the response's original error, not the response itself.
                if (response.isSuccess) {
                    MNCallback.safeInvoke(action)
                } else {
                    MNCallback.safeInvoke(callback, response.originalError)
                }
            }
            1 -> {
                VideoSource.applyRestrictedAccessData(
                    param1 as VideoSource,
                    param0 as MNAction,
                    param as RestrictedAccessVideoData
                )
            }
            2 -> {
                val draft = param0 as DraftMiveRo
                val callback = param1 as MNConsumer<Any>
                val error = param as CommandError

                Timber.w("Failed to upload pending asset!")
                // A failed upload is not fatal while the draft still has other content: the user
                // is warned which kind of attachment was dropped and the callback is not called.
                // An empty draft instead passes the error to the callback.
                if (draft.hasContent()) {
                    Timber.w("Continuing commit without asset...")
                    when {
                        draft.hasPendingImageAsset -> ToastUtil.showWarning(R.string.error_comment_image)
                        else -> ToastUtil.showWarning(R.string.error_comment_file)
                    }
                } else {
                    Timber.e("Aborting commit. Without the attachment, there is nothing to actually post!")
                    callback.accept(error)
                }
            }
            3 -> {
                val fragment = param0 as SwitcherPageFragment
                val space = param1 as Network
                val model = param as MenuItemModel

                // The tag holds the id of the network this menu item stands for
                when (model.dataTag as Long) {
                    // If the item's network is already current, only the drawer closes. Otherwise
                    // the item is marked busy and a switch to param1's space starts, with an
                    // ErrorAndActionConsumer built with id 3 handling the outcome.
                    Network.current().id -> fragment.drawerHost.closeDrawer()
                    else -> {
                        model.markBusy()
                        App.switchToNetwork(fragment, space.id, ErrorAndActionConsumer(fragment, model, 3))
                    }
                }
            }
            4 -> {
                val primaryModel = param0 as ButtonModel
                val fragment = param1 as FlexSpaceFragment
                val secondaryModel = param as ButtonModel

                // The primary button is marked busy before the join. The join gets an ActionRouter
                // built with id 4 and a MultiConsumer built with id 6 as its callbacks.
                primaryModel.markBusy()

                fragment.primarySpaceContext.join(fragment,
                    ActionRouter(fragment, primaryModel, 4),
                    MultiConsumer(primaryModel, 6))
            }
            else -> {
                val builder = param0 as PlanAboutLauncher.BundleNavigationBuilder
                val action = param1 as () -> Unit
                val bundleData = param as BundleData

                builder.bundle = bundleData

                // The bundle is set on the builder first in both cases. If the bundle's space has
                // a course, that course loads before the action runs; otherwise the action runs at
                // once.
                if (bundleData.associatedSpace.hasCourse()) {
                    builder.loadCourseThen(action)
                } else {
                    action()
                }
            }
        }
    }
}
