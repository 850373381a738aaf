package com.syrino.android.app.analytics

import java.io.Serializable

/** The screen that analytics events of a component or popup are reported from. */
class AnalyticsContext(var screenName: String = "") : Serializable
