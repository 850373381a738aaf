package com.syrino.android.presenters.utils

import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import java.io.Serializable

/** Small helpers for collections, casts and fragment arguments. */
object HackUtil {
    /** Runs the action on a copy, so it may add to or remove from the collection. */
    @JvmStatic
    fun <T> forEach(items: Iterable<T>, action: (T) -> Unit) {
        items.toList().forEach(action)
    }

    @JvmStatic
    fun <K, V> getOrDefault(map: Map<K, V>, key: K, defaultValue: V): V =
        if (map.containsKey(key)) map[key] as V else defaultValue

    /** An unchecked cast, for values whose type the caller knows. */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun <T> magicCast(value: Any?): T = value as T

    @JvmStatic
    fun isNullOrEmpty(items: Collection<*>?): Boolean = items == null || items.isEmpty()

    @JvmStatic
    fun <T> last(items: List<T>): T = items[items.size - 1]

    @JvmStatic
    fun <K, V> createMap(key: K, value: V): MutableMap<K, V> = mutableMapOf(key to value)

    @JvmStatic
    fun <T> createList(vararg items: T): MutableList<T> = mutableListOf(*items)

    @JvmStatic
    fun <T : Fragment> attachFragmentArg(fragment: T, key: String, value: Any?): T =
        attachFragmentArgs(fragment, mapOf(key to value))

    /** Adds the values to the fragment's arguments (each must be Serializable); returns the fragment. */
    @JvmStatic
    fun <T : Fragment> attachFragmentArgs(fragment: T, args: Map<String, *>): T {
        val bundle = fragment.arguments ?: Bundle()
        args.forEach { (key, value) -> bundle.putSerializable(key, value as Serializable?) }
        fragment.arguments = bundle
        return fragment
    }

    @JvmStatic
    fun <T : DialogFragment> attachDialogArg(dialog: T, key: String, value: Any?): T =
        attachFragmentArg(dialog, key, value)
}
