/*
 * Shows a confirmation popup before an event is deleted, built from the EventCard passed to
 * create(). onSetupComponents reads the card's event to choose the title and intro text, and a
 * list of bullet warnings that depends on whether the event recurs and whether it is a Zoom event.
 * The footer button starts the server delete through the card and closes the popup only from the
 * delete callback.
 */
package com.syrino.android.features.events.screens

import android.os.Bundle
import com.syrino.android.R
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.contexts.getString2
import com.syrino.android.contexts.getStringFormatted
import com.syrino.android.data.json.FeedData
import com.syrino.android.data.models.Event
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.ui.components.BulletTextComponent
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.fragments.component.FullComponentFragment
import java.io.Serializable

class EventDeletePopup : FullComponentFragment(), DisableSpaceContext {
    //region Lifecycle
    companion object {
        fun create(
            card: EventCard,
        ): EventDeletePopup {
            // Each argument is stored as a Serializable, so EventCard must implement Serializable
            // or the cast throws ClassCastException.
            val popup = EventDeletePopup()
            val arguments = popup.arguments ?: Bundle()
            val map = linkedMapOf<String, Any>("card" to card)
            for ((key, value) in map) {
                arguments.putSerializable(key, value as Serializable)
            }
            popup.arguments = arguments
            return popup
        }
    }
    //endregion

    //region Properties
    val card: EventCard by lazy { getArgumentSafe<EventCard>("card", EventCard(FeedData())) }

    val event: Event by lazy { card.event }

    private val titleModel = TitleModel.createFor(this)
        .setCornerStyle(1)
        .setColorStyle(0)

    /**
     * super<DisableSpaceContext> explicitly picks the interface's implementation over any
     * inherited from the fragment superclass.
     */
    override fun getPrimarySpaceContext() = super<DisableSpaceContext>.getPrimarySpaceContext()
    override fun isPopupNavigation() = true
    //endregion

    override fun onSetupComponents() {
        // Only a Zoom event that does not recur gets the Zoom title; a recurring Zoom event and
        // any non-Zoom event both get the repeat-event title.
        titleModel.setTitle(
            getString2(if (event.isZoomType && !event.isRecurring) {
                R.string.delete_zoom_event
            } else {
                R.string.delete_repeat_event
            })
        )
        TitleComponent(titleModel).attachToFragment(this)

        addBodyComponent(
            TextComponent.create(
                getString2(
                    if (event.isZoomType && !event.isRecurring) {
                        R.string.event_exists_in_zoom
                    } else {
                        R.string.this_means_that
                    }), 4260864
            )
                .withTopMarginRes(R.dimen.pixel_40dp)
                .withHorizontalMarginsRes(R.dimen.pixel_16dp)
                .withBottomMarginRes(R.dimen.pixel_24dp))

        val bullets = mutableListOf<String>()

        // Recurring Zoom events get three bullets, recurring non-Zoom events two, and every
        // non-recurring event, Zoom or not, gets the Zoom-meeting line plus the space-specific
        // cannot-undo line.
        if (event.isRecurring && event.isZoomType) {
            bullets += getString2(R.string.if_delete_repeat_event_all_deleted)

            bullets += getStringFormatted(
                R.string.meetings_delete_on_zoom_us_template,
                event.getZoomSubtype(true)
            )

            bullets += getString2(R.string.event_delete_cannot_undo)
        } else if (event.isRecurring) {
            bullets += getString2(R.string.if_delete_repeat_event_all_deleted)
            bullets += getString2(R.string.event_delete_cannot_undo)
        } else {
            // For a non-Zoom event the formatted line may come out blank, and the blank check
            // below then drops it.
            bullets += getStringFormatted(
                R.string.meeting_delete_on_zoom_us_template,
                event.getZoomSubtype()
            )

            bullets += getStringFormatted(
                R.string.event_delete_cannot_undo_in_space_template,
                event.spaceTag.name
            )
        }

        // Blank strings are skipped so no empty bullet rows are added.
        bullets.forEach { line ->
            if (!line.isBlank()) {
                addBodyComponent(
                    BulletTextComponent.createTextBullet(
                        line,
                        4
                    ).withHorizontalMarginsRes(R.dimen.pixel_16dp)
                )
            }
        }

        // The popup is dismissed only inside the delete callback, so it stays open until
        // deleteEventFromServer calls back.
        LegacyButtonComponent(
            LegacyButtonModel()
                .setTitle(R.string.continue_text)
                .setThemeContext(card.event.spaceTag)
                .setOnClickHandler { card.deleteEventFromServer { dismissPopupFragment() } })
            .setStyle(105)
            .withHorizontalMarginsRes(R.dimen.pixel_16dp)
            .withBottomMarginRes(R.dimen.pixel_18dp)
            .apply { addFooterComponent(this) }
    }

}
