package com.syrino.android.features.feed.shared

import com.syrino.android.features.feed.components.PostCardComposite
import com.syrino.android.features.feed.components.PostCardCompositeModel
import com.syrino.android.features.feed.components.UnimplementedCardComposite
import com.syrino.android.features.feed.components.UnimplementedCardModel
import com.syrino.android.features.feed.components.articles.ArticleComposite
import com.syrino.android.features.feed.components.articles.ArticleCompositeModel
import com.syrino.android.features.feed.models.ArticleCard
import com.syrino.android.features.feed.models.FeedCard
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.live.components.cards.LiveSpacePreviewGalleryCard
import com.syrino.android.features.live.components.cards.LiveSpacePreviewGalleryComponent
import com.syrino.android.features.live.components.cards.LiveSpacePreviewGalleryModel
import com.syrino.android.ui.components.recycler.ComponentBinder
import com.syrino.android.ui.components.recycler.ComponentBinderGroup
import com.syrino.android.ui.components.todo_base.BaseComponent

/**
 * Maps the cards of a feed to the components that show them. Binders are tried in the order they
 * are registered, so the specific post kinds come before the catch-all for any other post.
 */
object FeedBinder {

    /** Every card a feed can hold: the feed-only cards, then the posts. */
    fun registerAllBinders(host: FeedScreenHost, group: ComponentBinderGroup<FeedCard>) {
        group.register(object : ComponentBinder<FeedCard> {
            override fun canBind(data: FeedCard) = data is LiveSpacePreviewGalleryCard

            override fun createComponent(): BaseComponent<*, *> = LiveSpacePreviewGalleryComponent(LiveSpacePreviewGalleryModel())

            override fun populateComponent(component: BaseComponent<*, *>, data: FeedCard) {
                (component as LiveSpacePreviewGalleryComponent).model.apply {
                    feedHost = host
                    cardModel = data as LiveSpacePreviewGalleryCard
                    markDirty()
                }
            }
        })
        registerPostBinders(host, group)
    }

    /** The cards of posts: articles, and any other post as the unimplemented card. */
    fun registerPostBinders(host: FeedScreenHost, group: ComponentBinderGroup<FeedCard>) {
        group.register(PostBinder(host, { it is ArticleCard }) { ArticleComposite(ArticleCompositeModel()) })
        group.register(PostBinder(host, { it is PostCard }) { UnimplementedCardComposite(UnimplementedCardModel()) })
    }

    /** Binds the posts that [accepts] takes to a fresh card from [create]. */
    private class PostBinder(
        private val host: FeedScreenHost,
        private val accepts: (FeedCard) -> Boolean,
        private val create: () -> PostCardComposite<*, *, *>,
    ) : ComponentBinder<FeedCard> {
        override fun canBind(data: FeedCard) = accepts(data)

        override fun createComponent(): BaseComponent<*, *> = create()

        override fun populateComponent(component: BaseComponent<*, *>, data: FeedCard) {
            (component.model as PostCardCompositeModel).apply {
                feedHost = host
                setCardModelAsPostCard(data as PostCard)
            }
        }
    }
}
