/*
 * Declares an empty open subclass of VersionBase that adds no members.
 */
package stdlib

open class VersionOne: VersionBase()
