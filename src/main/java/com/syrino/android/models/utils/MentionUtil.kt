package com.syrino.android.models.utils

/**
 * At-mentions in post HTML: an anchor to the member's profile link, from which the member ids are
 * read back when the post is sent.
 */
object MentionUtil {
    private val MENTION_ANCHOR = Regex("<a [^>]*href=\"[^\"]*/spaces/\\d+/members/(\\d+)\"[^>]*data-mention[^>]*>")

    @JvmStatic
    fun createMentionAnchor(networkId: Long, memberId: Long, fullName: String): String =
        "<a href=\"/spaces/$networkId/members/$memberId\" data-mention=\"true\">@${fullName}</a>"

    @JvmStatic
    fun findMemberIdsFromMentionAnchors(html: String?): List<Long> =
        MENTION_ANCHOR.findAll(html.orEmpty()).mapNotNull { it.groupValues[1].toLongOrNull() }.distinct().toList()
}
