/*
 * Tints the indeterminate spinner of a ProgressBar. The resource overload resolves the color
 * resource to a color int and delegates to the color overload, which recolors a copy of the
 * loading circle drawable and installs it.
 */
package com.syrino.android.ui.populators;

import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RotateDrawable;
import android.widget.ProgressBar;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;

import com.syrino.android.R;
import com.syrino.android.extensions.ViewKt;

public class GeneralViewPopulator {

    public static void populateSpinner(ProgressBar view, @ColorRes int tintColor) {
        populateSpinnerColor(view, ViewKt.resolveColor(view, tintColor));
    }

    public static void populateSpinnerColor(ProgressBar view, @ColorInt int tintColor) {
        // mutate() gives this bar its own copy of the drawable, so the color set below does not
        // reach other users of the same drawable resource. The casts throw ClassCastException
        // unless the resource is a RotateDrawable wrapping a GradientDrawable.
        RotateDrawable rd = (RotateDrawable) ViewKt.resolveDrawable(view, R.drawable.loading_circle_dark).mutate();
        GradientDrawable gd = (GradientDrawable) rd.getDrawable();
        // The three colors are spread evenly, so the first half of the gradient stays transparent
        // and the second half fades into the tint.
        gd.setColors(new int[] { android.graphics.Color.TRANSPARENT, android.graphics.Color.TRANSPARENT, tintColor });

        view.setIndeterminateDrawable(rd);
    }

}
