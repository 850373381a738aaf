/*
 * Wraps one app-private SharedPreferences file behind static typed getters and setters that Java
 * can call; the file is named after the package and opened lazily on first use. Reads fall back to
 * the given default, or to -1, false or an empty string. Each write uses its own editor and
 * apply(), so memory changes at once and disk later. deprecateUnusedFields deletes old keys by
 * exact name or by prefix.
 */
package com.syrino.android.models.utils

import android.content.Context
import android.content.SharedPreferences
import com.syrino.android.contexts.MBApplication
import com.syrino.android.presenters.utils.HackUtil
import timber.log.Timber

object SharedPrefUtil
{
    const val DEFAULT_STRING = ""
    const val DEFAULT_BOOL = false
    const val DEFAULT_INT = -1
    const val DEFAULT_LONG = -1L

    private val sPrefsLazy: Lazy<SharedPreferences> = lazy {
        MBApplication.getContext()
            .getSharedPreferences(MBApplication.getContext().packageName, Context.MODE_PRIVATE)
    }
    private val sharedPreferences: SharedPreferences
        get() = sPrefsLazy.value

    @JvmStatic
    fun contains(key: String): Boolean
    {
        return sharedPreferences.contains(key)
    }

    @JvmStatic
    fun getAllKeys(): ArrayList<String>
    {
        return ArrayList(sharedPreferences.all.keys)
    }

    @JvmStatic
    @JvmOverloads
    fun getBoolean(key: String, defaultValue: Boolean = DEFAULT_BOOL): Boolean
    {
        return sharedPreferences.getBoolean(key, defaultValue)
    }

    @JvmStatic
    @JvmOverloads
    fun getInteger(key: String, defaultValue: Int = DEFAULT_INT): Int
    {
        return sharedPreferences.getInt(key, defaultValue)
    }

    @JvmStatic
    @JvmOverloads
    fun getLong(key: String, defaultValue: Long = DEFAULT_LONG): Long
    {
        return sharedPreferences.getLong(key, defaultValue)
    }

    @JvmStatic
    fun getId(key: String): Long
    {
        // A value stored as an Int makes getLong throw ClassCastException. It is then read as an
        // Int, widened and written back as a Long, so the next read takes the first branch. A
        // missing key gives -1.
        return try
        {
            sharedPreferences.getLong(key, -1)
        }
        catch (e: ClassCastException)
        {
            sharedPreferences.getInt(key, -1).toLong()
                .also { putLong(key, it) }
        }
    }

    @JvmStatic
    @JvmOverloads
    fun getString(key: String, defaultValue: String = DEFAULT_STRING): String
    {
        // getString can return null, so the default is applied again to keep the result non-null.
        return sharedPreferences.getString(key, defaultValue) ?: defaultValue
    }

    @JvmStatic
    fun getValue(key: String?): Any?
    {
        return HackUtil.getOrDefault(sharedPreferences.all, key, null)
    }

    @JvmStatic
    fun putBoolean(key: String, value: Boolean)
    {
        Timber.d("Writing Boolean: [%s] to Key: %s", value, key)
        sharedPreferences.edit().putBoolean(key, value).apply()
    }

    @JvmStatic
    fun putInteger(key: String, value: Int)
    {
        Timber.d("Writing Integer: $value to Key: $key")
        sharedPreferences.edit().putInt(key, value).apply()
    }

    @JvmStatic
    fun putLong(key: String, value: Long)
    {
        Timber.d("Writing Long: $value to Key: $key")
        sharedPreferences.edit().putLong(key, value).apply()
    }

    @JvmStatic
    fun putString(key: String, value: String)
    {
        Timber.d(
            "Writing String: ${StringUtil.truncateTextWithEllipsis(value, 32)} to Key: $key"
        )
        sharedPreferences.edit().putString(key, value).apply()
    }

    @JvmStatic
    fun deprecateUnusedFields()
    {
        removeValue("pref_bug_reporters")
        removeValue("pref_bug_email")

        removeWithPrefix("pref_sent_gcm_token_")
        removeValue("pref_user_data_v3")
        removeWithPrefix("pref_sent_fcm_token_")
        removeWithPrefix("pref_cached_feed")
        removeWithPrefix("pref_cached_feed_timestamp")
    }

    @JvmStatic
    fun removeValue(key: String)
    {
        // Only an existing key leads to an edit and a log line.
        if (contains(key))
        {
            Timber.d("Removing Key: $key")
            sharedPreferences.edit().remove(key).apply()
        }
    }

    @JvmStatic
    fun removeWithPrefix(prefix: String)
    {
        // getAllKeys hands back a new list, so removing keys inside the loop does not change what
        // is being iterated.
        for (key in getAllKeys())
        {
            if (key.startsWith(prefix))
            {
                removeValue(key)
            }
        }
    }

    @JvmStatic
    fun getStringSet(key: String, defaultSet: HashSet<String>): Set<String>
    {
        return sharedPreferences.getStringSet(key, defaultSet) ?: defaultSet
    }

    @JvmStatic
    fun hasStringSetEntry(key: String, value: String): Boolean
    {
        // A missing key reads as an empty set, so the answer is false.
        return getStringSet(key, hashSetOf()).contains(value)
    }

    @JvmStatic
    fun addStringSetEntry(key: String, value: String)
    {
        // The stored set is copied before the value is added, because Android does not allow
        // changing the instance getStringSet returns. The key is then removed and written again
        // with the copy.
        val set = getStringSet(key, hashSetOf())
            .toHashSet()
            .also { removeValue(key) }

        set.add(value)

        sharedPreferences.edit().putStringSet(key, set).apply()
    }
}
