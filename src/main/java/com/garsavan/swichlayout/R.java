package com.garsavan.swichlayout;

public final class R {
    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f070006;
        public static final int activity_vertical_margin = 0x7f070007;
    }
    public static final class drawable {
        public static final int ic_launcher = 0x7f0201d9;
    }
    public static final class id {
        public static final int action_settings = 0x7f0a0489;
    }
    public static final class menu {
        public static final int main = 0x7f0e0003;
    }
    public static final class string {
        public static final int action_settings = 0x7f08006f;
        public static final int app_name = 0x7f08006e;
        public static final int hello_world = 0x7f080070;
    }
    public static final class style {
        public static final int AppBaseTheme = 0x7f090007;
        public static final int AppTheme = 0x7f090008;
    }
}
