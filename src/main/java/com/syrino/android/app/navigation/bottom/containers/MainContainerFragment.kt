/*
 * Hosts the main bottom tab: it picks the tab's first screen and turns navigation commands from
 * the navigation bus into fragment changes inside this container. When the view is created, it
 * subscribes to the bus. It keeps only the FlexSpaceNavigationCommand values whose
 * shouldBeHandledByMainTab check passes, and dispatches each one by type. Commands whose space id
 * equals the current network's id go to navigateToNetworkFeature, which shows a network-level
 * screen without fetching; other ids go to launchSpace, which loads the space asynchronously
 * before showing a screen or delegating. The first screen comes from a destination saved as JSON
 * in shared preferences, and several paths show a spinner placeholder whose block loads
 * collections or a space and then navigates again.
 */
package com.syrino.android.app.navigation.bottom.containers

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.fragments.actions.SpaceNavigationConsumer
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.navigation.commands.FlexSpaceNavigationCommand
import com.syrino.android.app.navigation.commands.NavigateToChat
import com.syrino.android.app.navigation.commands.NavigateToCreateCollection
import com.syrino.android.app.navigation.commands.NavigateToCreateFlexSpace
import com.syrino.android.app.navigation.commands.NavigateToDiscovery
import com.syrino.android.app.navigation.commands.NavigateToEvents
import com.syrino.android.app.navigation.commands.NavigateToFeed
import com.syrino.android.app.navigation.commands.NavigateToFlexSpaceCollection
import com.syrino.android.app.navigation.commands.NavigateToManageCustomLinks
import com.syrino.android.app.navigation.commands.NavigateToMembersDirectory
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.app.navigation.commands.NavigateToSpaceManagementSettings
import com.syrino.android.app.navigation.commands.NavigateToTableOfContents
import com.syrino.android.app.navigation.commands.PopToGlobalFeed
import com.syrino.android.app.navigation.commands.PopToNetworkRoot
import com.syrino.android.app.navigation.data.StickyNavigationDestination
import com.syrino.android.app.network.CommandError
import com.syrino.android.extensions.navigationBus
import com.syrino.android.features.bottomtabs.api.FeedNavigation
import com.syrino.android.features.bottomtabs.api.NavigationType
import com.syrino.android.features.carousel.screens.DiscoveryFragment
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.chat.data.ConversationType
import com.syrino.android.features.events.screens.EventsFragment
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.feed.query.SpaceFeedQuery
import com.syrino.android.features.feed.screens.GlobalFeedFragment
import com.syrino.android.features.midetec.fragments.FlexSpaceCollectionFragment
import com.syrino.android.features.members.screens.SpaceMembersFragment
import com.syrino.android.models.configs.SharedPrefsConfig
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.presenters.utils.JsonConverter
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.screens.PlaceholderFragment
import com.syrino.android.utils.sendNavigationCommand
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import timber.log.Timber

@NavigationType(FeedNavigation::class)
class MainContainerFragment : ContainerFragment() {

  /**
   * Built once, when the fragment object is constructed, with the saved sticky destination
   * honoured; PopToNetworkRoot and the fallback in PopToGlobalFeed instead build a fresh default
   * root with restoreSticky false.
   */
  override val initialFragment: InitialFragment = restoreInitialFragment(true)

  /**
   * Reuses the initial fragment when it is already a GlobalFeedFragment, for example when the
   * network's first feature is "feed", so the tab keeps a single feed instance;
   * navigateToNetworkFeature compares the current child against it by identity.
   */
  val globalFeed = (initialFragment.fragment as? GlobalFeedFragment)
    ?: GlobalFeedFragment.create()

  /**
   * Held so onDestroyView can cancel the subscription; null while no view exists.
   */
  private var navigationJob: Job? = null

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Collected in the fragment's lifecycleScope, which outlives the view, so the job is cancelled
    // by hand in onDestroyView; otherwise each recreated view would add another collector and
    // every command would be handled more than once.
    navigationJob = navigationBus
      .subscribe()
      .filterIsInstance<FlexSpaceNavigationCommand>()
      .onEach { command ->
        if (!command.shouldBeHandledByMainTab())  return@onEach

        // Each branch either runs the command's success callback itself or passes it on; the
        // create and custom-link branches show nothing and run neither callback.
        when (command) {
          is NavigateToSpace -> {
            // A match with the current network's id means the command targets the network itself,
            // which is never fetched as a space. Example: NavigateToSpace with no feature reaches
            // navigateToNetworkFeature with feature "", falls into its feed branch, logs an error
            // because "" is not "feed", clears the feed filter and shows globalFeed. Referral and
            // invite tokens are not passed on in that case.
            when (command.spaceId) {
              Network.current().id -> {
                navigateToNetworkFeature(
                  onSuccess = command.onShown
                )
              }

              else -> {
                launchSpace(
                  spaceId = command.spaceId,
                  referralToken = command.referralToken,
                  inviteToken = command.inviteToken,
                  feature = command.selectedFeature.orEmpty(),
                  onSuccess = command.onShown,
                  onError = command.onError
                )
              }
            }
          }
          is NavigateToTableOfContents -> {
            // Always goes through launchSpace, even for the network id, in which case launchSpace
            // returns before fetching and neither callback runs.
            launchSpace(
              spaceId = command.spaceId,
              feature = "course_content",
              referralToken = command.referralToken,
              inviteToken = command.inviteToken,
              onSuccess = command.onSuccess,
              onError = command.onError
            )
          }

          is NavigateToCreateFlexSpace -> {
            // No action in the main tab
          }

          is NavigateToCreateCollection -> {
            // No action in the main tab
          }

          is NavigateToManageCustomLinks -> {
            // No action in the main tab
          }

          is NavigateToFeed -> {
            // Same network-versus-space split as NavigateToSpace; contentType becomes the feed
            // filter in both paths.
            when (command.spaceId) {
              Network.current().id -> {
                navigateToNetworkFeature(
                  feature = "feed",
                  contentType = command.contentType,
                  onSuccess = command.onSuccess
                )
              }

              else -> {
                launchSpace(
                  spaceId = command.spaceId,
                  feature = "feed",
                  contentType = command.contentType,
                  onSuccess = command.onSuccess,
                  onError = command.onError
                )
              }
            }
          }

          is NavigateToEvents -> {
            // listType selects the events tab: a new fragment receives it through create, while an
            // events screen that is already showing applies it with switchToChild.
            when (command.spaceId) {
              Network.current().id -> {
                navigateToNetworkFeature(
                  feature = "events",
                  listType = command.listType,
                  onSuccess = command.onSuccess
                )
              }

              else -> {
                launchSpace(
                  spaceId = command.spaceId,
                  feature = "events",
                  listType = command.listType,
                  onSuccess = command.onSuccess,
                  onError = command.onError
                )
              }
            }
          }

          is NavigateToDiscovery -> {
            // Discovery takes no extra argument, so a DiscoveryFragment that is already visible is
            // left as it is.
            when (command.spaceId) {
              Network.current().id -> {
                navigateToNetworkFeature(
                  feature = "discovery",
                  onSuccess = command.onSuccess
                )
              }

              else -> {
                launchSpace(
                  spaceId = command.spaceId,
                  feature = "discovery",
                  onSuccess = command.onSuccess,
                  onError = command.onError
                )
              }
            }
          }

          is NavigateToChat -> {
            // Only flex-space conversations lead anywhere; see launchConversation.
            launchConversation(command.conversation, command.onSuccess, command.onError)
          }

          is NavigateToFlexSpaceCollection -> {
            // A new collection fragment is created and shown every time, even if the same
            // collection is already on screen, and success is reported synchronously.
            val collectionFragment =
              FlexSpaceCollectionFragment.createForCollection(command.collectionId)

            showFragment(collectionFragment)
            command.onSuccess.run()
          }

          is NavigateToMembersDirectory -> {
            // Here listType is an Int and travels as memberListType, applied with switchToTab when
            // the members screen is already current.
            when (command.spaceId) {
              Network.current().id -> {
                navigateToNetworkFeature(
                  feature = "member_list",
                  memberListType = command.listType,
                  onSuccess = command.onSuccess
                )
              }

              else -> {
                launchSpace(
                  spaceId = command.spaceId,
                  feature = "member_list",
                  memberListType = command.listType,
                  onSuccess = command.onSuccess,
                  onError = command.onError
                )
              }
            }
          }

          is NavigateToSpaceManagementSettings -> {
            // Fetches the space, then shows its management screen and runs onSuccess.
            FlexSpace.fetchSpace(
              fragment = this,
              spaceId = command.spaceId,
              onSuccess = { app.callbacks6.ViewActionConsumer(command, 1).accept(it) },
              onFailure = command.onError
            )
          }

          is PopToNetworkRoot -> {
            // restoreSticky false skips the saved destination, so this root is always the default
            // one built from the network's first feature.
            val root = restoreInitialFragment(false)
            showFragment(root.fragment, root.skipOnBack, true, 2)
            command.onSuccess.run()
          }

          is PopToGlobalFeed -> {
            // Example: with the feed feature disabled and fallbackToNetworkRoot true, the default
            // root is shown and onSuccess runs; with it false, onError gets a generic CommandError
            // and the screen stays as it is.
            when {
              !Network.current().feedFeature.isEnabled -> {
                if (command.fallbackToNetworkRoot) {
                  Timber.d("Can't pop back to Feed, feature is disabled, but we're falling back to the Network Root!")
                  val root = restoreInitialFragment(false)
                  showFragment(root.fragment, root.skipOnBack, true, 2)
                  command.onSuccess.run()
                } else {
                  Timber.d("Can't pop back to Feed, feature is disabled!")
                  command.onError.accept(CommandError.genericError())
                }
              }

              else -> {
                // Shows the shared globalFeed instance without touching its filter, unlike
                // navigateToNetworkFeature.
                showFragment(globalFeed, false, true, 2)
                command.onSuccess.run()
              }
            }
          }
        }
      }
      .launchIn(lifecycleScope)
  }

  override fun onDestroyView() {
    // Cancelled before super so no command is dispatched while the view is torn down; resetting to
    // null lets the next onViewCreated start a fresh subscription.
    navigationJob?.cancel()
    navigationJob = null
    super.onDestroyView()
  }

  // region Bottom Navigation
  private fun restoreInitialFragment(restoreSticky: Boolean): InitialFragment =
    if (!restoreSticky ||
      !SharedPrefUtil.contains(SharedPrefsConfig.getStickyNavigationDestinationKey())) {
      // restoreInitialFragment picks the tab's root screen; this default branch is used when the
      // caller opts out of the sticky restore or nothing has been saved under the sticky key.
      defaultInitialFragment()
    } else {
      // The key is known to exist here; the stored JSON is turned back into a
      // StickyNavigationDestination whose type, entityId and selectedFeature drive the branches
      // below.
      val serializedDestination = SharedPrefUtil.getString(SharedPrefsConfig.getStickyNavigationDestinationKey())
      val savedDestination =
        JsonConverter.deserializeStickyNavigationDestination(serializedDestination)
      Timber.d("Restoring Sticky Navigation: $savedDestination")

      // Shared fallback for every failed restore: it goes to the first flex space, a collection or
      // a label, as navigateToFirstFlexSpace decides.
      val onFail = {
        navigateToFirstFlexSpace()
      }

      when(savedDestination.type) {
        StickyNavigationDestination.Type.GLOBAL_FEATURE -> {
          // A missing feature becomes an empty string, which isFeatureEnabled is asked about like
          // any other name; when the check fails, the default root is used.
          val feature = savedDestination.selectedFeature.orEmpty()

          when {
            Network.current().isFeatureEnabled(feature) -> initialFragmentForFeature(
              feature
            )
            else -> defaultInitialFragment()
          }
        }

        // The space is not known to exist yet, so the root is a spinner placeholder whose block
        // fetches it; the trailing true is the value PopToNetworkRoot later reads as skipOnBack.
        StickyNavigationDestination.Type.FLEX_SPACE -> {
          InitialFragment(
            PlaceholderFragment.createWithSpinner {
              // A destination without a space id is treated as a failed restore.
              val destination = savedDestination.takeIf { it.entityId > 0 }
              if (destination == null) {
                onFail()
              } else {
                // The fetch only confirms the space can be loaded; the fetched object is not used,
                // and a NavigateToSpace command carrying the saved feature is sent instead.
                FlexSpace.fetchSpace(
                  fragment = this,
                  spaceId = destination.entityId,
                  onSuccess = {
                    sendNavigationCommand(
                      NavigateToSpace(
                        spaceId = destination.entityId,
                        selectedFeature = destination.selectedFeature
                      )
                    )
                  },
                  onFailure = { onFail() }
                )
              }
            },
            true
          )
        }

        StickyNavigationDestination.Type.COLLECTION -> {
          InitialFragment(
            PlaceholderFragment.createWithSpinner {
              // Collections may not be loaded yet at startup, so they are fetched first when the
              // list is empty.
              ensureFlexSpaceCollections(
                this,
                {
                  // Collections are matched by id, and only after ensureFlexSpaceCollections has
                  // loaded them.
                  val collection = Network.current()
                    .flexSpaceCollections
                    .firstOrNull { it.id == savedDestination.entityId }
                  // A collection that can no longer be found by the saved id falls back to
                  // navigateToFirstFlexSpace.
                  if (collection != null) {
                    showFragment(FlexSpaceCollectionFragment.createForCollection(collection.id))
                  } else {
                    onFail()
                  }
                },
                { onFail() }
              )
            },
            true
          )
        }

        StickyNavigationDestination.Type.FIRST_SPACE -> {
          InitialFragment(
            PlaceholderFragment.createWithSpinner {
              // A failed collection fetch also ends in navigateToFirstFlexSpace, which, with no
              // collections, shows the "no global features" label.
              ensureFlexSpaceCollections(
                this,
                { navigateToFirstFlexSpace() },
                { onFail() }
              )
            },
            true
          )
        }
      }
    }

  /**
   * Uses the network's first feature, mapped by toOwnableSpaceFeature. Example: features starting
   * with events give an EventsFragment root; no features give null, which
   * initialFragmentForFeature turns into a spinner that looks for the first flex space.
   */
  fun defaultInitialFragment(): InitialFragment {
    val defaultFeature = Network.current().features
      .firstOrNull()
      ?.toOwnableSpaceFeature()

    return initialFragmentForFeature(defaultFeature)
  }
  // endregion

  // region Collections & Spaces
  fun navigateToFirstFlexSpace() {
    // navigateToFirstFlexSpace works only on collections already loaded; callers that cannot be
    // sure run ensureFlexSpaceCollections first.
    val collection = Network.current().flexSpaceCollections.firstOrNull()
    val flexSpaceId = collection?.mideTec?.firstOrNull()?.id

    // Priority order: the first space of the first collection, else that collection itself, else a
    // label. Example: a first collection holding no spaces sends NavigateToFlexSpaceCollection
    // with its id. Only the first collection is inspected; later collections are not searched for
    // spaces.
    when {
      flexSpaceId != null -> sendNavigationCommand(
        NavigateToSpace(spaceId = flexSpaceId)
      )

      collection != null -> sendNavigationCommand(
        NavigateToFlexSpaceCollection(collectionId = collection.id)
      )

      else -> {
        val placeholderFragment =
          PlaceholderFragment.createWithLabel("There are no global features, collections or spaces!")
        showFragment(placeholderFragment)
      }
    }
  }

  /**
   * Runs onSuccess at once when collections are present, and otherwise fetches them through
   * handler first. An empty list is the only sign of "not loaded", so a network that has no
   * collections is fetched again on every call.
   */
  fun ensureFlexSpaceCollections(
    handler: SubscriptionHandler,
    onSuccess: MNAction,
    onError: MNConsumer<CommandError>
  ) {
    when {
      Network.current().flexSpaceCollections.isEmpty() -> Network.current().fetchFlexSpaceCollections(
        handler = handler,
        onSuccess = {
          onSuccess.run()
        },
        onError = onError
      )
      else -> onSuccess.run()
    }
  }
  // endregion

  private fun launchConversation(
    conversation: Conversation,
    onSuccess: MNAction,
    onError: MNConsumer<CommandError>
  ) {
    // A flex-space conversation is opened as the chat feature of the space whose id equals the
    // conversation id.
    when(conversation.type) {
      ConversationType.FLEX_SPACE -> {
        launchSpace(
          spaceId = conversation.id,
          feature = "chat",
          onSuccess = onSuccess,
          onError = onError
        )
      }

      // Neither callback runs for private conversations.
      ConversationType.PRIVATE -> {
        // Private conversations are not opened from the main tab
      }

      else -> {
        // Any other type is reported through onError with a generic CommandError.
        Timber.d("'${conversation.type}' conversation (ID: ${conversation.id}) is not a valid Chat!")
        onError.accept(CommandError.genericError())
      }
    }
  }

  /**
   * Shows a feature screen for space only when the feature is enabled and that kind of screen is
   * not already the current child. fragmentConstructor must show the fragment itself, as every
   * caller does with also { showFragment(it) }; its return value is ignored. When the screen is
   * already current, alreadyShown receives it so a tab can be switched instead of rebuilt. A
   * disabled feature only logs a warning, and callers still run their onSuccess afterwards.
   */
  private fun <T : MBFragment> showFeatureFragment(
    space: OwnableSpace,
    feature: String,
    notCurrent: () -> Boolean,
    fragmentConstructor: () -> T,
    alreadyShown: (T) -> Unit = {},
  ) {
    when {
      !space.isFeatureEnabled(feature) -> {
        // Listed only for the warning, joined with the default comma separator.
        val enabledFeatures = space.features.joinToString { it.toOwnableSpaceFeature() }
        Timber.w("Can't show feature '$feature', it's not enabled in the Space '${space.name}'! Enabled features: $enabledFeatures")
      }

      notCurrent() -> {
        Timber.d("Showing $feature for Current Network")
        fragmentConstructor()
      }

      else -> {
        Timber.d("Not launching $feature for Space '${space.name}', it's the current Fragment")
        // notCurrent having just returned false is what ties the current child to type T here.
        @Suppress("UNCHECKED_CAST")
        (getCurrentChildFragment() as? T)?.let { alreadyShown(it) }
      }
    }
  }

  /**
   * navigateToNetworkFeature shows a feature of the current network without any fetch, and runs
   * onSuccess synchronously once the branch is done, whether or not anything was shown.
   * contentType, listType and memberListType are used only by the feed, events and members
   * branches respectively.
   */
  private fun navigateToNetworkFeature(
    feature: String = "",
    contentType: String? = null,
    listType: String? = null,
    memberListType: Int? = null,
    onSuccess: (MNAction)
  ) {
    when (feature) {
      "member_list" -> {
        showFeatureFragment(
          space = Network.current(),
          feature = feature,
          notCurrent = { getCurrentChildFragment() !is SpaceMembersFragment },
          fragmentConstructor = {
            SpaceMembersFragment.create(Network.current()).also { showFragment(it) }
          },
          alreadyShown = { membersFragment ->
            memberListType?.let { membersFragment.switchToTab(it) }
          }
        )
      }

      "discovery" -> {
        showFeatureFragment(
          space = Network.current(),
          feature = feature,
          notCurrent = { getCurrentChildFragment() !is DiscoveryFragment },
          fragmentConstructor = {
            DiscoveryFragment.forSpace(Network.current()).also { showFragment(it) }
          }
        )
      }

      "events" -> {
        showFeatureFragment(
          space = Network.current(),
          feature = feature,
          notCurrent = { getCurrentChildFragment() !is EventsFragment },
          fragmentConstructor = {
            EventsFragment.create(tab = listType).also { showFragment(it) }
          },
          alreadyShown = { eventsFragment ->
            listType?.let { eventsFragment.switchToChild(it) }
          }
        )
      }

      else -> {
        // Every unrecognised feature, including the empty default, ends up on the feed; only names
        // other than "feed" log an error.
        if (feature != "feed") {
          Timber.e("Can't navigate to Network's feature '$feature'")
        }
        // Applied before showing, so the filter is in place even when globalFeed is already
        // current and showFeatureFragment shows nothing new.
        applyFeedFilter(
          space = Network.current(),
          feature = contentType
        )
        showFeatureFragment(
          space = Network.current(),
          feature = "feed",
          notCurrent = { getCurrentChildFragment() !== globalFeed },
          fragmentConstructor = { globalFeed.also { showFragment(it) } }
        )
      }
    }
    onSuccess.run()
  }

  /**
   * Builds a root for a feature name. Example: "discovery" gives a DiscoveryFragment for the
   * current network with the default InitialFragment settings.
   */
  private fun initialFragmentForFeature(feature: String?): InitialFragment {
    val fragment = when(feature) {
      "events" -> {
        EventsFragment.create()
      }
      "discovery" -> {
        DiscoveryFragment.forSpace(Network.current())
      }
      "feed" ->  {
        GlobalFeedFragment.create()
      }
      "member_list" -> {
        SpaceMembersFragment.create(Network.current())
      }
      else -> {
        // Unknown or null features cannot map to a screen, so the root is a spinner that loads
        // collections and then picks the first flex space; a load error takes the same path.
        val spinnerFragment = PlaceholderFragment.createWithSpinner {
          ensureFlexSpaceCollections(
            this,
            { navigateToFirstFlexSpace() },
            { navigateToFirstFlexSpace() }
          )
        }
        // Returns directly so the spinner gets skipOnBack true, unlike the feature screens above.
        return InitialFragment(spinnerFragment, true)
      }
    }
    return InitialFragment(fragment)
  }

  /**
   * launchSpace loads a space by id, then shows the requested feature or hands the result to
   * SpaceNavigationConsumer. The tokens are passed only to the fetch; feature, contentType,
   * listType and memberListType decide what happens after it succeeds.
   */
  private fun launchSpace(
    spaceId: Long,
    feature: String = "",
    contentType: String? = null,
    listType: String? = null,
    memberListType: Int? = null,
    referralToken: String? = null,
    inviteToken: String? = null,
    onSuccess: MNAction,
    onError: MNConsumer<CommandError>
  ) {
    Timber.d("Launching Space %s...", spaceId)
    // The current network is not launched as a space; this return runs neither onSuccess nor
    // onError, so network ids are expected to go through navigateToNetworkFeature.
    if (spaceId == Network.current().id) return

    // A flex space (or a segment) opens its own screen on the feature; for any other space
    // "feed", "chat", "course_content" or an empty feature only applies the feed filter.
    Space.getOrFetch(
      handler = this,
      spaceId = spaceId,
      inviteToken = inviteToken,
      referralToken = referralToken,
      onSuccess = { fetched ->
        val space = fetched as? OwnableSpace
        if (space == null || space is FlexSpace) {
          // Both callbacks and every feature argument go to the consumer, and the return skips the
          // onSuccess call at the end of this block.
          SpaceNavigationConsumer(onSuccess, onError, this, feature, contentType, listType, memberListType).accept(fetched)
          return@getOrFetch
        }
        when (feature) {
          "events" -> {
            // For other ownable spaces, only events, discovery and member_list show a screen;
            // onSuccess then runs for every feature, including when showFeatureFragment skipped a
            // disabled one.
            showFeatureFragment(
              space = space,
              feature = feature,
              notCurrent = { getCurrentChildFragment() !is EventsFragment },
              fragmentConstructor = {
                EventsFragment.create(space, listType).also { showFragment(it) }
              },
              alreadyShown = { eventsFragment ->
                listType?.let { eventsFragment.switchToChild(it) }
              }
            )
          }

          "discovery" -> {
            showFeatureFragment(
              space = space,
              feature = feature,
              notCurrent = { getCurrentChildFragment() !is DiscoveryFragment },
              fragmentConstructor = {
                DiscoveryFragment.forSpace(space).also { showFragment(it) }
              }
            )
          }

          "member_list" -> {
            showFeatureFragment(
              space = space,
              feature = feature,
              notCurrent = { getCurrentChildFragment() !is SpaceMembersFragment },
              fragmentConstructor = {
                SpaceMembersFragment.create(space).also { showFragment(it) }
              },
              alreadyShown = { membersFragment ->
                memberListType?.let { membersFragment.switchToTab(it) }
              }
            )
          }

          else -> applyFeedFilter(space, contentType)
        }
        onSuccess.run()
      },
      onError = { onError.accept(it) }
    )
  }

  /**
   * Resets the feed filter of space to at most one content type. The feature parameter receives a
   * content type, for example contentType from NavigateToFeed; null leaves the feed with no filter
   * and the default sort.
   */
  fun applyFeedFilter(
    space: OwnableSpace,
    feature: String?
  ) {
    val feedInstance = Feed.getOrCreateFeedInstanceForSpace(space)
    // The hard cast throws ClassCastException if the feed's query is not a SpaceFeedQuery.
    val filter = (feedInstance.query as SpaceFeedQuery).filter

    // Clearing first means filters from an earlier navigation never add up with the new one.
    filter.clearFilters()
    filter.clearCustomSort()
    feature?.let { filter.addFilterFromContentType(space, it) }

    // Marked stale only after the filter and sort have been rebuilt.
    feedInstance.signalCollectionStale()
  }
}
