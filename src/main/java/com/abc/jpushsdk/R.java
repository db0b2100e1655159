package com.abc.jpushsdk;

public final class R {

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131099653;
        public static final int activity_vertical_margin = 2131099654;
    }

    public static final class drawable {
        public static final int ic_launcher = 2130837554;
    }

    public static final class id {
        public static final int action_settings = 2131034722;
    }

    public static final class layout {
        public static final int activity_main = 2130903057;
    }

    public static final class menu {
        public static final int main = 2131361808;
    }

    public static final class string {
        public static final int action_settings = 2131165191;
        public static final int app_name = 2131165190;
        public static final int hello_world = 2131165192;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131230720;
        public static final int AppTheme = 2131230721;
    }
}
