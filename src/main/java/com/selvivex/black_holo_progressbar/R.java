package com.selvivex.black_holo_progressbar;

public final class R {
    private R() {
    }

    public static final class style {
        public static final int AppBaseTheme = 0x7f0c0005;
        public static final int Widget_Holo_ProgressBar_Large_Inverse = 0x7f0c016f;
        public static final int Widget_Holo_ProgressBar_Small_Inverse = 0x7f0c0170;

        private style() {
        }
    }

    public static final class drawable {
        public static final int progress_large_holo_inverse = 0x7f060125;
        public static final int progress_small_holo_inverse = 0x7f060126;
        public static final int spinner_16_inner_holo_inverse = 0x7f060148;
        public static final int spinner_16_outer_holo_inverse = 0x7f060149;
        public static final int spinner_76_inner_holo_inverse = 0x7f06014a;
        public static final int spinner_76_outer_holo_inverse = 0x7f06014b;

        private drawable() {
        }
    }
}
