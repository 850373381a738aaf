/*
 * Dispatches a click to one of four handlers chosen by methodIndex, casting target to an
 * attribution component, a member record, a feed query fragment or an image attachment component
 * in that order; index 3 or any other value takes the image path.
 */
package app.dispatch3

import android.view.View
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.json.MemberData
import com.syrino.android.features.content.shared.AttributionComponent
import com.syrino.android.features.feed.screens.FeedQueryFragment
import com.syrino.android.features.media.attachments.image.ImageAttachmentComponent
import com.syrino.android.features.media.attachments.image.ImageAttachmentModel
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.ui.components.CheckBoxComponent
import timber.log.Timber

/** Click handler shared by several screens and components; [methodIndex] selects the action. */
class ProfileClickListener(
  @JvmField val target: Any,
  @JvmField val methodIndex: Int,
) : View.OnClickListener {
  override fun onClick(view: View) {
    when (methodIndex) {
      0 -> {
        val component = target as AttributionComponent
        // A dedicated avatar-and-title listener takes priority; otherwise the component's general
        // click listener is invoked with false.
        if (component.attributionModel.hasAvatarAndTitleClickListener()) {
          component.attributionModel.signalAvatarAndTitleClick()
        } else {
          component.invokeClickListener(false)
        }
      }
      1 -> {
        val member = target as MemberData
        Timber.d("Launching Member Profile %s", member.id)
        FragmentNavigator.showFragment(ProfileFragment.createForUser(member.id))
      }
      2 -> {
        val fragment = target as FeedQueryFragment
        // Filter selection is cleared before the sort group is touched.
        fragment.filterCheckboxGroup.clearSelection()
        // Re-select the checkbox that matches the feed's default sort
        val allCheckboxes: List<CheckBoxComponent> = fragment.sortCheckboxGroup.allCheckboxes
        val size = allCheckboxes.size
        for (i in 0 until size) {
          // Only the first checkbox whose entry id matches is toggled; if none matches, no sort
          // checkbox changes and only the filter clear takes effect.
          if (fragment.getFeedQueryEntry(allCheckboxes[i]).id == fragment.ownableSpace.feedFeature.defaultFeedSortId) {
            fragment.sortCheckboxGroup.toggleIndex(i)
            break
          }
        }
      }
      else -> ((target as ImageAttachmentComponent).model as ImageAttachmentModel)
        .imageAttachment.onSwitchToBackgroundClicked.run()
    }
  }
}
