/*
 * Starts a confetti effect on a KonfettiView and returns the same view, so calls can be chained.
 */
package com.syrino.android.extensions

import java.util.concurrent.TimeUnit
import nl.dionsegijn.konfetti.core.Party
import nl.dionsegijn.konfetti.core.Position
import nl.dionsegijn.konfetti.core.emitter.Emitter
import nl.dionsegijn.konfetti.xml.KonfettiView

fun KonfettiView.startRainParty(): KonfettiView {
    val colors = listOf(
        0xFCE18A,
        0xFF726D,
        0xF4306D,
        0xB48DEF,
    )

    val emitterConfig = Emitter(duration = 2500L, TimeUnit.MILLISECONDS).perSecond(100)
    // The emitter spans relative x 0.0 to 1.0 at y 0.0, so confetti spawns along the whole top
    // edge of the view.
    val position = Position.Relative(0.0, 0.0).between(Position.Relative(1.0, 0.0))
    val party = Party(
        angle = 90,
        spread = 360,
        speed = 0f,
        maxSpeed = 15f,
        damping = 0.9f,
        colors = colors,
        emitter = emitterConfig,
        position = position
    )
    // One Party emits at 100 pieces per second for 2500 ms, about 250 pieces in all.
    start(listOf(party))
    return this
}
