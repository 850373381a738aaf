/*
 * Line, column and offset of a source position; each nullable.
 */
package ui.tooling.slots

internal class SourcePosition(
    val lineNumber: Int?,
    val columnNumber: Int?,
    val offset: Int?
)
