/*
 * Gives every MemberList feature the fixed feature key "member_list".
 */
package app.feature.helpers

import com.syrino.android.app.models.spaces.features.api.MemberList

val MemberList<*>.featureKey: String get() = "member_list"
