package com.syrino.android.app.models

/** A list model filtered by a search term (e.g. live-space participants). */
interface SearchableModel
{
    var searchTerm: String

    val hasSearchTerm: Boolean get() = searchTerm.isNotBlank()
}
