package com.syrino.android.features.content.shared

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.LinearLayout

/**
 * The composer bar's root. While interceptTouch is set (the bar has a touch check, e.g. "join the
 * space first"), touches stop here and go to its own touch listener instead of the input.
 */
class ComposerBarLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    var interceptTouch: Boolean = false

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean = interceptTouch || super.onInterceptTouchEvent(ev)
}
