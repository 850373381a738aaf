/*
 * Packs one of five small UI steps into a serializable MNAction that holds two untyped arguments
 * and a case number. The constructor fixes all three, and runThrows casts argR and argS back to
 * the types its case expects, so each caseId must be paired with matching arguments. Calling run
 * does not execute the step directly; it hands the action to ActionDispatcher.
 */
package app.dialogs

import app.dispatch4.ActionDispatcher
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.bottom.MainFragment
import com.syrino.android.features.chat.fragments.BaseConversationDetailFragment
import com.syrino.android.features.content.shared.ComposerBarModel
import com.syrino.android.features.onboarding.screens.user.questions.ScreeningQuestionsFragmentModel
import com.syrino.android.ui.dialogs.SmallDialog
import java.io.Serializable

class DeferredAction : MNAction, Serializable {
    val argR: Any?
    val argS: Any?
    val caseId: kotlin.Int // selects which body runThrows executes


    constructor(argR: Any?, argS: Any?, caseId: kotlin.Int) {
        this.argR = argR
        this.argS = argS
        this.caseId = caseId
    }

    @Throws(java.lang.Exception::class)
    override fun runThrows() {
        when (this.caseId) {
            // The casts target nullable types, so a null argS passes, but the !! on argR throws
            // when it is null, and a value of the wrong type throws ClassCastException.
            0 -> (this.argR as MNConsumer<LiveSpace?>?)!!.accept(this.argS as LiveSpace?)
            // argS is cast to the non-null MainFragment type, so a null argS fails here, just as a
            // null argR or talriNor does.
            1 -> {
                (this.argR as Network?)!!.talriNor!!.fetchProgress(this.argS as MainFragment)
            }

            2 -> {
                val composerBarModel = this.argR as ComposerBarModel?
                val fragment = this.argS as BaseConversationDetailFragment?

                composerBarModel!!.markIdle()

                fragment!!.adapter!!.notifyDataSetChanged()
                fragment.scrollToBottom()
            }

            3 -> {
                val action = this.argR as MNAction?
                val screeningQuestionsFragmentModel = this.argS as ScreeningQuestionsFragmentModel?

                AppUtil.hideKeyboard()
                action!!.run()
                screeningQuestionsFragmentModel!!.goForward()
            }

            else -> {
                // Every caseId outside 0 to 3, negative ones included, lands here; the consumer
                // receives the fixed value 3 before the dialog is dismissed.
                val converter = this.argR as MNConsumer<Int?>?
                val smallDialog = this.argS as SmallDialog?

                converter!!.accept(3)
                smallDialog!!.dismiss()
            }
        }
    }

    override fun run() {
        ActionDispatcher.dispatch(this)
    }
}
