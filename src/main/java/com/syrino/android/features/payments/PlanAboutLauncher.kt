/*
 * Builds and launches the plan about screen for a bundle, given either as an object or only by its
 * id. loadDependenciesAndLaunch fetches the full bundle when only thin data or an id is present,
 * and refreshes the associated space first when a full bundle has a course. showAboutFragment then
 * picks the external or internal fragment. A bundle the user doesn't own and can no longer buy is
 * passed to onFailure with its name instead of being shown.
 */
package com.syrino.android.features.payments

import android.content.Intent
import actions.refreshSpace
import com.syrino.android.R
import com.syrino.android.TechDebt
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.builders.NavigationBuilder
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.BundleThinData
import com.syrino.android.data.models.User
import com.syrino.android.extensions.hasCourse
import com.syrino.android.extensions.isNotNull
import com.syrino.android.features.payments.screens.ExternalPlanAboutFragment
import com.syrino.android.features.payments.screens.InternalPlanAboutFragment
import payments.BundleNavigationDismissListener

class PlanAboutLauncher {
    class BundleNavigationBuilder : NavigationBuilder<BundleNavigationBuilder>() {
        var bundle: BundleThinData? = null
        private var bundleId: Long? = null
        var dismissHandler: MNConsumer<Intent>? = null
        /**
         * Passed to the created fragment, whichever kind is chosen.
         */
        private var scrolledToBottom = false

        fun withBundle(bundle: BundleThinData) : BundleNavigationBuilder {
            this.bundle = bundle
            return this
        }

        fun withBundleId(bundleId: Long) : BundleNavigationBuilder {
            this.bundleId = bundleId
            return this
        }

        fun withDismissHandler(dismissHandler: MNConsumer<Intent>): BundleNavigationBuilder {
            this.dismissHandler = dismissHandler
            return this
        }

        fun withScrolledToBottom(scrolledToBottom: Boolean) : BundleNavigationBuilder {
            this.scrolledToBottom = scrolledToBottom
            return this
        }

        override fun loadDependenciesAndLaunch() {
            // Only a full BundleData can be shown, because showAboutFragment casts to it. Anything
            // else, including null, is loaded from the network first.
            when (val bundle = bundle) {
                is BundleData -> when {
                    bundle.associatedSpace.hasCourse() -> loadCourseThen(::showAboutFragment)
                    else -> showAboutFragment()
                }
                else -> {
                    val showFragment = { showAboutFragment() }
                    NetworkPresenter.getBundle(
                        MBApplication.getMainActivity(),
                        (if (bundle.isNotNull()) bundle!!.id else bundleId)!!,
                        { loadedBundle -> this.bundle = loadedBundle; showFragment() },
                        this::onFailure
                    )
                }
            }
        }

        // Loads the bundle's associated space for the current fragment, then runs [function]
        fun loadCourseThen(function: () -> Unit) {
            // bundle must already be non-null here; within this builder, only the BundleData
            // branch calls this function.
            OwnableSpace.refreshSpace(FragmentNavigator.getCurrentFragment(), bundle!!.associatedSpace.id, { function() }, { onFailure(it) })
        }

        private fun showAboutFragment() {
            val bundle = bundle as BundleData
            val fragment = if (bundle.isExternalBundle) {
                ExternalPlanAboutFragment.create(bundle, scrolledToBottom)
            } else {
                InternalPlanAboutFragment.create(bundle, scrolledToBottom)
            }

            // A bundle the user already owns is still shown even if it can no longer be bought.
            // Only unowned bundles that can't be bought fail.
            if (!User.current().hasAcquiredBundle(bundle.id) && !bundle.canBuy) {
                onFailure(CommandError.genericClientError(TechDebt.resolveString(R.string.plan_no_longer_available_template, bundle.name)))
            } else {
                // The builder itself is handed to the dismiss listener, and onSuccess runs right
                // after the fragment is shown.
                FragmentNavigator.showFragment(fragment, BundleNavigationDismissListener(this))
                onSuccess()
            }
        }
    }

    companion object {
        /**
         * Each factory starts a new builder, so settings from one launch don't carry over to the
         * next.
         */
        @JvmStatic
        fun forBundle(bundleId: Long): BundleNavigationBuilder {
            return BundleNavigationBuilder().withBundleId(bundleId)
        }

        @JvmStatic
        fun forBundle(bundle: BundleThinData): BundleNavigationBuilder {
            return BundleNavigationBuilder().withBundle(bundle)
        }
    }
}
