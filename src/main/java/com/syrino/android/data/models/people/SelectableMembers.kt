/*
 * Holds a pageable, observable list of members the user can select, with paging state in page and
 * hasNext and the loaded rows in startMembers. Changing searchTerm resets that state and notifies
 * observers so that bound views reload. Selection and enabled state are changed on the row models
 * themselves. Only forward paging is offered, since fetchPrevious always reports an error.
 */
package com.syrino.android.data.models.people

import androidx.databinding.BaseObservable

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.contracts.IndexablePageableModel
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.SelectableMemberModel

import timber.log.Timber

/**
 * This data model is used to track selectable members.
 */
abstract class SelectableMembers<T : SelectableMemberModel> : BaseObservable(), IndexablePageableModel<T>
{
    override var hasNext: Boolean = true

    var page: Int = 1
    val startMembers: MutableList<T> = mutableListOf()
    /**
     * Setting this clears the loaded rows and resets page to 1 and hasNext to true, as clear()
     * does, but it also calls notifyChange, which clear() does not.
     */
    var searchTerm: String = ""
        set(term)
        {
            field = term
            startMembers.clear()
            hasNext = true
            page = 1
            notifyChange()
        }

    override fun clear()
    {
        Timber.d("Clearing chat start member list...")

        page = 1
        hasNext = true
        startMembers.clear()
    }

    /**
     * Disables all members that are not currently selected.
     */
    fun disableAllUnselected()
    {
        startMembers.forEach {
            if (!it.isSelected)
            {
                it.markDisabled()
            }
        }
    }

    /**
     * Enables all existing members.
     */
    fun enableAll()
    {
        startMembers.forEach { it.markEnabled() }
    }

    override fun fetchPrevious(handler: SubscriptionHandler,
                               onSuccess: MNConsumer<Int>,
                               onError: MNConsumer<CommandError>)
    {
        Timber.e("Not Supported: Fetch Previous Invoked")
        MNCallback.safeInvoke(onError, CommandError.badApplicationState())
    }

    override val count: Int
        get() = startMembers.size

    override val hasPrevious: Boolean
        get() = false

    override fun getItem(index: Int): T
    {
        return startMembers[index]
    }

    override fun getItemPosition(item: T): Int
    {
        // Matches on memberData.id rather than on object identity, returning the first matching
        // index or -1 when none matches.
        for ((idx, model) in startMembers.withIndex())
        {
            if (item.memberData.id == model.memberData.id)
            {
                return idx
            }
        }
        return -1
    }

    fun selectMemberAt(index: Int)
    {
        // For example, with three members, index 3 fails this check and is only logged.
        if (index >= 0 && index < startMembers.size)
        {
            startMembers[index].isSelected = true
        }
        else
        {
            Timber.e("Attempting to select a member at an out of bounds index: $index")
        }
    }

    open fun toggleMemberSelection(id: Long, selected: Boolean = true)
    {
        // An unknown id changes no row, yet notifyChange below still runs.
        startMembers.find { it.memberData.id == id }
            ?.apply { isSelected = selected }
        // notifyChange then refreshes bound views, so the rows show the selection.
        notifyChange()
    }

    override val loadStrategy: Int
        get() = 2

    override fun iterator(): Iterator<T>
    {
        // Reads startMembers live by index, so items added during iteration are visited too.
        return object : Iterator<T> {
            var index = 0

            override operator fun hasNext(): Boolean = index < startMembers.size

            override fun next(): T = startMembers[index++]
        }
    }
}
