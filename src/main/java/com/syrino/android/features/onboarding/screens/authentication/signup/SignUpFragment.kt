/*
 * Builds the sign-up screen from a SignUpFragmentModel that the onboarding strategy returns for
 * OnboardingScreen.SIGN_UP. Component creation first runs the base step and then notifies the view
 * model. Setup then adds, in order: the split first/last name row, email, password, the
 * create-account button, the sign-in text, a divider, the alternate-login title, three social
 * buttons and a fixed-height spacer. Last comes an optional terms informer. The name inputs are
 * lateinit fields, so the helpers must assign them before the split container reads them. The
 * terms container and keyboard listener exist only when the model supplies informer text.
 */
package com.syrino.android.features.onboarding.screens.authentication.signup

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import com.syrino.android.R
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.component.edit.EditComponent
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.contexts.ContextResolver
import com.syrino.android.features.onboarding.BaseOnboardingFragment
import com.syrino.android.features.onboarding.component.SocialSignInButtonComponent
import com.syrino.android.features.onboarding.models.constants.OnboardingScreen
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.components.containers.HorizontalSplitContainerComponent
import com.syrino.android.ui.components.containers.HorizontalSplitContainerModel
import com.syrino.android.ui.utils.KeyboardHandler
import app.dispatch5.DispatchConsumer as KeyboardCallback

@StabilityInferred(parameters = 0)
class SignUpFragment : BaseOnboardingFragment<SignUpFragmentModel>()
{
    /**
     * Assigned only in addFirstNameInput; reading it before onSetupComponents has called that
     * helper throws UninitializedPropertyAccessException.
     */
    private lateinit var firstNameInput: EditComponent
    private lateinit var lastNameInput: EditComponent
    /**
     * Stays null when informerTextHtml equals MNString.EMPTY, because the block that assigns it is
     * then skipped.
     */
    private var termsContainer: ContainerComponent? = null

    override fun onCreateComponents(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?)
    {
        super.onCreateComponents(inflater, container, savedInstanceState)

        // Called after base creation, so overrides such as hiding the sign-in text or showing the
        // community alert act on components that already exist.
        viewModel.onComponentsCreated()
    }

    override fun onSetupComponents()
    {
        super.onSetupComponents()

        // Must run before the split container below, which reads both lateinit inputs.
        addFirstNameInput()
        addLastNameInput()
        val nameInputsContainer = HorizontalSplitContainerComponent(HorizontalSplitContainerModel())
            .apply { model.setColumnWidth(0) }
            .setLeftComponent(firstNameInput)
            .setRightComponent(lastNameInput)
            .withBottomMarginRes(R.dimen.pixel_8dp)


        addBodyComponent(nameInputsContainer)
        addBodyComponent(EditComponent(viewModel.emailModel).withBottomMarginRes(R.dimen.pixel_8dp))
        addBodyComponent(EditComponent(viewModel.passwordModel).withBottomMarginRes(R.dimen.pixel_65dp))
        addBodyComponent(ButtonComponent(viewModel.createAccountButtonModel).withBottomMarginRes(R.dimen.pixel_24dp))

        // Added even in flows whose model hides this text, so its visibility is controlled only by
        // the model.
        addBodyComponent(TextComponent(viewModel.signInTextModel)
                            .setStyle(3145744)
                            .apply { model.overrideTextColor = MNColor.white }
                            .withBottomMarginRes(R.dimen.pixel_80dp)
                            .setHorizontalAlignment(Gravity.CENTER_HORIZONTAL))
        addBodyComponent(DividerComponent.separator(MNColor.white_alpha15).withBottomMarginRes(R.dimen.pixel_40dp))

        addBodyComponent(TextComponent(TextModel().apply { setText(MNString.fromStringRes(R.string.group_alternate_login_title)) }).setStyle(3145760).apply { model.overrideTextColor = MNColor.white })
        addBodyComponent(SocialSignInButtonComponent(viewModel.googleSignInButtonModel))
        addBodyComponent(SocialSignInButtonComponent(viewModel.facebookSignInButtonModel))
        addBodyComponent(SocialSignInButtonComponent(viewModel.linkedInSignInButtonModel))
        // An empty container with a fixed height, used as a spacer; the pixel_56dp dimension is
        // resolved against this fragment.
        addBodyComponent(ContainerComponent(ContainerModel().apply { setFixedHeight(ContextResolver.getDimen(this@SignUpFragment, R.dimen.pixel_56dp)) }))

        // Compared with MNString.EMPTY by equality, so only a value equal to it skips the terms
        // block.
        val terms = viewModel.informerTextHtml.takeUnless { it == MNString.EMPTY }

        terms?.let {
            val termsComponent = ContainerComponent(viewModel.termsContainerModel)
                .setStyle(10)
                .withHorizontalPaddingRes(R.dimen.pixel_16dp)
                .withVerticalPaddingRes(R.dimen.pixel_8dp)

            val termsTextModel = TextModel().apply {
                setTextAsHtml(terms)
                setUseThemeForLinks(false)
                overrideTextColor = MNColor.white
            }

            val termsText = TextComponent(termsTextModel)
                .setStyle(30)

            // Sets the informer alignment before the informer component is added.
            withInformerHorizontalAlignment(Gravity.CENTER_HORIZONTAL)

            termsComponent.addChild(termsText)
            addInformerComponent(termsComponent)

            // Kept so the fragment still holds the terms container after setup; this is the only
            // place it becomes non-null.
            termsContainer = termsComponent
            // Bound only inside this block, so screens without terms text register no keyboard
            // listener.
            KeyboardHandler.bindKeyboardListener(rootView, this, KeyboardCallback(this, 8))
        }
    }

    /**
     * The unchecked cast throws ClassCastException if the strategy returns another model type for
     * SIGN_UP.
     */
    override fun onSetupViewModel(): SignUpFragmentModel =
        strategy.createViewModel(this, OnboardingScreen.SIGN_UP) as SignUpFragmentModel

    private fun addFirstNameInput()
    {
        firstNameInput = EditComponent(viewModel.firstName)
        // This 4dp right margin plus the last name's 4dp left margin leaves an 8dp gap between the
        // two inputs.
        firstNameInput.withRightMarginRes(R.dimen.pixel_4dp)
    }

    private fun addLastNameInput()
    {
        lastNameInput = EditComponent(viewModel.lastName)
        lastNameInput.withLeftMarginRes(R.dimen.pixel_4dp)
    }
}
