/*
 * Gives settings screens a shared title bar and a set of builders that append rows to the
 * fragment's body in call order. Each builder makes a model, wires its click handler to the
 * caller's callback, wraps the model in a component and adds that component, so the screen's
 * layout follows the order of the add* calls. The title bar is attached during onSetupComponents,
 * and setTitle or setTitleRightButton re-render it after each change. The price summary is the one
 * row the base keeps a handle on: it is replaced on every set and forgotten on reset.
 */
package com.syrino.android.features.settings.fragments

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.contexts.ContextResolver
import com.syrino.android.data.models.RadioGroupItem
import com.syrino.android.features.media.data.LinkInfo
import com.syrino.android.data.models.User
import com.syrino.android.data.models.avatar.AvatarUrlItem
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.features.settings.components.SettingsEditComponent
import com.syrino.android.features.settings.components.SettingsEditModel
import com.syrino.android.features.settings.components.SettingsLabelComponent
import com.syrino.android.features.settings.components.SettingsLabelModel
import com.syrino.android.features.settings.components.SettingsSwitchCardComponent
import com.syrino.android.features.settings.components.SettingsSwitchCardModel
import com.syrino.android.features.settings.components.SettingsSwitchComponent
import com.syrino.android.features.settings.components.SettingsSwitchModel
import com.syrino.android.ui.components.CheckBoxComponent
import com.syrino.android.ui.components.CheckBoxModel
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.NavigationButtonComponent
import com.syrino.android.ui.components.NavigationButtonModel
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.subcomponent.title.ButtonGutterModel
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.fragments.component.FullComponentFragment
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.data.json.finance.PurchasedBundleData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.data.json.finance.SubscriptionData
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.PriceComponent
import com.syrino.android.ui.components.PriceModel
import com.syrino.android.features.payments.screens.PastDuePopup
import settings.SettingsAcceptor

/**
 * Base of the settings screens: a title bar and a body built row by row (navigation rows, texts,
 * sections, switches, boxes and buttons). Each add* call appends to the body and returns the
 * component, so a caller can adjust it.
 */
abstract class BaseSettingsFragment<T : BaseSettingsFragment<T>> : FullComponentFragment(), DisableSpaceContext {

    /**
     * Built with the fragment itself, but attached only in onSetupComponents.
     */
    val titleComponent = TitleComponent(TitleModel.createFor(this))

    /**
     * Reading this before the fragment is attached throws, as requireContext does.
     */
    override val viewContext: Context get() = requireContext()

    override fun isPopupNavigation(): Boolean = true

    /**
     * Subclasses that override this must call it, or the title bar is never attached and the
     * background never set.
     */
    override fun onSetupComponents() {
        setBackgroundColorRes(R.color.white)
        // Starts with an empty title. Every setTitle passes the click handler again together with
        // the new text.
        titleComponent.model.setTitle(MNString.EMPTY, MNConsumer { onTitleTextClicked() })
        titleComponent.attachToFragment(this)
    }

    /** A tap on the title scrolls back to the top. */
    open fun onTitleTextClicked() {
        // The title click handler above calls this, so overriding it changes what a tap on the
        // title does.
        scrollToTop()
    }

    fun setTitle(@StringRes titleRes: Int) = setTitle(MNString.fromStringRes(titleRes))

    fun setTitle(title: String) = setTitle(MNString.fromString(title))

    /**
     * The title model is changed first and the component then redrawn; without renderAndPopulate
     * the new text would not show.
     */
    fun setTitle(title: MNString) {
        titleComponent.model.setTitle(title, MNConsumer { onTitleTextClicked() })
        titleComponent.renderAndPopulate()
    }

    /**
     * The title's primary right button gets the text and handler, followed by the same redraw as
     * setTitle.
     */
    fun setTitleRightButton(@StringRes textRes: Int, onClick: MNConsumer<ButtonGutterModel>) {
        titleComponent.model.setPrimaryRightButton(MNString.fromStringRes(textRes), onClick)
        titleComponent.renderAndPopulate()
    }

    /**
     * The template is filled through ContextResolver with this fragment.
     */
    fun formatted(@StringRes templateRes: Int, vararg arguments: Any?): String =
        ContextResolver.getStringFormatted(this, templateRes, *arguments)

    /**
     * An alias of formatted.
     */
    fun getStringFormatted(@StringRes templateRes: Int, vararg arguments: Any?): String = formatted(templateRes, *arguments)

    //region Rows
    fun addButton(@StringRes titleRes: Int, onClick: MNConsumer<in NavigationButtonModel>): NavigationButtonComponent =
        addButton(MNString.fromStringRes(titleRes).get(requireContext()), onClick)

    /**
     * No avatars and no badge.
     */
    fun addButton(title: String, onClick: MNConsumer<in NavigationButtonModel>): NavigationButtonComponent =
        addButton(title, ArrayList(), onClick)

    /**
     * The plain action is wrapped in a consumer that ignores the row's model.
     */
    fun addButton(title: String, badge: BadgeModel?, onClick: MNAction): NavigationButtonComponent =
        addButton(title, emptyList(), badge, MNConsumer { onClick.run() })

    /**
     * No avatars.
     */
    fun addButton(title: String, badge: BadgeModel?, onClick: MNConsumer<in NavigationButtonModel>): NavigationButtonComponent =
        addButton(title, emptyList(), badge, onClick)

    /**
     * No badge.
     */
    fun addButton(title: String, avatarUrls: List<String>, onClick: MNConsumer<in NavigationButtonModel>): NavigationButtonComponent =
        addButton(title, avatarUrls, null, onClick)

    /**
     * The general form that every addButton overload reaches.
     */
    fun addButton(title: String, avatarUrls: List<String>, badge: BadgeModel?, onClick: MNConsumer<in NavigationButtonModel>): NavigationButtonComponent {
        val model = NavigationButtonModel().setTitle(title)
        model.setBadge(badge)
        // Avatars are set only when there is at least one URL, so an empty list leaves the model's
        // avatars alone.
        if (avatarUrls.isNotEmpty()) model.setAvatars(avatarUrls.map { AvatarUrlItem(it) })
        // The caller's consumer is wrapped so that its `in` type fits the model's click handler.
        model.setOnClickHandler(MNConsumer { onClick.accept(it) })
        return NavigationButtonComponent(model).also { addBodyComponent(it) }
    }

    /** A row that acts at once (no chevron); its title is the template filled with the network's name. */
    fun addActionButton(@StringRes titleTemplateRes: Int, onClick: MNConsumer<in NavigationButtonModel>): NavigationButtonComponent =
        addButton(formatted(titleTemplateRes, Network.current().ssoName), onClick).also {
            it.model.showChevron = false
        }

    fun addLabeledText(@StringRes labelRes: Int, text: String): SettingsLabelComponent =
        addLabeledText(MNString.fromStringRes(labelRes), text)

    fun addLabeledText(@StringRes labelRes: Int, @StringRes textRes: Int): SettingsLabelComponent =
        addLabeledText(labelRes, getString(textRes))

    fun addLabeledText(@StringRes labelRes: Int, text: MNString): SettingsLabelComponent =
        addLabeledText(MNString.fromStringRes(labelRes), text)

    fun addLabeledText(label: MNString, text: String): SettingsLabelComponent =
        addLabeledText(label, MNString.fromString(text))

    /**
     * The general form reached by the other addLabeledText overloads.
     */
    fun addLabeledText(label: MNString, text: MNString): SettingsLabelComponent {
        val model = SettingsLabelModel().setTitle(label).setLabel(text)
        return SettingsLabelComponent(model).also { addBodyComponent(it) }
    }

    /** A labeled row whose text is coloured by [statusCode], a SettingsLabelComponent.Style value. */
    fun addLabeledText(label: MNString, text: MNString, statusCode: Int): SettingsLabelComponent =
        addLabeledText(label, text).setStyle(statusCode)

    /**
     * A labeled row that runs onClick, with no arguments, when tapped.
     */
    fun addLabeledButton(@StringRes labelRes: Int, text: String, onClick: () -> Unit): SettingsLabelComponent =
        addLabeledText(labelRes, text).also { component ->
            component.model.setOnClickHandler(MNConsumer { onClick() })
        }

    /**
     * A row that opens into an editor holding [value]; onSave gets the edited text and a consumer
     * that must receive true (saved: the row commits and closes) or false.
     */
    fun addEditDropdown(@StringRes titleRes: Int, @StringRes hintRes: Int, value: String, onSave: MNBiConsumer<Any?, Any?>): SettingsEditComponent {
        // The editor starts with the given value in its input and the hint as its placeholder.
        val model = SettingsEditModel()
        model.setTitle(titleRes)
        model.setEditorHint(hintRes)
        model.inputText = value
        // One acceptor per row holds the model and the caller's onSave.
        val acceptor = SettingsAcceptor(model, onSave, 0)
        // Each save from the editor goes through that acceptor, which receives the edited text and
        // the result consumer.
        model.onEditSave = MNBiConsumer { edited, onSaveResult -> acceptor.accept(edited, onSaveResult) }
        return SettingsEditComponent(model).also { addBodyComponent(it) }
    }
    //endregion

    /** Empties the body, so a screen can be built again from fresh data. */
    fun reset() {
        // The handle is cleared along with the body, so the next setPriceSummary does not try to
        // remove a row that is already gone.
        priceSummary = null
        clearBodyComponents()
    }

    /**
     * The current price row. It is null before the first setPriceSummary and after reset.
     */
    private var priceSummary: PriceComponent? = null

    /** Shows the price of the subscription's plan (its pending plan, when a switch is due) atop the body. */
    fun setPriceSummary(subscription: SubscriptionData): PriceComponent = setPriceSummary(subscription.pendingPlanIfAvailable)

    /**
     * Same as the subscription form: the pending plan, if one is available, is priced.
     */
    fun setPriceSummary(bundle: PurchasedBundleData): PriceComponent = setPriceSummary(bundle.pendingPlanIfAvailable)

    /**
     * Only one price row is kept. The previous one (null the first time) is removed, and the new
     * one is appended wherever the body currently ends, so it leads the body only if set before
     * other rows.
     */
    private fun setPriceSummary(plan: PlanData): PriceComponent {
        removeBodyComponent(priceSummary)
        return PriceComponent(PriceModel.createFromPlan(plan)).withDefaultHorizontalMargins()
            .withTopMarginRes(R.dimen.pixel_16dp).also {
                priceSummary = it
                addBodyComponent(it)
            }
    }
    //endregion

    //region Texts
    fun addText(@StringRes textRes: Int): TextComponent = addText(MNString.fromStringRes(textRes))

    /**
     * A plain string in the regular text style.
     */
    fun addText(text: String): TextComponent = addText(MNString.fromString(text))

    /**
     * The text in TEXT_STYLE with the default side margins, appended to the body.
     */
    fun addText(text: MNString): TextComponent =
        TextComponent(TextModel().apply { this.text = text }).setStyle(TEXT_STYLE)
            .withDefaultHorizontalMargins().also { addBodyComponent(it) }

    /**
     * Bold text, appended to the body.
     */
    fun addBoldText(@StringRes textRes: Int): TextComponent =
        TextComponent.create(textRes, BOLD_TEXT_STYLE).withDefaultHorizontalMargins().also { addBodyComponent(it) }

    /**
     * Header text, without the extra top margin that addSection adds.
     */
    fun addHeaderText(@StringRes textRes: Int): TextComponent =
        TextComponent.create(textRes, HEADER_TEXT_STYLE).withDefaultHorizontalMargins().also { addBodyComponent(it) }

    /**
     * Adapts a consumer that only wants the link's URL.
     */
    fun addTextWithLinkHandler(@StringRes textRes: Int, onLink: MNConsumer<in String>): TextComponent =
        addTextWithLinkHandler(textRes, MNBiConsumer<TextComponent, LinkInfo> { _, link -> onLink.accept(link.url) })

    /** A tap on the text hands its (first) link to onLink instead of opening it. */
    fun addTextWithLinkHandler(@StringRes textRes: Int, onLink: MNBiConsumer<in TextComponent, in LinkInfo>): TextComponent {
        // The string resource is read as HTML.
        val html = MNString.fromStringRes(textRes).get(requireContext())
        // Only the first href is taken. For example, `see <a href="terms">terms</a>` gives
        // "terms". With no href, the link is empty.
        val link = Regex("href=\"([^\"]*)\"").find(html)?.groupValues?.get(1).orEmpty()
        // HTML link clicks are turned off, so a tap lands on the whole text's click handler below.
        val component = TextComponent(TextModel().setTextAsHtml(html).setHtmlLinkClickEnabled(false))
            .setStyle(TEXT_STYLE).withDefaultHorizontalMargins()
        // That handler passes the component and the extracted link, whichever part of the text was
        // tapped.
        component.model.setOnClickHandler(MNConsumer { onLink.accept(component, LinkInfo(link)) })
        addBodyComponent(component)
        return component
    }

    /**
     * The resource is resolved with the attached context, so it must be called while attached.
     */
    fun addSection(@StringRes titleRes: Int): TextComponent = addSection(MNString.fromStringRes(titleRes).get(requireContext()))

    /**
     * A header with a 24dp top margin, which sets it apart from the rows above.
     */
    fun addSection(title: String): TextComponent =
        TextComponent.create(title, HEADER_TEXT_STYLE).withDefaultHorizontalMargins()
            .withTopMarginRes(R.dimen.pixel_24dp).also { addBodyComponent(it) }

    fun addSection(@StringRes titleRes: Int, @StringRes descriptionRes: Int, divided: Boolean = true): TextComponent =
        addSection(MNString.fromStringRes(titleRes).get(requireContext()), MNString.fromStringRes(descriptionRes).get(requireContext()), divided)

    /**
     * In order: an optional spaced divider, then the title, then the description in plain text.
     */
    fun addSection(title: String, description: String, divided: Boolean = true): TextComponent {
        if (divided) addSpacedDivider()
        val section = addSection(title)
        addText(description)
        // The title component is returned, not the description.
        return section
    }

    /** The texts as one bulleted list, one line each. */
    fun addDangerBullets(vararg texts: String): TextComponent =
        TextComponent.create(texts.joinToString("\n") { "\u2022 $it" }, DANGER_TEXT_STYLE).withDefaultHorizontalMargins().also { addBodyComponent(it) }
    //endregion

    //region Switches and choices
    /** onToggle gets the card's model and its new toggled state. */
    fun addSwitchBox(@DrawableRes iconRes: Int, @StringRes titleRes: Int, @StringRes descriptionRes: Int, toggled: Boolean, onToggle: MNBiConsumer<in SettingsSwitchCardModel, in Boolean>): SettingsSwitchCardComponent {
        // The card starts in the given state with its icon, title and description.
        val model = SettingsSwitchCardModel().setIcon(iconRes).setTitle(titleRes).setDescription(descriptionRes).setToggled(toggled)
        // The handler reads toggled from the model it is given at click time, not the value passed
        // in at creation.
        model.setOnClickHandler(MNConsumer { onToggle.accept(it, it.toggled) })
        return SettingsSwitchCardComponent(model).also { addBodyComponent(it) }
    }

    /** onToggle gets the switch's model and its new toggled state. */
    fun addLabeledSwitch(label: String, description: String, toggled: Boolean, onToggle: MNBiConsumer<in SettingsSwitchModel, in Boolean>): SettingsSwitchComponent {
        // Same wiring as addSwitchBox, on a plain switch row.
        val model = SettingsSwitchModel().setTitle(label).setDescription(description).setToggled(toggled)
        // This one also reads the model's toggled state at click time.
        model.setOnClickHandler(MNConsumer { onToggle.accept(it, it.toggled) })
        return SettingsSwitchComponent(model).also { addBodyComponent(it) }
    }

    /** One box with a switch row per choice; picking one turns the others off and hands its model and id on. */
    fun addRadioBox(@StringRes titleRes: Int, selectedId: String, items: List<RadioGroupItem>, onSelected: MNBiConsumer<in SettingsSwitchModel, in String>): ContainerComponent {
        // The title and all the choices share one card.
        val box = ContainerComponent.createCard()
        box.addChild(TextComponent.create(titleRes, HEADER_TEXT_STYLE))
        // Each item is paired with its own switch model. Only items whose id equals selectedId
        // start on, so with no match all start off, and duplicate ids would start on together.
        val rows = items.map { item ->
            item to SettingsSwitchModel().setTitle(item.titleRes).setDescription(item.descriptionRes).setToggled(item.id == selectedId)
        }
        rows.forEach { (item, model) ->
            model.setOnClickHandler(MNConsumer {
                // Every row is set again by id and redrawn. For example, with a, b and c shown and
                // b on, tapping c leaves only c on. The callback then runs after the rows are
                // updated.
                rows.forEach { (other, otherModel) -> otherModel.setToggled(other.id == item.id).markDirty() }
                onSelected.accept(it, item.id)
            })
            box.addChild(SettingsSwitchComponent(model))
        }
        addBodyComponent(box)
        return box
    }

    /**
     * The danger button starts disabled and follows the checkbox: checking it enables the button,
     * and unchecking disables it again.
     */
    fun addCheckboxAndButton(@StringRes checkboxRes: Int, @StringRes buttonRes: Int, onClick: MNConsumer<in LegacyButtonModel>): LegacyButtonComponent {
        val button = LegacyButtonComponent.create(buttonRes, DANGER_BUTTON_STYLE).withDefaultHorizontalMargins()
        button.model.markEnabled(false)
        button.model.setOnClickHandler(MNConsumer { onClick.accept(it) })
        val checkBox = CheckBoxModel().setText(checkboxRes)
        // Each checkbox click sets the button's enabled state from isChecked and redraws the
        // button.
        checkBox.setOnClickHandler(MNConsumer { button.model.markEnabled(it.isChecked()).markDirty() })
        // Both rows are added in one call, the checkbox above the button. Only the button is
        // returned.
        addBodyComponent(CheckBoxComponent(checkBox).withDefaultHorizontalMargins(), button)
        return button
    }
    //endregion

    //region Boxes
    fun addDangerBox(bold: Boolean, @StringRes textRes: Int, @StringRes linkRes: Int? = null): ContainerComponent =
        addBox(MNColor.color_11, bold, textRes, linkRes)

    /**
     * A grey box with no link line.
     */
    fun addOffWhiteBox(bold: Boolean, @StringRes textRes: Int): ContainerComponent =
        addBox(MNColor.grey_2, bold, textRes, null)

    /**
     * The button goes inside the box, under its text, and has no click handler here; the caller
     * wires it through the returned component.
     */
    fun addWarningBoxWithButton(@StringRes textRes: Int, @StringRes buttonRes: Int): LegacyButtonComponent {
        val box = addBox(MNColor.color_5, false, textRes, null)
        return LegacyButtonComponent.create(buttonRes, SIMPLE_BUTTON_STYLE).also { box.addChild(it) }
    }

    /**
     * The title is inserted at index 0, above the text that addBox put in, and the button is
     * appended below.
     */
    fun addTitledWarningBoxWithButton(@StringRes titleRes: Int, @StringRes textRes: Int, @StringRes buttonRes: Int, onClick: MNConsumer<in LegacyButtonModel>): ContainerComponent {
        val box = addBox(MNColor.color_5, false, textRes, null)
        box.addChild(TextComponent.create(titleRes, BOLD_TEXT_STYLE), 0)
        box.addChild(LegacyButtonComponent.create(buttonRes, SIMPLE_BUTTON_STYLE).also {
            it.model.setOnClickHandler(MNConsumer { model -> onClick.accept(model) })
        })
        return box
    }

    /**
     * Tells of a past-due subscription: the given [bundle]'s, or with none given any of the user's.
     * A tap on the box opens the past-due popup while [fragment] is still shown.
     */
    fun addPastDueSubscriptionDangerBoxIfNecessary(fragment: MBFragment = this, bundle: PurchasedBundleData? = null): ContainerComponent? {
        // With a bundle, its subscription's flag decides. If no bundle or no subscription is
        // given, the user-wide check decides instead.
        val pastDue = bundle?.subscription?.isPastDue ?: User.current().hasPastDueSubscription()
        // When nothing is past due, no box is added and null is returned.
        if (!pastDue) return null
        // A tap shows the popup only while the given fragment is added, and only if create returns
        // one.
        return addDangerBox(true, R.string.past_due_subscription).also { box ->
            box.model.setOnClickHandler(MNConsumer { if (fragment.isAdded) PastDuePopup.create()?.show() })
        }
    }

    /**
     * Shared by every box builder: a card with side margins, the given background, the text in
     * bold or regular style, and an optional bold link line under it.
     */
    private fun addBox(color: MNColor, bold: Boolean, @StringRes textRes: Int, @StringRes linkRes: Int?): ContainerComponent {
        val box = ContainerComponent.createCard().withDefaultHorizontalMargins()
        box.model.setBackgroundColor(color)
        box.addChild(TextComponent.create(textRes, if (bold) BOLD_TEXT_STYLE else TEXT_STYLE))
        linkRes?.let { box.addChild(TextComponent.create(it, BOLD_TEXT_STYLE)) }
        addBodyComponent(box)
        return box
    }
    //endregion

    //region Buttons
    fun addSimpleButton(primary: Boolean, @StringRes titleRes: Int, onClick: MNConsumer<in LegacyButtonModel>): LegacyButtonComponent =
        addSimpleButton(primary, getString(titleRes), onClick)

    /**
     * Primary buttons get the primary style and others the simple style. Both get a 16dp top
     * margin and are appended to the body.
     */
    fun addSimpleButton(primary: Boolean, title: String, onClick: MNConsumer<in LegacyButtonModel>): LegacyButtonComponent =
        LegacyButtonComponent.create(title, if (primary) PRIMARY_BUTTON_STYLE else SIMPLE_BUTTON_STYLE)
            .withDefaultHorizontalMargins().withTopMarginRes(R.dimen.pixel_16dp)
            .also {
                it.model.setOnClickHandler(MNConsumer { model -> onClick.accept(model) })
                addBodyComponent(it)
            }

    /**
     * Uses the small button style.
     */
    fun addLeftSmallButton(topMargin: Boolean, @StringRes titleRes: Int, onClick: MNConsumer<in LegacyButtonModel>): LegacyButtonComponent =
        addSmallButton(topMargin, titleRes, SMALL_BUTTON_STYLE, onClick)

    /**
     * The click handler defaults to doing nothing.
     */
    fun addLeftSmallDangerButton(topMargin: Boolean, @StringRes titleRes: Int, onClick: MNConsumer<in LegacyButtonModel> = MNConsumer { }): LegacyButtonComponent =
        addSmallButton(topMargin, titleRes, SMALL_DANGER_BUTTON_STYLE, onClick)

    /**
     * The button wraps its content and is anchored to the start edge instead of filling the width.
     * The top margin is applied only when asked for.
     */
    private fun addSmallButton(topMargin: Boolean, @StringRes titleRes: Int, style: Int, onClick: MNConsumer<in LegacyButtonModel>): LegacyButtonComponent {
        val button = LegacyButtonComponent.create(titleRes, style).withDefaultHorizontalMargins()
        button.model.isWrapContent = true
        button.model.horizontalAnchor = android.view.Gravity.START
        button.model.setOnClickHandler(MNConsumer { onClick.accept(it) })
        if (topMargin) button.withTopMarginRes(R.dimen.pixel_16dp)
        addBodyComponent(button)
        return button
    }
    //endregion

    //region Spacing
    fun addDivider(): DividerComponent = DividerComponent.lineDividerLightBg().also { addBodyComponent(it) }

    /**
     * A divider with a small spacer above and below it. Only the divider is returned.
     */
    fun addSpacedDivider(): DividerComponent {
        addSmallSpacer()
        val divider = addDivider()
        addSmallSpacer()
        return divider
    }

    /**
     * The 10dp space.
     */
    fun addSmallSpacer(): DividerComponent = DividerComponent.spaceDivider10dp().also { addBodyComponent(it) }

    /**
     * The 20dp space.
     */
    fun addSpacer(): DividerComponent = DividerComponent.spaceDivider20dp().also { addBodyComponent(it) }
    //endregion

    companion object {
        /**
         * Style codes passed to TextComponent by the text, section and box builders.
         */
        private const val TEXT_STYLE = 30
        private const val BOLD_TEXT_STYLE = 31
        private const val DANGER_TEXT_STYLE = 32
        private const val HEADER_TEXT_STYLE = 50
        /**
         * Style codes passed to LegacyButtonComponent.create by the button builders.
         */
        private const val PRIMARY_BUTTON_STYLE = 100
        private const val SIMPLE_BUTTON_STYLE = 200
        private const val DANGER_BUTTON_STYLE = 300
        private const val SMALL_BUTTON_STYLE = 400
        private const val SMALL_DANGER_BUTTON_STYLE = 401
    }
}
