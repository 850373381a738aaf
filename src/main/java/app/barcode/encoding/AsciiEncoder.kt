package app.barcode.encoding

import com.google.zxing.datamatrix.encoder.HighLevelEncoder
import kotlinx.coroutines.flow.FlowCollector

open class AsciiEncoder : EncodationHandler
{

  override fun encode(context: EncoderContext) {
    val n = HighLevelEncoder.determineConsecutiveDigitCount(context.msg, context.pos)
    // Two or more consecutive digits at pos are packed as a pair. A lone digit takes the
    // single-character path below.
    if (n >= 2) {
      val digit1 = context.msg[context.pos]
      val digit2 = context.msg[context.pos + 1]
      if (!HighLevelEncoder.c(digit1) || !HighLevelEncoder.c(digit2)) {
        throw IllegalArgumentException("not digits: $digit1$digit2")
      }
      // a pair of digits is packed into one codeword: 130 + the two-digit value
      val code = digit2.toInt() - 48 + (digit1.toInt() - 48) * 10 + 130
      // For "42" this is 130 + 42 = 172. Both digits are used, so pos moves by 2.
      context.sb.append(code.toChar())
      context.pos += 2
    } else {
      var c = context.getCurrentChar()
      val newMode = HighLevelEncoder.g(context.msg,
        context.pos,
        0)
      // pos is never advanced on a mode switch, so the current character is left for the new mode.
      if (newMode != 0) {
        // switch to the mode chosen by the look-ahead: write its latch codeword
        when (newMode) {
          5 -> {
            context.sb.append('\u00e7')
            context.newEncoding = 5
            return
          }
          1 -> {
            context.sb.append('\u00e6')
            context.newEncoding = 1
          }
          3 -> {
            context.sb.append('\u00ee')
            context.newEncoding = 3
          }
          2 -> {
            context.sb.append('\u00ef')
            context.newEncoding = 2
          }
          4 -> {
            context.sb.append('\u00f0')
            context.newEncoding = 4
          }
          else -> throw IllegalStateException("Illegal mode: $newMode")
        }
      } else if (HighLevelEncoder.d(c)) {
        context.sb.append('\u00eb')
        c = (c.toInt() - 128).toChar()
        context.sb.append((c.toInt() + 1).toChar())
        context.pos += 1
      } else {
        // Any other character is written as its code plus one, so 'A' (65) becomes 66.
        context.sb.append((c.toInt() + 1).toChar())
        context.pos += 1
      }
    }
  }

  companion object {
    /**
     * Runs [action] for [collector] with [cause]; if the action fails, [cause] is
     * attached to the new failure as suppressed before it is rethrown.
     */
    @JvmStatic
    suspend fun invokeWithCause(
      collector: FlowCollector<*>,
      action: suspend (FlowCollector<*>, Throwable?) -> Unit,
      cause: Throwable?
    ) {
      try {
        action(collector, cause)
      } catch (e: Throwable) {
        // The identity check keeps a throwable from being added to itself, which addSuppressed
        // rejects with IllegalArgumentException.
        if (cause != null && cause !== e) {
          e.addSuppressed(cause)
        }
        throw e
      }
    }
  }
}
