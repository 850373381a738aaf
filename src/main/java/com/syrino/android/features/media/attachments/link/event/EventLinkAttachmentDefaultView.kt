/*
 * Shows an event link attachment: a thumbnail with rounded top corners, a one-line title ending in
 * an ellipsis, a formatted start date, a space tag badge, a fixed "see event" fill button and a
 * remove button. Each setter writes one piece of model data into its child view through the bound
 * layout, as the EventLinkAttachmentView interface requires. A caller fills the view by calling
 * these setters one by one.
 */
package com.syrino.android.features.media.attachments.link.event

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.models.CornerRadius
import com.syrino.android.data.models.Tag
import com.syrino.android.databinding.EmbeddedEventLinkViewLayoutBinding
import com.syrino.android.extensions.visible
import com.syrino.android.extensions.formatSmartDateTimeShort
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.models.view.ButtonViewModel
import org.threeten.bp.ZonedDateTime

class EventLinkAttachmentDefaultView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), EventLinkAttachmentView
{
    private val binding = EmbeddedEventLinkViewLayoutBinding.bind(inflate(context, R.layout.embedded_event_link_view_layout, this))

    init
    {
        binding.linkThumbnail.setRounding(CornerRadius.topOnlyRes(R.dimen.embedded_link_corner_radius))
        binding.linkButton.setButtonModel(ButtonViewModel.asFill(MNString.fromStringRes(R.string.see_event), 2, Network.current().theme))
        with(binding.linkTitle) {
            ellipsize = TextUtils.TruncateAt.END
            maxLines = 1
        }
    }

    override fun setBadge(tag: Tag)
    {
        binding.linkBadge.setBadgeModel(BadgeModel.createEmbeddedLinkTag(tag))
    }

    override fun setDate(dateTime: ZonedDateTime, shouldShowTimezone: Boolean)
    {
        // The formatter returns a value that is turned into text with this view's context;
        // shouldShowTimezone is passed on to the formatter unchanged.
        binding.linkDate.text = dateTime.formatSmartDateTimeShort(shouldShowTimezone).get(context)
    }

    override fun setImage(url: String)
    {
        binding.linkThumbnail.loadThumbnail(url)
    }

    override fun setOnRemoveListener(onClose: MNAction?)
    {
        // A null callback still sets a click listener, so tapping remove then does nothing.
        binding.linkRemoveButton.setOnClickListener { onClose?.run() }
    }

    override fun setTitle(text: String)
    {
        binding.linkTitle.text = text
    }

    override fun toggleRemoveLink(show: Boolean)
    {
        binding.linkRemoveButton.visible(show)
    }
}
