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
