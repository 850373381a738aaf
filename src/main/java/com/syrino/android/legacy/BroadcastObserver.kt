/*
 * Ties a local broadcast subscription to a fragment's lifecycle and forwards each received Bundle
 * to onBroadcastReceived. When unsubscribeInOnStop is false, the receiver is registered through
 * BroadcastUtil in onResume and unregistered in onPause. When it is true, the same happens in
 * onStart and onStop instead. The receiver field holds the last registered receiver so that the
 * matching teardown callback can unregister it.
 */
package com.syrino.android.legacy

import android.content.BroadcastReceiver
import android.os.Bundle
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.ui.fragments.MBFragment

@Deprecated("Please use Event Bus. Beep Beep")
open class BroadcastObserver @JvmOverloads constructor(
  val handler: MBFragment,
  val broadcastName: String,
  val unsubscribeInOnStop: Boolean = false,
  val onBroadcastReceived: MNConsumer<Bundle>
) : DefaultLifecycleObserver {

  var receiver : BroadcastReceiver? = null

  fun getDebugString(): String = "{$this: '${handler.fragmentTag}', '$broadcastName'}"

  override fun onPause(owner: LifecycleOwner) {
    // Only one callback pair acts, chosen by unsubscribeInOnStop, so each registration has exactly
    // one matching unregister.
    if (!unsubscribeInOnStop) {
      receiver?.let { BroadcastUtil.unregisterLocalReceiver(handler, it) }
    }
  }

  override fun onResume(owner: LifecycleOwner) {
    if (!unsubscribeInOnStop) {
      this.receiver = BroadcastUtil.registerLocalReceiver(
        handler,
        broadcastName,
        { bundle -> onBroadcastReceived.accept(bundle) }
      )
    }
  }

  override fun onStart(owner: LifecycleOwner) {
    if (unsubscribeInOnStop) {
      this.receiver = BroadcastUtil.registerLocalReceiver(
        handler,
        broadcastName,
        { bundle -> onBroadcastReceived.accept(bundle) }
      )
    }
  }

  override fun onStop(owner: LifecycleOwner) {
    if (unsubscribeInOnStop) {
      receiver?.let { BroadcastUtil.unregisterLocalReceiver(handler, it) }
    }
  }
}
