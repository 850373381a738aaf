/*
 * Click listener that passes its stored member list to the face explorer's showAllMembers and
 * ignores the clicked view.
 */
package app.listeners

import android.view.View
import com.syrino.android.data.json.MemberData
import com.syrino.android.features.feed.cards.prompt.faceexplorer.FaceExplorerComponent

class FaceListClickListener(
    val component: FaceExplorerComponent,
    val users: List<MemberData>
) : View.OnClickListener {
  override fun onClick(view: View) {
    component.showAllMembers(users)
  }
}
