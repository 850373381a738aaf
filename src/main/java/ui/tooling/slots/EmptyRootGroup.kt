package ui.tooling.slots

import androidx.compose.ui.tooling.data.Group
import androidx.compose.ui.tooling.data.UiToolingDataApi
import androidx.compose.ui.tooling.data.emptyBox

/**
 * Group without key, name, location, identity, data or children.
 */
@UiToolingDataApi
internal object EmptyRootGroup : Group(null, null, null, null, emptyBox, emptyList(), emptyList())
