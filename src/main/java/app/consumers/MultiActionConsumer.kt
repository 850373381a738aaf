/*
 * Runs one of six behaviours chosen by kind, each treating first, second and the received value as
 * fixed types. A kind that does not match the constructor arguments throws ClassCastException
 * inside acceptThrows. The branches cover finishing a command, recording an uploaded avatar,
 * undoing a failed cheer, the sign-out or sign-in button, the add or delete photo button, and
 * refreshing a recycler.
 */
package app.consumers

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.managers.App
import com.syrino.android.app.network.Command
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.AssetData
import com.syrino.android.data.models.User
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.onboarding.models.constants.OnboardingScreen
import com.syrino.android.features.onboarding.models.constants.OnboardingStrategy
import com.syrino.android.features.onboarding.screens.PlanSelectionFragmentModel
import com.syrino.android.features.onboarding.screens.user.profile.ProfilePhotoFragmentModel
import com.syrino.android.features.talrinor.views.fragments.TalriNorFragment
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.recycler.ComponentAdapter
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.dialogs.LoadingDialog
import app.callbacks6.ClickConsumer
import app.handlers.MultiAction
import app.actions4.ComponentAction
import app.onboarding.callbacks.IndexedConsumer
import app.onboarding.profile.ProfilePhotoRefreshListener
import kotlin.jvm.functions.Function0
import timber.log.Timber
import java.io.Serializable

class MultiActionConsumer(
    private val first: Any,
    private val second: Any,
    private val kind: Int
) : MNConsumer<Any?>, Serializable {

    @Suppress("UNCHECKED_CAST")
    override fun acceptThrows(any: Any?) {
        // Kinds 0 to 4 pick their own branches. Any other value, negatives included, falls to the
        // recycler refresh branch.
        when(kind) {
            0 -> {
                first as Command<*>
                second as MNConsumer<Any?>
                // The running flag and call are cleared before forwarding, so the wrapped consumer
                // already sees the command as idle.
                first.isRunning = false
                first.runningCall = null
                second.accept(any)
            }

            1 -> {
                first as User
                second as Function0<*>
                any as AssetData
                Timber.d("Avatar Uploaded. Asset ID: ${any.id}")
                with(first) {
                    // For a finished upload, the pending bitmap entry is replaced by the uploaded
                    // asset id. Then second runs, wrapped as an MNAction so safeInvoke can call
                    // it.
                    pendingChanges.remove("avatar-bitmap")
                    pendingChanges["avatar_id"] = any.id
                    MNCallback.safeInvoke(MNAction { second() })
                }
            }

            2 -> {
                first as PostCard
                second as MNAction
                any as CommandError
                // The value is treated as a failed cheer: the card's own cheer flag is set back to
                // false, then second runs through safeInvoke.
                Timber.w("Cheer Failed: ${any.message}")
                first.updateCurrentUserCheer(false)
                MNCallback.safeInvoke(second)
            }

            3 -> {
                first as PlanSelectionFragmentModel
                second as SubscriptionHandler
                any as ButtonModel
                with(first) {
                    // When sign-out is offered, a dark loading dialog is shown before App.signOut
                    // starts with the subscription handler. Otherwise the sign-in strategy begins
                    // instead.
                    if (shouldShowSignOut()) {
                        LoadingDialog.showDark()
                        Timber.d("Signing Out...")
                        App.signOut(second, ClickConsumer.logSignOutSuccess)
                    }
                    else {
                        Timber.d("Branching to Sign In...")
                        beginStrategy(OnboardingStrategy.SIGN_IN, OnboardingScreen.NONE, false, true)
                    }
                }
            }

            4 -> {
                first as ProfilePhotoFragmentModel
                second as SubscriptionHandler
                any as ButtonModel
                with(first) {
                    // With the default avatar the button opens the camera. Otherwise it deletes
                    // the current avatar.
                    if (User.current().isDefaultAvatar) {
                        launchProfilePhotoCamera(true, ProfilePhotoRefreshListener(this))
                    }
                    else {
                        with(User.current()) {
                            clearAvatar()

                            // The button is marked busy before commitChanges, and the same button
                            // is handed to both callbacks. The default-avatar UI and the skip
                            // footer are applied right after commitChanges returns, without
                            // waiting for its result.
                            any.markBusy()
                            commitChanges(
                                second,
                                MultiAction(any, 11),
                                MultiplexConsumer(any, 12)
                            )

                            applyDefaultAvatar(avatarModel)
                            updateAddDeleteProfilePhotoButtonText(addDeleteProfilePhotoButtonModel, true)
                            footerModel?.setNextButtonAsSkip()
                            footerModel?.markDirty()
                        }
                    }
                    // This is reached on both paths, so the button is marked dirty whichever
                    // branch ran.
                    any.markDirty()
                }
            }

            else -> {
                first as RecyclerComponent
                second as TalriNorFragment
                any as RecyclerModel
                with(first) {
                    // The refresh indicator is switched on only if it is not already on. The
                    // fragment's adapter must be a ComponentAdapter, or the cast throws.
                    if (!isRecyclerRefreshing) toggleRecyclerRefreshing(true)
                    (second.adapter as ComponentAdapter<*>).forceRefresh(
                        ComponentAction(this, 9),
                        IndexedConsumer(this, 11)
                    )
                }
            }

        }
    }


}
