/*
 * Ties each onboarding strategy to the BaseStrategy subclass that runs it, builds a fresh instance
 * of that class by reflection, and maps a running instance back to its entry. The prime flag marks
 * the root flows, while isSignInStrategy and isSignUpStrategy group a few of those root flows by
 * kind. getEnumeratedType undoes the constructor argument by matching exact runtime classes, and
 * falls back to NONE when nothing matches.
 */
package com.syrino.android.features.onboarding.models.constants

import com.syrino.android.features.onboarding.strategy.BaseStrategy
import kotlin.reflect.KClass
import com.syrino.android.features.onboarding.strategy.CompletionStrategy
import com.syrino.android.features.onboarding.strategy.MembershipStatusStrategy
import com.syrino.android.features.onboarding.strategy.NoOpStrategy
import com.syrino.android.features.onboarding.strategy.bypass.FacebookAuthStrategy
import com.syrino.android.features.onboarding.strategy.bypass.GoogleAuthStrategy
import com.syrino.android.features.onboarding.strategy.bypass.LinkedInAuthStrategy
import com.syrino.android.features.onboarding.strategy.bypass.QuestionsStrategy
import com.syrino.android.features.onboarding.strategy.circular.AccountManagementStrategy
import com.syrino.android.features.onboarding.strategy.circular.RequestNetworksStrategy
import com.syrino.android.features.onboarding.strategy.exit.AbortStrategy
import com.syrino.android.features.onboarding.strategy.exit.PointOfNoReturnStrategy
import com.syrino.android.features.onboarding.strategy.prime.CreateNetworkStrategy
import com.syrino.android.features.onboarding.strategy.prime.PaidSignUpStrategy
import com.syrino.android.features.onboarding.strategy.prime.PrivateSignUpStrategy
import com.syrino.android.features.onboarding.strategy.prime.PublicSignUpStrategy
import com.syrino.android.features.onboarding.strategy.prime.SSOAuthorizeStrategy
import com.syrino.android.features.onboarding.strategy.prime.SecretSignInStrategy
import com.syrino.android.features.onboarding.strategy.prime.SecretSignUpStrategy
import com.syrino.android.features.onboarding.strategy.prime.SignInStrategy
import com.syrino.android.features.onboarding.strategy.routing.NetworkSignInStrategy
import com.syrino.android.features.onboarding.strategy.routing.NetworkSignUpStrategy
import com.syrino.android.features.onboarding.strategy.start.LaunchMultiTenantStrategy
import com.syrino.android.features.onboarding.strategy.start.LaunchSingleTenantStrategy
import com.syrino.android.features.onboarding.strategy.start.ReLaunchMultiTenantStrategy
import com.syrino.android.features.onboarding.strategy.subprime.DeleteAccountStrategy
import com.syrino.android.features.onboarding.strategy.subprime.ForgotPasswordStrategy
import com.syrino.android.features.onboarding.strategy.subprime.PaymentRecoveryStrategy

/**
 * The onboarding strategies, each tied to the class that runs it. Prime strategies are the root
 * sign-in, sign-up and create flows; the others start, route, bypass or end them.
 */
enum class OnboardingStrategy(
    private val type: KClass<out BaseStrategy>,
    val isPrimeStrategy: Boolean = false
) {
    /**
     * NONE runs NoOpStrategy and is also what getEnumeratedType returns for a strategy whose class
     * no entry names.
     */
    NONE(NoOpStrategy::class),
    LAUNCH_MULTI_TENANT(LaunchMultiTenantStrategy::class),
    LAUNCH_SINGLE_TENANT(LaunchSingleTenantStrategy::class),
    RELAUNCH_MULTI_TENANT(ReLaunchMultiTenantStrategy::class),
    NETWORK_SIGN_IN(NetworkSignInStrategy::class),
    NETWORK_SIGN_UP(NetworkSignUpStrategy::class),
    /**
     * The eight entries from SIGN_IN through CREATE_NETWORK are the only ones that pass true for
     * isPrimeStrategy; every other entry takes the default false.
     */
    SIGN_IN(SignInStrategy::class, true),
    SECRET_SIGN_IN(SecretSignInStrategy::class, true),
    SSO_AUTHORIZE(SSOAuthorizeStrategy::class, true),
    PUBLIC_SIGN_UP(PublicSignUpStrategy::class, true),
    PRIVATE_SIGN_UP(PrivateSignUpStrategy::class, true),
    SECRET_SIGN_UP(SecretSignUpStrategy::class, true),
    PAID_SIGN_UP(PaidSignUpStrategy::class, true),
    CREATE_NETWORK(CreateNetworkStrategy::class, true),
    FACEBOOK_AUTH(FacebookAuthStrategy::class),
    GOOGLE_AUTH(GoogleAuthStrategy::class),
    LINKEDIN_AUTH(LinkedInAuthStrategy::class),
    QUESTIONS(QuestionsStrategy::class),
    ACCOUNT_MANAGEMENT(AccountManagementStrategy::class),
    REQUEST_NETWORKS(RequestNetworksStrategy::class),
    DELETE_ACCOUNT(DeleteAccountStrategy::class),
    FORGOT_PASSWORD(ForgotPasswordStrategy::class),
    PAYMENT_RECOVERY(PaymentRecoveryStrategy::class),
    MEMBERSHIP_STATUS(MembershipStatusStrategy::class),
    COMPLETION(CompletionStrategy::class),
    ABORT(AbortStrategy::class),
    POINT_OF_NO_RETURN(PointOfNoReturnStrategy::class);

    /**
     * Calls the class's declared no-argument constructor through Java reflection, so every mapped
     * class needs one that is accessible; otherwise the call throws at run time instead of failing
     * to compile. Each call returns a new object.
     */
    fun createStrategyInstance(): BaseStrategy = type.java.getDeclaredConstructor().newInstance()

    /**
     * Only the three prime sign-in flows count: NETWORK_SIGN_IN and the Facebook, Google and
     * LinkedIn auth entries return false here.
     */
    fun isSignInStrategy(): Boolean = this == SIGN_IN || this == SECRET_SIGN_IN || this == SSO_AUTHORIZE

    /**
     * Only the four prime sign-up flows count: NETWORK_SIGN_UP returns false, and CREATE_NETWORK,
     * though prime, is neither a sign-in nor a sign-up.
     */
    fun isSignUpStrategy(): Boolean =
        this == PUBLIC_SIGN_UP || this == PRIVATE_SIGN_UP || this == SECRET_SIGN_UP || this == PAID_SIGN_UP

    /**
     * getEnumeratedType scans the 27 entries in declaration order and compares classes with ==. An
     * instance of a subclass of a mapped class therefore matches no entry and yields NONE. If two
     * entries named the same class, the first would win.
     */
    companion object {

        /** The enumerated type of a running strategy, or NONE for one no entry names. */
        @JvmStatic
        fun getEnumeratedType(strategy: BaseStrategy): OnboardingStrategy =
            values().firstOrNull { it.type == strategy::class } ?: NONE
    }
}
