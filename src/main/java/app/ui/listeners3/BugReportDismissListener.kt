/*
 * Lets one fragment object serve both as a responder that closes the bug reporter's enclosing
 * dialog and as a DRM session manager provider.
 */
package app.ui.listeners3

import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.drm.DrmSessionManager
import com.google.android.exoplayer2.drm.DrmSessionManagerProvider
import com.syrino.android.app.callbacks.MNResponder
import com.syrino.android.features.debug.bugreporter.screens.BugReporterFragment
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel
import com.syrino.android.ui.dialogs.MBDialog

class BugReportDismissListener(private val fragment: Any) : DrmSessionManagerProvider, MNResponder<Any?, Any?>
{
    override fun accept(value: Any?): Boolean
    {
        val f = fragment as BugReporterFragment
        val event: IconGutterModel? = value as IconGutterModel?

        (f.parentDialog as MBDialog?)?.dismiss()
        return true
    }

    /**
     * Every media item gets the same object, which must also implement DrmSessionManager, or the
     * cast throws.
     */
    override fun get(mediaItem: MediaItem): DrmSessionManager = fragment as DrmSessionManager
}
