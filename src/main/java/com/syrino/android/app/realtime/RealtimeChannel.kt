/*
 * Wraps one Pusher channel and routes its callbacks to registered listeners. Incoming events are
 * looked up by event name in a map of RealtimeEvent lists, and each matching listener parses the
 * raw data string. Presence member changes go to the PresenceEvent listeners whose channelName
 * matches the callback's channel. The Pusher Channel object is supplied later through
 * attachChannelInstance. Until then, registering only records listeners in the map (getEventNames
 * returns those names), while binding, unbinding, triggering and presence initialization are
 * skipped.
 */
package com.syrino.android.app.realtime

import com.syrino.android.app.realtime.events.PresenceEvent
import com.pusher.client.channel.Channel
import com.pusher.client.channel.PresenceChannel
import com.pusher.client.channel.PresenceChannelEventListener
import com.pusher.client.channel.PrivateChannel
import com.pusher.client.channel.PrivateChannelEventListener
import com.pusher.client.channel.PusherEvent
import com.pusher.client.channel.User
import timber.log.Timber

class RealtimeChannel : PrivateChannelEventListener, PresenceChannelEventListener
{
    companion object
    {
        // The properties are set after construction because their setters are private; the three
        // public factories below are the only callers shown.
        fun createChannel(channelName: String, channelType: Int, authType: Int): RealtimeChannel
        {
            val channel = RealtimeChannel()
            channel.channelName = channelName
            channel.channelType = channelType
            channel.authType = authType
            return channel
        }

        // Channel types: 0 = public, 1 = private, 2 = presence; auth types: 1 = without user, 2 = with user
        @JvmStatic
        @JvmOverloads
        fun createPresence(channelName: String, userAuth: Boolean = true): RealtimeChannel
        {
            // For example, createPresence("x") gives type 2 with auth type 2, and
            // createPresence("x", false) gives type 2 with auth type 1.
            return createChannel(channelName, 2, if (userAuth) 2 else 1)
        }

        @JvmStatic
        @JvmOverloads
        fun createPrivate(channelName: String, userAuth: Boolean = true): RealtimeChannel
        {
            return createChannel(channelName, 1, if (userAuth) 2 else 1)
        }

        @JvmStatic
        fun createPublic(channelName: String): RealtimeChannel
        {
            // Public channels get auth type 0, which is neither of the two auth values listed
            // above.
            return createChannel(channelName, 0, 0)
        }
    }

    // Null until attachChannelInstance is called; every use goes through a safe call or type
    // check, so nothing reaches Pusher while it is null.
    private var channel: Channel? = null
    var channelName: String = ""
        private set
    var channelType: Int = -1
        private set

    var authType: Int = 0
        private set
    // Keyed by event name. One RealtimeEvent appears under each name its getEvents returns, and
    // registering the same instance twice stores it twice, so it is then called twice per event.
    private val eventListeners = mutableMapOf<String, MutableList<RealtimeEvent>>()
    // Not split by name; each presence callback filters this list by the listener's own
    // channelName.
    private val presenceEvents = mutableListOf<PresenceEvent>()

    fun attachChannelInstance(channel: Channel)
    {
        this.channel = channel
    }

    fun getEventNames(): Array<String>
    {
        return eventListeners.keys.toTypedArray()
    }

    // Stays accurate because unregisterEventListener removes a name once its list is empty;
    // RealtimeSession uses this to decide whether to drop the channel.
    val hasEvents: Boolean
        get() = eventListeners.isNotEmpty()

    override fun onUsersInformationReceived(channelName: String?, users: MutableSet<User>?)
    {
        if (users != null)
        {
            // With 3 users and 2 matching listeners this makes 6 parseAndProcess(true, user)
            // calls; a null set skips processing but is still logged.
            val filteredEvents = presenceEvents.filter { it.channelName == channelName }
            users.forEach { user ->
                filteredEvents.forEach { it.parseAndProcess(true, user) }
            }
        }

        Timber.d("Pusher User Information Received: Channel: $channelName; Users: $users")
    }

    override fun userUnsubscribed(channelName: String?, user: User?)
    {
        // A null user leads to no listener calls and no log.
        val filteredEvents = presenceEvents.filter { it.channelName == channelName }
        if (user != null)
        {
            Timber.d("Pusher User Unsubscribed: Channel: $channelName; User: $user")
            filteredEvents.forEach { it.parseAndProcess(false, user) }
        }
    }

    override fun onSubscriptionSucceeded(channelName: String?)
    {
        Timber.v("Pusher Subscription Succeeded. Channel: $channelName")
    }

    override fun onAuthenticationFailure(message: String?, ex: java.lang.Exception?)
    {
        Timber.v("Pusher Authentication Failure: $message; Exception: $ex")
    }

    override fun userSubscribed(channelName: String?, user: User?)
    {
        val filteredEvents = presenceEvents.filter { it.channelName == channelName }
        if (user != null)
        {
            Timber.d("Pusher User Subscribed: Channel: $channelName; User: $user")
            filteredEvents.forEach { it.parseAndProcess(true, user) }
        }
    }

    override fun onEvent(event: PusherEvent?)
    {
        event?.let {
            Timber.d("PUSHER EVENT: Channel: ${it.channelName}, Event: ${it.eventName}, Data: ${it.data}")
            // Event names with no registered listeners are logged and otherwise ignored.
            val listeners = eventListeners[it.eventName]
            listeners?.let {
                listeners.forEach {
                    it.parseAndProcess(event.eventName, event.data)
                }
            }
        } ?: Timber.w("Pusher Event was null (???)")
    }

    fun registerEventListener(event: RealtimeEvent)
    {
        event.getEvents().forEach { eventName ->
            if (!eventListeners.containsKey(eventName))
            {
                eventListeners[eventName] = mutableListOf()
            }
            eventListeners[eventName]?.add(event)

            // Binds this object as the listener, so Pusher delivers the event to onEvent; this is
            // skipped when no channel is attached yet.
            channel?.bind(eventName, this)
        }
    }

    fun registerPresenceListener(event: PresenceEvent)
    {
        // Only presence-type channels keep the listener. If the attached channel is already a
        // PresenceChannel, the listener is seeded with its current members.
        if (channelType == 2)
        {
            presenceEvents.add(event)
            (channel as? PresenceChannel)?.let {
                event.initialize(it.users)
            }
        }
        else
        {
            Timber.w("Attempted to register a presence listener in a non-presence type channel!")
        }
    }

    fun triggerEvent(trigger: RealtimeTrigger)
    {
        try
        {
            // Only private and presence channels send here; for a public or unattached channel
            // nothing matches and the call does nothing.
            when (channel)
            {
                is PrivateChannel -> (channel as PrivateChannel).trigger(trigger.getEventName(), trigger.serializePayload())
                is PresenceChannel -> (channel as PresenceChannel).trigger(trigger.getEventName(), trigger.serializePayload())
            }
        }
        catch (e: IllegalStateException)
        {
            // Trigger failures are ignored
        }
    }

    fun unregisterChannel()
    {
        // Only the event map is cleared, so hasEvents becomes false; the channel is then dropped
        // from Realtime by name.
        eventListeners.clear()
        Realtime.unregister(channelName)
    }

    fun unregisterEventListener(event: RealtimeEvent)
    {
        // For example, if the listener is the sole one for names "a" and "b", both names are
        // unbound from Pusher and removed from the map.
        event.getEvents().forEach { eventName ->
            val listeners = eventListeners[eventName]
            listeners?.let {
                listeners.remove(event)
                if (listeners.isEmpty())
                {
                    channel?.unbind(eventName, this)
                    eventListeners.remove(eventName)
                }
            }
        }
    }

    fun unregisterPresenceListener(event: PresenceEvent)
    {
        // Removes only the first matching entry.
        presenceEvents.remove(event)
    }
}
