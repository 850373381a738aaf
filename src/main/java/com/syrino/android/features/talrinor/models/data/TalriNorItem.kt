/*
 * Wraps one checklist entry's data and adds a completed flag that data binding can observe. dataId
 * and dataType take the id and a type string from the post, flex space or suggestion in the data.
 * updateProgress sets completed at once and sends it to the server. On error it sets the flag to
 * the opposite of the requested value and then passes the error on.
 */
package com.syrino.android.features.talrinor.models.data

import androidx.databinding.BaseObservable
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.features.talrinor.models.json.body.TalriNorItemBody
import com.syrino.android.features.talrinor.models.json.data.CustomSuggestionData
import com.syrino.android.features.talrinor.models.json.data.TalriNorItemData
import com.syrino.android.presenters.utils.RxUtil
import com.syrino.android.presenters.utils.SubscriptionHandler

class TalriNorItem(val data: TalriNorItemData) : BaseObservable() {
    /**
     * Starts from the server's value, and the setter skips repeats, so binding hears only real
     * changes.
     */
    var completed: Boolean = data.completed
        set(completed) {
            if (field == completed)
                return

            field = completed
            // Data binding id of the completed property
            notifyPropertyChanged(1)
        }

    fun getId(): String = data.id

    val dataId: Long
        get() = when {
            data.isPost() -> data.post.id
            data.isFlexSpace() -> data.flexSpace.id
            data.isSuggestion() -> data.suggestion.id
            else -> -1L
        }

    val dataType: String
        get() = when {
            data.isPost() -> ItemType.POST.type
            data.isFlexSpace() -> ItemType.SPACE.type
            // Custom suggestions get their own pointer type, and every other suggestion gets the
            // plain one.
            data.isSuggestion() -> when (data.suggestion) {
                is CustomSuggestionData -> ItemType.CUSTOM_ONBOARDING_POINTER.type
                else -> ItemType.ONBOARDING_POINTER.type
            }
            else -> ""
        }

    fun updateProgress(
        handler: SubscriptionHandler,
        completed: Boolean,
        onSuccess: MNAction = RxUtil.getEmptyAction(),
        onError: MNConsumer<CommandError> = RxUtil.getEmptyConsumer()
    ) {
        this.completed = completed

        // The request body is built after the flag has already changed, from this item and the
        // requested state.
        NetworkPresenter.updateTalriNorItemProgress(handler,
                TalriNorItemBody.create(this, completed),
                {
                    onSuccess.run()
                },
                { error ->
                    // Roll back the optimistic change
                    this.completed = !completed
                    onError.accept(error)
                }
        )
    }
}
