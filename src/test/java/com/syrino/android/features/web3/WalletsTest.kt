/*
 * Drives the wallet screens against the test server as a signed-in member. Two helpers link a
 * wallet through NetworkPresenter and count the wallets the server links. The tests open the
 * wallet list, the payment flow's wallet pick and confirm screens, the onboarding confirm screen
 * and the account settings path, then check what shows and what the server holds. The server keeps
 * its data between tests, so where the wallet count matters it is compared with a value read
 * earlier in the same test. After each step the test waits for the screen, text or dialog that
 * step should bring.
 */
package com.syrino.android.features.web3

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.onboarding.models.Onboarding
import com.syrino.android.features.payments.MoneyTest
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.features.web3.models.json.Wallet
import com.syrino.android.features.web3.components.WalletListItemComposite
import com.syrino.android.ui.adapters.holders.ComponentViewHolder
import com.syrino.android.ui.dialogs.SmallDialog
import com.syrino.android.features.web3.models.json.body.CreateWalletBody
import com.syrino.android.features.web3.screens.ExternalWalletConfirmationModel
import com.syrino.android.features.web3.screens.ExternalWalletConfirmationFragment
import com.syrino.android.features.onboarding.models.constants.OnboardingScreen
import com.syrino.android.features.onboarding.models.constants.OnboardingStrategy
import com.syrino.android.features.web3.screens.InternalSelectWalletFragment
import com.syrino.android.features.web3.screens.InternalWalletConfirmationFragment
import com.syrino.android.features.web3.screens.WalletManagementFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import androidx.recyclerview.widget.RecyclerView
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Wallets in settings (job 8) and token-gated access with one, as a member (job 6) and in onboarding (job 7). */
@RunWith(RobolectricTestRunner::class)
class WalletsTest : MoneyTest() {

    /**
     * Every test links this same address, so linking it again does not give the member a second
     * distinct wallet.
     */
    private val address = "0x52908400098527886E0F7030069857D2E4169EE7"

    /** A wallet linked to the signed-in member on the server (the wallet app's signing is outside the app). */
    private fun linkWallet(): Wallet {
        // The server answers through a callback, so the wallet is kept here and waitFor waits
        // until it is set. The error callback fails the test at once with the server's message.
        var wallet: Wallet? = null
        // The body gives the address, a wallet app name, a label and a chain value. The wallet
        // app's own signing step is not run.
        NetworkPresenter.createWallet(FragmentNavigator.getCurrentFragment(), CreateWalletBody(address, "metamask", "Link", "0x1"),
            { wallet = it }) { fail(it.message) }
        return waitFor("the linked wallet") { wallet }
    }

    /** How many wallets the server links to the member (the server outlives a test: earlier tests link more). */
    private fun linkedWallets(): Int {
        var wallets: List<Wallet>? = null
        // The error callback is empty, so a failed request shows up as waitFor never getting a
        // list.
        NetworkPresenter.getWalletsList(null, { wallets = it }) { }
        return waitFor("the wallets") { wallets }.size
    }

    /**
     * Several views can show the same text, so the last match is used. Its nearest clickable
     * ancestor is then clicked, and the climb stops at the top of the view tree.
     */
    private fun click(fragment: androidx.fragment.app.Fragment, text: String) {
        val views = findAll(fragment.requireView()) { it is android.widget.TextView && it.text.toString() == text && it.isShown }
        var view = views.last()
        while (!view.isClickable && view.parent is android.view.View) view = view.parent as android.view.View
        view.performClick()
    }

    @Test
    fun walletSettingsListTheLinkedWallets() {
        signInMember("chen@example.org", "circuit789")
        linkWallet()
        // Linking the same address twice checks that the list still shows it only once.
        linkWallet() // the same wallet connected again
        FragmentNavigator.showFragment(WalletManagementFragment())
        val screen = waitForScreen<WalletManagementFragment>()
        // The list shows the address shortened to its first six and last four characters. The
        // takeIf yields null until that form appears.
        val shown = waitFor("the wallet") { texts(screen.requireView()).takeIf { it.contains("0x5290…9EE7") } }
        assertTrue(shown.toString(), shown.containsAll(listOf("metamask", "Connected", "Disconnect")))
        // The wallet is listed once: its row and the Add button, both on screen.
        assertEquals(2, (findAll(screen.requireView()) { it is RecyclerView }.single() as RecyclerView).adapter!!.itemCount)
        // The count runs after the Add button has appeared, so the whole list has been drawn when
        // the shortened address is counted.
        assertTrue(shown.toString(), waitFor("the Add button") { texts(screen.requireView()).takeIf { it.contains(screen.getString(R.string.add_web3_wallet)) } }.count { it == "0x5290…9EE7" } == 1)
        // Disconnect asks first; its Disconnect unlinks the wallet on the server.
        click(screen, screen.getString(R.string.disconnect))
        // The question is looked for among the activity's fragments as a SmallDialog. waitFor
        // waits until one is attached.
        val ask = waitFor("the question") { MBApplication.getMainActivity()!!.supportFragmentManager.fragments.filterIsInstance<SmallDialog>().firstOrNull() }
        // it sits at its own size over the wallets (it filled the screen, its buttons at the bottom)
        val sheet = waitFor("the question laid out") { ask.mLayout.takeIf { it.height > 0 } }
        // A sheet under half the dialog's view height shows that the sheet keeps its own size
        // instead of filling the screen.
        assertTrue("${sheet.height} of ${ask.requireView().height}", sheet.height < ask.requireView().height / 2)
        // The count is read while the question is still open, so it includes the wallet about to
        // be unlinked.
        val before = linkedWallets()
        // the wallet's row stays busy till the wallet is unlinked: the question closing is no cancellation
        val list = findAll(screen.requireView()) { it is RecyclerView }.single() as RecyclerView
        // The first child of the list is the wallet row. Its model is reached through the view
        // holder's component.
        val row = ((list.getChildViewHolder(list.getChildAt(0)) as ComponentViewHolder<*>).component as WalletListItemComposite).model
        var idleWhileListed = false
        // The flag is set only if the row turns idle while the list still holds the row and the
        // Add button, that is, before the wallet is gone.
        row.addOnBusyHandler { busy -> if (!busy && list.adapter!!.itemCount == 2) idleWhileListed = true }
        // The click goes to the dialog's own Disconnect button, not the row's, which has the same
        // text.
        click(ask, screen.getString(R.string.disconnect))
        run(2000)
        // Exactly one wallet is unlinked. For example, 3 linked before means 2 after.
        assertEquals(before - 1, linkedWallets())
        assertFalse(idleWhileListed)
    }

    @Test
    fun addingAWalletOffersTheWalletApps() {
        signInMember("chen@example.org", "circuit789")
        // The bundle fetched here has a single plan, and single() below depends on that.
        val bundle = fetchBundle(310L)
        // The action passed in does nothing, so the test follows the flow only by the screens it
        // shows.
        PaymentController.beginPaymentFlow(bundle, bundle.plans.single(), MNAction { })
        val select = waitForScreen<InternalSelectWalletFragment>()
        val add = select.walletsListComposite.addWalletButton.model
        // The Add button's handler is called directly with its own model instead of clicking the
        // view.
        add.onClickHandler!!.accept(add)
        assertEquals(select.getString(R.string.coinbase_available_on_web), waitFor("the wallet apps") { dialogShown() })
    }

    @Test
    fun tokenGatedAccessWithAWalletIsLeftUnpaid() {
        signInMember("chen@example.org", "circuit789")
        linkWallet()
        val bundle = fetchBundle(310L)
        PaymentController.beginPaymentFlow(bundle, bundle.plans.single(), MNAction { })
        val select = waitForScreen<InternalSelectWalletFragment>()
        // The linked wallet must be selected before Next can go on to the confirm screen.
        waitFor("the wallet picked") { select.selectedWallet }
        click(select, MBApplication.getMainActivity()!!.getString(R.string.next))
        val confirm = waitForScreen<InternalWalletConfirmationFragment>()
        // The confirm screen names the plan and the token the access requires.
        assertTrue(texts(confirm.requireView()).contains("Token Holders · 1 Riverside Token"))
        val confirmAccess = MBApplication.getMainActivity()!!.getString(R.string.confirm_access)
        // The number of views showing the button's text while idle is the baseline for the checks
        // below.
        val shownIdle = texts(confirm.requireView()).count { it == confirmAccess }
        click(confirm, confirmAccess)
        // The server refuses access that has not been paid for, and the app shows its message in a
        // dialog.
        assertEquals("Payment was not completed.", waitFor("the refusal") { dialogShown() })
        // The button stays busy (no text) until the error is dismissed; then access can be asked again.
        assertEquals(shownIdle - 1, texts(confirm.requireView()).count { it == confirmAccess })
        // single() fails if there is not exactly one SmallDialog to dismiss.
        MBApplication.getMainActivity()!!.supportFragmentManager.fragments.filterIsInstance<SmallDialog>().single().dismiss()
        waitFor("the button idle") { texts(confirm.requireView()).takeIf { t -> t.count { it == confirmAccess } == shownIdle } }
    }

    @Test
    fun onboardingTokenAccessIsRefusedUnpaid() {
        signInMember("chen@example.org", "circuit789")
        val wallet = linkWallet()
        val bundle = fetchBundle(310L)
        // The bundle, plan and wallet are set on the onboarding credentials, where the
        // confirmation model reads them.
        Onboarding.userCredentials.setBundleAndPlan(bundle, bundle.plans.single())
        Onboarding.userCredentials.selectedWallet = wallet
        var failure: CommandError? = null
        // The success callback fails the test, so only the failure callback may be called.
        ExternalWalletConfirmationModel(FragmentNavigator.getCurrentFragment()!!)
            .beginAccess(FragmentNavigator.getCurrentFragment()!!, MNAction { fail("access unpaid") }) { failure = it }
        // 402 is the status the refusal must carry.
        assertEquals(402, waitFor("the refusal") { failure }.status)
    }

    @Test
    fun onboardingWalletStepEndsInTheAppsMessage() {
        signInMember("chen@example.org", "circuit789")
        val bundle = fetchBundle(310L)
        // The onboarding credentials are filled in directly, so the confirm screen can open
        // without going through the earlier onboarding screens.
        Onboarding.userCredentials.setBundleAndPlan(bundle, bundle.plans.single())
        Onboarding.userCredentials.selectedWallet = linkWallet()
        FragmentNavigator.showFragment(ExternalWalletConfirmationFragment())
        val confirm = waitForScreen<ExternalWalletConfirmationFragment>()
        val confirmAccess = confirm.getString(R.string.confirm_access)
        // The idle count is taken before the click, so the check after dismissal compares against
        // it.
        val shownIdle = texts(confirm.requireView()).count { it == confirmAccess }
        click(confirm, confirmAccess)
        assertEquals("Payment was not completed.", waitFor("the refusal") { dialogShown() })
        // Once the message is dismissed, the button is idle again.
        MBApplication.getMainActivity()!!.supportFragmentManager.fragments.filterIsInstance<SmallDialog>().single().dismiss()
        waitFor("the button idle") { texts(confirm.requireView()).takeIf { t -> t.count { it == confirmAccess } == shownIdle } }
    }

    @Test
    fun walletsOpenFromAccountSettings() {
        signInMember("chen@example.org", "circuit789")
        // The settings screen is opened by deep link, not by navigation command. The callback does
        // nothing.
        DeepLinkManager.handleLink("syrino://spaces/1/app-settings", false) { }
        // The settings fragments are matched by their simple class name.
        val settings = waitFor("the settings") { FragmentNavigator.getCurrentFragment()?.takeIf { it.javaClass.simpleName == "SettingsRootFragment" } }
        click(settings, settings.getString(R.string.settings_account))
        // The account settings screen must be the current fragment before the wallets entry is
        // clicked.
        val account = waitFor("the account settings") { FragmentNavigator.getCurrentFragment()?.takeIf { it.javaClass.simpleName == "SettingsAccountFragment" } }
        click(account, account.getString(R.string.web3_wallets))
        waitForScreen<WalletManagementFragment>()
    }

    @Test
    fun otherBuyingOptionsGoBackToThePlanChoice() {
        signInMember("chen@example.org", "circuit789")
        val bundle = fetchBundle(310L)
        Onboarding.userCredentials.setBundleAndPlan(bundle, bundle.plans.single())
        Onboarding.userCredentials.selectedWallet = linkWallet()
        FragmentNavigator.showFragment(ExternalWalletConfirmationFragment())
        val confirm = waitForScreen<ExternalWalletConfirmationFragment>()
        click(confirm, confirm.getString(R.string.see_other_buying_options))
        // Payment recovery starts over at the plan choice (in the onboarding container the funnel runs in).
        assertEquals(OnboardingStrategy.PAYMENT_RECOVERY, Onboarding.navigator.currentStrategyType)
        // The strategy and its current screen are both checked, so reaching plan selection under
        // another strategy fails the test.
        assertEquals(OnboardingScreen.PLAN_SELECTION, Onboarding.navigator.currentStrategy.currentScreenType)
    }
}
