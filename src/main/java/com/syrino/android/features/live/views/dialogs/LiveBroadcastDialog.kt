/*
 * Opens a live broadcast inside an immersive container dialog. Each companion factory builds a
 * LiveBroadcast for a given role (default, viewer or speaker) and stores it in the dialog's
 * arguments. The lazy liveBroadcast field reads it back, and onCreateInitialContainer hands it to
 * LiveBroadcastFragment along with dismiss. The overridden show() may hold the dialog behind a
 * camera and microphone permission prompt, and callSuperShow skips that prompt. The companion's
 * show waits until the parent space is known, and showTakeoverRejoinLivestreamDialog chooses its
 * buttons from the network's feature flags.
 */
package com.syrino.android.features.live.views.dialogs

import android.os.Bundle
import actions.SpaceFetchUtil
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.features.live.models.LiveBroadcast
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import com.syrino.android.presenters.permission.DevicePermissionHandler
import com.syrino.android.ui.dialogs.ImmersiveContainerDialog
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.dialogs.SmallDialog
import com.syrino.android.ui.fragments.component.BaseComponentFragment
import java.io.Serializable
import kotlin.jvm.JvmStatic

class LiveBroadcastDialog : ImmersiveContainerDialog() {

    /**
     * Lazy, so the bundle is read on first use, after a factory has set the arguments;
     * LiveBroadcast.empty() is the fallback when the key is absent.
     */
    private val liveBroadcast by lazy {
        getArgumentSafe(LIVE_BROADCAST, LiveBroadcast.empty())
    }

    companion object {
        private const val LIVE_BROADCAST = "live_broadcast"

        @JvmStatic
        fun create(liveSpace: LiveSpace): LiveBroadcastDialog {
            val fragment = LiveBroadcastDialog()
            // A new fragment normally has no arguments yet, so a fresh Bundle is used; existing
            // arguments would be kept and extended.
            val arguments = fragment.arguments ?: Bundle()
            val map = LinkedHashMap<String, Any>()
            map[LIVE_BROADCAST] = LiveBroadcast.create(liveSpace)
            // Each value is cast to Serializable, so a LiveBroadcast that does not implement it
            // would throw ClassCastException here rather than when the bundle is saved.
            for ((key, value) in map) {
                arguments.putSerializable(key, value as Serializable)
            }
            fragment.arguments = arguments
            return fragment
        }

        @JvmStatic
        fun createForViewer(liveSpace: LiveSpace) : LiveBroadcastDialog {
            val fragment = LiveBroadcastDialog()
            val arguments = fragment.arguments ?: Bundle()
            val map = LinkedHashMap<String, Any>()
            map[LIVE_BROADCAST] = LiveBroadcast.createForViewer(liveSpace)
            for ((key, value) in map) {
                arguments.putSerializable(key, value as Serializable)
            }
            fragment.arguments = arguments
            return fragment
        }

        @JvmStatic
        fun createForCaster(parentSpace: OwnableSpace): LiveBroadcastDialog {
            val fragment = LiveBroadcastDialog()
            val arguments = fragment.arguments ?: Bundle()
            val map = LinkedHashMap<String, Any>()
            map[LIVE_BROADCAST] = LiveBroadcast.createForSpeaker(parentSpace)
            for ((key, value) in map) {
                arguments.putSerializable(key, value as Serializable)
            }
            fragment.arguments = arguments
            return fragment
        }

        @JvmStatic
        fun createForCaster(liveSpace: LiveSpace): LiveBroadcastDialog {
            val fragment = LiveBroadcastDialog()
            val arguments = fragment.arguments ?: Bundle()
            val map = LinkedHashMap<String, Any>()
            map[LIVE_BROADCAST] = LiveBroadcast.createForSpeaker().apply { this.liveSpace = liveSpace }
            for ((key, value) in map) {
                arguments.putSerializable(key, value as Serializable)
            }
            fragment.arguments = arguments
            return fragment
        }

        @JvmStatic
        fun show(liveSpace: LiveSpace) {
            // The fetched space is ignored; it only holds back showing until the parent space is
            // known. Every caller opens a running broadcast to watch it, so it joins as a viewer.
            val onParentSpaceReady = MNConsumer<Space> { createForViewer(liveSpace).show() }
            // The parent space is looked up locally by the live space's parent tag id, and isValid
            // decides whether a fetch is needed.
            val parentSpace = OwnableSpace.get(liveSpace.parentTag.id)
            when (parentSpace.isValid) {
                true -> onParentSpaceReady.accept(parentSpace)
                false -> {
                    // The parent space is not cached yet, so fetch it before showing
                    LoadingDialog.showDark()
                    SpaceFetchUtil.refreshSpace(
                        OwnableSpace,
                        FragmentNavigator.getCurrentFragment(),
                        liveSpace.parentTag.id,
                        { space -> onParentSpaceReady.accept(space) },
                        { }
                    )
                }
            }
        }

        /** Shows [dialog] without its permission prompt (the prompt's proceed button). */
        @JvmStatic
        fun callSuperShow(dialog: LiveBroadcastDialog) = dialog.showWithoutPrompt()

        @JvmStatic
        fun showTakeoverRejoinLivestreamDialog(space: LiveSpace) {
            // The dialog cannot be cancelled by tapping outside it, so the user must pick one of
            // the buttons.
            SmallDialog.SmallDialogBuilder(SmallDialog()).apply {
                withCancelIfGutterEmpty(false)
                // With MULTISPEAKER the user picks the role: speaker goes through createForCaster
                // and viewer through createForViewer.
                if (Network.current().isFeatureFlagEnabled(FeatureFlag.MULTISPEAKER)) {
                    withTitle(R.string.multi_speaker_takeover_rejoin_live_title)
                    withSubtitle(R.string.multi_speaker_takeover_rejoin_live_message)
                    addAction(
                        ActionWithTitle(
                            MNString.fromStringRes(R.string.join_speaker).withUpperCase(),
                            { createForCaster(space).show() },
                            false,
                            510
                        )
                    )
                    addAction(
                        ActionWithTitle(
                            MNString.fromStringRes(R.string.join_viewer).withUpperCase(),
                            { createForViewer(space).show() },
                            false,
                            511
                        )
                    )
                } else {
                    // Without MULTISPEAKER, the first button switches through create(space), which
                    // leaves the role to LiveBroadcast.create.
                    withTitle(R.string.single_speaker_takeover_rejoin_live_title)
                    withSubtitle(R.string.single_speaker_takeover_rejoin_live_message)
                    addAction(
                        ActionWithTitle(
                            MNString.fromStringRes(R.string.switch_livestream).withUpperCase(),
                            { create(space).show() },
                            false,
                            510
                        )
                    )
                    // When LIVE_SPACE_ATTENDEES is enabled, no viewer option is offered and the
                    // second button carries no action.
                    if (Network.current().isAnyFeatureFlagEnabled(FeatureFlag.LIVE_SPACE_ATTENDEES)) {
                        addAction(
                            ActionWithTitle(MNString.fromStringRes(R.string.no).withUpperCase(), null, false, 511)
                        )
                    } else {
                        addAction(
                            ActionWithTitle(
                                MNString.fromStringRes(R.string.join_viewer).withUpperCase(),
                                { createForViewer(space).show() },
                                false,
                                511
                            )
                        )
                    }
                }
            }.show()
        }
    }

    /**
     * Passing dismiss lets the hosted fragment close this dialog itself.
     */
    override fun onCreateInitialContainer(): BaseComponentFragment =
        LiveBroadcastFragment.create(liveBroadcast, this::dismiss)

    /**
     * Calls the base show directly, skipping the permission check in the override below.
     */
    private fun showWithoutPrompt() = super.show()

    /**
     * The check is skipped for speakers, and for broadcasts that neither join as attendees nor are
     * multispeaker. For example, isSpeaker false, shouldJoinAsAttendees true and camera permission
     * missing leads to the prompt. The same flags with both permissions granted show the dialog at
     * once.
     */
    override fun show() {
        // Joining with a camera and microphone requires both permissions up front
        when (liveBroadcast.isSpeaker ||
                (!liveBroadcast.shouldJoinAsAttendees && !liveBroadcast.isMultispeaker) ||
                DevicePermissionHandler.hasPermissions(
                    DevicePermissionHandler.Permission.CAMERA,
                    DevicePermissionHandler.Permission.RECORD_AUDIO
                )) {
            true -> super.show()
            // The proceed button calls the base show, not this override, so the prompt is not
            // raised again.
            false -> SmallDialog.SmallDialogBuilder(SmallDialog()).apply {
                withTitle(R.string.live_permissions_title)
                withSubtitle(R.string.live_permissions_message)
                withCancelIfGutterEmpty(false)
                withGutters(
                    ActionWithTitle(MNString.fromStringRes(R.string.cancel).withUpperCase(), null, false, 511),
                    ActionWithTitle(
                        MNString.fromStringRes(R.string.view_permissions).withUpperCase(),
                        { super@LiveBroadcastDialog.show() },
                        false,
                        510
                    )
                )
            }.show()
        }
    }
}
