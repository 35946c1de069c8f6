package net.telrevan.aimee.aa_countryutils

import java.util.Locale

object MCCountryUtil {
    fun detectCountry(): MCCountryType {

        val locale = Locale.getDefault()
        for (country in MCCountryType.values()) {
            // Compares the constant name, without its "MC_" prefix, with the locale's country code, ignoring case.
            if (country.name.removePrefix("MC_").equals(locale.country, true)) {
                return country
            }
        }
        return MCCountryType.MC_NULL
    }
}
