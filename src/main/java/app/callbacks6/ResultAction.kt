/*
 * Reports a boolean result to a stored consumer: kind 0 passes false, and any other kind passes
 * true.
 */
package app.callbacks6

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import java.io.Serializable

class ResultAction(val consumer: MNConsumer<Boolean>?, kind: Int) : MNAction, Serializable {
  val kind: Int

  init {
    this.kind = kind
  }

  override fun runThrows() {
    when(kind){
      0 -> {
        // This branch casts the consumer to a non-null type, while the success branch keeps it
        // nullable.
        var onFailure:MNConsumer<Boolean> = this.consumer as MNConsumer<Boolean>
        MNCallback.safeInvoke(onFailure,false)
      }
      else -> {
        var onSuccess:MNConsumer<Boolean>? = this.consumer
        MNCallback.safeInvoke(onSuccess,true)
      }
    }
  }
}
