/*
 * Provides the scope for a deep recursive function by turning each recursive call into a
 * suspension: callRecursive records the next argument and the continuation to resume, then returns
 * COROUTINE_SUSPENDED instead of running the block. The fields currentBlock, argument, completion
 * and outcome are the state each step leaves for the next, and resumeWith marks the end by
 * clearing completion and storing the final result.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package stdlib

import kotlin.DeepRecursiveFunction
import kotlin.DeepRecursiveScope
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

class DeepRecursiveCallScope<T, R>(
  block: Function3<DeepRecursiveScope<T, R>, T, Continuation<R>, Any?>,
  root: T
) : DeepRecursiveScope<T, R>(), Continuation<R> {

  var currentBlock: Function3<DeepRecursiveScope<*, *>, Any?, Continuation<Any?>, Any?> = block as Function3<DeepRecursiveScope<*, *>, Any?, Continuation<Any?>, Any?>
  var argument: Any? = root
  /**
   * Starts as the scope itself, so the root call's result arrives in resumeWith.
   */
  var completion: Continuation<Any?>? = this as Continuation<Any?>
  var outcome: Result<Any?> = kotlin.a

  override val context: CoroutineContext
    get() = EmptyCoroutineContext

  override fun resumeWith(result: Result<R>) {
    this.completion = null
    this.outcome = result
  }

  override suspend fun callRecursive(value: T): R {
    return suspendCoroutineUninterceptedOrReturn { continuation ->
      this.completion = continuation as Continuation<Any?>
      this.argument = value
      COROUTINE_SUSPENDED
    }
  }

  override suspend fun <U, S> DeepRecursiveFunction<U, S>.callRecursive(value: U): S {
    return suspendCoroutineUninterceptedOrReturn { continuation ->
      val nextBlock = this@callRecursive.block as Function3<DeepRecursiveScope<*, *>, Any?, Continuation<Any?>, Any?>
      val previousBlock = currentBlock
      // A call into the same function only swaps the continuation; a different function also swaps
      // the block and wraps the continuation to restore it.
      if (nextBlock !== previousBlock) {
        currentBlock = nextBlock
        // Switches back to the caller's block once the other function has completed
        completion = Continuation(EmptyCoroutineContext) { result ->
          currentBlock = previousBlock
          completion = continuation as Continuation<Any?>
          outcome = result
        }
      } else {
        completion = continuation as Continuation<Any?>
      }
      argument = value
      COROUTINE_SUSPENDED
    }
  }
}
