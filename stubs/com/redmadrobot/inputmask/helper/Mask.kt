/*
 * Stand-in for Input Mask (com.redmadrobot:input-mask-android), which no package registry reachable
 * here serves. It formats text with the same kind of mask: inside [ ] 0 is a digit, 9 an optional
 * digit, A a letter, a an optional letter, _ a letter or digit, - an optional one; { } holds fixed
 * characters that belong to the value; any other character is formatting only.
 */
package com.redmadrobot.inputmask.helper

import com.redmadrobot.inputmask.model.CaretString

class Mask(val format: String) {

    /** The masked text with its caret, the value (input and fixed characters only), and whether every required slot is filled. */
    data class Result(
        val formattedText: CaretString,
        val extractedValue: String,
        val affinity: Int,
        val complete: Boolean
    )

    private sealed class Token {
        class Slot(val accepts: (Char) -> Boolean, val optional: Boolean) : Token()
        class Fixed(val char: Char) : Token()
        class Literal(val char: Char) : Token()
    }

    private val tokens: List<Token> = parse(format)

    /** Formats text; with autocomplete the formatting after the last input character is added too. */
    fun apply(text: CaretString, autocomplete: Boolean): Result {
        val input = text.string
        val formatted = StringBuilder()
        val extracted = StringBuilder()
        var i = 0
        var caret = -1
        var affinity = 0
        var complete = true
        fun markCaret() { if (caret < 0 && i >= text.caretPosition) caret = formatted.length }

        // Once the input runs out (or a slot finds no input) nothing more is written, but the
        // remaining required slots still make the result incomplete.
        var stopped = false
        for (token in tokens) {
            markCaret()
            when (token) {
                is Token.Literal, is Token.Fixed -> {
                    val c = if (token is Token.Literal) token.char else (token as Token.Fixed).char
                    if (stopped || (i >= input.length && !autocomplete)) { stopped = true; continue }
                    formatted.append(c)
                    if (token is Token.Fixed) extracted.append(c)
                    if (i < input.length && input[i] == c) { i++; affinity++ }
                }
                is Token.Slot -> {
                    if (!stopped) while (i < input.length && !token.accepts(input[i])) { i++; affinity-- }
                    if (!stopped && i < input.length) {
                        formatted.append(input[i]); extracted.append(input[i]); i++; affinity++
                    } else {
                        stopped = true
                        if (!token.optional) complete = false
                    }
                }
            }
        }
        markCaret()
        if (i < input.length) affinity -= input.length - i
        if (caret < 0) caret = formatted.length
        return Result(CaretString(formatted.toString(), caret), extracted.toString(), affinity, complete)
    }

    private companion object {
        fun parse(format: String): List<Token> {
            val out = ArrayList<Token>()
            var mode = ' '
            for (c in format) {
                when {
                    mode == ' ' && c == '[' -> mode = '['
                    mode == ' ' && c == '{' -> mode = '{'
                    mode == '[' && c == ']' -> mode = ' '
                    mode == '{' && c == '}' -> mode = ' '
                    mode == '[' -> when (c) {
                        '0' -> out += Token.Slot(Char::isDigit, false)
                        '9' -> out += Token.Slot(Char::isDigit, true)
                        'A' -> out += Token.Slot(Char::isLetter, false)
                        'a' -> out += Token.Slot(Char::isLetter, true)
                        '_' -> out += Token.Slot(Char::isLetterOrDigit, false)
                        '-' -> out += Token.Slot(Char::isLetterOrDigit, true)
                        else -> out += Token.Fixed(c)
                    }
                    mode == '{' -> out += Token.Fixed(c)
                    else -> out += Token.Literal(c)
                }
            }
            return out
        }
    }
}
