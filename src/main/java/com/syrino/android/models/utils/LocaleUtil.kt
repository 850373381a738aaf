package com.syrino.android.models.utils

import android.content.res.Resources
import com.syrino.android.app.models.strings.MNString
import java.math.BigDecimal
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

/** The locale the app formats and asks the server in, and money amounts written in it. */
object LocaleUtil {
    @JvmStatic
    fun getEffectiveLocale(): Locale = Locale.getDefault()

    @JvmStatic
    fun getEffectiveLanguageTag(): String = getEffectiveLocale().toLanguageTag()

    /** The device's own locale, which may differ from the app's. */
    @JvmStatic
    fun getPhoneLocaleTag(): String = Resources.getSystem().configuration.locales[0].toLanguageTag()

    @JvmStatic
    fun isEnglish(): Boolean = getEffectiveLocale().language == Locale.ENGLISH.language

    /**
     * The amount (counted in subUnits per unit, e.g. cents) in the given currency code: "$12.50",
     * "12.50 USD" or "$12.50 USD" as the flags ask.
     */
    @JvmStatic
    fun formatCurrency(currencyCode: String, amount: Int, includeSymbol: Boolean, includeCurrency: Boolean, subUnit: Int): MNString {
        val value = BigDecimal(amount).divide(BigDecimal(if (subUnit > 0) subUnit else 1))
        val currency = runCatching { Currency.getInstance(currencyCode.uppercase(Locale.US)) }.getOrNull()
        val number = if (includeSymbol && currency != null) {
            NumberFormat.getCurrencyInstance(getEffectiveLocale()).apply { this.currency = currency }.format(value)
        } else {
            NumberFormat.getNumberInstance(getEffectiveLocale()).apply {
                minimumFractionDigits = currency?.defaultFractionDigits ?: 2
                maximumFractionDigits = minimumFractionDigits
            }.format(value)
        }
        return MNString.fromString(if (includeCurrency) "$number ${currencyCode.uppercase(Locale.US)}" else number)
    }
}
