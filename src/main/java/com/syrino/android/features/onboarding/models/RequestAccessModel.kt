/*
 * Holds the answers a user gives to request-access questions, keyed by question id, with a dirty
 * flag that records whether answers changed since the last clear. fetch asks NetworkPresenter for
 * the status and passes a successful result to a ResponseConsumer built with this model. submit
 * sends answers only when they changed, and only those whose ids appear in questions.
 * answerQuestion is the method that keeps answers consistent with the dirty flag and with
 * allRequiredQuestionsAnswered.
 */
package com.syrino.android.features.onboarding.models

import app.actions4.ResponseConsumer
import androidx.compose.runtime.internal.StabilityInferred
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.extensions.empty
import com.syrino.android.features.onboarding.models.rest.request.RequestAccessAnswerBody
import com.syrino.android.features.onboarding.models.rest.request.RequestAccessBody
import com.syrino.android.features.onboarding.models.rest.response.RequestAccessQuestionData
import com.syrino.android.presenters.utils.SubscriptionHandler
import java.net.HttpURLConnection
import timber.log.Timber

@StabilityInferred(parameters = 0)
class RequestAccessModel
{
    var dirty = false
    val answers = mutableMapOf<Long, String>()
    var questions: Map<Long, RequestAccessQuestionData> = mapOf()

    // An identical answer is ignored and a blank one deletes the entry, so answers written here
    // are never blank. A blank answer to an unanswered question still sets dirty.
    fun answerQuestion(questionId: Long, answer: String)
    {
        val canUpdate = when
        {
            !answers.containsKey(questionId) -> true
            answers[questionId] != answer -> true
            else -> false
        }

        if(!canUpdate) return

        if(answer.isBlank())
        {
            answers.remove(questionId)
        }
        else
        {
            answers[questionId] = answer
        }

        dirty = true
    }

    val hasQuestions: Boolean get() = questions.isNotEmpty()

    fun clear()
    {
        answers.clear()
        questions = mapOf()
        dirty = false
    }

    fun fetch(handler: SubscriptionHandler, onSuccess: MNAction, onError: MNConsumer<CommandError>)
    {
        Timber.d("Attempting Fetch of Request Access Status for Questions and Answers...")

        NetworkPresenter.fetchRequestAccessStatus(handler,
            ResponseConsumer(onSuccess, this, 7),
            { error: CommandError ->
                when(error.code)
                {
                    // A 403 response is treated as success and runs onSuccess directly instead of
                    // through the ResponseConsumer.
                    HttpURLConnection.HTTP_FORBIDDEN -> onSuccess.run()
                    else -> onError.accept(error)
                }
            }
        )
    }

    fun submit(handler: SubscriptionHandler, onSuccess: MNAction, onError: MNConsumer<CommandError>)
    {
        Timber.d("Submitting Answers...")

        // When nothing changed, no request is sent and success is still reported.
        if(!dirty)
        {
            Timber.w("Attempted to submit answers that haven't been modified.")
            onSuccess.run()
            return
        }

        val request = RequestAccessBody()

        // Answers whose ids are not in questions, for example after questions is replaced, are
        // left out of the request.
        answers.filter { questions.containsKey(it.key) }.forEach { entry ->
            request.answers += RequestAccessAnswerBody().also {
                it.id = entry.key
                it.text = entry.value
            }
        }

        NetworkPresenter.submitRequestAccessAnswers(handler, request,
            { onSuccess.run() },
            onError
        )
    }

    fun getAnswer(questionId: Long): String = answers[questionId] ?: String.empty()

    fun getQuestionCount() = questions.size

    fun isDirty(): Boolean = dirty

    // Having a key counts as answered, and for answers kept through answerQuestion that means a
    // non-blank one. With no required questions the result is true.
    val allRequiredQuestionsAnswered: Boolean
        get()
        {
            //Filtered Map of only Required Questions
            val requiredQuestions = questions.filterValues { it.isRequired }

            if(requiredQuestions.isEmpty())
            {
                return true
            }

            //Do we have an answer entry for all required questions?
            requiredQuestions.keys.forEach {
                if(!answers.containsKey(it))
                    return false
            }

            return true
        }
}
