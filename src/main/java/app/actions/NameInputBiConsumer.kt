/*
 * Handles two input events by case number. Case 0 toggles the selection of an avatar's person in a
 * conversation member list and redraws the list. Any other case enables a network-name footer's
 * Next button only while the typed text is non-blank.
 */
package app.actions

import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.features.chat.fragments.ConversationMemberFragment
import com.syrino.android.features.onboarding.screens.NetworkNameFragmentModel
import java.io.Serializable

class NameInputBiConsumer(val target: Any, val caseIndex: Int) : MNBiConsumer<Any?, Any?>, Serializable {
    override fun accept(arg1: Any?, arg2: Any?) {
        when (caseIndex) {
            0 -> {
                val fragment = target as ConversationMemberFragment
                val avatar = arg2 as Avatar?
                if (avatar != null) {
                    fragment.handleSelectAction(avatar.person)
                    fragment.adapter.notifyDataSetChanged()
                }
                return
            }
            else -> {
                val model = target as NetworkNameFragmentModel
                val text = arg2 as String
                // Next is only enabled once a name has been entered
                model.footerModel?.let { footerModel ->
                    footerModel.isNextButtonEnabled = !text.isBlank()
                    footerModel.markDirty()
                }
                return
            }
        }
    }
}
