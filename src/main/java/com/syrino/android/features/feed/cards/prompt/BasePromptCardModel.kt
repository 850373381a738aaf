package com.syrino.android.features.feed.cards.prompt

import com.syrino.android.features.feed.cards.BaseCardModel

/** The model of a card showing a prompt set (P) in the feed. */
abstract class BasePromptCardModel<M : BasePromptCardModel<M, P>, P : PromptSetCard> : BaseCardModel<M, P>()
