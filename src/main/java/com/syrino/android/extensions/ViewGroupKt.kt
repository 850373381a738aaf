/*
 * Inflates layouts with a ViewGroup's own context and the group as parent, so the root's layout
 * params apply; views stay unattached by default.
 */
@file:JvmName("ViewGroupKt")

package com.syrino.android.extensions

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes

val ViewGroup.inflater: LayoutInflater
    get() = LayoutInflater.from(context)

fun ViewGroup.inflate(@LayoutRes layoutRes: Int, attachToRoot: Boolean = false): View =
    inflater.inflate(layoutRes, this, attachToRoot)
