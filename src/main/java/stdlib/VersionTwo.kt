/*
 * Declares an empty open subclass of VersionBridge; BitRotation extends it.
 */
package stdlib

open class VersionTwo : VersionBridge()
