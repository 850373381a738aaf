package app.dispatch3

/**
 * Where a navigation to a space was started from.
 */
enum class SpaceNavigationSource {
    ABOUT_SPACE,
}
