/*
 * Routes per-user realtime activity events, such as seen markers, notification changes, unread
 * counts and coursework availability, to the stores and screens they affect. One handler covers
 * all eight names; after the readiness check the name picks a branch, and each branch parses the
 * JSON with its own converter call. Some branches act only when the affected feed or space is in
 * context, and the coursework branch falls back to an indicator update otherwise.
 */
package com.syrino.android.app.realtime.events

import android.os.Bundle
import app.callbacks6.ScreenAction
import app.events.DeferredAction
import app.feature.helpers.markEventsSeen
import app.handlers3.InviteConsumer
import app.handlers3.SettingsClickConsumer
import com.syrino.android.app.events.Event
import com.syrino.android.app.messages.Message
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.navigation.SpaceContext
import com.syrino.android.app.realtime.RealtimeEvent
import com.syrino.android.data.models.User
import com.syrino.android.extensions.withSpaceId
import com.syrino.android.features.chat.data.Conversations
import com.syrino.android.features.course.CourseHelper
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.feed.navigation.FeedNavigator
import com.syrino.android.features.indicators.api.IndicatorsRepository
import com.syrino.android.features.notifications.NotificationManager
import com.syrino.android.legacy.BroadcastUtil
import com.syrino.android.presenters.utils.JsonConverter
import kotlinx.coroutines.CoroutineScope

class UserActivityEvent(
	val eventBus: Message.Bus<Event>,
	val scope: CoroutineScope,
	private val repository: IndicatorsRepository
) : RealtimeEvent() {

	override fun getEvents(): Array<String> = arrayOf(
		"feed_seen",
		"events_seen",
		"past_due_subscriptions_updated",
		"new_persistent_notification",
		"toggle_coursework_available",
		"update_persistent_notification",
		"update_conversation_unread_count",
		"enabled_features_updated"
	)

	public override fun parseAndProcess(eventName: String, json: String) {
		if (!isApplicationReady()) return

		when (eventName) {
			// Subscribed to, but not acted on
			"enabled_features_updated" -> {
			}


			"past_due_subscriptions_updated" -> User.current().refresh(
				ScreenAction.PASS_THROUGH_EXTRA,
				SettingsClickConsumer.NAME_ERROR_CHECKED
			)

			"feed_seen" -> Feed.realtimeFeedUpdate(JsonConverter.deserializeFeedUpdateData(json), eventName)

			"new_persistent_notification", "update_persistent_notification" -> {
				// New and updated notifications share one add-or-update path, followed by a
				// broadcast of the change.
				NotificationManager.addOrUpdateNotification(JsonConverter.deserializeNotificationDataMap(json))
				NotificationManager.broadcastNotificationUpdate()
			}

			"update_conversation_unread_count" -> {
				JsonConverter.deserializeNotificationUnreadCountMap(json).apply {
					Conversations.updateFromRealtime(this)
					// Conversations are updated for every space type, but the unread-message
					// indicator only when spaceType is exactly the string FlexSpace.
					if (spaceType == "FlexSpace") {
						IndicatorsRepository.updateUnreadMessagesIndicator(
							conversationId,
							unreadConversationMessageCount
						)
					}
				}
			}

			"events_seen" -> JsonConverter.deserializeFeedUpdateData(json).run {
				// events_seen is ignored unless the named feed is the one in context.
				if (FeedNavigator.isFeedInContext(spaceId, spaceType)) {
					OwnableSpace.get(spaceId).eventFeature.markEventsSeen()
				}
			}

			"toggle_coursework_available" -> JsonConverter.deserializeFeedUpdateData(json).run {
				if (SpaceContext.isSpaceInContext(spaceId)) {
					// The in-context space gets its coursework flag set, its supplemental course
					// data refetched and two local broadcasts sent with the space id in the
					// bundle.
					CourseHelper.setHasNewCoursework(spaceId, hasNewCoursework)
					FlexSpace.get(spaceId).courseFeature.fetchSupplementalCourseData(
						null,
						DeferredAction(this@UserActivityEvent, this, 0),
						InviteConsumer.COMMAND_ERROR_CHECKED
					)
					BroadcastUtil.sendLocalBroadcast("event:data:coursework_activity", Bundle().withSpaceId(spaceId))
					BroadcastUtil.sendLocalBroadcast("event:data:header_activity", Bundle().withSpaceId(spaceId))
				} else {
					// When the space is not in context only the repository's coursework indicator
					// is updated; CourseHelper and the broadcasts are skipped.
					repository.updateNewCourseworkIndicator(spaceId, hasNewCoursework)
				}
			}
		}
	}
}
