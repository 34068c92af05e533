package com.allania.invasionfree;

public final class R {
    public static final class attr {
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f030000;
        public static final int activity_vertical_margin=0x7f030001;
        public static final int txtGame=0x7f030003;
        public static final int txtLevelChange=0x7f030005;
        public static final int txtSizeHighScore=0x7f030002;
        public static final int txtVelocity=0x7f030004;
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f020000;
    }
    public static final class string {
        public static final int app_name=0x7f040000;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f050000;
        public static final int AppTheme=0x7f050001;
    }
}
