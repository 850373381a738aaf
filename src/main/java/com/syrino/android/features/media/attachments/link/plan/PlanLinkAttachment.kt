/*
 * Holds the data for a plan link preview, built from EmbeddedLinkData by create or left at its
 * defaults by empty. The link fields are always copied. The bundle id, price text and avatar URLs
 * are copied only when a bundle is present, so the defaults below remain otherwise.
 */
package com.syrino.android.features.media.attachments.link.plan

import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.extensions.empty
import com.syrino.android.features.media.attachments.link.base.BaseLinkAttachment

class PlanLinkAttachment : BaseLinkAttachment() {

    companion object {
        fun create(embeddedLinkData: EmbeddedLinkData): PlanLinkAttachment {
            return PlanLinkAttachment().apply {
                linkId = embeddedLinkData.id
                title = embeddedLinkData.title
                imageUrl = embeddedLinkData.imageUrl
                url = embeddedLinkData.url
                // With no bundle, price stays MNString.EMPTY, avatarUrls stays empty and bundleId
                // stays -1.
                embeddedLinkData.bundle?.let {
                    bundleId = it.id
                    // The price text comes only from the bundle's defaultPlan, not from any other
                    // plan.
                    price = it.defaultPlan.buildPriceAmountWithIntervalText()
                    avatarUrls = it.avatarUrls
                }
            }
        }

        fun empty(): PlanLinkAttachment {
            return PlanLinkAttachment()
        }
    }

    var price: MNString = MNString.EMPTY
    var avatarUrls: List<String> = emptyList()
    var imageUrl: String = String.empty()
    /**
     * -1 is the value left when the data carried no bundle.
     */
    var bundleId = -1L
}
