package com.syrino.android.presenters.utils

import com.syrino.android.features.media.data.LocalFileInfo

/**
 * A photo picked from the library: the picked file, and the address of a compressed JPEG copy of
 * it (kept in the cache) that uploads and previews use.
 */
class SelectedPhoto(
    @JvmField val file: LocalFileInfo,
    @JvmField val compressedImageUrl: String
)
