package com.syrino.android.features.feed.cards

import com.syrino.android.features.feed.models.FeedCard
import com.syrino.android.ui.components.todo_base.BaseCompositeComponent

/** Base of a feed card built from child components, shown from a [BaseCardModel] of card [FC]. */
abstract class BaseFeedCardComponent<C : BaseFeedCardComponent<C, M, FC>, M : BaseCardModel<M, FC>, FC : FeedCard>(model: M) :
    BaseCompositeComponent<C, M>(model)
