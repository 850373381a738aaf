package com.syrino.android.data.json.finance

import androidx.annotation.StringDef

/**
 * The kinds of bundle the server sends in "bundle_type".
 */
@Retention(AnnotationRetention.SOURCE)
@StringDef("internal_single", "internal_multiple", "external_single", "external_multiple")
annotation class BundleType
