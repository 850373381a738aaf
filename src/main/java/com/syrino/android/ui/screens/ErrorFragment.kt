/*
 * Displays an error message with a button whose click either recreates the host activity or opens
 * this app's store listing. The factories serialize the title, the button label and an action code
 * into the arguments. onViewCreated reads them back, fills the views and wires the button to the
 * stored action. The binding is lazy, so it is created only once a view exists, and it is rebound
 * to the view passed to onViewCreated. Actions are plain Int constants grouped under a
 * source-retained annotation.
 */
package com.syrino.android.ui.screens

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.databinding.ErrorFragmentBinding
import com.syrino.android.extensions.visible
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.utils.ViewHelper
import java.io.Serializable
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

class ErrorFragment : MBFragment(), DisableSpaceContext {

    /**
     * Until onViewCreated replaces it, this binds to requireView(), so reading b before a view
     * exists throws IllegalStateException.
     */
    private var binding = lazy {
        ErrorFragmentBinding.bind(requireView())
    }
    val b: ErrorFragmentBinding get() = binding.value

    /**
     * Read on the first click and then cached, with RELAUNCH passed as the default value.
     */
    val action by lazy {
        getArgumentSafe<Int>("action", ResolutionAction.RELAUNCH)
    }

    /**
     * Removes the spinner through ViewHelper and lets the action button take clicks again.
     */
    fun hideSpinner() {
        ViewHelper.removeViews(b.spinner)
        b.actionButton.isClickable = true
    }

    /**
     * isVisible is true only while the fragment is added, not hidden, and its view is attached and
     * visible.
     */
    override fun isViewAvailable(): Boolean {
        return isVisible
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.error_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = lazy { ErrorFragmentBinding.bind(view) }

        b.contentTextview.text = getArgumentSafe("title_text", MNString.EMPTY).get(this)

        val button = b.actionButton
        // Both create overloads store button_text, even when it holds MNString.EMPTY, so fragments
        // built by them always show the button.
        button.visible(hasArgumentSafe("button_text"))
        if (hasArgumentSafe("button_text")) {
            button.setText(getArgumentSafe("button_text", MNString.fromStringRes(R.string.try_again)))
        }
        b.actionButton.setOnClickListener {
            // NONE and any other unmatched code fall through every branch, so for them the click
            // does nothing.
            when (action) {
                ResolutionAction.RELAUNCH -> requireActivity().recreate()
                ResolutionAction.LAUNCH_STORE -> startActivity(
                    Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + requireContext().packageName))
                )
            }
        }
    }

    @Retention(AnnotationRetention.SOURCE)
    annotation class ResolutionAction {
        companion object {
            const val NONE = 0
            const val RELAUNCH = 2
            const val LAUNCH_STORE = 3
        }
    }

    companion object {

        /**
         * Picks the label from the action: play_store for LAUNCH_STORE, try_again for RELAUNCH,
         * and EMPTY for anything else, such as NONE.
         */
        fun create(title: MNString, @ResolutionAction action: Int): ErrorFragment {
            val buttonText = when (action) {
                ResolutionAction.LAUNCH_STORE -> MNString.fromStringRes(R.string.play_store)
                ResolutionAction.RELAUNCH -> MNString.fromStringRes(R.string.try_again)
                else -> MNString.EMPTY
            }
            return create(title, buttonText, action)
        }

        fun create(
            title: MNString,
            button: MNString,
            @ResolutionAction action: Int
        ): ErrorFragment {
            val fragment = ErrorFragment()
            val arguments = fragment.arguments ?: Bundle()
            val map = LinkedHashMap<String, Any>()
            map["title_text"] = title
            map["button_text"] = button
            map["action"] = action
            // Every value is cast to Serializable, so the MNString title and button must implement
            // it or the cast throws ClassCastException. The Int action boxes to Integer, which
            // already does.
            for ((key, value) in map) {
                arguments.putSerializable(key, value as Serializable)
            }
            fragment.arguments = arguments
            return fragment
        }
    }
}
