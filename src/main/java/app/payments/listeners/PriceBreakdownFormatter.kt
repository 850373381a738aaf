/*
 * Appends a plan's billing description to a string builder: the payment type for paid plans, then,
 * for plans with a free trial, the date trialPeriodDays after today.
 */
package app.payments.listeners

import com.syrino.android.app.models.strings.MNStringBuilder
import com.syrino.android.app.time.TimeKeeper
import com.syrino.android.features.payments.components.PriceBreakdownDriver
import com.syrino.mb.R

class PriceBreakdownFormatter(
    private val driver: PriceBreakdownDriver
) : (MNStringBuilder) -> Unit {
    override fun invoke(innerBuilder: MNStringBuilder) {
        if (driver.planData.isPaid()) {
            innerBuilder.append(
                when (driver.planData.interval) {
                    "one_time" -> R.string.one_time_payment
                    "year" -> R.string.annual_subscription
                    else -> R.string.monthly_subscription
                }
            )
        }
        if (driver.planData.hasFreeTrial()) {
            // One-time purchases label the date as when payment is due and others as when the plan
            // starts; with a 7-day trial, both show the date seven days after today.
            if (driver.planData.isOneTimePurchase()) {
                innerBuilder.appendWithSpace(
                    R.string.due_template,
                    TimeKeeper.getFutureDateFromToday(driver.planData.trialPeriodDays)
                )
            } else {
                innerBuilder.appendWithSpace(
                    R.string.starting_template,
                    TimeKeeper.getFutureDateFromToday(driver.planData.trialPeriodDays)
                )
            }
        }
    }
}
