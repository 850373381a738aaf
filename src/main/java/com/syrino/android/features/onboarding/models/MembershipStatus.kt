/*
 * Works out why the current user is not a full member of the current network and reports the
 * result as a MembershipProblem. diagnose clears earlier results, can refresh the user, and then
 * calls reportProblem, which runs computeProblem to pick a problem from the user's member, banned
 * and removed flags and the network's kind. For private networks, the first pass gives
 * REQUEST_CHECK while no request-access status is held. reportProblem then fetches that status,
 * and resolveRequestAccessProblem maps its status string to the final problem before onSuccess
 * fires. problem and requestAccessStatus are mutable state shared by these calls, so the order of
 * calls changes the results.
 */
package com.syrino.android.features.onboarding.models

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.models.User
import com.syrino.android.features.onboarding.models.constants.MembershipProblem
import com.syrino.android.features.onboarding.models.rest.response.RequestAccessStatusData
import com.syrino.android.presenters.utils.SubscriptionHandler
import timber.log.Timber

class MembershipStatus {
    /**
     * Starts as UNKNOWN and goes back to UNKNOWN on clear. hasProblem treats UNKNOWN as a problem,
     * so a status that has not been computed still reports one.
     */
    var problem: MembershipProblem = MembershipProblem.UNKNOWN
    /**
     * Stays empty until reportProblem stores a fetched status. Its isEmpty() decides whether
     * private networks get REQUEST_CHECK or are resolved from the status string.
     */
    var requestAccessStatus: RequestAccessStatusData = RequestAccessStatusData()

    /**
     * Only assigns problem from the current User and Network and makes no network calls. The
     * branches are tested in order and the first match wins.
     */
    fun computeProblem() {
        Timber.d("Computing Problem...")
        // isMember is checked before the banned and removed flags, so a user marked as a member
        // always gets NONE, whatever those flags say.
        when {
            //User Membership is Valid
            User.current().isMember -> {
                Timber.d("Membership Valid. No Problems.")
                problem = MembershipProblem.NONE
            }

            //User Banned
            User.current().isBanned() -> {
                Timber.d("User Banned (Unrecoverable)!")
                problem = MembershipProblem.BANNED
            }

            //Standard Logic flows through to here
            //User Removed: -- User NOT Banned
            User.current().isRemoved() && !User.current().isBanned() -> {
                // Network kinds are tested in order SSO, public, private, secret, paid. If a
                // network reports more than one kind, the earlier one decides. For example, SSO
                // with public still gives REJOIN.
                when {
                    //SSO: User Not a Member
                    Network.current().isSSO -> {
                        Timber.d("User Not a Member (Removed; Recoverable)!")
                        problem = MembershipProblem.REJOIN
                    }
                    //Standard Public: User Not a Member
                    Network.current().isPublic -> {
                        Timber.d("User Not a Member (Removed; Recoverable)!")
                        problem = MembershipProblem.REJOIN
                    }
                    //Standard Private: Need to Check Request Access
                    Network.current().isPrivate -> {
                        when {
                            // Example: a removed user on a private network with no fetched status
                            // gets REQUEST_CHECK, and reportProblem turns that into a fetch.
                            requestAccessStatus.isEmpty() -> {
                                Timber.d("Request Check Needed (Removed; Intermediate)!")
                                problem = MembershipProblem.REQUEST_CHECK
                            }
                            else -> resolveRequestAccessProblem()
                        }
                    }
                    //Standard Secret: Cannot Recover
                    Network.current().isSecret -> {
                        Timber.d("User Removed (Unrecoverable)!")
                        problem = MembershipProblem.REMOVED
                    }
                    //Standard Paid: Payment Lapsed or Required
                    Network.current().isPaid -> {
                        // On a paid network, needsToPay true gives PAYMENT_LAPSED and false gives
                        // PAYMENT_PENDING.
                        when {
                            User.current().needsToPay -> {
                                Timber.d("User Payment Lapsed (Removed; Recoverable)!")
                                problem = MembershipProblem.PAYMENT_LAPSED
                            }
                            else -> {
                                Timber.d("User Payment Required (Removed; Recoverable)!")
                                problem = MembershipProblem.PAYMENT_PENDING
                            }
                        }
                    }
                    else -> {
                        Timber.d("Unknown Membership Problem (Removed; Unrecoverable)!")
                        problem = MembershipProblem.UNKNOWN
                    }
                }
            }

            //Standard Logic flows through to here
            //User NOT Banned and NOT Removed
            else -> {
                // Covers users who are neither members, banned nor removed. The network order is
                // the same as above, but a secret network gives UNKNOWN, and a paid network gives
                // PAYMENT_PENDING without checking needsToPay.
                when {
                    //SSO: User Not a Member
                    Network.current().isSSO -> {
                        Timber.d("User Not a Member (Half Account; Recoverable)!")
                        problem = MembershipProblem.REJOIN
                    }
                    //Standard Public: User Not a Member
                    Network.current().isPublic -> {
                        Timber.d("User Not a Member (Half Account; Recoverable)!")
                        problem = MembershipProblem.REJOIN
                    }
                    //Standard Private: Need to Check Request Access
                    Network.current().isPrivate -> {
                        when {
                            requestAccessStatus.isEmpty() -> {
                                Timber.d("Request Check Needed (Intermediate)!")
                                problem = MembershipProblem.REQUEST_CHECK
                            }
                            else -> resolveRequestAccessProblem()
                        }
                    }
                    //Standard Secret: Cannot Recover
                    Network.current().isSecret -> {
                        Timber.d("Secret Network Half-Account (Unrecoverable)!")
                        problem = MembershipProblem.UNKNOWN
                    }
                    //Standard Paid: Payment Pending
                    Network.current().isPaid -> {
                        Timber.d("Paid Network Half-Account (Recoverable)!")
                        problem = MembershipProblem.PAYMENT_PENDING
                    }
                    else -> {
                        Timber.d("Unknown Half-Account State (Unrecoverable)!")
                        problem = MembershipProblem.UNKNOWN
                    }
                }
            }
        }
    }

    /**
     * Recomputes first, so it never reports a stale problem. onSuccess runs right away, except for
     * REQUEST_CHECK, where it runs only after the fetch succeeds.
     */
    fun reportProblem(
        handler: SubscriptionHandler,
        onSuccess: MNConsumer<MembershipProblem>,
        onError: MNConsumer<CommandError>
    ) {
        computeProblem()
        when {
            this.hasProblem -> {
                Timber.d("Problem Detected!")

                when {
                    problem == MembershipProblem.REQUEST_CHECK -> {
                        Timber.d("Fetching Request Access Status...")
                        // This is the only path that makes a network call. A successful fetch
                        // stores the status, so later computeProblem calls resolve private
                        // networks without fetching again. On failure, problem stays REQUEST_CHECK
                        // and only onError is called.
                        NetworkPresenter.fetchRequestAccessStatus(
                            handler,
                            MNConsumer { status ->
                                requestAccessStatus = status
                                // Replaces REQUEST_CHECK with the resolved problem. For example,
                                // "pending" becomes REQUEST_PENDING, and that value is what
                                // onSuccess receives.
                                resolveRequestAccessProblem()
                                onSuccess.accept(problem)
                            },
                            MNConsumer { error -> onError.accept(error) }
                        )
                    }
                    else -> onSuccess.accept(problem)
                }
            }
            else -> {
                Timber.d("No membership problems found.")
                onSuccess.accept(problem)
            }
        }
    }

    /**
     * Resetting requestAccessStatus makes the next computeProblem on a private network return
     * REQUEST_CHECK, which makes reportProblem fetch again.
     */
    fun clear() {
        Timber.d("Clearing Previous Diagnostic Data...")
        problem = MembershipProblem.UNKNOWN
        requestAccessStatus = RequestAccessStatusData()
    }

    /**
     * Maps "" and "invalid" to UNKNOWN, "approved" to NONE, "pending" to REQUEST_PENDING and
     * "rejected" to REQUEST_DENIED. Any other string leaves problem at its current value.
     */
    private fun resolveRequestAccessProblem() {
        val status: String = requestAccessStatus.status

        when (status) {
            "", "invalid" -> {
                Timber.d("Request Access Invalid State (Unrecoverable)!")
                problem = MembershipProblem.UNKNOWN
            }
            "approved" -> {
                Timber.d("Request Access Approved!")
                problem = MembershipProblem.NONE
            }
            "pending" -> {
                Timber.d("Request Access Pending!")
                problem = MembershipProblem.REQUEST_PENDING
            }
            "rejected" -> {
                Timber.d("Request Access Rejected (Unrecoverable)!")
                problem = MembershipProblem.REQUEST_DENIED
            }
        }
    }

    /**
     * Clears first, so a request-access status from an earlier run is never reused. With
     * refreshUser, reporting waits for the user refresh to finish. If the refresh fails, its error
     * goes straight to onError and no problem is computed.
     */
    fun diagnose(
        handler: SubscriptionHandler,
        refreshUser: Boolean,
        onSuccess: MNConsumer<MembershipProblem>,
        onError: MNConsumer<CommandError>
    ) {
        this.clear()
        Timber.d("Determining Membership Status...")
        when {
            refreshUser -> {
                User.current().refresh(
                    handler,
                    MNAction { reportProblem(handler, onSuccess, onError) },
                    onError
                )
            }
            else -> reportProblem(handler, onSuccess, onError)
        }
    }

    /**
     * Reads the live User and Network instead of problem, so it holds even before computeProblem
     * runs. It matches the BANNED branch and the removed-on-secret REMOVED branch.
     */
    val hasCriticalProblem: Boolean
        get() = User.current().isBanned() || (User.current().isRemoved() && Network.current().isSecret)

    /**
     * True for every value except NONE, including UNKNOWN, REQUEST_CHECK and the recoverable
     * problems.
     */
    val hasProblem: Boolean
        get() = problem != MembershipProblem.NONE

    /**
     * Comes from the last fetched request-access status, so it only carries a fetched value after
     * a REQUEST_CHECK fetch has succeeded.
     */
    val problemDescription: String
        get() = requestAccessStatus.rejectionReason
}
