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

/**
 * One object serves several listener types. Each method casts target to the type it expects, so a
 * mismatched target throws ClassCastException.
 */
class DeviceLabelCallbacks(private val target: Any) : Predicate<ClipData.Item>, VideoFrameReleaseHelper.DisplayHelper.Listener, PopupMenu.OnMenuItemClickListener, SpaceHorizontalListView.OnCurrentViewChangeListener, MNResponder<MediaDevice, String>, ObservableOnSubscribe<Any> {

    @Suppress("UNCHECKED_CAST")
    override fun test(item: ClipData.Item): Boolean {
    return (target as java.util.function.Predicate<ClipData.Item>).test(item)
    }


    // Keeps only letters and spaces of the device label
    override fun accept(device: MediaDevice): String {
        target as LiveBroadcastMediaSetupComposite
        // Digits and punctuation go too, for example "Mic (USB-2)" becomes "Mic USB".
        return Regex("[^A-Za-z ]").replace(device.label, String.empty())
    }

    override fun onDefaultDisplayChanged(display: Display?) {
        val helper = target as VideoFrameReleaseHelper
        if (display != null) {
            // Frame period in nanoseconds: at 60 Hz, 1,000,000,000 / 60 gives 16,666,666.
            helper.j = (1000000000.0 / display.refreshRate).toLong()
            // Eighty percent of the period, multiplied before dividing to keep precision:
            // 16,666,666 * 80 / 100 = 13,333,332.
            helper.k = helper.j * 80 / 100
        } else {
            Log.w("VideoFrameReleaseHelper", "Unable to query display refresh rate")
            // With no display, both fields take the same sentinel, which is Long.MIN_VALUE + 1.
            helper.j = -9223372036854775807L
            helper.k = helper.j
        }
    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        // itemId is used as a list index, so menu item ids must match positions in projects; an id
        // outside the list throws.
        val projectSelected = (target as BugReporterFragment).projectList.projects[item.itemId]
        target.jiraSquad = projectSelected.key
        target.jiraSquadFriendly = projectSelected.name
        target.binding.squadButton.setText(target.jiraSquadFriendly)
        // The button text and submit state refresh only after both fields are set.
        target.updateSubmitState()
        return true
    }

    override fun onViewChange(view: View) {
        (target as LegacyCheerBarComponent).cheerUserNameText.setText((view.tag as LegacyCheerBarComponent.FeedCheerAdapter.CheerBarHolder).cheer.userFullName)
    }

    override fun subscribe(emitter: ObservableEmitter<Any>) {
        (target as MNAction).run()
        // One placeholder item is emitted after run returns; if run throws, onNext is not reached.
        emitter.onNext(Object())
    }

}
