/*
 * Keeps the session's channels in a map keyed by channel name and hands each one to Realtime.
 * registerSessionChannels builds, in order, the current user's private channel, the current
 * network's private channel and the network presence channel, attaching all listeners before each
 * Realtime.register call. registerPrivateEventListener adds single listeners and can create a
 * private channel on demand. unregisterPrivateEventListener can drop a channel once it has no
 * listeners. unregisterSessionChannels empties the map, which is what lets registerSessionChannels
 * run again.
 */
package com.syrino.android.app.realtime

import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.realtime.events.FeedActivityEvent
import com.syrino.android.app.realtime.events.PostActivityEvent
import com.syrino.android.app.realtime.events.PresenceEvent
import com.syrino.android.app.realtime.events.PrivateChatToggleEvent
import com.syrino.android.app.realtime.events.UserActivityEvent
import com.syrino.android.app.realtime.events.VideoThumbnailActivityEvent
import com.syrino.android.app.realtime.events.VideoUploadActivityEvent
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.models.User
import com.syrino.android.features.midetec.presenters.network.pusher.events.FlexSpaceCollectionPusherEventListener
import com.syrino.android.features.midetec.presenters.network.pusher.events.FlexSpacePusherEventListener
import com.syrino.android.features.indicators.api.IndicatorsRepository
import com.syrino.android.features.indicators.presenters.network.pusher.events.CoursesPusherEventListener
import com.syrino.android.features.live.realtime.GlobalLiveActivityEvent
import com.syrino.android.features.live.realtime.LiveActivityEvent
import com.syrino.android.features.network.presenters.network.pusher.events.NetworkPusherEventListener
import com.syrino.android.features.talrinor.presenters.network.pusher.events.TalriNorActivityEvent
import timber.log.Timber

object RealtimeSession
{
    private val channels = mutableMapOf<String, RealtimeChannel>()

    @JvmStatic
    fun registerPrivateEventListener(channelName: String, event: RealtimeEvent, addChannel: Boolean = true, userAuth: Boolean = true)
    {
        // A channel is created only when Realtime does not already know the name and addChannel is
        // true; creating one replaces any existing map entry under that name.
        if (!Realtime.isChannelRegistered(channelName) && addChannel)
        {
            val channel = RealtimeChannel.createPrivate(channelName, userAuth)
            channels[channelName] = channel

            Realtime.register(channel)
        }

        // If no map entry exists, for example when Realtime knows the name but this map does not,
        // or addChannel is false, the listener is silently not added.
        channels[channelName]?.registerEventListener(event)
    }

    @JvmStatic
    fun registerSessionChannels()
    {
        Timber.d("Registering Session-Global Channels...")

        // Any entry, including one added by registerPrivateEventListener, makes this return
        // without creating the session channels.
        if (channels.isNotEmpty())
        {
            Timber.w("Session channels being registered multiple times!")
            return
        }

        // Register User Channel With User Event Listener
        val userChannel = RealtimeChannel.createPrivate(User.current().channelName)
        Timber.d("Registering User Channel Event Listener...")
        channels[userChannel.channelName] = userChannel

        val eventBus = MBApplication.getEventBus()
        val scope = MBApplication.getScope()
        // Listeners are added before Realtime.register, while the channel has no Pusher instance
        // attached, so these registrations only fill its event map.
        userChannel.registerEventListener(UserActivityEvent(eventBus, scope, IndicatorsRepository))
        userChannel.registerEventListener(VideoThumbnailActivityEvent())
        userChannel.registerEventListener(TalriNorActivityEvent())

        Realtime.register(userChannel)

        // Register Network Channel With Network Event Listener
        val network = Network.current()
        // These are the same calls as above, kept in separate variables for the network listeners.
        val networkEventBus = MBApplication.getEventBus()
        val networkScope = MBApplication.getScope()

        val networkChannel = RealtimeChannel.createPrivate(network.channelName)
        Timber.d("Registering Network Channel Event Listener...")
        channels[networkChannel.channelName] = networkChannel

        networkChannel.registerEventListener(FeedActivityEvent())
        networkChannel.registerEventListener(PostActivityEvent(networkEventBus, networkScope))
        networkChannel.registerEventListener(LiveActivityEvent())
        networkChannel.registerEventListener(VideoUploadActivityEvent())
        // The network and user are captured now, so later changes to the current user or network
        // are not reflected in this listener.
        networkChannel.registerEventListener(PrivateChatToggleEvent(networkEventBus, networkScope, network, User.current()))
        networkChannel.registerEventListener(NetworkPusherEventListener(networkEventBus, networkScope, network))
        networkChannel.registerEventListener(GlobalLiveActivityEvent())

        networkChannel.registerEventListener(
            FlexSpaceCollectionPusherEventListener(
                networkEventBus,
                networkScope,
                network,
                FlexSpace.Companion
            )
        )

        networkChannel.registerEventListener(FlexSpacePusherEventListener(networkEventBus, networkScope, network, FlexSpace.Companion, User.current()))

        networkChannel.registerEventListener(CoursesPusherEventListener(networkEventBus, networkScope, IndicatorsRepository))

        Realtime.register(networkChannel)

        // Register Network Presence Channel With Presence Event Listener
        val presenceChannel = RealtimeChannel.createPresence(network.presenceChannelName)
        Timber.d("Registering Presence Channel Event Listener...")
        channels[presenceChannel.channelName] = presenceChannel
        presenceChannel.registerPresenceListener(PresenceEvent(presenceChannel.channelName))
        Realtime.register(presenceChannel)
    }

    @JvmStatic
    fun unregisterPrivateEventListener(channelName: String, event: RealtimeEvent, removeEmptyChannel: Boolean = true)
    {
        // Does nothing for names not in this map.
        channels[channelName]?.let { channel ->
            channel.unregisterEventListener(event)
            // Even after unregisterChannel, the entry stays in this map; only
            // unregisterSessionChannels clears it.
            if (!channel.hasEvents && removeEmptyChannel)
            {
                channel.unregisterChannel()
            }
        }
    }

    @JvmStatic
    fun unregisterSessionChannels()
    {
        Timber.d("Unregistering Session Channels...")
        channels.values.forEach {
            Timber.d("...Session Channel: ${it.channelName}")
            it.unregisterChannel()
        }

        // Cleared after the loop because the loop iterates over this same map's values.
        channels.clear()
    }
}
