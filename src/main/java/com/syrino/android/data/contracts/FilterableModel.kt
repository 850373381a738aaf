package com.syrino.android.data.contracts

/** A data source that can narrow its items to those matching a search term (blank: all of them). */
interface FilterableModel {
    fun filter(term: String)
}
