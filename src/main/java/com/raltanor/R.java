package com.raltanor;

public final class R {
    private R() {}

    public static final class drawable {
        public static final int ic_launcher = 2131231511;
        public static final int icon = 2131231550;

        private drawable() {}
    }

    public static final class style {
        public static final int AppBaseTheme = 2131951630;

        public static final int AppTheme = 2131951631;

        private style() {}
    }
}
