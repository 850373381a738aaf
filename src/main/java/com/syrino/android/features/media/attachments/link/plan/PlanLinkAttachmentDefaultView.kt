/*
 * Shows the full-size plan link card: thumbnail, title, price, avatar row, a fixed "see plan"
 * button and an optional remove button. Setters push single values into child views. All static
 * styling happens once in init, after the binding has inflated the layout into this
 * ConstraintLayout.
 */
package com.syrino.android.features.media.attachments.link.plan

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.models.CornerRadius
import com.syrino.android.data.models.avatar.AvatarUrlItem
import com.syrino.android.databinding.EmbeddedPlanLinkViewLayoutBinding
import com.syrino.android.extensions.visible
import com.syrino.android.models.view.ButtonViewModel

class PlanLinkAttachmentDefaultView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): ConstraintLayout(context, attrs, defStyleAttr), PlanLinkAttachmentView {

    /**
     * This must stay above init, which uses binding.
     */
    private val binding = EmbeddedPlanLinkViewLayoutBinding.bind(inflate(
        context,
        R.layout.embedded_plan_link_view_layout,
        this
    ))

    override fun setAvatars(avatarUrls: List<String>) {
        // Each URL is wrapped as AvatarUrlItem(url, 1). An empty list passes an empty list on to
        // the avatar view.
        binding.linkAvatars.setAvatars(avatarUrls.map { AvatarUrlItem(it, 1) })
    }

    override fun setImage(url: String) {
        binding.linkThumbnail.loadThumbnail(url)
    }

    override fun setOnRemoveListener(onClose: MNAction?) {
        // Null onClose still sets a listener that does nothing. Each call replaces the previous
        // one.
        binding.linkRemoveButton.setOnClickListener { onClose?.run() }
    }

    override fun setPrice(price: MNString) {
        binding.linkPrice.setText(price)
    }

    override fun setTitle(text: String) {
        binding.linkTitle.text = text
    }

    override fun toggleRemoveLink(show: Boolean) {
        binding.linkRemoveButton.visible(show)
    }

    init {
        binding.apply {
            // Rounding the top only, unlike the small view's left-only rounding, fits the
            // thumbnail sitting above the text.
            linkThumbnail.setRounding(CornerRadius.topOnlyRes(R.dimen.embedded_link_corner_radius))
            // The label and theme are read once here. A later change to Network.current() does not
            // restyle an existing instance.
            linkButton.setButtonModel(ButtonViewModel.asFill(
                MNString.fromStringRes(R.string.see_plan),
                2,
                Network.current().theme))
            linkAvatars.apply {
                // The avatar size comes from a dimension resource. The layout and spacing values 0
                // and 2 are passed as given.
                setSize(R.dimen.pixel_40dp)
                setLayout(0)
                setSpacing(2)
            }
            // Long titles end with a trailing ellipsis instead of being cut mid-glyph.
            linkTitle.ellipsize = TextUtils.TruncateAt.END
        }
    }
}
