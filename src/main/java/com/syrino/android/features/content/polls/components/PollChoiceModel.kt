package com.syrino.android.features.content.polls.components

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.data.json.ChoiceData
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/**
 * One poll choice being edited: the choice it writes into, and who is told when its text changes.
 */
class PollChoiceModel : BaseComponentModel<PollChoiceModel>() {

    @set:JvmName("assignChoice")
    var choice: ChoiceData = ChoiceData()

    /** Told after each edit of the choice text (the composer refreshes the draft's dirty state). */
    var onTextChangedHandler: MNAction? = null

    fun setChoice(choice: ChoiceData): PollChoiceModel = apply { this.choice = choice }

    fun updateChoice(text: String) {
        choice.text = text
        signalTextChanged()
    }

    fun signalTextChanged() {
        onTextChangedHandler?.run()
    }
}
