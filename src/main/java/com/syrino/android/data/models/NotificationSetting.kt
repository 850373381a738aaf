/*
 * Immutable holder for a notification option's id, texts and flag.
 */
package com.syrino.android.data.models

class NotificationSetting(
    val id: String,
    val label: String,
    val description: String,
    val flag: Boolean
)
