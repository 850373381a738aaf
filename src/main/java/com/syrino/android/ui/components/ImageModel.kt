/*
 * Describes an image to show: a URL or a drawable resource, with an optional placeholder, icon
 * overlay, colour tint and layout size. Setting a URL clears the resource and the reverse, so
 * these setters leave at most one source set. Readers check the has* methods before using the
 * nullable fields. Only the two size setters call markDirty, and every setter returns the model
 * for chaining.
 */
package com.syrino.android.ui.components

import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.annotation.Dimension
import androidx.annotation.DrawableRes
import com.syrino.android.R
import com.syrino.android.extensions.isNotNull
import com.syrino.android.ui.components.todo_base.BaseComponentModel

class ImageModel : BaseComponentModel<ImageModel>() {

  var imageUrl = ""
    // set by the model setters and by composites that build the path themselves
  var iconResId: Int? = null
    private set
  var imageResId: Int? = null
    private set
  var placeholderImageResId: Int? = null
    private set

  @ColorInt
  var imageColorTint: Int? = null
    private set

  /**
   * Defaults to WRAP_CONTENT, a negative layout constant, so the view sizes to its content until a
   * pixel value is set.
   */
  @Dimension
  var imageHeight = ViewGroup.LayoutParams.WRAP_CONTENT

  @Dimension
  var imageWidth = ViewGroup.LayoutParams.WRAP_CONTENT

  /** The setter forms, as Kotlin callers write them (Java reaches the properties' setters). */
  @JvmName("withImageHeight")
  fun setImageHeight(@Dimension height: Int): ImageModel = apply { imageHeight = height; markDirty() }

  @JvmName("withImageWidth")
  fun setImageWidth(@Dimension width: Int): ImageModel = apply { imageWidth = width; markDirty() }

  fun hasIcon(): Boolean = iconResId.isNotNull()
  fun hasImage(): Boolean = hasImageUrl() || hasImageResource()
  fun hasImageResource(): Boolean = imageResId.isNotNull()
  /**
   * Blank text such as " " counts as no URL, which lets setImageResId clear it by assigning an
   * empty string.
   */
  fun hasImageUrl(): Boolean = !imageUrl.isBlank()
  fun hasPlaceholderImage(): Boolean = placeholderImageResId.isNotNull()

  fun clearIcon(): ImageModel {
    iconResId = null
    return this
  }

  fun setIconPlay(): ImageModel {
    return setIconResId(R.drawable.play_button_40)
  }

  fun setIconResId(@DrawableRes resId: Int): ImageModel {
    this.iconResId = resId
    return this
  }

  fun setImageColorTint(@ColorInt color: Int): ImageModel {
    imageColorTint = color
    return this
  }

  fun setImageResId(@DrawableRes resId: Int): ImageModel {
    imageUrl = ""
    imageResId = resId
    return this
  }

  fun setImageUrl(url: String): ImageModel {
    this.imageUrl = url
    imageResId = null
    return this
  }

  fun setPlaceholderImageResId(@DrawableRes resId: Int): ImageModel {
    placeholderImageResId = resId
    return this
  }
}
