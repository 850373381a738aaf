package com.syrino.android.data.query

/**
 * Builds the paging part of a list request's query.
 */
interface Paginator
{
    val perPage: Int

    fun buildQueryMap(): Map<String, String?>

    fun isFirstPage(): Boolean

    fun reset()
}
