/*
 * Abstract base for frameless, immersive container dialogs. It applies its theme in onCreate,
 * adjusts window flags in onCreateDialog, and inflates a fixed container layout in onCreateView
 * before handing off to setupDialog. A static isShowing flag, shared by every subclass, follows
 * the resume/pause lifecycle.
 */
package com.syrino.android.ui.dialogs

import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.fragment.app.DialogFragment

import butterknife.ButterKnife

import com.syrino.android.R

import kotlin.jvm.JvmField

abstract class ImmersiveContainerDialog : BaseContainerDialog() {
    companion object {
        /**
         * One flag is shared by all instances, so pausing any one of them clears it even if
         * another is still resumed.
         */
        @JvmField
        var isShowing = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs in onCreate because the fragment applies its style when the dialog is built.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.ImmersiveDialogTheme)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // Only below API 30 (R) is the window forced out of fullscreen mode.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            dialog.window?.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
            dialog.window?.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val v = inflater.inflate(R.layout.container_immersive_dialog, container, false)
        // Binding happens before setupDialog so subclasses can use the bound views there.
        this@ImmersiveContainerDialog.mUnbinder = ButterKnife.bind(this, v)
        setupDialog()
        return v
    }

    override fun onPause() {
        super.onPause()
        isShowing = false
    }

    override fun onResume() {
        super.onResume()
        isShowing = true
    }
}
