/*
 * Hosts one bottom tab's own stack of child fragments in R.id.fragment_container, with each
 * subclass supplying the starting screen and a NavigationType annotation. On first view creation
 * it places a BlankFragment and then the initial fragment. Later screens go through showFragment,
 * which replaces the container contents and pushes a back-stack entry. Fragments queued with
 * showFragmentWhenReady wait in one shared list until a container whose annotation they match
 * resumes.
 */
package com.syrino.android.app.navigation.bottom.containers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import butterknife.ButterKnife
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import com.syrino.android.R
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.bottomtabs.api.NavigationType
import com.syrino.android.features.debug.DebugHelper
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.screens.BlankFragment
import com.syrino.android.ui.utils.AnimationHelper
import timber.log.Timber

abstract class ContainerFragment : MBFragment(), DisableSpaceContext {
    /**
     * Stays true until the first view creation; while true, showFragment leaves any full-screen
     * dialog open.
     */
    private var initialPending = true

    /**
     * Null leaves the container with only the blank fragment.
     */
    abstract val initialFragment: InitialFragment?

    fun getCurrentChildFragment(): MBFragment? {
        // Reads whichever fragment is attached to the container view; the cast throws if a
        // fragment that is not an MBFragment sits there.
        val fragment: MBFragment? = childFragmentManager.findFragmentById(R.id.fragment_container) as MBFragment?
        if (fragment == null) {
            Firebase.crashlytics.log("ContainerFragment.currentChildFragment is null")
        }
        return fragment
    }

    val previousFragmentClass: Class<*>?
        get() = FragmentNavigator.getPreviousFragmentClass(childFragmentManager)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.container_fragment, container, false)
        mUnbinder = ButterKnife.bind(this, view)

        // A non-empty child back stack means the stack was already built, so recreating the view
        // does not add a second blank and initial fragment.
        if (childFragmentManager.backStackEntryCount == 0) {
            addFragment(BlankFragment.createDefault(), R.id.fragment_container)

            // Showing initial fragment
            this.initialFragment?.let {
                // Runs while initialPending is still true, so an open full-screen dialog stays
                // open for the first screen.
                showFragment(it.fragment, it.skipOnBack, animation = 0)
            }
        }

        initialPending = false

        return view
    }

    override fun onResume() {
        super.onResume()

        // Show any queued fragments that target this container's navigation type
        javaClass.annotations
            .filterIsInstance<NavigationType>()
            .firstOrNull()
            ?.let { annotation ->
                pendingFragments
                    .filter { it.hasAnnotation(annotation.value.java) }
                    .forEach {
                        // For example, a fragment queued for ChatNavigation stays in the list
                        // until ChatContainerFragment resumes, and is then shown with default
                        // arguments.
                        showFragment(it)
                        // Removing inside forEach works because filter returned a separate list,
                        // so the loop never iterates pendingFragments itself.
                        pendingFragments.remove(it)
                    }
            }

    }

    @JvmOverloads
    open fun showFragment(
        fragment: MBFragment?,
        skipOnBack: Boolean = false,
        clearStack: Boolean = false,
        animation: Int = 1
    ) {
        if (fragment == null) {
            Timber.d("Can't show a null Fragment!")
            return
        }

        // Make sure we close any previously opened dialogs
        if (!initialPending) {
            FullScreenContainerDialog.dismissIfShowing()
        }

        // For a single-instance fragment, a successful popToFragment back to its class ends the
        // call and the passed fragment is not added.
        if (fragment.isSingleBackstackInstance() && popToFragment(fragment.javaClass)) {
            Timber.d("Found instance of ${fragment.fragmentTag} in backstack, popping back!")
            return
        }

        if (clearStack) {
            // A null name with POP_BACK_STACK_INCLUSIVE pops every entry of this container's
            // stack, including the initial fragment.
            childFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }

        val transaction = childFragmentManager.beginTransaction()

        AnimationHelper.setFragmentAnimation(transaction, animation)

        transaction.replace(R.id.fragment_container, fragment, FragmentNavigator.getFragmentTag(fragment))
        transaction.addToBackStack(FragmentNavigator.getFragmentTag(fragment))

        Timber.v("Setting ${fragment.fragmentTag} to skipOnBack: $skipOnBack")
        fragment.setSkipOnBack(skipOnBack)

        // Called before commit, so this is still the screen being replaced, not the new one.
        val currentFragment: MBFragment? = getCurrentChildFragment()
        if (currentFragment == null) {
            Timber.d("Got a null currentFragment in ContainerFragment.setSkipOnBack():\n${DebugHelper.getStackTrace()}")
        } else if (skipOnBack && !currentFragment.isSkipOnBack) {
            val parentTag = currentFragment.fragmentTag
            Timber.v(fragment.fragmentTag + " parent tag: " + parentTag)
            fragment.parentTag = parentTag
        } else if (currentFragment.isSkipOnBack) {
            Timber.v(fragment.fragmentTag + " parent tag: " + currentFragment.parentTag)
            fragment.parentTag = currentFragment.parentTag
        }

        transaction.commit()
    }

    data class InitialFragment(val fragment: MBFragment?, val skipOnBack: Boolean = false)

    companion object {
        /**
         * Held in the companion, so the queue is one list for the whole process and outlives any
         * single container.
         */
        private val pendingFragments = mutableListOf<MBFragment>()

        @JvmStatic
        fun showFragmentWhenReady(fragment: MBFragment) {
            pendingFragments.add(fragment)
        }
    }
}
