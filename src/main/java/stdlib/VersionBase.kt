/*
 * Declares an empty open class, extended by VersionOne, with no members.
 */
package stdlib

open class VersionBase
