/*
 * Keeps up to three Pusher clients, one each for application auth, user auth and no auth. It
 * routes each RealtimeChannel registration to the client matching the channel's auth type and
 * remembers it by channel name. Clients are built lazily by getPusher and connect at once. resume
 * starts a single-thread scheduler that reconnects any client found disconnected every 30 seconds.
 * suspend stops that scheduler and disconnects the clients but keeps them and the channel map.
 * clearAndStop unsubscribes every channel and discards the clients, so the next registration
 * builds fresh ones.
 */
package com.syrino.android.app.realtime

import com.syrino.android.app.managers.Config
import com.syrino.android.app.utils.AuthUtil
import com.syrino.android.presenters.utils.NetworkUtil
import com.pusher.client.Pusher
import com.pusher.client.PusherOptions
import com.pusher.client.connection.ConnectionEventListener
import com.pusher.client.connection.ConnectionState
import com.pusher.client.connection.ConnectionStateChange
import com.pusher.client.util.HttpAuthorizer

import java.util.Observable
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit

import timber.log.Timber

object Realtime : Observable() {
	/**
	 * Built on first use by getPusher and set back to null only by clearAndStop.
	 */
	private var publicPusher: Pusher? = null
	private var appPusher: Pusher? = null
	private var userPusher: Pusher? = null
	/**
	 * Keyed by channel name. An entry is added only after the subscribe call returns without
	 * throwing.
	 */
	private val channels = mutableMapOf<String, RealtimeChannel>()
	/**
	 * Null until the first resume, and replaced on every resume after the old one is shut down.
	 */
	private var connectionCheckExecutor: ScheduledThreadPoolExecutor? = null
	/**
	 * Written by the listener that all three clients share, so it holds the state last reported by
	 * whichever client changed most recently, not a combined state.
	 */
	private var connectionState: ConnectionState = ConnectionState.DISCONNECTED

	private val connectionListener = object : ConnectionEventListener {
		override fun onConnectionStateChange(change: ConnectionStateChange?) {
			Timber.d("Pusher State Change: ${change?.previousState} -> ${change?.currentState}")
			// A null change is recorded as DISCONNECTED.
			connectionState = change?.currentState ?: ConnectionState.DISCONNECTED
		}

		override fun onError(message: String?, code: String?, ex: Exception?) {
			Timber.e(ex, "Pusher Connection Error: $message, Code: $code")
		}
	}

	@JvmStatic
	fun suspend() {
		Timber.d("Suspending Pusher...")

		Timber.d("Stopping Pusher Connection Check Scheduler...")
		// Stopped first so the periodic check cannot reconnect the clients right after they are
		// disconnected below.
		connectionCheckExecutor?.shutdownNow()

		// The clients are kept, not nulled, so resume reconnects the same client objects and the
		// channel map stays as it is.
		publicPusher?.disconnect()
		appPusher?.disconnect()
		userPusher?.disconnect()
	}

	@JvmStatic
	fun resume() {
		Timber.d("Resuming Pusher...")

		// Reconnects at once on the caller's thread. The scheduler below repeats the same check,
		// and its first run also starts immediately.
		reconnectDisconnected()

		Timber.d("Starting Pusher Connection Check Scheduler...")
		// Kill the scheduler thread, just in case it's already started
		connectionCheckExecutor?.shutdownNow()
		// With one thread and a fixed delay, each check starts 30 seconds after the previous one
		// ends, so runs never overlap.
		connectionCheckExecutor = ScheduledThreadPoolExecutor(1).also {
			it.scheduleWithFixedDelay(::reconnectDisconnected, 0, 30, TimeUnit.SECONDS)
		}
	}

	@JvmStatic
	fun clearAndStop() {
		Timber.d("Cleaning Channels and Stopping Pusher...")

		// Copies the keys first because unregister removes entries from the map while this loop
		// walks it.
		channels.keys.toList().forEach { unregister(it) }

		Timber.d("Stopping Pusher Connection Check Scheduler...")
		connectionCheckExecutor?.shutdownNow()

		appPusher?.disconnect()
		userPusher?.disconnect()
		publicPusher?.disconnect()
		// Nulling the clients makes getPusher build new ones, reading the auth values afresh, on
		// the next register.
		appPusher = null
		userPusher = null
		publicPusher = null
	}

	private fun createPusher(authValue: String): Pusher {
		// A blank value, as used for the public client, gives a client with no authorizer.
		return if (authValue.isNotBlank()) {
			val authorizer = HttpAuthorizer("${Config.getServerUrl()}pusher/auth")
			authorizer.setHeaders(
				hashMapOf(
					"Authorization" to authValue,
					"Accept" to "application/json",
					"User-Agent" to NetworkUtil.USER_AGENT_REST
				)
			)
			val options = realtimeOptions().setAuthorizer(authorizer)
			Pusher("YOUR_PUSHER_APP_KEY", options).also {
				// The connection starts immediately, and the shared listener receives every state
				// change of this client.
				it.connect(connectionListener, ConnectionState.ALL)
			}
		} else {
			Pusher("YOUR_PUSHER_APP_KEY", realtimeOptions()).also {
				it.connect(connectionListener, ConnectionState.ALL)
			}
		}
	}

	/**
	 * Connects to the realtime server that the settings name (Config.getRealtimeHost/Port), over TLS when the app's
	 * server is reached over it (https), else to the default cluster.
	 */
	private fun realtimeOptions(): PusherOptions {
		val options = PusherOptions()
		// The same port is set for plain and TLS sockets; the TLS flag decides which one is used.
		val host = Config.getRealtimeHost() ?: return options
		return options.setHost(host).setWsPort(Config.getRealtimePort()).setWssPort(Config.getRealtimePort())
			.setUseTLS(Config.getServerUrl().startsWith("https:"))
	}

	// Auth type 1 uses application auth, 2 uses user auth, anything else is public
	private fun getPusher(authType: Int): Pusher {
		// The auth value is read only when a client is first built. A later token change does not
		// reach an existing client until clearAndStop discards it.
		return when (authType) {
			1 -> {
				if (appPusher == null) {
					val appAuthValue = AuthUtil.getAppAuth()
					appPusher = createPusher(appAuthValue)
				}
				appPusher!!
			}
			2 -> {
				if (userPusher == null) {
					val userToken = AuthUtil.getUserAuth()
					userPusher = createPusher(userToken)
				}
				userPusher!!
			}
			else -> {
				if (publicPusher == null) {
					publicPusher = createPusher("")
				}
				publicPusher!!
			}
		}
	}

	// Crappy way to observe several conditions
	private fun reconnectDisconnected() {
		// Only clients in the DISCONNECTED state are reconnected. Clients in any other state are
		// left alone, and clients never built are skipped.
		publicPusher?.let {
			if (it.connection.state == ConnectionState.DISCONNECTED) {
				Timber.d("Reconnecting Public Pusher Listener...")
				it.connect(connectionListener, ConnectionState.ALL)
			}
		}
		appPusher?.let {
			if (it.connection.state == ConnectionState.DISCONNECTED) {
				Timber.d("Reconnecting Application Pusher Listener...")
				it.connect(connectionListener, ConnectionState.ALL)
			}
		}
		userPusher?.let {
			if (it.connection.state == ConnectionState.DISCONNECTED) {
				Timber.d("Reconnecting User Pusher Listener...")
				it.connect(connectionListener, ConnectionState.ALL)
			}
		}
	}

	@JvmStatic
	fun getChannel(channelName: String): RealtimeChannel? {
		// Null when the name was never registered or its registration failed.
		return channels[channelName]
	}

	@JvmStatic
	fun isChannelRegistered(channelName: String): Boolean {
		return channels.containsKey(channelName)
	}

	/**
	 * Register a [RealtimeChannel] to receive Pusher events for the given channel/event flags
	 */
	@JvmStatic
	fun register(channel: RealtimeChannel) {
		// Duplicates are matched by name only, so a different RealtimeChannel object with the same
		// name is ignored too.
		if (channels.containsKey(channel.channelName)) {
			Timber.w("Duplicate Registration: ${channel.channelName}")
			// Already registered, do nothing
			return
		}
		// May build and connect the client for this auth type, even if the subscribe below then
		// fails.
		val pusherInstance = getPusher(channel.authType)
		try {
			// Type 0 is public, 1 private and 2 presence. The channel object is passed as the
			// listener for its own event names, and the returned library channel is handed back to
			// it.
			when (channel.channelType) {
				0 -> {
					Timber.d("Registering PUBLIC Channel: ${channel.channelName}")
					val instance = pusherInstance.subscribe(channel.channelName, channel, *(channel.getEventNames()))
					channel.attachChannelInstance(instance)
				}
				1 -> {
					Timber.d("Registering PRIVATE Channel: ${channel.channelName}")
					val instance = pusherInstance.subscribePrivate(channel.channelName, channel, *(channel.getEventNames()))
					channel.attachChannelInstance(instance)
				}
				2 -> {
					Timber.d("Registering PRESENCE Channel: ${channel.channelName}")
					val instance = pusherInstance.subscribePresence(channel.channelName, channel, *(channel.getEventNames()))
					channel.attachChannelInstance(instance)
				}
				else -> {
					Timber.e("Unknown Pusher Subscription Type: ${channel.channelType}")
					// Returning here skips the map insert, so an unknown type leaves nothing
					// registered.
					return
				}
			}
			// Reached only when subscribe did not throw.
			channels[channel.channelName] = channel
		} catch (iae : IllegalArgumentException) {
			Timber.e(iae, "Registering Failed! Channel: ${channel.channelName}")
		} catch (ise : IllegalStateException) {
			// a private or presence channel while no one is signed in (no authorizer)
			Timber.e(ise, "Registering Failed! Channel: ${channel.channelName}")
		}
	}

	/**
	 * Unregister the [RealtimeChannel] from the given channel/event flags
	 * @param channelName the channel name to unregister
	 * @returns true if the channel was successfully unregistered, false if it wasn't registered to begin with
	 */
	@JvmStatic
	fun unregister(channelName: String): Boolean {
		Timber.d("Unregistering Channel: $channelName")
		if (channels.containsKey(channelName)) {
			val channel = channels[channelName]
			// Unsubscribes through the client for the stored channel's auth type, the same one
			// register used.
			channel?.let { getPusher(channel.authType).unsubscribe(channel.channelName) }
			channels.remove(channelName)
			// Returns true only when the name was in the map; an unknown name just logs a warning
			// and returns false.
			return true
		}
		Timber.w("...channel ($channelName) was not registered!")
		return false
	}
}
