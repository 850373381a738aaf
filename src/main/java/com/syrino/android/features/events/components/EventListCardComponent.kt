/*
 * Renders one event as a list card with several parts: a thumbnail or themed placeholder with a
 * play or calendar overlay, a date-and-time line, an optional status badge, the HTML title, the
 * event type and an owning-space badge. It overrides BaseComponent hooks. onInitializeLayout
 * applies styling that needs no event data and wires the more-menu click. onPopulateView fills the
 * views from the EventCard held by the current EventListCardModel. Taps go to MediaClickListener,
 * to ComponentClickListener or to the model's more-menu listener.
 */
package com.syrino.android.features.events.components

import android.view.View

import app.clicklisteners.ComponentClickListener
import app.clicklisteners.MediaClickListener

import app.text.TextChecks

import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.contexts.getDimen
import com.syrino.android.contexts.getString
import com.syrino.android.data.constants.ImageFitType
import com.syrino.android.data.models.Event
import com.syrino.android.databinding.ComponentEventListCardBinding
import com.syrino.android.extensions.formatSmartDateMedium
import com.syrino.android.extensions.formatStandardTime
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.load
import com.syrino.android.extensions.paint
import com.syrino.android.extensions.paintBackground
import com.syrino.android.extensions.toggleVisibilityWithAction
import com.syrino.android.extensions.visible
import com.syrino.android.models.utils.images.ImgUtil
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

@Suppress("TooManyFunctions")
class EventListCardComponent(
    model: EventListCardModel
) : BaseComponent<EventListCardComponent, EventListCardModel>(model) {

    val binding by AutoComponentViewBinding(this) {
        ComponentEventListCardBinding.bind(rootView)
    }

    /**
     * Read through model on every access, so a replaced eventModel is picked up by the next
     * populate.
     */
    private val event: Event get() = model.eventModel.event
    /**
     * Resolved once on first use, then passed as both width and height, so the requested thumbnail
     * is square and cropped to fit.
     */
    private val imageSize: Int by lazy {
        getDimen(R.dimen.component_event_list_card_image_size)
    }

    override fun getLayoutResource(): Int {
        return R.layout.component_event_list_card
    }

    /**
     * The more-menu lambda reads model only when tapped, and it does so through
     * signalMoreMenuClick.
     */
    override fun onInitializeLayout(view: View) {
        binding.root.paintBackground(R.color.white)
        binding.repeatingEventIcon.paintBackground(R.color.black_alpha20)
        binding.statusBadge.style = 100
        binding.spaceBadge.style = 200
        // The outlined badge's own grey_5 is for the purple; on this white card its text is grey_3.
        binding.spaceBadge.setFgColor(MNColor.grey_3)

        binding.moreMenuIcon.setOnClickListener { model.signalMoreMenuClick() }
    }

    override fun onRenderLayout() {

    }

    override fun onPopulateView() {
        getImageContent()

        getDateAndTime()
        getEventStatus()

        binding.titleTextview.setTextAsHtml(model.eventModel.postTitle)

        getEventTypeAndIcon()
        getSpace()
    }

    private fun getImageContent() {
        // A thumbnail wins over a header image. With neither, the path is empty, isRealImage is
        // false and the placeholder branch runs.
        val imagePath =
            when {
                event.hasImageThumbnail -> event.imageThumbnail
                event.hasHeader -> event.headerImageUrl
                else -> ""
            }
        val isRealImage = !TextChecks.isBlank(imagePath)
        // A video thumbnail only changes the overlay icon and the click listener's argument; the
        // image itself still comes from imagePath.
        val showPlayButton = event.hasVideoThumbnail

        binding.imageView.apply {
            if (isRealImage) {
                clearColorFilter()
                load(
                    ImgUtil.generateImagePath(
                        imagePath,
                        imageSize,
                        imageSize,
                        ImageFitType.FIT_CROP
                    ),
                    R.color.grey_7
                )
                setOnClickListener(MediaClickListener(showPlayButton, this@EventListCardComponent))
            } else {
                // The empty listener and the null drawable replace whatever an earlier event set
                // here, so the space tag's button colour shows as a plain tile.
                setOnClickListener { }
                setImageDrawable(null)
                paintBackground(model.eventModel.owningSpaceTag.overrideTheme.buttonColor)
            }
        }

        // Overlay cases: an image with video shows the play icon, an image without video hides the
        // overlay, and a missing image shows a tinted calendar icon over the placeholder colour.
        binding.imageIcon.apply {
            if (isRealImage) {
                if (showPlayButton) {
                    visible()
                    clearColorFilter()
                    setImageResource(R.drawable.control_play_80)
                } else {
                    gone()
                }
            } else {
                visible()
                setImageResource(R.drawable.calendar_32)
                paint(R.color.white_alpha60)
            }
        }
    }

    private fun getDateAndTime() {
        // The recurring indicator shows only for recurring events; its translucent background
        // comes from onInitializeLayout.
        binding.repeatingEventIcon.visible(event.isRecurring)

        binding.dateTextview.apply {
            setTextColor(event.eventDateDisplayColor)

            val bullet = getString(R.string.symbol_solid_bullet)

            // Builds "date bullet time". The date comes from formatSmartDateMedium, and
            // shouldShowTimezone() is passed through to formatStandardTime.
            val fullText = "${event.eventStart.formatSmartDateMedium()} $bullet " +
                    "${event.eventStart.formatStandardTime(event.shouldShowTimezone())}"
            text = fullText
        }
    }

    private fun getEventStatus() {
        // getEventBadge(1) may return null. The view is asked to be visible only for a non-null
        // badge, and StatusBadgeUpdater carries that same badge into setBadgeModel.
        val eventBadge = event.getEventBadge(1)
        binding.statusBadge.toggleVisibilityWithAction(
            visible = eventBadge != null,
            action = StatusBadgeUpdater(eventBadge)
        )
    }

    private fun getEventTypeAndIcon() {
        binding.eventTypeIcon.apply {
            // Custom external types load their icon from externalEventLinkIcon through the load
            // extension; every other event uses a bundled drawable resource.
            if (event.hasExternalEventCustomType) {
                load(event.externalEventLinkIcon)
            } else {
                setImageResource(event.internalEventIcon)
            }
        }

        // eventLinkName is resolved against viewContext to get the displayed text.
        binding.eventTypeText.text = event.eventLinkName.get(viewContext)
    }

    private fun getSpace() {
        binding.spaceBadge.apply {
            val owningSpace = model.eventModel.owningSpaceTag

            // An empty owning-space tag hides the badge. Otherwise the badge model and its click
            // target are both built from the same tag.
            if (owningSpace.isNotEmpty()) {
                visible(true)
                setBadgeModel(BadgeModel.createFromTag(owningSpace))
                setOnClickListener(ComponentClickListener(owningSpace, 0))

            } else {
                visible(false)
            }
        }
    }
}
