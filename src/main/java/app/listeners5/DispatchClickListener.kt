/*
 * Handles view clicks for several components from one listener class. The mode constant set at
 * construction picks how target is cast and which action runs, and the clicked view itself is not
 * read. Modes outside 0 to 3 run a link component's right icon action.
 */
package app.listeners5

import android.view.View
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.features.chat.component.detail.ChatMessageModel
import com.syrino.android.features.chat.component.detail.message.ChatLinkComponent
import com.syrino.android.features.content.posts.ContentController
import com.syrino.android.features.search.components.SearchResultEventComponent
import com.syrino.android.features.search.models.SearchResultEventModel
import com.syrino.android.ui.components.CheckBoxComponent
import com.syrino.android.ui.components.LinkComponent
import com.syrino.android.ui.components.LinkModel

class DispatchClickListener(@JvmField val target: Any?, @JvmField val mode: Int) : View.OnClickListener {
  companion object {
    private const val LINK = 0
    private const val INTERNAL_LINK_CLICK = 1
    private const val SEARCH_RESULT_EVENT = 2
    private const val CHECKBOX_COMPONENT = 3
  }

  override fun onClick(v: View) {
    when (mode) {
      LINK -> {
        val `this` = target as ChatLinkComponent
        // Opens the browser on the link stored in the chat message model.
        AppUtil.launchBrowser((`this`.getModel() as ChatMessageModel)
          .message
          .link)
      }
      INTERNAL_LINK_CLICK -> {
        val tmp = target as MNAction
        tmp!!.run()
      }
      SEARCH_RESULT_EVENT -> {
        val `this` = target as SearchResultEventComponent
        // Selects the event's post with its instance index and a spinner, then go() carries out
        // the selection.
        ContentController.selectPostId((`this`.getModel() as SearchResultEventModel)
          .event
          .id)
          .withInstanceIndex((`this`.getModel() as SearchResultEventModel)
            .event
            .instanceIndex)
          .withSpinner(true)
          .go()
      }
      CHECKBOX_COMPONENT -> {
        val `this` = target as CheckBoxComponent
        `this`.model.signalTooltipClick()
      }
      else -> {
        val link = target as LinkComponent
        // If the model has no right icon handler set, the click does nothing.
        val icon = (link.model as LinkModel).rightIconClickListener
        icon?.run()
      }
    }
  }
}
