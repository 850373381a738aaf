/*
 * Registers one binder per card kind into a ComponentBinderGroup. Each binder answers canBind with
 * a type test and makes a new component. On populate it casts the component's model, gives it the
 * FeedScreenHost passed at registration along with the card, then marks it dirty or hands the post
 * over. Feed-only cards (live space galleries, the profile, face explorer and advertisement prompt
 * sets, and space cards) are registered first. The post kinds follow, ending with a binder that
 * takes any PostCard. Three private classes cover the post, poll and space cases, each taking its
 * type test and component factory as lambdas.
 */
package com.syrino.android.features.feed.shared

import com.syrino.android.features.feed.cards.prompt.profile.ProfilePromptSetCard
import com.syrino.android.features.feed.cards.prompt.profile.ProfilePromptSetContainerComponent
import com.syrino.android.features.feed.cards.prompt.profile.ProfilePromptSetContainerModel
import com.syrino.android.features.feed.cards.space.member.MemberCard
import com.syrino.android.features.feed.cards.space.member.SpaceMemberCardComposite
import com.syrino.android.features.feed.cards.space.member.SpaceMemberCardModel
import com.syrino.android.features.feed.cards.space.nonmember.NonMemberCard
import com.syrino.android.features.feed.cards.space.nonmember.NonSpaceMemberCardComposite
import com.syrino.android.features.feed.cards.space.SpaceCard
import com.syrino.android.features.feed.cards.prompt.advertisement.AdvertisementPromptComponent
import com.syrino.android.features.feed.cards.prompt.advertisement.AdvertisementPromptModel
import com.syrino.android.features.feed.cards.prompt.advertisement.AdvertisementPromptSetCard
import com.syrino.android.features.feed.cards.prompt.faceexplorer.FaceExplorerCard
import com.syrino.android.features.feed.cards.prompt.faceexplorer.FaceExplorerComponent
import com.syrino.android.features.feed.cards.prompt.faceexplorer.FaceExplorerComponentModel
import com.syrino.android.features.feed.components.PostCardComposite
import com.syrino.android.features.feed.components.PostCardCompositeModel
import com.syrino.android.features.feed.components.UnimplementedCardComposite
import com.syrino.android.features.feed.components.UnimplementedCardModel
import com.syrino.android.features.feed.components.articles.ArticleComposite
import com.syrino.android.features.feed.components.articles.ArticleCompositeModel
import com.syrino.android.features.feed.components.events.EventComposite
import com.syrino.android.features.feed.components.events.EventCompositeModel
import com.syrino.android.features.feed.components.posts.MiveRoComposite
import com.syrino.android.features.feed.components.posts.MiveRoCompositeModel
import com.syrino.android.features.feed.components.polls.PollComposite
import com.syrino.android.features.feed.components.polls.PollCompositeModel
import com.syrino.android.features.feed.components.polls.PollHotColdComposite
import com.syrino.android.features.feed.components.polls.PollMultipleChoiceComposite
import com.syrino.android.features.feed.components.polls.PollPercentageComposite
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.feed.models.PollCard
import com.syrino.android.features.feed.models.PollHotColdCard
import com.syrino.android.features.feed.models.PollMultipleChoiceCard
import com.syrino.android.features.feed.models.PollPercentageCard
import com.syrino.android.features.feed.models.MiveRoCard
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
        // Live space galleries get their own component; the three prompt-set binders below follow
        // the same pattern with their own card and model types.
        group.register(object : ComponentBinder<FeedCard> {
            override fun canBind(data: FeedCard) = data is LiveSpacePreviewGalleryCard

            // A new model is built per component, so no two rows share model state.
            override fun createComponent(): BaseComponent<*, *> = LiveSpacePreviewGalleryComponent(LiveSpacePreviewGalleryModel())

            // The casts rely on the group passing back a component this binder created and a card
            // its canBind accepted; anything else throws ClassCastException.
            override fun populateComponent(component: BaseComponent<*, *>, data: FeedCard) {
                (component as LiveSpacePreviewGalleryComponent).model.apply {
                    feedHost = host
                    cardModel = data as LiveSpacePreviewGalleryCard
                    // Called last, once both the host and the card are set.
                    markDirty()
                }
            }
        })
        group.register(object : ComponentBinder<FeedCard> {
            override fun canBind(data: FeedCard) = data is ProfilePromptSetCard

            override fun createComponent(): BaseComponent<*, *> = ProfilePromptSetContainerComponent(ProfilePromptSetContainerModel())

            override fun populateComponent(component: BaseComponent<*, *>, data: FeedCard) {
                (component as ProfilePromptSetContainerComponent).model.apply {
                    feedHost = host
                    cardModel = data as ProfilePromptSetCard
                    markDirty()
                }
            }
        })
        group.register(object : ComponentBinder<FeedCard> {
            override fun canBind(data: FeedCard) = data is FaceExplorerCard

            override fun createComponent(): BaseComponent<*, *> = FaceExplorerComponent(FaceExplorerComponentModel())

            override fun populateComponent(component: BaseComponent<*, *>, data: FeedCard) {
                (component as FaceExplorerComponent).model.apply {
                    feedHost = host
                    cardModel = data as FaceExplorerCard
                    markDirty()
                }
            }
        })
        group.register(object : ComponentBinder<FeedCard> {
            override fun canBind(data: FeedCard) = data is AdvertisementPromptSetCard

            override fun createComponent(): BaseComponent<*, *> = AdvertisementPromptComponent(AdvertisementPromptModel())

            override fun populateComponent(component: BaseComponent<*, *>, data: FeedCard) {
                (component as AdvertisementPromptComponent).model.apply {
                    feedHost = host
                    cardModel = data as AdvertisementPromptSetCard
                    markDirty()
                }
            }
        })
        // Member and non-member space cards use different composites over the same
        // SpaceMemberCardModel type.
        group.register(SpaceBinder(host, { it is MemberCard }) { SpaceMemberCardComposite(SpaceMemberCardModel()) })
        group.register(SpaceBinder(host, { it is NonMemberCard }) { NonSpaceMemberCardComposite(SpaceMemberCardModel()) })
        // Posts come after the feed-only cards. The post list ends with a catch-all for any
        // PostCard, so a post kind registered after this call would never be reached.
        registerPostBinders(host, group)
    }

    /** The cards of posts: articles, ordinary posts, events, and any other post as the unimplemented card. */
    fun registerPostBinders(host: FeedScreenHost, group: ComponentBinderGroup<FeedCard>) {
        // This test also takes CourseItemCard, which ArticleCard.create returns as an ArticleCard,
        // so course items are shown by the article composite.
        group.register(PostBinder(host, { it is ArticleCard }) { ArticleComposite(ArticleCompositeModel()) })
        group.register(PostBinder(host, { it is MiveRoCard }) { MiveRoComposite(MiveRoCompositeModel()) })
        group.register(PostBinder(host, { it is EventCard }) { EventComposite(EventCompositeModel()) })
        // The three poll kinds share the PollCompositeModel type but each has its own composite;
        // they sit above the catch-all, which takes any remaining PostCard.
        group.register(PollBinder(host, { it is PollMultipleChoiceCard }) { PollMultipleChoiceComposite(PollCompositeModel()) })
        group.register(PollBinder(host, { it is PollPercentageCard }) { PollPercentageComposite(PollCompositeModel()) })
        group.register(PollBinder(host, { it is PollHotColdCard }) { PollHotColdComposite(PollCompositeModel()) })
        // This must stay last: the test matches every PostCard, so a post kind registered after it
        // would never get its own component.
        group.register(PostBinder(host, { it is PostCard }) { UnimplementedCardComposite(UnimplementedCardModel()) })
    }

    /** Binds the posts that [accepts] takes to a fresh card from [create]. */
    private class PostBinder(
        private val host: FeedScreenHost,
        private val accepts: (FeedCard) -> Boolean,
        private val create: () -> PostCardComposite<*, *, *>,
    ) : ComponentBinder<FeedCard> {
        /**
         * The type test comes in as a lambda, so one class serves every post kind.
         */
        override fun canBind(data: FeedCard) = accepts(data)

        override fun createComponent(): BaseComponent<*, *> = create()

        /**
         * The model cast assumes create returns a composite whose model is a
         * PostCardCompositeModel; the data cast assumes accepts admits only PostCards.
         */
        override fun populateComponent(component: BaseComponent<*, *>, data: FeedCard) {
            (component.model as PostCardCompositeModel).apply {
                feedHost = host
                // Unlike the other binders, this one hands the card to setCardModelAsPostCard and
                // calls no markDirty itself.
                setCardModelAsPostCard(data as PostCard)
            }
        }
    }

    /** Binds the polls that [accepts] takes to a fresh poll card from [create]. */
    private class PollBinder(
        private val host: FeedScreenHost,
        private val accepts: (FeedCard) -> Boolean,
        private val create: () -> PollComposite,
    ) : ComponentBinder<FeedCard> {
        /**
         * This has the same shape as PostBinder but is limited to poll composites, so the card can
         * be set through cardModel directly.
         */
        override fun canBind(data: FeedCard) = accepts(data)

        override fun createComponent(): BaseComponent<*, *> = create()

        /**
         * Each poll composite is built over a PollCompositeModel, so this cast holds for all three
         * kinds; cardModel needs a PollCard.
         */
        override fun populateComponent(component: BaseComponent<*, *>, data: FeedCard) {
            (component.model as PollCompositeModel).apply {
                feedHost = host
                cardModel = data as PollCard
                markDirty()
            }
        }
    }

    /** Binds the space cards that [accepts] takes to a fresh card from [create]. */
    private class SpaceBinder(
        private val host: FeedScreenHost,
        private val accepts: (FeedCard) -> Boolean,
        private val create: () -> BaseComponent<*, *>,
    ) : ComponentBinder<FeedCard> {
        override fun canBind(data: FeedCard) = accepts(data)

        override fun createComponent(): BaseComponent<*, *> = create()

        /**
         * Both space composites are built over SpaceMemberCardModel, which makes this cast hold;
         * the accepts lambdas must admit only SpaceCard kinds, or the data cast throws.
         */
        override fun populateComponent(component: BaseComponent<*, *>, data: FeedCard) {
            (component.model as SpaceMemberCardModel).apply {
                feedHost = host
                cardModel = data as SpaceCard
                markDirty()
            }
        }
    }
}
