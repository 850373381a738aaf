/*
 * Keeps a link's name in Compose state, so setting name recomposes its readers. Reassigning
 * clickHandler does not trigger recomposition.
 */
package com.syrino.android.features.drawer.components.links

import androidx.compose.runtime.mutableStateOf

import com.syrino.android.app.models.strings.MNString

class LinkItemState(
    name: MNString = MNString.EMPTY,
    var clickHandler: () -> Unit = {},
) {
    private val nameState = mutableStateOf(name)

    var name: MNString
        get() = nameState.value
        set(value) {
            nameState.value = value
        }
}
