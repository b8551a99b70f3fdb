package cn.caldetra.sdk;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    public static final class anim {
        public static int alpha=0x7f030000;
        public static int dialog_rotate=0x7f030001;
        public static int push_left_in=0x7f030002;
        public static int push_left_out=0x7f030003;
        public static int push_right_in=0x7f030004;
        public static int push_right_out=0x7f030005;
        public static int push_top_in=0x7f030006;
        public static int push_top_out=0x7f030007;
        public static int umeng_fb_slide_in_from_left=0x7f030008;
        public static int umeng_fb_slide_in_from_right=0x7f030009;
        public static int umeng_fb_slide_out_from_left=0x7f03000a;
        public static int umeng_fb_slide_out_from_right=0x7f03000b;
    }
    public static final class attr {
    }
    public static final class drawable {
        public static int data=0x7f020000;
        public static int ic_launcher=0x7f020001;
    }
    public static final class string {
        public static int app_name=0x7f040000;
        public static int generic_error=0x7f040003;
        public static int generic_server_down=0x7f040002;
        public static int no_internet=0x7f040001;
    }
    public static final class style {
        public static int AppBaseTheme=0x7f050000;
        /** Application theme. */
        public static int AppTheme=0x7f050001;
    }
}
