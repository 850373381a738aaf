package app.callbacks6

/**
 * The stage of the boot chain that a navigation command was started from.
 */
enum class BootStage {
    ABOUT_SPACE,
}
