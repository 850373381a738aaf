package com.syrino.android.features.media.attachments

import java.io.Serializable

/**
 * One piece of media shown with a post, comment or draft: an image, a video, a file or an
 * embedded link. assetStatus is the server's asset status ("processing" while a video is still
 * being transcoded), empty when the attachment has no asset.
 */
abstract class BaseAttachment : Serializable {
    var assetStatus: String = ""
}
