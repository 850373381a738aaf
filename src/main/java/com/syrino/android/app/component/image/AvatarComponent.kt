package com.syrino.android.app.component.image

import android.widget.ImageView
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.bumptech.glide.Glide
import com.syrino.android.R
import com.syrino.android.models.view.AvatarStyleModel

/**
 * A round avatar image loaded from [avatarPath] (Glide, circle-cropped; the grey default avatar
 * while loading or when the path is blank), [model].size dp unless the modifier sets a size.
 */
@Composable
fun AvatarComponent(
    modifier: Modifier = Modifier,
    model: AvatarStyleModel = AvatarStyleModel(),
    avatarPath: String? = null,
)
{
    AndroidView(
        modifier = modifier.then(Modifier.size(model.size.dp)).clip(CircleShape),
        factory = { context -> ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP } },
        update = { view ->
            if (avatarPath.isNullOrBlank())
            {
                Glide.with(view).clear(view)
                view.setImageResource(R.drawable.greyed_default_avatar)
            }
            else
            {
                Glide.with(view)
                    .load(avatarPath)
                    .placeholder(R.drawable.greyed_default_avatar)
                    .circleCrop()
                    .into(view)
            }
        }
    )
}
