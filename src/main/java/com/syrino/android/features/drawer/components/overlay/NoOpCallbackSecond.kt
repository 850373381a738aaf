/*
 * A singleton callback whose invoke does nothing and holds no state.
 */
package com.syrino.android.features.drawer.components.overlay

object NoOpCallbackSecond: () -> Unit {
  operator override fun invoke() {}
}
