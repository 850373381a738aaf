package app.fragments.actions

import com.syrino.android.features.events.screens.EventsFragment

/**
 * Switches the events screen to the given tab, or to the upcoming tab when none is given.
 */
class SwitchEventsTab(
  private val tab: String?,
) : (EventsFragment) -> Unit {
  override fun invoke(eventsFragment: EventsFragment) {
    // A null tab falls back to "upcoming", so the screen always switches.
    eventsFragment.switchToChild(tab ?: "upcoming")
  }
}
