package app.callbacks

/** The join error consumer of the about screen: kind 14 of DispatchConsumer returns the button to idle. */
typealias ButtonDispatchConsumer = app.consumers4.DispatchConsumer
