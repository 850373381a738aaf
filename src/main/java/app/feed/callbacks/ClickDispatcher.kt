/*
 * Routes a view click to one of six handlers chosen by mode, casting target to the type that mode
 * expects. Mode 0 refreshes the first row of a post detail list and hides its floating badge. Mode
 * 1 runs an optional MNAction and mode 2 dismisses a video dialog. Mode 3 applies the tapped
 * location from a location search list. Mode 4 passes a header to its image click listener, and
 * mode 5 invokes a fragment's body click listener. Any higher mode throws IllegalStateException.
 */
package app.feed.callbacks

import android.view.View

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.json.LocationData
import com.syrino.android.data.models.User
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.features.media.video.screens.VideoDialog
import com.syrino.android.features.profile.screens.SearchLocationFragment
import com.syrino.android.ui.components.headers.DynamicTitleHeaderComponent
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.fragments.component.FullComponentFragment

import app.consumers5.SwitchConsumer as FragmentFailureCallback
import app.dispatch.DeepLinkTask as FragmentSuccessCallback

import timber.log.Timber

/** Click listener shared by several screens; [mode] selects which handler runs. */
class ClickDispatcher(
            val target: Any?,
            val mode: Int,
        ) : View.OnClickListener {
    /**
     * The constructor allows a null target, but only mode 1 copes with it; in every other mode the
     * cast fails.
     */
    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                (target as PostDetailFragment).recyclerAdapter.notifyItemChanged(0)
                target.setShouldShowFloatingBadge(false)
            }

            1 -> (target as MNAction?)?.run()

            2 -> {
                (target as VideoDialog)
                target.dismiss()
            }

            3 -> {
                // The adapter supplies the owning fragment, whose flags control saving. The tapped
                // row's holder is read from the clicked view's tag, so that tag must be a
                // LocationItemHolder.
                val fragment = (target as SearchLocationFragment.LocationAdapter).fragment
                val locationData: LocationData? =
                    (view.tag as SearchLocationFragment.LocationAdapter.LocationItemHolder).mLocation
                if (locationData == null) {
                    Timber.w("Location data provided was null")
                } else {
                    // The location is set on the current user before any save is attempted, so it
                    // is applied even when no request follows.
                    User.current().setLocationData(locationData)
                    if (fragment.mSaveOnServer) {
                        // Only one save request at a time
                        if (!fragment.mLoading) {
                            // The flag is set before the request starts. Nothing in this handler
                            // clears it, so further taps are ignored until something else resets
                            // mLoading.
                            fragment.mLoading = true
                            LoadingDialog.showDark()
                            User.current().commitChanges(
                                fragment,
                                FragmentSuccessCallback(fragment, 9),
                                FragmentFailureCallback(fragment, 14),
                            )
                        }
                    } else {
                        // When the fragment is not set to save on the server, choosing a location
                        // just goes back.
                        FragmentNavigator.handleBackPressed()
                    }
                }
            }

            // The safe call skips the click when the header has no image listener.
            4 -> (target as DynamicTitleHeaderComponent).imageClickListener?.accept(target)

            5 -> MNCallback.safeInvoke((target as FullComponentFragment).bodyClickListener)

            // the Zoom meeting SDK's internals (MMSessionFilesFragment's shrunk click handler) stood here
            else -> throw IllegalStateException("outside library code, not part of this app")
        }
    }
}
