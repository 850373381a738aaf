/*
 * Holds one group's name, source file, key, locations, data offset and inlining flag, plus a
 * mutable index that starts at zero.
 */
package ui.tooling.slots

import androidx.compose.ui.tooling.data.UiToolingDataApi

@UiToolingDataApi
internal class GroupInfo(
    val name: String?,
    val sourceFile: String?,
    val key: Int,
    val locations: List<SourcePosition>,
    val dataOffset: Int,
    val sourceInfos: List<SourceInfo>?,
    val inlined: Boolean
) {
    var index: Int = 0
}
