package com.syrino.android.app.navigation.builders

import android.content.Intent
import app.billing.ActionDismissListener
import app.billing.DispatchConsumer2
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.OnDialogDismissListener
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.about.screens.AboutFlexSpaceFragment
import com.syrino.android.features.about.screens.AboutNetworkFragment
import com.syrino.android.ui.fragments.MBFragment
import timber.log.Timber

/**
 * Opens the About popup of a space (ContentController.selectSpaceForAboutPopup /
 * selectSpaceIdForAboutPopup / selectNetworkInfo): the space is fetched when only its id is known
 * (app.billing.DispatchConsumer2 kind 0 stores it and, for a space with a course, loads the course
 * first), then the network or space About screen is shown. Its result intent on closing goes to
 * the dismiss listener and result consumer (app.billing.ActionDismissListener kind 0).
 */
class SpaceAboutNavigationBuilder : NavigationBuilder<SpaceAboutNavigationBuilder>()
{
    var space: Space = Space.EMPTY
    var spaceId: Long = -1L

    /** Show the space's About even when it would lead to its plan's page first. */
    var forceSkipPlanAboutPage: Boolean = false
    /** Opened for a product bundled with a plan (shown in the lite form). */
    var bundledProductMode: Boolean = false
    var showLiteVersion: Boolean = false
    var scrolledToBottom: Boolean = false

    var dismissListener: OnDialogDismissListener? = null
    var resultConsumer: MNConsumer<Intent>? = null

    /** Gets the About screen's result intent when it closes. */
    val dismissResultConsumer: MNConsumer<Intent?> = MNConsumer { intent ->
        dismissListener?.onDismiss(intent)
        if (intent != null) resultConsumer?.accept(intent)
    }

    /** Gets a result intent sent while the About screen is open. */
    val intentConsumer: MNConsumer<Intent> = MNConsumer { intent -> resultConsumer?.accept(intent) }

    fun withSpace(space: Space): SpaceAboutNavigationBuilder = apply {
        this.space = space
        this.spaceId = space.id
    }

    fun withSpaceId(spaceId: Long): SpaceAboutNavigationBuilder = apply { this.spaceId = spaceId }

    @JvmOverloads
    fun withForceSkipPlanAboutPage(skip: Boolean = true): SpaceAboutNavigationBuilder = apply { forceSkipPlanAboutPage = skip }

    @JvmOverloads
    fun withBundledProductMode(bundled: Boolean = true): SpaceAboutNavigationBuilder = apply { bundledProductMode = bundled }

    @JvmOverloads
    fun withLiteVersion(lite: Boolean = true): SpaceAboutNavigationBuilder = apply { showLiteVersion = lite }

    @JvmOverloads
    fun withScrolledToBottom(scrolled: Boolean = true): SpaceAboutNavigationBuilder = apply { scrolledToBottom = scrolled }

    fun withDismissListener(listener: OnDialogDismissListener?): SpaceAboutNavigationBuilder = apply { dismissListener = listener }

    fun withResultConsumer(consumer: MNConsumer<Intent>?): SpaceAboutNavigationBuilder = apply { resultConsumer = consumer }

    override fun loadDependenciesAndLaunch()
    {
        val id = if (space.isValid) space.id else spaceId
        if (id <= 0L)
        {
            Timber.w("Space About requested without a space")
            onFailure(CommandError.genericError())
            return
        }
        Space.getOrFetch(
            FragmentNavigator.getCurrentFragment(),
            id,
            null,
            null,
            DispatchConsumer2(this, MNAction { completeNavigation() }, 0),
            errorCallback
        )
    }

    /** Loads the course of a space that has one, then runs onSuccess. */
    fun loadCourseSpace(flexSpace: FlexSpace, onSuccess: MNAction)
    {
        flexSpace.courseFeature.fetchSupplementalCourseData(FragmentNavigator.getCurrentFragment(), onSuccess, errorCallback)
    }

    /** Shows the About screen of the loaded space. */
    fun completeNavigation()
    {
        val lite = showLiteVersion || bundledProductMode
        val fragment: MBFragment = when (val target = space)
        {
            is Network -> AboutNetworkFragment.create(lite, scrolledToBottom)
            is FlexSpace -> AboutFlexSpaceFragment.create(target, lite, scrolledToBottom)
            else ->
            {
                Timber.w("No About screen for space %s", target.id)
                onFailure(CommandError.genericError())
                return
            }
        }
        FragmentNavigator.showFragment(fragment, 1, ActionDismissListener(this, 0))
        onSuccess()
    }
}
