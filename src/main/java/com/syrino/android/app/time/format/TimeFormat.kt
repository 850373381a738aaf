package com.syrino.android.app.time.format

/** How TimeWizard writes a date or time. */
object TimeFormat {
    /** Dates that leave out the year when it is the current one. */
    enum class Smart { SHORT_DATE, MEDIUM_DATE, LONG_DATE }

    /** Dates and times written in full, the device's way. */
    enum class Standard { LONG_DATE, TIME, TIME_TZ }
}
