package com.sylemex.module.popup;

public final class R {
    private R() {}

    public static final class anim {
        public static final int popup_slide_in_from_left=0x7f010014;
        public static final int popup_slide_out_to_right=0x7f010015;
        public static final int popup_zoom_in=0x7f010016;
        public static final int popup_zoom_out=0x7f010017;

        private anim() {}
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f05004b;
        public static final int activity_vertical_margin=0x7f05004c;

        private dimen() {}
    }
    public static final class drawable {
        public static final int button_default=0x7f060071;
        public static final int button_popup_checkbox=0x7f060072;
        public static final int ic_launcher=0x7f0600af;
        public static final int popup_checked=0x7f06011d;
        public static final int popup_close_btn=0x7f06011e;
        public static final int popup_close_region=0x7f06011f;
        public static final int popup_rouding_slim=0x7f060122;
        public static final int popup_unchecked=0x7f060124;

        private drawable() {}
    }
    public static final class id {
        public static final int action_settings=0x7f070038;
        public static final int cbNoMoreShowToday=0x7f070071;
        public static final int lPopupAsm=0x7f0700d5;
        public static final int lPopupCancel=0x7f0700d6;
        public static final int lPopupClose=0x7f0700d7;
        public static final int layoutMainPopup=0x7f0700f6;
        public static final int layoutPopupControlTab=0x7f070103;
        public static final int pbarWebLoading=0x7f07012f;
        public static final int wvPopupContents=0x7f0701a9;

        private id() {}
    }
    public static final class layout {
        public static final int default_popup=0x7f090021;
        public static final int exit_popup=0x7f090022;

        private layout() {}
    }
    public static final class menu {
        public static final int main=0x7f0a0000;

        private menu() {}
    }
    public static final class string {
        public static final int action_settings=0x7f0b0027;
        public static final int cypopup_backkey_toast=0x7f0b0042;
        public static final int cypopup_javascript_noclipboard=0x7f0b0043;
        public static final int cypopup_javascript_nocopy=0x7f0b0044;
        public static final int cypopup_javascript_nokakao=0x7f0b0045;
        public static final int cypopup_progress_msg=0x7f0b0046;
        public static final int hello_world=0x7f0b0074;
        public static final int layout_default_close=0x7f0b0075;
        public static final int layout_default_today=0x7f0b0076;
        public static final int layout_exit_accessment=0x7f0b0077;
        public static final int layout_exit_cancel=0x7f0b0078;
        public static final int layout_exit_exit=0x7f0b0079;
        public static final int lib_app_name=0x7f0b007a;
        public static final int toast_exit_nogoogle=0x7f0b00e6;
        public static final int toast_exit_nonaver=0x7f0b00e7;
        public static final int toast_exit_noolleh=0x7f0b00e8;
        public static final int toast_exit_notstore=0x7f0b00e9;
        public static final int toast_exit_nouplus=0x7f0b00ea;

        private string() {}
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f0c0005;
        public static final int AppTheme=0x7f0c0006;
        public static final int ButtonText=0x7f0c00a2;
        public static final int PopupDialog=0x7f0c00b8;
        public static final int PopupDialogAnimation=0x7f0c00b9;

        private style() {}
    }
}
