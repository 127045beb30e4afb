package com.gartavia.juhelib;

/** Automatically generated file. DO NOT MODIFY
 *
 */
public final class R {
    public static final class style {
        public static final int AppBaseTheme=0x7f050000;
        public static final int AppTheme=0x7f050002;
    }
    public static final class string {
        public static final int juhe_bt_update=0x7f080038;
        public static final int juhe_recharge_name=0x7f080039;
    }
    public static final class layout {
        public static final int juhe_shownotice=0x7f030024;
        public static final int juhe_splash=0x7f030025;
        public static final int juhe_update=0x7f030026;
        public static final int juhe_webview=0x7f030027;
    }
    public static final class id {
        public static final int juhe_notice_close=0x7f090054;
        public static final int juhe_notice_content=0x7f090058;
        public static final int juhe_notice_title=0x7f090053;
        public static final int juhe_splash_imageview=0x7f090059;
        public static final int juhe_update_content=0x7f09005d;
        public static final int juhe_update_submit_bt=0x7f09005e;
        public static final int juhe_update_title=0x7f09005a;
        public static final int juhe_webview=0x7f090061;
        public static final int juhe_webview_bt_close=0x7f090060;
        public static final int juhe_webview_title=0x7f09005f;
        public static final int notice_tv1=0x7f090055;
        public static final int notice_tv2=0x7f090056;
        public static final int scroll=0x7f090057;
        public static final int update_tv1=0x7f09005b;
        public static final int update_tv2=0x7f09005c;
    }
    public static final class drawable {
        public static final int juhe_bg=0x7f020003;
        public static final int juhe_close=0x7f020004;
        public static final int juhe_update_submit=0x7f020005;
        public static final int juhe_webtitle=0x7f020006;
    }
}
