/*
 * Maps a click on a component to one of four behaviours selected by methodIndex; each branch casts
 * target to its own component type, and any index other than 0, 1 or 2 falls through to the
 * dismiss path.
 */
package app.dispatch3

import com.syrino.android.features.content.shared.MemberListModel
import android.view.View
import com.syrino.android.app.managers.App
import com.syrino.android.features.content.shared.AttributionComponent
import com.syrino.android.features.content.shared.MemberListComponent
import com.syrino.android.features.onboarding.screens.selectnetwork.NavigateToNetworkListItem
import com.syrino.android.features.onboarding.screens.selectnetwork.NetworkListItemComponent
import com.syrino.android.ui.components.UnimplementedComponent
import com.syrino.android.ui.components.UnimplementedModel
import com.syrino.android.ui.components.todo_base.BaseComponent
import app.callbacks6.ErrorConsumer
import timber.log.Timber

/** Click handler shared by several components; [methodIndex] selects the action. */
class ComponentClickListener(
  @JvmField val target: BaseComponent<*, *>,
  @JvmField val methodIndex: Int,
) : View.OnClickListener {
  override fun onClick(view: View) {
    when (methodIndex) {
      0 -> (target as AttributionComponent).attributionModel.signalSubtitleClick()
      1 -> {
        val component = target as MemberListComponent
        // Details expand only when they are not already expanded, so repeated clicks do nothing
        // once they are open.
        if (!(component.model as MemberListModel).isExpanded()) {
          component.expandDetails()
        }
      }
      2 -> {
        val component = target as NetworkListItemComponent
        Timber.d("Switching to saved network %s", (component.model as NavigateToNetworkListItem).name)
        val networkId: Number? = (component.model as NavigateToNetworkListItem).networkId
        // networkId is nullable; when it is absent the click only logs and no network switch is
        // attempted.
        if (networkId != null) {
          App.switchToNetwork(component, networkId.toLong(), ErrorConsumer.ignoreBoolean)
        }
      }
      else -> {
        // Any index other than 0, 1 or 2, including a negative one, lands here.
        val component = target as UnimplementedComponent
        Timber.d("Dismissing Component")
        val model = component.model as UnimplementedModel
        // The dismiss signal fires only after the model has been hidden and marked dirty.
        model.gone()
        model.markDirty()
        model.signalDismissClick()
      }
    }
  }
}
