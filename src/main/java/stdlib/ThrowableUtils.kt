/*
 * Extends Throwable: adding and reading suppressed exceptions is delegated to IMPLEMENTATIONS,
 * adding an exception to itself is skipped, and stackTraceToString prints the trace into an
 * in-memory writer, flushing before reading it back.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package stdlib

import java.io.PrintWriter
import java.io.StringWriter
import kotlin.internal.HidesMembers
import kotlin.internal.IMPLEMENTATIONS

@SinceKotlin("1.1")
@HidesMembers
fun Throwable.addSuppressed(exception: Throwable) {
  if (this !== exception) {
    IMPLEMENTATIONS.addSuppressed(this, exception)
  }
}

val Throwable.stackTrace: Array<StackTraceElement>
  get() = this.getStackTrace()!!

@SinceKotlin("1.4")
fun Throwable.stackTraceToString(): String {
  val sw: StringWriter = StringWriter()
  val pw: PrintWriter = PrintWriter(sw)
  this.printStackTrace(pw)
  pw.flush()
  return sw.toString()
}

@SinceKotlin("1.4")
val Throwable.suppressedExceptions: List<Throwable>
  get() = IMPLEMENTATIONS.getSuppressed(this)
