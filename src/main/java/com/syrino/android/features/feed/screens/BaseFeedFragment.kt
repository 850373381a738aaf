package com.syrino.android.features.feed.screens

import android.content.Intent
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.callbacks.MNConsumer
import app.dispatch.ActionDispatch
import app.actions.UiAction
import androidx.annotation.CallSuper
import app.feed.callbacks.ScrollDelegate
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.contexts.MBApplication
import com.syrino.android.contexts.MainActivity
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.feed.models.FeedInstance
import com.syrino.android.features.feed.query.FeedQuery
import com.syrino.android.features.feed.shared.FeedComposite
import com.syrino.android.features.feed.shared.FeedModel
import com.syrino.android.features.feed.shared.FeedScreenHost
import com.syrino.android.models.global.CoachmarksModel
import com.syrino.android.presenters.utils.ParallelExecutor
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.fragments.component.FullComponentFragment
import java.io.Serializable
import timber.log.Timber

/**
 * Base [FullComponentFragment] implementation that presents feed content in a fragment
 * and provides the building blocks needed to facilitate that pattern.
 */
abstract class BaseFeedFragment : FullComponentFragment(), FeedScreenHost
{
    lateinit var feedQuery: FeedQuery
    lateinit var feedModel: FeedInstance

    val titleComponent: TitleComponent = TitleComponent(TitleModel())
    val feedComponent: FeedComposite = FeedComposite(FeedModel())

    private var registeredHandlers = mutableMapOf<String, MNBiConsumer<String, Serializable?>>()

    fun isFeedModelInitialized() = this::feedModel.isInitialized

    /**
     * Called after the feed has fetched a page of content.
     */
    open fun onAfterFetch(firstPage: Boolean, count: Int) {}
    /**
     * Called after new content was added dynamically to the feed.
     */
    /**
     * The feed scrolled by ([deltaX], [deltaY]) pixels, or (0, 0) when a layout changed the cards on
     * screen: those cards count as seen.
     */
    open fun onScroll(deltaX: Int, deltaY: Int) = feedComponent.recordImpressions(deltaY < 0)

    open fun onAfterDynamicAdd() {}
    /**
     * Called after content was removed dynamically from the feed.
     */
    open fun onAfterDynamicRemove() {}
    /**
     * Part of the [onSetupComponents] lifecycle method during startup used to parse
     * any provided arguments.
     */
    open fun onParseArguments() {}

    // Subclasses must call super because of the order here: arguments are parsed first so
    // onCreateFeedQuery can use them, and the title is set up before its first refresh.
    @CallSuper
    override fun onSetupComponents()
    {
        onParseArguments()
        onSetupFeedComponent()
        onSetupTitleComponent()
        onRefreshTitleComponent()
    }

    // The body stays fixed because the feed component does its own scrolling, which canScrollUp
    // and canScrollDown report.
    override fun canBodyScroll(): Boolean = false

    @CallSuper
    open fun onSetupFeedComponent()
    {
        val query = onCreateFeedQuery()
        // The returned instance may already exist for this query.
        val feed = Feed.getOrCreateFeedInstance(query)

        // The query is read from the instance actually in use, not from the one just built, so the
        // two always match.
        feedQuery = feed.query
        // These assignments replace any listeners already on the instance, so only the most
        // recently set-up fragment gets the callbacks.
        feed.setOnAfterFetchListener { firstPage, count -> onAfterFetch(firstPage, count) }
        feed.setOnAfterDynamicAddListener(UiAction(this, 3))
        feed.setOnAfterDynamicRemoveListener(ActionDispatch(this, 5))

        // This must be assigned before the component model below reads it.
        feedModel = feed

        feedComponent.model.apply {
            feedHost = this@BaseFeedFragment
            feedModel = this@BaseFeedFragment.feedModel
            emptyStateComponent = onCreateEmptyFeedComponent()
            emptyStateAlignment = emptySpaceAlignment
            // A pull-to-refresh refreshes the feed, then lets the composite repopulate.
            setOnHardRefreshListener { _, onContinue -> refresh(onContinue) }
            // The delegate holds this fragment, so scroll events reach this host.
            setOnScrollListener(ScrollDelegate(this@BaseFeedFragment))
        }

        addBodyComponent(feedComponent)
    }

    /** Alignment of the feed's empty state component. */
    open val emptySpaceAlignment: Int get() = 1

    /**
     * Supply the [BaseComponent] to be added as the "empty" state component when no items
     * are provided to the Feed.
     */
    open fun onCreateEmptyFeedComponent(): BaseComponent<*, *> = ContainerComponent(ContainerModel())

    open fun shouldHaveTitleComponent(): Boolean = true

    @CallSuper
    open fun onSetupTitleComponent()
    {
        if (!shouldHaveTitleComponent()) return

        val title = titleComponent
        title.model.configureFor(this)
        title.attachToFragment(this)
    }

    // This runs only while registered in onResume, and only if the drawer-pulse coachmark is still
    // pending. On each close, the coachmark's visibility is re-applied from that preference.
    private val drawerListener = object : MainActivity.DrawerEventListener
    {
        override fun onDrawerOpened() {}

        override fun onDrawerClosed()
        {
            if (!shouldHaveTitleComponent()) return

            if (titleComponent.model.hasPrimaryLeftDrawer()) {
                titleComponent.model
                    .toggleLeftItemCoachmark(
                        "ID:Primary_Left_Action",
                        CoachmarksModel.getInstance()
                            .shouldShowCoachmark("pref_network_drawer_icon_pulse")
                    )
                    .markDirty()
            }
        }

    }

    /**
     * A pull-to-refresh: the registered refresh tasks run together, the feed is fetched again from
     * its first page, then onRefreshComplete and onContinue run (also when a task failed).
     */
    fun refresh(onContinue: MNAction = MNAction { })
    {
        val executor = ParallelExecutor()
        onRegisterRefreshTask(executor)
        val finish = MNAction {
            // The feed is fetched again from its first page (marking it stale would ask the
            // recycler for this refresh again, without end).
            val done = MNAction {
                onRefreshComplete()
                onContinue.run()
            }
            feedComponent.componentAdapter.forceRefresh(done, MNConsumer { done.run() })
        }
        executor.execute(finish, MNConsumer { finish.run() })
    }

    @CallSuper
    open fun onRefreshComplete()
    {
        refreshHostTitle()

        val currentNetwork = Network.current()

        currentNetwork.onlineLiveSpaces.fetch(this)
        currentNetwork.talriNor.fetchProgress(this)
    }

    open fun onRefreshTitleComponent()
    {
        if (!shouldHaveTitleComponent()) return

        titleComponent.model.markDirty()
    }

    override val hostTitle: TitleModel get() = titleComponent.model

    override fun refreshHostTitle() = onRefreshTitleComponent()

    override fun setHostBackgroundColor(color: Int)
    {
        withContainerBackgroundColor(color)
    }

    override fun setHostBackgroundImage(url: String)
    {
        Timber.w("Unsupported operation: Invoked setHostBackgroundImage for ${this::class.java}")
    }

    override fun toggleHostScrollIntercept(enable: Boolean)
    {
        feedComponent.toggleScrollIntercept(enable)
    }

    @CallSuper
    open fun onRegisterRefreshTask(executor: ParallelExecutor)
    {
        // The task finishes only when refreshBranding runs its callback, and the base version does
        // so at once.
        executor.addTask(ParallelExecutor.ParallelTask("Refresh Branding", true, MNBiConsumer<MNAction, MNConsumer<CommandError>> { onSuccess, _ -> refreshBranding(onSuccess) }))
    }

    /**
     * Override for subclasses to eagerly update items like title bars or decorations
     * when a new [Intent] has been provided to the underlying fragment view.
     */
    override fun onUpdateFragmentView(intent: Intent?)
    {
        super.onUpdateFragmentView(intent)

        feedComponent
            .rerenderVisibleCards()
    }

    override fun onPause()
    {
        super.onPause()

        // This pairs with the registration in onResume, so the listener is never added twice.
        // Removing it when it was never added is expected here.
        MBApplication.getMainActivity().removeDrawerEventListener(drawerListener)
    }

    override fun onResume()
    {
        super.onResume()

        if (CoachmarksModel.getInstance().shouldShowCoachmark("pref_network_drawer_icon_pulse"))
        {
            MBApplication.getMainActivity().addDrawerEventListener(drawerListener)
        }
    }

    override fun onFragmentResult(requestId: String, result: Serializable?)
    {
        // Results for ids with no registered handler are dropped.
        if (requestId !in registeredHandlers.keys) return

        Timber.d("Forwarding Request Result [$requestId] to Registered Handler")

        // Handlers are one-shot: they are removed after a single delivery, so a repeated result
        // for the same id is ignored.
        registeredHandlers[requestId]?.accept(requestId, result)
        registeredHandlers.remove(requestId)
    }

    override fun registerHostFragmentResultHandler(requestId: String, callback: MNBiConsumer<String, Serializable?>)
    {
        Timber.d("Registering Request Callback Handler: $requestId")
        // Registering an id again replaces the earlier handler.
        registeredHandlers[requestId] = callback
    }

    /** Override for subclasses to provide context-specific refresh operations */
    override fun refreshBranding(onComplete: MNAction)
    {
        onComplete.run()
    }

    override fun onStop()
    {
        // The feed is told first, while the fragment is not yet stopped.
        feedComponent.notifyFeedStopped()

        super.onStop()
    }

    // -1 checks the upward direction, and 1 below checks downward.
    override fun canScrollUp(): Boolean = feedComponent.canScrollVertically(-1)

    override fun canScrollDown(): Boolean = feedComponent.canScrollVertically(1)

    abstract fun onCreateFeedQuery(): FeedQuery
}
