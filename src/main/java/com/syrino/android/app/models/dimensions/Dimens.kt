/*
 * Groups four edge sizes, each defaulting to the shared empty dimension.
 */
package com.syrino.android.app.models.dimensions

data class Dimens(
    val top: MNDimen = MNDimen.EMPTY,
    val bottom: MNDimen = MNDimen.EMPTY,
    val left: MNDimen = MNDimen.EMPTY,
    val right: MNDimen = MNDimen.EMPTY
)
