package net.telrevan.aimee.language.control;

public class CountryTelManager {

        /**
         * Private static table with one entry; only code inside this class can reach it.
         */
        private static int[] countryTelCodes = {
                1
        };
}//class end
