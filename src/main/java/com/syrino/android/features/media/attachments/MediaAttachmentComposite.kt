/*
 * Hosts one child component for the model's attachment, picked by the attachment's runtime class
 * and, for event, internal and external links, by whether the model is small. On each populate the
 * child is rebuilt only when the attachment is a different object from the one it was built for,
 * or when no child exists; otherwise the existing child is kept. In both cases copyInto pushes the
 * attachment settings, the theme and a click forwarder from this composite's model into the
 * child's model.
 */
package com.syrino.android.features.media.attachments

import com.syrino.android.features.media.attachments.file.FileAttachment
import com.syrino.android.features.media.attachments.file.FileAttachmentComponent
import com.syrino.android.features.media.attachments.file.FileAttachmentModel
import com.syrino.android.features.media.attachments.image.ImageAttachment
import com.syrino.android.features.media.attachments.image.ImageAttachmentComponent
import com.syrino.android.features.media.attachments.image.ImageAttachmentModel
import com.syrino.android.features.media.attachments.link.collection.CollectionLinkAttachment
import com.syrino.android.features.media.attachments.link.collection.CollectionLinkAttachmentComponent
import com.syrino.android.features.media.attachments.link.collection.CollectionLinkAttachmentModel
import com.syrino.android.features.media.attachments.link.event.EventLinkAttachment
import com.syrino.android.features.media.attachments.link.event.EventLinkAttachmentDefaultComponent
import com.syrino.android.features.media.attachments.link.event.EventLinkAttachmentModel
import com.syrino.android.features.media.attachments.link.event.EventLinkAttachmentSmallComponent
import com.syrino.android.features.media.attachments.link.external.ExternalLinkAttachment
import com.syrino.android.features.media.attachments.link.external.ExternalLinkAttachmentDefaultComponent
import com.syrino.android.features.media.attachments.link.external.ExternalLinkAttachmentModel
import com.syrino.android.features.media.attachments.link.external.ExternalLinkAttachmentSmallComponent
import com.syrino.android.features.media.attachments.link.internal.InternalLinkAttachment
import com.syrino.android.features.media.attachments.link.internal.InternalLinkAttachmentDefaultComponent
import com.syrino.android.features.media.attachments.link.internal.InternalLinkAttachmentModel
import com.syrino.android.features.media.attachments.link.internal.InternalLinkAttachmentSmallComponent
import com.syrino.android.features.media.attachments.link.plan.PlanLinkAttachment
import com.syrino.android.features.media.attachments.link.plan.PlanLinkAttachmentComposite
import com.syrino.android.features.media.attachments.link.plan.PlanLinkAttachmentModel
import com.syrino.android.features.media.attachments.link.poll.PollLinkAttachment
import com.syrino.android.features.media.attachments.link.poll.PollLinkAttachmentComposite
import com.syrino.android.features.media.attachments.link.poll.PollLinkAttachmentModel
import com.syrino.android.features.media.attachments.link.space.SpaceLinkAttachment
import com.syrino.android.features.media.attachments.link.space.SpaceLinkAttachmentComposite
import com.syrino.android.features.media.attachments.link.space.SpaceLinkAttachmentModel
import com.syrino.android.features.media.attachments.video.VideoAttachment
import com.syrino.android.features.media.attachments.video.VideoAttachmentComponent
import com.syrino.android.features.media.attachments.video.VideoAttachmentModel
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.components.todo_base.BaseCompositeComponent

/**
 * Shows whatever attachment its model holds with the component of that kind (image, video, file
 * or one of the embedded links); nothing for an EmptyAttachment. The child gets its own model,
 * filled from this one on every populate, and is kept in `component` while the kind stays.
 */
class MediaAttachmentComposite(model: MediaAttachmentModel) :
    BaseCompositeComponent<MediaAttachmentComposite, MediaAttachmentModel>(model) {

    /** The child showing the current attachment, or null when there is none. */
    var component: BaseComponent<*, *>? = null
        private set

    /**
     * The attachment the current child was built for, compared by reference: a new object with
     * equal contents causes a rebuild, while a change made inside the same object does not.
     */
    private var shownAttachment: BaseAttachment? = null

    /**
     * No fixed children or layout here; the only child is made on populate, once the attachment is
     * known.
     */
    override fun onSetupComponents() {}

    override fun onRenderLayout() {}

    override fun onPopulateView() {
        val attachment = model.attachment
        // Example: the first populate with an ImageAttachment finds shownAttachment null, so an
        // image child is built. A later populate with the same object skips this block and only
        // refreshes the child's model. With an EmptyAttachment no child is made and component
        // stays null, so each later populate enters this block again.
        if (attachment !== shownAttachment || component == null) {
            shownAttachment = attachment
            // Removing the old child first keeps at most one child attached.
            clearAllComponents()
            // A null result adds nothing. A new child's model is filled in createComponent and
            // again just below, with the same values.
            component = createComponent(attachment)?.also { addComponent(it) }
        }
        (component?.model as? BaseAttachmentModel<*>)?.let { copyInto(it) }
    }

    private fun createComponent(attachment: BaseAttachment): BaseComponent<*, *>? {
        // Size decides the component only for the three link kinds that have a separate small
        // component; the other kinds get the size through their model.
        val small = model.isSmall
        // Any class not listed, EmptyAttachment included, gives null.
        return when (attachment) {
            is ImageAttachment -> ImageAttachmentComponent(fill(ImageAttachmentModel()))
            is VideoAttachment -> VideoAttachmentComponent(fill(VideoAttachmentModel()))
            is FileAttachment -> FileAttachmentComponent(fill(FileAttachmentModel()))
            is SpaceLinkAttachment -> SpaceLinkAttachmentComposite(fill(SpaceLinkAttachmentModel()))
            is PollLinkAttachment -> PollLinkAttachmentComposite(fill(PollLinkAttachmentModel()))
            is PlanLinkAttachment -> PlanLinkAttachmentComposite(fill(PlanLinkAttachmentModel()))
            is CollectionLinkAttachment -> CollectionLinkAttachmentComponent(fill(CollectionLinkAttachmentModel()))
            is EventLinkAttachment -> fill(EventLinkAttachmentModel()).let {
                // Size 1 picks the small layout and any other size the default one; internal and
                // external links below follow the same rule.
                if (small) EventLinkAttachmentSmallComponent(it) else EventLinkAttachmentDefaultComponent(it)
            }
            is InternalLinkAttachment -> fill(InternalLinkAttachmentModel()).let {
                if (small) InternalLinkAttachmentSmallComponent(it) else InternalLinkAttachmentDefaultComponent(it)
            }
            is ExternalLinkAttachment -> fill(ExternalLinkAttachmentModel()).let {
                if (small) ExternalLinkAttachmentSmallComponent(it) else ExternalLinkAttachmentDefaultComponent(it)
            }
            else -> null
        }
    }

    /** Copies this composite's settings into the child's model; a tap on the child is this model's tap. */
    private fun <T : BaseAttachmentModel<T>> fill(child: T): T = child.also { copyInto(it) }

    /**
     * Runs when a child is created and on every populate, so the child's model gets the current
     * values of these fields each time.
     */
    private fun copyInto(child: BaseAttachmentModel<*>) = child.run {
        attachment = model.attachment
        allowEdit = model.allowEdit
        size = model.size
        hasRoundedCorners = model.hasRoundedCorners
        preloadPlaceholderDrawableRes = model.preloadPlaceholderDrawableRes
        draftRepositoryKey = model.draftRepositoryKey
        onRemoveAttachment = model.onRemoveAttachment
        removeAction = model.removeAction
        uploadProgress = model.uploadProgress
        setThemeContext(model.themeContext)
        // The forwarder calls signalClick on this composite's model, so a tap on any kind reaches
        // the composite's handler; with no handler here, the child's handler is left as it was.
        if (model.hasClickHandler()) onClickHandler = MNConsumer<Any?> { model.signalClick() }
        // Flags the child's model as changed once the copy is complete.
        markDirty()
    }
}
