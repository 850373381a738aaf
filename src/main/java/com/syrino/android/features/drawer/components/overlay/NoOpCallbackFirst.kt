/*
 * A singleton callback whose invoke does nothing, usable as an empty default.
 */
package com.syrino.android.features.drawer.components.overlay

object NoOpCallbackFirst: () -> Unit {
  operator override fun invoke() {}
}
