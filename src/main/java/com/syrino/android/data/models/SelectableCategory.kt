package com.syrino.android.data.models

/**
 * A creator category offered when creating a community; custom ones are typed in by the user.
 */
class SelectableCategory @JvmOverloads constructor(
    var value: String,
    val isCustom: Boolean = false
) : java.io.Serializable
{
    var isSelected: Boolean = false

    val title: String
        get() = value

    fun toggleSelection()
    {
        isSelected = !isSelected
    }
}
