package app.callbacks

/** The join error consumer of the about screen: DispatchConsumer's button kinds return the button to idle and show the error. */
typealias ButtonDispatchConsumer = app.callbacks.DispatchConsumer
