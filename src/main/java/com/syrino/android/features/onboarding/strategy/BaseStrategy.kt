/*
 * Drives one onboarding flow by keeping its own stack of screens and publishing the top screen
 * through a state flow, while moves between flows go through Onboarding.navigator. Subclasses
 * supply begin and canGoForward; the base createViewModel and goForward call
 * App.beginTerminalFailure. navigateForwardTo pushes a screen and emits a FORWARD state.
 * navigateBackToPrevious pops a screen and either emits a BACKWARD state or, once the stack is
 * empty, asks the navigator to pop this whole strategy.
 */
package com.syrino.android.features.onboarding.strategy

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.managers.App
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.navigation.ScreenTransition
import com.syrino.android.extensions.simpleName
import com.syrino.android.features.onboarding.models.BaseOnboardingFragmentModel
import com.syrino.android.features.onboarding.models.EmptyOnboardingFragmentModel
import com.syrino.android.features.onboarding.models.Onboarding
import com.syrino.android.features.onboarding.models.constants.OnboardingScreen
import com.syrino.android.features.onboarding.models.constants.OnboardingStrategy
import com.syrino.android.presenters.utils.SubscriptionHandler
import kotlinx.coroutines.flow.MutableStateFlow
import timber.log.Timber

abstract class BaseStrategy
{
    // Reads NONE until a screen is first emitted, because the initial ScreenState uses its
    // defaults.
    val currentScreenType: OnboardingScreen
        get() = this.currentScreen.value.screen

    val currentStrategyType: OnboardingStrategy
        get() = OnboardingStrategy.getEnumeratedType(this)

    // Only finishBypass reads these three fields; leaving the return strategy at NONE selects its
    // silent-pop branch.
    var bypassFinishedHandler: MNAction? = null
    var bypassReturnTargetScreen: OnboardingScreen = OnboardingScreen.NONE
    var bypassReturnTargetStrategy: OnboardingStrategy = OnboardingStrategy.NONE

    // The last element is the visible screen, and currentScreen only follows it when a navigate or
    // resume method emits; editing the list directly emits nothing.
    val screenStack: MutableList<OnboardingScreen> = mutableListOf()
    val currentScreen = MutableStateFlow(ScreenState())

    abstract fun begin(from: OnboardingScreen = OnboardingScreen.NONE)

    // The default return strategy is whichever strategy the navigator reports as current at the
    // moment of the call.
    fun beginBypassStrategy(
        strategy: OnboardingStrategy,
        bypassToScreen: OnboardingScreen,
        bypassToStrategy: OnboardingStrategy = Onboarding.navigator.currentStrategyType
    )
    {
        Onboarding.navigator.beginBypassStrategy(strategy, bypassToScreen, bypassToStrategy)
    }

    fun beginStrategy(
        strategy: OnboardingStrategy,
        from: OnboardingScreen = OnboardingScreen.NONE,
        popCurrent: Boolean = false,
        deDup: Boolean = false
    )
    {
        Onboarding.navigator.beginStrategy(strategy, from, popCurrent, deDup)
    }

    open fun canGoBack(): Boolean
    {
        return true
    }

    abstract fun canGoForward(): Boolean

    fun clearNavigationHistory()
    {
        Timber.d("Clearing Navigation History...")

        // Only the top screen is kept, so [A, B, C] becomes [C]; a stack of one or zero is left
        // alone, yet the navigator is still told to mark the point of no return.
        if (this.screenStack.size > 1)
        {
            Timber.d("Clearing Screen History (${screenStack.size - 1} Screens)...")

            // The top is taken out before clear so it survives and can be put back as the only
            // entry.
            val last = this.screenStack.removeLast()
            this.screenStack.clear()
            this.screenStack.add(last)
        }

        Onboarding.navigator.markPointOfNoReturn()
    }

    // The base version reports a terminal failure and still returns an empty model, so callers
    // always receive a model.
    open fun createViewModel(
        handler: SubscriptionHandler,
        targetScreen: OnboardingScreen
    ): BaseOnboardingFragmentModel
    {
        App.beginTerminalFailure()
        return EmptyOnboardingFragmentModel(handler)
    }

    fun finishBypass()
    {
        // In both branches navigation happens first and the handler runs afterwards; here
        // popCurrent replaces this bypass strategy with the recorded one.
        if (this.bypassReturnTargetStrategy != OnboardingStrategy.NONE)
        {
            Timber.d("Finishing Bypass and returning to ${this.bypassReturnTargetStrategy} : " +
                    this.bypassReturnTargetScreen)

            this.beginStrategy(
                this.bypassReturnTargetStrategy,
                this.bypassReturnTargetScreen,
                popCurrent = true
            )
            this.bypassFinishedHandler?.run()
        }
        else
        {
            Timber.d("Finishing Bypass and invoking callback...")

            Onboarding.navigator.popCurrentStrategySilent()
            this.bypassFinishedHandler?.run()
        }
    }

    open fun goBack()
    {
        if (this.canGoBack())
        {
            this.navigateBackToPrevious()
        }
    }

    open fun goForward()
    {
        App.beginTerminalFailure()
    }

    fun hasScreenTypeInStack(screenType: OnboardingScreen): Boolean
    {
        return this.screenStack.any { it == screenType }
    }

    fun navigateBackToPrevious()
    {
        // The keyboard is hidden before any screen change, including a pop of the whole strategy.
        AppUtil.hideKeyboard()

        // removeLastOrNull keeps an empty stack from throwing: [A, B] becomes [A] and emits A
        // backward, while [A] becomes empty and ends the strategy.
        this.screenStack.removeLastOrNull()

        if (this.screenStack.isEmpty())
        {
            Timber.d("Ending Strategy ${this.simpleName()}; Screen Stack Empty")
            Onboarding.navigator.popCurrentStrategy()
        }
        else
        {
            Timber.d("Navigating Strategy ${this.simpleName()}" +
                     " Screen Back to ${this.screenStack.last()}")

            this.currentScreen.value = ScreenState(
                this.screenStack.last(),
                ScreenTransition.BACKWARD
            )
        }
    }

    fun navigateForwardTo(
        screen: OnboardingScreen,
        removeCurrentFromStack: Boolean = false
    )
    {
        Timber.d("Pushing $screen to ${this.simpleName()} Screen Stack")

        // Replaces the top instead of stacking: [A, B] plus C gives [A, C], so going back from C
        // lands on A.
        if (removeCurrentFromStack) this.screenStack.removeLastOrNull()
        this.screenStack.add(screen)

        // A state flow ignores a value equal to its current one, so pushing the screen already
        // shown with FORWARD again emits nothing.
        this.currentScreen.value = ScreenState(
            screen,
            ScreenTransition.FORWARD
        )
    }

    fun popStrategy()
    {
        Onboarding.navigator.popCurrentStrategy()
    }

    // Emits the top again with BACKWARD; with an empty stack the strategy is popped instead.
    open fun resume()
    {
        if (this.screenStack.isNotEmpty())
        {
            this.currentScreen.value = ScreenState(
                this.screenStack.last(),
                ScreenTransition.BACKWARD
            )
        }
        else
        {
            Onboarding.navigator.popCurrentStrategy()
        }
    }

    // As a data class it compares by screen and transition, the equality the state flow uses to
    // skip repeated values.
    data class ScreenState(
        val screen: OnboardingScreen = OnboardingScreen.NONE,
        val transition: ScreenTransition = ScreenTransition.FORWARD
    )
}
