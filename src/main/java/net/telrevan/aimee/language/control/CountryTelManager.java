package net.telrevan.aimee.language.control;

public class CountryTelManager {

        /**
         * Private static table with one entry; only code inside this class can reach it.
         */
        private static int[] countryTelCodes = {
                1
        };

        /** Request code for CountryTelCodeActivity, and the result code it answers with. */
        public static final int REQUEST_CODE_SELECT_COUNTRY = 1001;
        public static final int RESULT_CODE_SELECT_COUNTRY = 1002;

        /** Extras of the chosen country: dialling code, ISO country code, display name. */
        public static final String EXTRA_TEL_CODE = "tel_code";
        public static final String EXTRA_COUNTRY_CODE = "country_code";
        public static final String EXTRA_COUNTRY_NAME = "country_name";

        /** Extras that open BindPhoneAndEmailActivity on the current phone number or email. */
        public static final String EXTRA_TEL_NUMBER = "tel_number";
        public static final String EXTRA_EMAIL = "email";
}//class end
