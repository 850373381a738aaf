/*
 * Pairs a line with an optional file name, null by default.
 */
package ui.tooling.slots

internal class SourceInfo(val line: Int, val fileName: String? = null)
