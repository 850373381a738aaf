/*
 * Bundles several callback roles around one untyped target, and each method casts it to the type
 * its role expects. A predicate call is forwarded to the target, and device labels are stripped. A
 * menu choice sets the bug reporter's squad, a view change shows a cheer author's name, and a
 * subscription runs an action then emits one item.
 */
package ui.callbacks

import android.content.ClipData
import android.view.Display
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.PopupMenu
import androidx.core.util.Predicate
import com.amazonaws.services.chime.sdk.meetings.device.MediaDevice
import com.google.android.exoplayer2.util.Log
import com.google.android.exoplayer2.video.VideoFrameReleaseHelper
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNResponder
import com.syrino.android.extensions.empty
import com.syrino.android.features.debug.bugreporter.screens.BugReporterFragment
import com.syrino.android.features.detail.components.LegacyCheerBarComponent
import com.syrino.android.features.live.components.LiveBroadcastMediaSetupComposite
import com.syrino.android.ui.views.SpaceHorizontalListView
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

class DeviceLabelCallbacks(private val target: Any) : Predicate<ClipData.Item>, PopupMenu.OnMenuItemClickListener, SpaceHorizontalListView.OnCurrentViewChangeListener, MNResponder<MediaDevice, String>, ObservableOnSubscribe<Any> {

    @Suppress("UNCHECKED_CAST")
    override fun test(item: ClipData.Item): Boolean {
    // This works only when the target also implements java.util.function.Predicate. The androidx
    // call is forwarded unchanged.
    return (target as java.util.function.Predicate<ClipData.Item>).test(item)
    }


    // Keeps only letters and spaces of the device label
    override fun accept(device: MediaDevice): String {
        // The cast only checks that the wrapper was built for the media setup composite. The
        // result uses the device alone.
        target as LiveBroadcastMediaSetupComposite
        // For example, "USB Mic-2" becomes "USB Mic". Digits, punctuation and non-ASCII letters
        // are dropped.
        return Regex("[^A-Za-z ]").replace(device.label, String.empty())
    }

    fun onDefaultDisplayChanged(display: Display?) {
        // exoplayer-core's VideoFrameReleaseHelper internals (its display listener, shrunk fields j/k) stood here
        throw IllegalStateException("outside library code, not part of this app")
    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        // item.itemId is used directly as the key into projects. jiraSquad keeps the project key,
        // while the button shows its name. The submit state is updated after both are set.
        val projectSelected = (target as BugReporterFragment).projectList.projects[item.itemId]
        target.jiraSquad = projectSelected.key
        target.jiraSquadFriendly = projectSelected.name
        target.binding.squadButton.setText(target.jiraSquadFriendly)
        target.updateSubmitState()
        return true
    }

    override fun onViewChange(view: View) {
        (target as LegacyCheerBarComponent).cheerUserNameText.setText((view.tag as LegacyCheerBarComponent.FeedCheerAdapter.CheerBarHolder).cheer.userFullName)
    }

    override fun subscribe(emitter: ObservableEmitter<Any>) {
        (target as MNAction).run()
        // One new plain Object is emitted as the signal that the action ran. onComplete is not
        // called here.
        emitter.onNext(Object())
    }

}
