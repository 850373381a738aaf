package app.clicks

import android.view.View
import com.syrino.android.features.feed.cards.prompt.profile.base.large.LargeIndividualPromptCard
import com.syrino.android.features.feed.components.spaceheader.SpaceHeaderComponent
import com.syrino.android.features.live.views.dialogs.LiveBroadcastDialog
import com.syrino.android.ui.components.LinkComponent

class SwitchClickListener(val target: Any, val kind: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            // The card is passed back to its own prompt set to be removed.
            0 -> (target as LargeIndividualPromptCard).promptSet.dynamicRemovePrompt(target.promptId)
            1 -> (target as SpaceHeaderComponent).run {
                // Clicks do nothing unless the model reports an online live space.
                if (this.model.hasOnlineLive) {
                    LiveBroadcastDialog.show(this.model.onlineLiveSpace)
                }
            }
            else -> (target as LinkComponent).run {
                // The listener is read once, so the check and the run use the same value. A null
                // listener makes the click do nothing.
                val c = model.leftIconClickListener
                if (c != null) {
                    c.run()
                }
            }
        }
    }

}
