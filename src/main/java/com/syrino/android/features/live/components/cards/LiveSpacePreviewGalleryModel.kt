/*
 * Model for the gallery prompt card, typed to LiveSpacePreviewGalleryCard data, with nothing added
 * to its base.
 */
package com.syrino.android.features.live.components.cards

import com.syrino.android.features.feed.cards.prompt.BasePromptCardModel

class LiveSpacePreviewGalleryModel : BasePromptCardModel<LiveSpacePreviewGalleryModel, LiveSpacePreviewGalleryCard>()
