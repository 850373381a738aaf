package com.syrino.android.features.content.shared.data

import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/**
 * Keeps the drafts being composed in memory, each under a key that screens pass around in their
 * arguments (a fragment only holds the key, so a recreated fragment finds its draft again).
 */
object DraftRepository {
    private val drafts = ConcurrentHashMap<String, BaseDraft>()

    @JvmStatic
    fun generateKey(): String = UUID.randomUUID().toString()

    @JvmStatic
    fun get(key: String): BaseDraft? = drafts[key]

    @JvmStatic
    fun set(key: String, draft: BaseDraft) {
        drafts[key] = draft
    }

    @JvmStatic
    fun remove(key: String) {
        drafts.remove(key)
    }
}
