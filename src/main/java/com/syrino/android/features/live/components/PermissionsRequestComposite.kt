/*
 * Shows a full-height screen that asks for device permissions one at a time, with a close icon, a
 * title and subtitle for the current permission, and an allow-access button. pendingPermissions is
 * a copy of the model's map from permission key to a title and subtitle pair. The first time
 * onPopulateView runs, it calls checkPermissionsGranted, which shows the first pending entry and
 * posts requestPermissions. Each grant removes that key and calls checkPermissionsGranted again,
 * so the permissions are asked in map order. When the map is empty, onPermissionsGranted runs.
 * onSetupComponents creates and attaches the container that onPopulateView fills.
 */
package com.syrino.android.features.live.components

import com.syrino.android.app.callbacks.MNConsumer
import android.view.Gravity
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import com.syrino.android.R
import com.syrino.android.contexts.ContextResolver
import com.syrino.android.extensions.layoutInflater
import com.syrino.android.presenters.permission.DevicePermissionHandler
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.ImageComponent
import com.syrino.android.ui.components.ImageModel
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.components.todo_base.BaseCompositeComponent

@StabilityInferred(parameters = 0)
class PermissionsRequestComposite(model: PermissionsRequestCompositeModel) :
    BaseCompositeComponent<PermissionsRequestComposite, PermissionsRequestCompositeModel>(model) {

    /**
     * Makes onPopulateView start the request chain only once. It is reset to false when the map
     * empties, so a later populate starts the chain again.
     */
    var permissionsRequested = false
    private val lazyInflater by lazy { rootView.layoutInflater }
    private var contentContainer = ContainerComponent(ContainerModel())
    private val titleComponent = TextComponent(TextModel().setOverrideTextColor(MNColor.white))
    private val subtitleComponent = TextComponent(TextModel().setOverrideTextColor(MNColor.white))
    /**
     * A LinkedHashMap copy keeps the model's insertion order, which sets the order of the
     * requests. Removing a key here leaves model.permissionList unchanged.
     */
    val pendingPermissions = LinkedHashMap(model.permissionList)

    fun checkPermissionsGranted() {
        // Copies the first pending entry's pair into the title (first) and subtitle (second)
        // components.
        if (pendingPermissions.entries.iterator().hasNext()) {
            pendingPermissions.entries.iterator().next().also { nextPermission ->
                titleComponent.model.setText(nextPermission.value.first)
                subtitleComponent.model.setText(nextPermission.value.second)
            }
        }

        // Trigger the onPermissionsGranted action only when every permission is granted
        if (!pendingPermissions.entries.iterator().hasNext()) {
            // Cleared so that a later onPopulateView call can start the flow again.
            permissionsRequested = false

            // This branch runs only when the map is empty, so the loop has no entries and
            // allGranted keeps its initial true.
            var allGranted = true
            for (x in pendingPermissions.entries) {
                if (!DevicePermissionHandler.hasPermission(x.key)) {
                    allGranted = false
                    break
                }
            }
            if (allGranted) {
                model.onPermissionsGranted?.run()
            }

        } else {
            // Posting to the root view's queue sends the request after the current populate or
            // callback pass has finished.
            rootView.post { requestPermissions() }
        }
    }

    /**
     * Asks for the first pending permission. A granted one leaves the list and the next is shown;
     * a refused one stays, with the dialog that leads to the app's settings.
     */
    private fun requestPermissions() {
        // When nothing is pending, it returns without asking for anything.
        val next = pendingPermissions.keys.firstOrNull() ?: return
        // A false result leaves the key in place, so tapping the allow button later asks for that
        // same permission again.
        DevicePermissionHandler.handlePermission(MNConsumer { granted ->
            if (granted) {
                pendingPermissions.remove(next)
                // Re-entry shows the next entry's texts and posts its request, so the chain goes
                // on until the map is empty.
                checkPermissionsGranted()
            }
        }, next)
    }

    override fun onPopulateView() {
        with(contentContainer) {
            // Clearing first lets a repeated populate rebuild the children without adding
            // duplicates. The title and subtitle instances are reused and added again.
            clearChildren()

            ImageComponent(ImageModel().apply {
                // The single 40dp value sets both height and width, so the close icon is square.
                val imageSize = ContextResolver.getDimen(
                    this@PermissionsRequestComposite,
                    R.dimen.pixel_40dp
                )
                setImageHeight(imageSize)
                setImageWidth(imageSize)
                setImageResId(R.drawable.close_24)
                setImageColorTint(
                    ContextResolver.getColor(this@PermissionsRequestComposite, R.color.white)
                )
                setOnClickHandler {
                    // When onClose is null, a tap does nothing.
                    this@PermissionsRequestComposite.model.onClose?.run()
                }
            }).apply {
                withLeftMarginRes(R.dimen.pixel_24dp)
                withTopMarginRes(R.dimen.pixel_32dp)
                withPaddingRes(R.dimen.pixel_9dp)
                addChild(this)
            }

            // The same divider comes after the button, so the title, subtitle and button sit
            // between the two dividers.
            addChild(DividerComponent.spaceDividerFullWeight())

            // This is the same instance that checkPermissionsGranted writes to, so it shows the
            // text of the current pending permission.
            titleComponent.apply {
                setHorizontalAlignment(Gravity.CENTER_HORIZONTAL)
                withHorizontalMarginsRes(R.dimen.pixel_16dp)
                withBottomMarginRes(R.dimen.pixel_12dp)
                setStyle(3145744)
                addChild(this)
            }

            subtitleComponent.apply {
                setHorizontalAlignment(Gravity.CENTER_HORIZONTAL)
                withHorizontalMarginsRes(R.dimen.pixel_16dp)
                withBottomMarginRes(R.dimen.pixel_32dp)
                setStyle(4194304)
                addChild(this)
            }

            LegacyButtonComponent(LegacyButtonModel().apply {
                setSize(1)
                setTitle(R.string.allow_access)
                setOnClickHandler {
                    // Asks again for the first pending key, which is the way to retry after a
                    // refusal.
                    this@PermissionsRequestComposite.requestPermissions()
                }
            }).apply {
                setHorizontalAnchor(Gravity.CENTER_HORIZONTAL)
                setStyle(125)
                setAsWrapContent()
                withHorizontalPaddingRes(R.dimen.pixel_16dp)
                addChild(this)
            }

            addChild(DividerComponent.spaceDividerFullWeight())

            if (!permissionsRequested) {
                permissionsRequested = true
                checkPermissionsGranted()
            }
        }
    }

    override fun onSetupComponents() {
        // Makes the root view fill its parent's height.
        rootView.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        contentContainer.createView(lazyInflater)
        contentContainer.model.setMatchParentHeight(true)
        addComponent(contentContainer)
    }

    override fun onRenderLayout() {}
}
