/*
 * Reacts to realtime post creation, update and removal. Each payload is parsed once into feed
 * update data, then the event name picks the path: new event posts by other users trigger a space
 * fetch, updates are forwarded to the event bus on the injected coroutine scope, and removals
 * change feed and event state on the UI thread. Nothing happens until the application reports
 * ready.
 */
package com.syrino.android.app.realtime.events

import app.callbacks6.EventConsumer
import app.events.ScreenActionConsumer
import app.events.SpaceEventFailureLogger
import app.events.UpcomingEventUpdater
import app.feature.helpers.refreshEventFeature
import com.syrino.android.app.events.Event
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.messages.Message
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.app.realtime.RealtimeEvent
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.models.User
import com.syrino.android.features.content.posts.events.PostUpdatedEvent
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.feed.navigation.FeedNavigator
import com.syrino.android.features.indicators.api.IndicatorsRepository
import com.syrino.android.presenters.utils.JsonConverter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.Objects

class PostActivityEvent(
	private val eventBus: Message.Bus<Event>,
	private val scope: CoroutineScope
) : RealtimeEvent() {

	override fun getEvents(): Array<String> =
		arrayOf("new_post", "update_post", "remove_post")

	public override fun parseAndProcess(eventName: String, json: String) {
		if (!isApplicationReady()) return

		val feedUpdateData = JsonConverter.deserializeFeedUpdateData(json)
		val spaceId = feedUpdateData.spaceId
		val postType = feedUpdateData.postType

		when (eventName) {
			// Only react to event posts published by someone else in the feed currently shown
			"new_post" -> if (Objects.equals("posted", feedUpdateData.status) &&
				Objects.equals("event", postType) &&
				feedUpdateData.creatorId != User.current().id &&
				FeedNavigator.isFeedInContext(spaceId, feedUpdateData.spaceType)
			) {
				// Refetches the whole space for the main activity, passing SPACE_EVENT and
				// COMMAND_ERROR_HANDLER as its consumers.
				OwnableSpace.fetchSpace(
					MBApplication.getMainActivity(),
					spaceId,
					EventConsumer.SPACE_EVENT,
					ScreenActionConsumer.COMMAND_ERROR_HANDLER
				)
			}

			"update_post" -> scope.launch { eventBus.send(PostUpdatedEvent(feedUpdateData)) }

			"remove_post" -> AppUtil.runOnUiThread {
				// The card is removed for every post type; only event and event_page posts go on
				// to refresh event data.
				Feed.removeCardByPostId(feedUpdateData.postId)
				if (Objects.equals("event", postType) || Objects.equals("event_page", postType)) {
					val space = OwnableSpace.get(spaceId)
					// Without a valid local space, event state is updated through
					// IndicatorsRepository rather than the space object.
					if (space.isValid) {
						space.eventFeature.refreshEventFeature()
					} else {
						IndicatorsRepository.run {
							if (shouldThrottleNetworkEventsFetch(false)) {
								// UpcomingEventUpdater and SpaceEventFailureLogger are both built
								// with spaceId, tying the result to this space.
								NetworkPresenter.getSpaceTopUpcomingEvent(
									MBApplication.getMainActivity(),
									spaceId,
									UpcomingEventUpdater(spaceId),
									SpaceEventFailureLogger(spaceId)
								)
							} else {
								checkForLiveEvents(false)
							}
						}
					}
				}
			}
		}
	}
}
