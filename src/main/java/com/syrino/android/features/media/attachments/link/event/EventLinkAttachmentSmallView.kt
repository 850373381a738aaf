/*
 * A small event-link card view that inflates its layout into itself and has setters that each
 * write one bound child: title, date, badge, thumbnail and a remove button. It implements
 * EventLinkAttachmentView, so code that works against that interface fills it through these
 * setters. The thumbnail's corner rounding is fixed once, at construction.
 */
package com.syrino.android.features.media.attachments.link.event

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.data.models.CornerRadius
import com.syrino.android.data.models.Tag
import com.syrino.android.databinding.EmbeddedEventLinkSmallViewLayoutBinding
import com.syrino.android.extensions.formatSmartDateTimeShort
import com.syrino.android.extensions.visible
import com.syrino.android.models.view.BadgeModel
import org.threeten.bp.ZonedDateTime

class EventLinkAttachmentSmallView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), EventLinkAttachmentView {
    /**
     * Because inflate is given this view as root, it attaches the layout to this ConstraintLayout
     * and returns it, so bind finds the children inside this view.
     */
    private val binding = EmbeddedEventLinkSmallViewLayoutBinding.bind(
        inflate(context, R.layout.embedded_event_link_small_view_layout, this)
    )

    init {
        // Only the left corners are rounded, using the shared embedded link corner radius.
        binding.linkThumbnail.setRounding(CornerRadius.leftOnlyRes(R.dimen.embedded_link_corner_radius))
    }

    override fun setBadge(tag: Tag) {
        binding.linkBadge.badgeModel = BadgeModel.createEmbeddedLinkTag(tag, 0, 1)
    }

    override fun setDate(dateTime: ZonedDateTime, shouldShowTimezone: Boolean) {
        // The short smart format gives a value that is resolved against the context to get the
        // text, and shouldShowTimezone decides whether the zone appears.
        binding.linkDate.text = dateTime.formatSmartDateTimeShort(shouldShowTimezone).get(context)
    }

    override fun setImage(url: String) {
        binding.linkThumbnail.loadThumbnail(url)
    }

    override fun setOnRemoveListener(onClose: MNAction?) {
        // The listener is installed even when onClose is null, and the call goes through
        // MNCallback.safeInvoke rather than calling onClose directly.
        binding.linkRemoveButton.setOnClickListener { MNCallback.safeInvoke(onClose) }
    }

    override fun setTitle(text: String) {
        binding.linkTitle.text = text
    }

    override fun toggleRemoveLink(show: Boolean) {
        // This changes only visibility, so the click listener set by setOnRemoveListener stays in
        // place.
        binding.linkRemoveButton.visible(show)
    }
}
