/*
 * Draws one wallet row as a rounded card split into two parts: a provider image on the left and,
 * on the right, a column with the provider name, a shortened address, a connected bullet and an
 * optional Disconnect button. onSetupComponents builds this tree, onPopulateView pushes the wallet
 * data into the children, and onRenderLayout sets border and colours from the selection state and
 * the style. A tap on any part goes through handleClick to the model, but Disconnect runs the
 * model's unlink handler instead. onShowSpinner locks Disconnect while work is busy.
 */
package com.syrino.android.features.web3.components

import buttons.textButton
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.component.button.style.outline.SmallOnLightOutlineButtonStyle
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.contexts.ContextResolver
import com.syrino.android.extensions.inTextEllipsis
import com.syrino.android.ui.components.BulletTextComponent
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.ImageComponent
import com.syrino.android.ui.components.ImageModel
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.components.containers.HorizontalSplitContainerComponent
import com.syrino.android.ui.components.containers.HorizontalSplitContainerModel
import com.syrino.android.ui.components.todo_base.BaseCompositeComponent

class WalletListItemComposite(model: WalletListItemModel) : BaseCompositeComponent<WalletListItemComposite, WalletListItemModel>(model)
{
    private val container = ContainerComponent.create()

    private val splitContainer = HorizontalSplitContainerComponent(HorizontalSplitContainerModel())

    private val textContainer = ContainerComponent(ContainerModel())

    private val imageComponent = ImageComponent(ImageModel())

    private val providerNameText = TextComponent(TextModel())

    private val addressText = TextComponent(TextModel())

    private val connectedBullet = BulletTextComponent.createIconBullet(R.string.connected, 5)

    private val disconnectButton = ButtonComponent(ButtonModel())

    /**
     * Stops the Disconnect button from being added twice when the row is populated again; nothing
     * here removes it once added.
     */
    private var isDisconnectButtonAdded = false

    override fun onPopulateView()
    {
        imageComponent.model.apply {
            imageUrl = model.wallet.providerImageUrl
            imageHeight = ContextResolver.getDimensionPixelSize(this@WalletListItemComposite, R.dimen.pixel_32dp)
        }

        providerNameText.model.text = MNString.fromString(model.wallet.provider)

        addressText.model.text = MNString.fromString(model.wallet.address.inTextEllipsis(6, 4))

        // The bullet's visibility follows isConnected, which WalletItemBinder always sets to true.
        connectedBullet.model.toggleVisible(model.isConnected)

        if (model.canUserUnlink && !isDisconnectButtonAdded) {
            isDisconnectButtonAdded = true
            // Appended after the bullet, so Disconnect is the last child of the text column;
            // renderAndPopulate then redraws the container so the new child appears.
            textContainer.addChild(disconnectButton)
            textContainer.renderAndPopulate()
        }
    }

    override fun onRenderLayout()
    {
        container.model.apply {
            // Selected rows get a 2dp border coloured from Network.intermediate(true); unselected
            // rows get a 1dp border and whiteColor.
            if (model.isSelected) {
                setBorderColorFromSpace(Network.intermediate(true))
                borderWidth = R.dimen.pixel_2dp
            } else {
                whiteColor = true
                borderWidth = R.dimen.pixel_1dp
            }
            // The background and both text colours below come from the row style for the current
            // themeContext, which the binder set before marking the model dirty.
            backgroundColor = model.style.computeBackgroundColor(themeContext)
            markDirty()
        }

        providerNameText.model.apply {
            overrideTextColor = model.style.computeProviderNameColor(themeContext)
            markDirty()
        }

        addressText.model.apply {
            overrideTextColor = model.style.computeAddressTextColor(themeContext)
            markDirty()
        }
    }

    override fun onSetupComponents()
    {
        container.apply {
            setStyle(30)
            withTopPaddingRes(R.dimen.pixel_8dp)
            withHorizontalPaddingRes(R.dimen.pixel_16dp)
            withBottomPaddingRes(R.dimen.pixel_16dp)
            model.apply {
                whiteColor = true
                cornerRadius = R.dimen.pixel_24dp
                // The container and every child except Disconnect route their tap to handleClick,
                // so a tap anywhere on the card reaches the same model click.
                onClickHandler = MNConsumer { handleClick() }
            }
        }

        providerNameText.apply {
            model.onClickHandler = MNConsumer { handleClick() }
            setStyle(3211552)
        }

        addressText.apply {
            model.onClickHandler = MNConsumer { handleClick() }
            setStyle(5309440)
        }

        connectedBullet.apply {
            withMarginsRes(R.dimen.pixel_0dp)
            withTopPaddingRes(R.dimen.pixel_4dp)
            withBottomPaddingRes(R.dimen.pixel_8dp)
            model.apply {
                bullet = R.drawable.check_16
                bulletIconSize = MNDimen.fromDimensionRes(R.dimen.pixel_10dp)
                bulletIconRightMargin = MNDimen.fromDimensionRes(R.dimen.pixel_2dp)
                onClickHandler = MNConsumer { handleClick() }
            }
        }

        disconnectButton.apply {
            withHorizontalPaddingRes(R.dimen.pixel_16dp)
            withVerticalPaddingRes(R.dimen.pixel_5dp)
            model.apply {
                textButton()
                sizeWrapContent()
                buttonText = MNString.fromStringRes(R.string.disconnect)
                componentStyle = SmallOnLightOutlineButtonStyle()
                // Disconnect bypasses handleClick and only runs onUnlinkClickedHandler; the safe
                // call skips it when the handler is null.
                onClickHandler = MNConsumer {
                    this@WalletListItemComposite.model.onUnlinkClickedHandler?.run()
                }
            }
        }

        textContainer.apply {
            model.onClickHandler = MNConsumer { handleClick() }
            addChild(providerNameText)
            addChild(addressText)
            // Order sets the vertical stack: name, then address, then the connected bullet.
            addChild(connectedBullet)
        }

        imageComponent.apply {
            withTopMarginRes(R.dimen.pixel_8dp)
            withRightPaddingRes(R.dimen.pixel_16dp)
            model.onClickHandler = MNConsumer { handleClick() }
        }

        splitContainer.apply {
            setSkipAttachingClickListeners(true)
            setLeftComponent(imageComponent)
            setRightComponent(textContainer)
            model.apply {
                columnWidth = 4
                onClickHandler = MNConsumer { handleClick() }
            }
        }

        container.addChild(splitContainer)

        // Only the outer card is added to the composite; every other child hangs beneath it.
        addComponent(container)
    }

    /**
     * Single entry point for all row taps except Disconnect; it hands the tap to the model.
     */
    fun handleClick()
    {
        model.signalClick()
    }

    override fun onShowSpinner(isBusy: Boolean)
    {
        // Base spinner handling runs first; then Disconnect is marked busy and disabled while
        // isBusy, and idle and enabled again afterwards.
        super.onShowSpinner(isBusy)

        disconnectButton.model.apply {
            if (isBusy) {
                markBusy()
                markDisabled()
            } else {
                markIdle()
                markEnabled()
            }
        }
    }

    companion object
}
