package com.syrino.android.features.feed.constants

/**
 * Marks an Int as a feed host's context (FeedScreenHost.hostContext): 0 the main feed, 1 a space's
 * feed, 2 a member's feed, 4 a pinned section, 5 the saved posts, 10 the post detail; -1 no host.
 */
@Retention(AnnotationRetention.SOURCE)
annotation class FeedContext {
    companion object {
        const val DETAIL = 10

        /** Whether cards in this context show a post in full (the post detail screen). */
        @JvmStatic
        fun isDetailMode(@FeedContext feedContext: Int): Boolean = feedContext == DETAIL

        /** Whether the card is shown by a feed host (a feed or the detail), not outside any (-1). */
        @JvmStatic
        fun isValidContext(@FeedContext feedContext: Int): Boolean = feedContext >= 0
    }
}
