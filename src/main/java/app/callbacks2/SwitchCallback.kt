/*
 * Adapts one stored target object to four callback interfaces, and each method casts target to the
 * type it needs, so an instance only works through the interface whose cast matches its target.
 * The task continuation counts down a latch. The failure listener passes the exception to a
 * consumer. The predicate inverts another predicate. The responder uses selector to pick between a
 * poll checkbox handler and an editor cancel handler.
 */
package app.callbacks2

import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.Task
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNResponder
import com.syrino.android.features.content.composer.component.ComposerComponent
import com.syrino.android.features.content.composer.component.ComposerComponentModel
import com.syrino.android.features.content.shared.ComposerBarModel
import com.syrino.android.features.content.shared.data.DraftPoll
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.ui.components.CheckBoxModel
import org.apache.commons.lang3.function.FailablePredicate
import timber.log.Timber
import java.util.concurrent.CountDownLatch

class SwitchCallback(
    val target: Any,
    val selector: Int,
) : Continuation<Any?, Any?>, OnFailureListener, MNResponder<Any?, Any?>, FailablePredicate<Any?, Throwable> {

    override fun then(task: Task<Any?>): Any? {
        (target as CountDownLatch).countDown()
        return null
    }

    override fun onFailure(e: Exception) {
        MNCallback.safeInvoke(target as MNConsumer<Any?>, e)
    }

    // Negates the wrapped predicate
    @Suppress("UNCHECKED_CAST")
    override fun test(o: Any?): Boolean {
        return !(target as FailablePredicate<Any?, Throwable>).test(o)
    }

    // Selector 2: poll answer visibility checkbox; otherwise: post editor cancel button
    override fun accept(o: Any?): Any? {
        when (selector) {
            2 -> {
                val instance = target as ComposerComponent
                val model2: CheckBoxModel = o as CheckBoxModel
                (instance.model as ComposerComponentModel).draftPost.let{ it as? DraftPoll }?.areAnswersPublic = !model2.isChecked
                return true
            }
            else -> {
                // Any selector other than 2 lands here, including 0 and negative values.
                val fragment = target as PostDetailFragment
                // This cast still throws ClassCastException when o is not a ComposerBarModel.
                val model: ComposerBarModel = o as ComposerBarModel
                Timber.d("Editor Cancel Button Clicked...")
                return fragment.guardDirtyDraft(null)
            }
        }
    }

}
