package com.syrino.android.ui.components

import com.syrino.android.features.content.gifs.data.Gif
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/**
 * One gif of the gif picker. It can be chosen only once its preview has loaded.
 */
class GifPickerItemModel : BaseComponentModel<GifPickerItemModel>()
{
    var gif: Gif = Gif.empty()
        set(value)
        {
            field = value
            gifLoaded = false
            hasFailedToLoad = false
            markDirty()
        }

    private var gifLoaded = false

    var hasFailedToLoad: Boolean = false
        private set

    val previewUrl: String
        get() = gif.gifData.previewUrl.ifBlank { gif.gifData.url }

    val originalUrl: String
        get() = gif.gifData.url

    /**
     * Width over height; 1 while the size is unknown.
     */
    val originalAspectRatio: Float
        get() = if (gif.gifData.width > 0 && gif.gifData.height > 0) gif.gifData.width.toFloat() / gif.gifData.height else 1f

    fun isGifLoaded(): Boolean = gifLoaded

    fun setFailedToLoad(failed: Boolean)
    {
        hasFailedToLoad = failed
    }

    fun setGifLoaded(loaded: Boolean)
    {
        gifLoaded = loaded
    }
}
