/*
 * Holds one GifData record in a wrapper that can only be built through create, or through empty
 * with a default GifData.
 */
package com.syrino.android.features.content.gifs.data

import com.syrino.android.data.json.gif.GifData

class Gif
{
    val gifData : GifData

    private constructor(gif : GifData)
    {
        gifData = gif
    }

    companion object {
        @JvmStatic
        fun create(gif : GifData) : Gif
        {
            return Gif(gif)
        }

        @JvmStatic
        fun empty() : Gif
        {
            return Gif(GifData())
        }
    }
}
