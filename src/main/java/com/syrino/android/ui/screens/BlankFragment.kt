/*
 * Shows an otherwise empty screen whose only content is a background chosen from fragment
 * arguments. Each companion factory builds a one-entry map and copies it into the argument bundle
 * as Serializable values. onCreateView reads those keys back when the view is inflated. A colour
 * resource takes precedence over a drawable resource. With neither key, the layout's own
 * background is left as it is.
 */
package com.syrino.android.ui.screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorRes
import com.syrino.android.R
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.databinding.FragmentBlankBinding
import com.syrino.android.extensions.visible
import com.syrino.android.ui.fragments.MBFragment
import java.io.Serializable

class BlankFragment : MBFragment(), DisableSpaceContext {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_blank, container, false)
        val b = FragmentBlankBinding.bind(view)

        // The colour key is checked first. The elvis chain looks up background_drawable_res only
        // when no colour id was read, so a bundle holding both keys shows just the colour.
        val backgroundColor = getArgumentSafe<Int?>("background_color_res", null)
        backgroundColor?.let {
            // The argument is a colour resource id, not a colour value, so it is resolved before
            // being set on the root view.
            view.setBackgroundColor(resolveColor(it))
        } ?: getArgumentSafe<Int?>("background_drawable_res", null)?.let {
            // The image view is made visible only in this branch, so colour and default screens
            // keep it as the layout defines it.
            b.blankFragmentBgImage.setImageResource(it)
            b.blankFragmentBgImage.visible()
        }

        return view
    }

    companion object {
        @JvmStatic
        fun createAsSplash(): BlankFragment {
            val fragment = BlankFragment()
            val arguments = fragment.arguments ?: Bundle()
            val map = LinkedHashMap<String, Any>()
            map["background_drawable_res"] = R.drawable.launch_bg
            for ((key, value) in map) {
                arguments.putSerializable(key, value as Serializable)
            }
            fragment.arguments = arguments
            return fragment
        }

        @JvmStatic
        fun createCustom(@ColorRes colorRes: Int): BlankFragment {
            val fragment = BlankFragment()
            val arguments = fragment.arguments ?: Bundle()
            val map = LinkedHashMap<String, Any>()
            map["background_color_res"] = colorRes
            for ((key, value) in map) {
                arguments.putSerializable(key, value as Serializable)
            }
            fragment.arguments = arguments
            return fragment
        }

        @JvmStatic
        fun createWhite(): BlankFragment {
            return createCustom(R.color.white)
        }

        @JvmStatic
        fun createBlack(): BlankFragment {
            return createCustom(R.color.black)
        }

        @JvmStatic
        fun createDefault(): BlankFragment {
            // Sets no arguments, so onCreateView applies neither a colour nor an image.
            return BlankFragment()
        }

        @JvmStatic
        fun createLight(): BlankFragment {
            return createCustom(R.color.grey_7)
        }

        @JvmStatic
        fun createDark(): BlankFragment {
            return createCustom(R.color.grey_1)
        }
    }
}
