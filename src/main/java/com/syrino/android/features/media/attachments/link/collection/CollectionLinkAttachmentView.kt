/*
 * Shows a collection link attachment: a one-line title ending in an ellipsis, a row of avatars, a
 * fixed "see collection" fill button and a remove button. setWithCollectionLinkAttachment is the
 * one entry point. It copies the model's title and avatar urls into the view, wires up the remove
 * callback, and shows or hides the remove button according to the model's allowEdit flag. Setup
 * that does not depend on the model is done once in init.
 */
package com.syrino.android.features.media.attachments.link.collection

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.models.avatar.AvatarUrlItem
import com.syrino.android.databinding.EmbeddedCollectionLinkViewLayoutBinding
import com.syrino.android.extensions.visible
import com.syrino.android.features.media.attachments.link.base.RemovableLinkAttachmentView
import com.syrino.android.models.view.ButtonViewModel

class CollectionLinkAttachmentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), RemovableLinkAttachmentView
{
    private val binding = EmbeddedCollectionLinkViewLayoutBinding.bind(inflate(context, R.layout.embedded_collection_link_view_layout, this))

    init
    {
        binding.linkButton.setButtonModel(ButtonViewModel.asFill(MNString.fromStringRes(R.string.see_collection), 2, Network.current().theme))
        with(binding.linkTitle) {
            ellipsize = TextUtils.TruncateAt.END
            maxLines = 1
        }
        binding.linkAvatars.apply {
            setSize(R.dimen.pixel_40dp)
            setLayout(0)
            setSpacing(2)
        }
    }

    // Each url becomes an AvatarUrlItem with the same second argument, 1. An empty list passes an
    // empty item list on to the avatar row.
    fun setAvatars(avatarUrls: List<String>) {
        val avatarItems = avatarUrls.map {
            AvatarUrlItem(it, 1)
        }
        binding.linkAvatars.setAvatars(avatarItems)
    }

    override fun setOnRemoveListener(onClose: MNAction?)
    {
        // A null callback still installs a listener; tapping remove then does nothing.
        binding.linkRemoveButton.setOnClickListener { onClose?.run() }
    }

    fun setTitle(text: String)
    {
        binding.linkTitle.text = text
    }

    fun setWithCollectionLinkAttachment(model: CollectionLinkAttachmentModel)
    {
        setTitle(model.collectionAttachment.title)
        setAvatars(model.collectionAttachment.avatarUrls)
        setOnRemoveListener(model.onRemoveAttachment)
        toggleRemoveLink(model.allowEdit)
    }

    override fun toggleRemoveLink(show: Boolean)
    {
        binding.linkRemoveButton.visible(show)
    }
}
