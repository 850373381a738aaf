package com.syrino.android.app.component

/** A component model whose component places its view across the parent by [horizontalAnchor]. */
interface HorizontallyAdjustableModel {
    var horizontalAnchor: HorizontalAlignment
}
