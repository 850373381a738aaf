package com.syrino.android.data.models

import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.json.TagData
import com.syrino.android.data.json.ThemeData
import com.syrino.android.utils.sendNavigationCommand
import java.io.Serializable

/**
 * The space that content is tagged with, wrapping the server's [TagData].
 */
class Tag private constructor(val tagData: TagData) : Serializable
{
    val id: Long
        get() = tagData.id

    val name: MNString
        get() = MNString.fromString(tagData.name)

    val avatarUrl: String
        get() = tagData.avatarUrl

    val privacy: String
        get() = tagData.privacy

    val theme: ThemeData
        get() = tagData.theme

    /**
     * The tag's own theme, or the current network's theme when the tag has none.
     */
    val overrideTheme: ThemeData
        get() = if (tagData.theme.isNotEmpty()) tagData.theme else Network.current().theme

    val canCreateContent: Boolean
        get() = tagData.canCreateContent

    val isNetworkType: Boolean
        get() = tagData.type == "Network"

    val isMember: Boolean
        get() = User.hasCurrent() && User.current().isMemberOf(this)

    fun toSpaceType(): String = tagData.type

    fun isAnyType(vararg types: String): Boolean = types.contains(tagData.type)

    fun isAnyPrivacy(vararg privacies: String): Boolean = privacies.contains(tagData.privacy)

    fun isHostOrModerator(): Boolean = User.hasCurrent() && User.current().isHostOrModeratorOf(id, toSpaceType())

    /**
     * Opens the tag's space.
     */
    fun goToSpace()
    {
        NavigateToSpace(id).sendNavigationCommand()
    }

    /** The kind of tag: "Network", "FlexSpace", a post type ("Article", "Poll", ...) or a plain tag. */
    val type: String
        get() = tagData.type

    fun isType(type: String): Boolean = tagData.type == type

    /** Whether tag rows show the tag (a screen may hide some locally). */
    var isVisible: Boolean = true

    /** A tag the composer added that the server does not hold yet (it has no id). */
    val isClientSideOnly: Boolean
        get() = tagData.id < 0

    /** The tag stands for a space that owns posts: the network or a flex space. */
    val isOwnableSpaceType: Boolean
        get() = isType("Network") || isType("FlexSpace")

    /** The tag marks the post's space rather than a topic (in the composer: the space being posted to). */
    var isSpacePlaceholder: Boolean = false
        private set

    var isReadOnly: Boolean = false
        private set

    fun markAsSpacePlaceholder(@Suppress("UNUSED_PARAMETER") composerMode: Boolean) {
        isSpacePlaceholder = true
    }

    fun markAsReadOnly() {
        isReadOnly = true
    }

    /** Empty is the none-case of Tag.empty(): the tag data's id is unset. */
    fun isEmpty(): Boolean = tagData.id < 0

    fun isNotEmpty(): Boolean = !isEmpty()

    fun canCreatePost(postType: String): Boolean =
        tagData.canCreateContent && (tagData.postTypes.isEmpty() || tagData.postTypes.contains(postType))

    companion object
    {
        @JvmStatic
        @JvmOverloads
        fun create(data: TagData = TagData()): Tag = Tag(data)

        @JvmStatic
        fun empty(): Tag = create()

        @JvmStatic
        fun from(space: Space): Tag = create(space.toTagData())
    }
}
