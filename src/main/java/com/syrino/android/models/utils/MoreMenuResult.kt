package com.syrino.android.models.utils

class MoreMenuResult
{
    // Setters are private, so values come only from create.
    var menuAction = 0
        private set

    var requestId: String = ""
        private set

    companion object
    {
        // The ready results of the menus' fixed actions; their consumers switch on menuAction.
        @JvmField val ACTION_CANCELED = create(0)
        @JvmField val ACTION_COMPLETE = create(1)
        @JvmField val EDIT = create(6)
        @JvmField val DELETE = create(7)
        /** Cancel posting: the post moves to the drafts. */
        @JvmField val CANCEL_POSTING = create(11)
        @JvmField val LEARN_MORE = create(12)

        @JvmStatic
        @JvmOverloads
        fun create(action: Int, fragmentRequestId: String = ""): MoreMenuResult
        {
            val result = MoreMenuResult()
            result.menuAction = action
            result.requestId = fragmentRequestId
            return result
        }
    }
}
