/*
 * Wraps a handler of unknown type so it can act as an MNResponder over Int? values or as an int
 * predicate. Each call casts the handler to the interface it needs.
 */
package app.recycler

import com.syrino.android.app.callbacks.MNResponder
import org.apache.commons.lang3.function.FailableIntPredicate

class ResponderPredicate(
    val successHandler: Any?
) : MNResponder<Any?, Any?>, FailableIntPredicate<Throwable> {

    @Suppress("UNCHECKED_CAST")
    override fun accept(t: Any?): Any? {
        return (successHandler as MNResponder<Any?, Any?>).accept(t as Int?) as Boolean?
    }

    // Negation of the wrapped predicate
    override fun test(i: Int): Boolean {
        return !(successHandler as FailableIntPredicate<*>).test(i)
    }
}
