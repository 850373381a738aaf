/*
 * Holds a bounded list of chosen avatars, kept sorted by full name, whose capacity subclasses set
 * through isFull. Nothing is paged: hasNext and hasPrevious are false and both fetch methods
 * report an error, so the list changes only through add, remove and clear. After
 * registerPresenceMonitoring, each presence payload runs the data changed handler through the
 * companion's onPresenceUpdate, which leaves the list itself untouched.
 */
package com.syrino.android.data.models.people

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.realtime.Presence
import com.syrino.android.data.contracts.IndexablePageableModel
import com.syrino.android.data.json.PresenceData
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.presenters.utils.SubscriptionHandler

import timber.log.Timber

abstract class SelectedMemberPresence<T: Avatar>(initialList: List<T> = listOf())
    : IndexablePageableModel<T>
{
    val memberList: MutableList<T> = initialList.toMutableList()
    /**
     * Captures this instance so that the static onPresenceUpdate knows whose handler to run.
     */
    private val callback: MNConsumer<PresenceData> = MNConsumer { payload ->
        onPresenceUpdate(this, payload)
    }

    override var hasNext = false
    override val hasPrevious = false

    private var dataChangedHandler: MNAction? = null

    abstract fun isFull(): Boolean

    /**
     * @param member Avatar to add to the bar. The avatar must have a unique id.
     * @return True, if the add operation was successful. False if otherwise.
     */
    fun add(member: T): Boolean
    {
        // The duplicate check comes before the capacity check, so a repeated member is rejected
        // even when the list still has room.
        if (memberList.any { it.person.id == member.id })
        {
            Timber.w("Rejecting add request for member already present in the presence bar.")
            return false
        }

        if (isFull())
        {
            Timber.w("Trying to add a member to a full list, disregarding.")
            return false
        }

        memberList.add(member)

        if (memberList.size > 1)
        {
            // Re-sorts after each add; for example, adding an avatar named Al to [Bo] gives [Al,
            // Bo].
            memberList.sortBy { it.person.fullName }
        }

        return true
    }

    override fun clear() = memberList.clear()

    override fun fetchNext(handler: SubscriptionHandler,
                           onSuccess: MNConsumer<Int>,
                           onError: MNConsumer<CommandError>)
    {
        Timber.e("Not Supported: Fetch Next Invoked")
        MNCallback.safeInvoke(onError, CommandError.badApplicationState())
    }

    override fun fetchPrevious(handler: SubscriptionHandler,
                               onSuccess: MNConsumer<Int>,
                               onError: MNConsumer<CommandError>)
    {
        // unsupported
        Timber.e("Not Supported: Fetch Previous Invoked")
        MNCallback.safeInvoke(onError, CommandError.badApplicationState())
    }

    override val count: Int
        get() = memberList.size
    /**
     * Counts the current list, so this is true right after clear().
     */
    fun isEmpty(): Boolean = count == 0

    override fun iterator(): Iterator<T>
    {
        return object : Iterator<T> {
            var index = 0
            override fun hasNext(): Boolean = index < memberList.size
            override fun next(): T = memberList[index++]
        }
    }

    fun registerPresenceMonitoring()
    {
        Presence.registerCallback(callback)
    }

    /**
     * Remove a member from the presence list.
     * @param id The id of the member to remove.
     */
    open fun remove(id: Long): Boolean = memberList.removeAll { it.person.id == id }

    fun setDataChangedHandler(handler: MNAction?)
    {
        dataChangedHandler = handler
    }

    override fun getItem(index: Int): T = memberList[index]
    override fun getItemPosition(item: T): Int
    {
        // Compares person ids, so a different Avatar instance for the same person still finds its
        // position; returns -1 when the person is absent.
        memberList.forEachIndexed { index, avatar ->
            if (item.person.id == avatar.person.id)
            {
                return index
            }
        }
        return -1
    }

    override val loadStrategy: Int
        get() = 0

    companion object
    {
        @JvmStatic
        fun onPresenceUpdate(presence: SelectedMemberPresence<*>, payload: PresenceData)
        {
            // The payload is not read: every presence event, online or offline and for any person,
            // triggers the handler.
            MNCallback.safeInvoke(presence.dataChangedHandler)
        }
    }
}
