package xx.xx.xx.com.moreappdialog;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class array {
        public static final int google_colors=0x7f050000;
    }
    public static final class attr {
        public static final int colors=0x7f010001;
        public static final int type=0x7f010000;
    }
    public static final class color {
        public static final int blue=0x7f060000;
        public static final int green=0x7f060001;
        public static final int red=0x7f060002;
        public static final int yellow=0x7f060003;
    }
    public static final class drawable {
        public static final int cv1=0x7f020000;
        public static final int cv2=0x7f020001;
        public static final int cv3=0x7f020002;
        public static final int ic_ad=0x7f020003;
        public static final int ic_app=0x7f020004;
        public static final int ic_launcher=0x7f020005;
        public static final int ic_reload=0x7f020006;
    }
    public static final class id {
        public static final int achievement_body=0x7f070000;
        public static final int achievement_icon=0x7f070001;
        public static final int achievement_main_view=0x7f070002;
        public static final int achievement_subtitle=0x7f070003;
        public static final int achievement_title=0x7f070004;
        public static final int chrome_floating_circles=0x7f070005;
        public static final int folding_circles=0x7f070006;
        public static final int google_music_dices=0x7f070007;
        public static final int nexus_rotation_cross=0x7f070008;
        public static final int btn_moreap=0x7f070009;
        public static final int btn_dialog=0x7f07000a;
    }
    public static final class integer {
        public static final int default_type=0x7f080000;
    }
    public static final class layout {
        public static final int achievement_layout=0x7f040000;
        public static final int main=0x7f040001;
    }
    public static final class mipmap {
        public static final int ic_launcher=0x7f030000;
        public static final int ic_launcher_round=0x7f030001;
    }
    public static final class styleable {
        public static final int[] GoogleProgressBar={
            0x7f010000, 0x7f010001
        };
        public static final int GoogleProgressBar_type=0;
        public static final int GoogleProgressBar_colors=1;
    };
}
