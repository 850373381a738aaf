/*
 * Stand-in for Input Mask (com.redmadrobot:input-mask-android), which no package registry reachable
 * here serves. It formats text with the same kind of mask: inside [ ] 0 is a digit, 9 an optional
 * digit, A a letter, a an optional letter, _ a letter or digit, - an optional one; { } holds fixed
 * characters that belong to the value; any other character is formatting only.
 */
package com.redmadrobot.inputmask.model

/** A text and the position of the caret in it. */
data class CaretString(val string: String, val caretPosition: Int)
