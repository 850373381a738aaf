/*
 * Tracks onboarding as a stack of strategy objects and publishes the active one through
 * currentStrategyFlow, which starts as a NoOpStrategy that is never on the stack. Entry points
 * such as beginLaunch or beginCompletion check session preconditions, show a new
 * OnboardingContainerFragment, then call beginStrategy. beginStrategy builds an instance from the
 * OnboardingStrategy value, pushes it, publishes it and calls begin. Bypass strategies are pushed
 * the same way but also carry a return screen, a return strategy and a finish handler.
 * popCurrentStrategy resumes the strategy beneath, or starts and publishes an AbortStrategy once
 * the stack is empty. The derived properties read the stack to report the current and earlier
 * strategies, with prime strategies looked up separately.
 */
package com.syrino.android.features.onboarding.models

import app.actions.MultiCaseConsumer
import androidx.compose.runtime.internal.StabilityInferred
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.Config
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.json.finance.BundleThinData
import com.syrino.android.features.onboarding.models.constants.OnboardingScreen
import com.syrino.android.features.onboarding.models.constants.OnboardingStrategy
import com.syrino.android.features.onboarding.screens.OnboardingContainerFragment
import com.syrino.android.features.onboarding.strategy.BaseStrategy
import com.syrino.android.features.onboarding.strategy.NoOpStrategy
import com.syrino.android.features.onboarding.strategy.exit.AbortStrategy
import com.syrino.android.features.onboarding.strategy.exit.PointOfNoReturnStrategy
import com.syrino.android.features.payments.PlanAboutLauncher
import kotlinx.coroutines.flow.MutableStateFlow
import timber.log.Timber

@StabilityInferred(parameters = 0)
class OnboardingNavigator
{
    companion object
    {
        // previousStrategy looks at the top two entries and reads the lower one, so it needs at
        // least two strategies on the stack.
        private const val PREVIOUS_STRATEGY_WINDOW = 2
    }

    // The last element is the active strategy. It can differ from currentStrategyFlow.value after
    // popCurrentStrategySilent or clearStrategyStack, because neither of them publishes a new
    // value.
    private val strategyStack: MutableList<BaseStrategy> = mutableListOf()

    val currentStrategyFlow = MutableStateFlow<BaseStrategy>(NoOpStrategy())

    val currentStrategy: BaseStrategy
        get() = currentStrategyFlow.value

    val currentStrategyType: OnboardingStrategy
        get() = OnboardingStrategy.getEnumeratedType(currentStrategy)

    // Topmost strategy whose type is prime, or NONE when no entry is prime.
    val currentPrimeStrategyType: OnboardingStrategy
        get() = strategyStack.lastOrNull { OnboardingStrategy.getEnumeratedType(it).isPrimeStrategy }
            ?.let { OnboardingStrategy.getEnumeratedType(it) }
            ?: OnboardingStrategy.NONE

    // For stack [A, B, C], takeLast(2) gives [B, C] and first() gives B, whose currentStrategyType
    // is returned. With fewer than two entries the result is NONE.
    val previousStrategy: OnboardingStrategy
        get() = if(strategyStack.size < PREVIOUS_STRATEGY_WINDOW) OnboardingStrategy.NONE
        else strategyStack.takeLast(PREVIOUS_STRATEGY_WINDOW).first().currentStrategyType

    // Second-topmost prime strategy: for prime entries [P1, P2] the last is dropped and P1 is
    // returned. A single prime entry leaves an empty list, so the result is NONE.
    val previousPrimeStrategyType: OnboardingStrategy
        get() = strategyStack.filter { OnboardingStrategy.getEnumeratedType(it).isPrimeStrategy }
            .toMutableList()
            .also { it.removeLastOrNull() }
            .lastOrNull()
            ?.let { OnboardingStrategy.getEnumeratedType(it) }
            ?: OnboardingStrategy.NONE

    fun clearStrategyStack()
    {
        Timber.d("Cleaning up the Strategy stack")
        strategyStack.clear()
    }

    // popCurrent replaces the top instead of stacking on it. The flow is set before begin, so
    // collectors already see the new strategy when it starts. deDup drops an older copy only after
    // the push.
    fun beginStrategy(strategy: OnboardingStrategy, from: OnboardingScreen = OnboardingScreen.NONE, popCurrent: Boolean = false, deDup: Boolean = false)
    {
        Timber.d("Beginning New Strategy: $strategy...")
        val newStrategy = strategy.createStrategyInstance()

        if(popCurrent)
        {
            strategyStack.removeLastOrNull()
        }
        strategyStack.add(newStrategy)
        currentStrategyFlow.value = newStrategy
        newStrategy.begin(from)

        if(deDup)
        {
            // Index lastIndex - 2 is two below the new top, so stack [A, X, A2] checks A.
            // getOrNull returns null when there are fewer than three entries, and then nothing is
            // removed. currentStrategyType already reflects the new strategy here.
            strategyStack.getOrNull(strategyStack.lastIndex - 2)?.let {
                if(OnboardingStrategy.getEnumeratedType(it) == currentStrategyType
                    && it.hasScreenTypeInStack(currentStrategy.currentScreenType))
                {
                    // If A has the same type and already holds the new strategy's current screen,
                    // it is removed, leaving [X, A2].
                    strategyStack.removeAt(strategyStack.lastIndex - 2)
                }
            }
        }
    }

    // The default bypassToStrategy is evaluated at call time, so it is the type that was active
    // before the bypass. Unlike beginStrategy, begin runs here before the flow is published.
    fun beginBypassStrategy(strategy: OnboardingStrategy, bypassToScreen: OnboardingScreen, bypassToStrategy: OnboardingStrategy = currentStrategyType, bypassFinishedCallback: MNAction? = null)
    {
        Timber.d("Beginning New Bypass Strategy: $strategy...")
        val bypassStrategy = strategy.createStrategyInstance()
        strategyStack.add(bypassStrategy)

        bypassStrategy.bypassReturnTargetScreen = bypassToScreen
        bypassStrategy.bypassReturnTargetStrategy = bypassToStrategy
        bypassStrategy.bypassFinishedHandler = bypassFinishedCallback

        bypassStrategy.begin()
        currentStrategyFlow.value = bypassStrategy
    }

    // Behaves like beginBypassStrategy with both return targets set to NONE, so the finish
    // callback is the only target that is set.
    fun beginBypassStrategyWithCallback(strategy: OnboardingStrategy, bypassFinishedCallback: MNAction)
    {
        Timber.d("Beginning New Bypass with Callback Strategy: $strategy")
        val bypassStrategy = strategy.createStrategyInstance()
        strategyStack.add(bypassStrategy)

        bypassStrategy.bypassReturnTargetScreen = OnboardingScreen.NONE
        bypassStrategy.bypassReturnTargetStrategy = OnboardingStrategy.NONE
        bypassStrategy.bypassFinishedHandler = bypassFinishedCallback

        bypassStrategy.begin()
        currentStrategyFlow.value = bypassStrategy
    }

    fun popCurrentStrategy()
    {
        popCurrentStrategySilent()

        strategyStack.lastOrNull()?.let {
            currentStrategyFlow.value = it
            it.resume()
        }

        // The AbortStrategy is published but not pushed, so hasStrategy stays false afterwards.
        if(strategyStack.isEmpty())
        {
            val abort = AbortStrategy()
            abort.begin()
            currentStrategyFlow.value = abort
        }
    }

    // Removes the top without publishing or resuming, so currentStrategyFlow still points at the
    // removed strategy.
    fun popCurrentStrategySilent()
    {
        strategyStack.removeLastOrNull()
    }

    @get:JvmName("hasStrategy")
    val hasStrategy: Boolean get() = strategyStack.isNotEmpty()

    val hasNavigationHistory: Boolean
        get()
        {
            // More than one entry means a pop leaves a strategy to resume. Otherwise the active
            // strategy's own canGoBack decides.
            val hasHistory = strategyStack.size > 1
            val canGoBack = currentStrategy.canGoBack()
            return hasHistory || canGoBack
        }

    fun launchPlanAbout(onResult: MNConsumer<Boolean>, bundle: BundleThinData)
    {
        Timber.d("Launching Plan About UI...")

        // A non-external bundle reports true to onResult at once, the same value that is sent when
        // the launcher reports an error.
        if(!bundle.isExternalBundle())
        {
            Timber.w("Launch Plan About invoked with a non-external bundle type!")
            onResult.accept(true)
            return
        }

        PlanAboutLauncher.forBundle(bundle)
            .withErrorHandler { onResult.accept(true) }
            .withDismissHandler(MultiCaseConsumer(this, onResult, MultiCaseConsumer.KIND_ON_ONBOARDING_RESULT))
            .go()
    }

    fun beginNetworkSignIn()
    {
        // Debug builds throw IllegalStateException through error(). Other builds log and return
        // without showing the container or starting a strategy, and the same guard pattern appears
        // in the entry points below.
        if(!Network.hasIntermediate())
        {
            Timber.w("Begin Network Sign In was invoked without an intermediate network set!")
            if(Config.isDebug())
            {
                error("Intermediate Network Required!")
            }
            return
        }

        Timber.d("Launching Network Back In...")
        showOnboardingContainer(true, true)
        beginStrategy(OnboardingStrategy.NETWORK_SIGN_IN)
    }

    fun beginNetworkSignUp()
    {
        if(!Network.hasIntermediate())
        {
            Timber.w("Begin Network Sign Up was invoked without an intermediate network set!")
            if(Config.isDebug())
            {
                error("Intermediate Network Required!")
            }
            return
        }

        Timber.d("Launching Network Sign Up...")
        showOnboardingContainer(true, true)
        beginStrategy(OnboardingStrategy.NETWORK_SIGN_UP)
    }

    fun beginNetworkCreate()
    {
        Timber.d("Launching Onboarding Network Create...")
        showOnboardingContainer(true, true)
        beginStrategy(OnboardingStrategy.CREATE_NETWORK)
    }

    fun beginMembershipStatus()
    {
        Timber.d("Starting Membership Status Strategy...")
        if(!AppSession.hasCurrentUser())
        {
            Timber.e("Begin Membership Status invoked without having a current user!")
            if(Config.isDebug())
            {
                error("Current User Required!")
            }
            return
        }

        showOnboardingContainer(true, true)
        beginStrategy(OnboardingStrategy.MEMBERSHIP_STATUS)
    }

    fun beginPaymentRecovery()
    {
        Timber.d("Beginning Payment Recovery Flow...")
        showOnboardingContainer(true, true)
        beginStrategy(OnboardingStrategy.PAYMENT_RECOVERY)
    }

    fun beginCompletion()
    {
        Timber.d("Starting Completion Strategy...")
        if(!AppSession.hasCurrentNetwork())
        {
            Timber.e("Begin Completion invoked without having a current network set!")
            if(Config.isDebug())
            {
                error("Current Network Required!")
            }
            return
        }

        showOnboardingContainer(true, true)
        beginStrategy(OnboardingStrategy.COMPLETION)
    }

    fun beginLaunch()
    {
        // The stack is not cleared here, unlike in beginRelaunch and beginChooser, so the launch
        // strategy is pushed over any existing entries.
        showOnboardingContainer(false, true)
        Timber.d("Starting Onboarding (Multi-Tenant)...")
        beginStrategy(OnboardingStrategy.LAUNCH_MULTI_TENANT)
    }

    fun beginRelaunch()
    {
        // Here the stack is emptied before the container is shown, while beginChooser clears it
        // after. Both clear it before beginStrategy runs.
        strategyStack.clear()
        showOnboardingContainer(false, true)
        Timber.d("Restarting Onboarding (Multi-Tenant)...")
        beginStrategy(OnboardingStrategy.RELAUNCH_MULTI_TENANT)
    }

    fun beginChooser()
    {
        Timber.d("Re-entering Onboarding starting at the Chooser screen...")
        showOnboardingContainer(true, false)
        clearStrategyStack()
        // Starts the launch strategy with CHOOSER as the from screen that is passed to begin.
        beginStrategy(OnboardingStrategy.LAUNCH_MULTI_TENANT, OnboardingScreen.CHOOSER)
    }

    fun showOnboardingContainer(clearHistory: Boolean, addToBackStack: Boolean)
    {
        Timber.d("Launching Onboarding Container...")
        // Each call creates a new container fragment, and clearHistory is passed as 1 or 0 in the
        // last argument.
        FragmentNavigator.showFragment(OnboardingContainerFragment(), addToBackStack, true,
            when(clearHistory)
            {
                true -> 1
                false -> 0
            }
        )
    }

    fun markPointOfNoReturn()
    {
        if(strategyStack.isNotEmpty())
        {
            Timber.d("Marking point of no return in strategy stack...")
            // Inserting at size - 1 places the marker directly under the active strategy, so [A,
            // B] becomes [A, PNR, B] and popping B resumes the marker. An empty stack is left
            // unchanged.
            strategyStack.add(strategyStack.size - 1, PointOfNoReturnStrategy())
        }
    }
}
