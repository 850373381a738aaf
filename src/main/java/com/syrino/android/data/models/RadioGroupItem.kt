package com.syrino.android.data.models

import androidx.annotation.StringRes

/**
 * One choice of a radio group: its key, title and description.
 */
class RadioGroupItem(
    val id: String,
    @StringRes val titleRes: Int,
    @StringRes val descriptionRes: Int
)
