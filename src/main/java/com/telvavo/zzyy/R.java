package com.telvavo.zzyy;

public final class R {

    public static final class anim {
        public static final int left_in = 2130968576;
        public static final int left_out = 2130968577;
        public static final int right_in = 2130968578;
        public static final int right_out = 2130968579;
    }

    public static final class attr {
    }

    public static final class color {
        public static final int change_color1 = 2131099650;
        public static final int color1 = 2131099648;
        public static final int color2 = 2131099649;
    }

    public static final class drawable {
        public static final int abc = 2130837504;
        public static final int bf = 2130837505;
        public static final int bf_xz = 2130837506;
        public static final int bf_zt = 2130837507;
        public static final int bj = 2130837508;
        public static final int bj2 = 2130837509;
        public static final int bj3 = 2130837510;
        public static final int bj_zuo = 2130837511;
        public static final int bofang = 2130837512;
        public static final int change_color = 2130837513;
        public static final int child = 2130837514;
        public static final int exist = 2130837515;
        public static final int expand_child = 2130837516;
        public static final int fanghui = 2130837517;
        public static final int fh = 2130837518;
        public static final int fh_xz = 2130837519;
        public static final int ic_launcher = 2130837520;
        public static final int jdc = 2130837521;
        public static final int jdd = 2130837522;
        public static final int jdt = 2130837523;
        public static final int jindu = 2130837524;
        public static final int listview_bj = 2130837525;
        public static final int paurse = 2130837526;
        public static final int return1 = 2130837527;
        public static final int start = 2130837528;
        public static final int tc = 2130837529;
        public static final int tc_xz = 2130837530;
        public static final int title1 = 2130837531;
        public static final int title1_xz = 2130837532;
        public static final int title2 = 2130837533;
        public static final int title2_xz = 2130837534;
        public static final int title3 = 2130837535;
        public static final int title3_xz = 2130837536;
        public static final int title4 = 2130837537;
        public static final int title4_xz = 2130837538;
        public static final int title5 = 2130837539;
        public static final int title5_xz = 2130837540;
        public static final int title6 = 2130837541;
        public static final int title6_xz = 2130837542;
        public static final int txt_bj = 2130837543;
        public static final int xian = 2130837544;
        public static final int you = 2130837545;
        public static final int you_xz = 2130837546;
        public static final int you_zt = 2130837547;
        public static final int youbtn = 2130837548;
        public static final int zt = 2130837549;
        public static final int zt_xz = 2130837550;
        public static final int zuo = 2130837551;
        public static final int zuo_xz = 2130837552;
        public static final int zuo_zt = 2130837553;
        public static final int zuobtn = 2130837554;
        public static final int zzyy = 2130837555;
    }

    public static final class id {
        public static final int bj_zuo = 2131165186;
        public static final int bj_zuo1 = 2131165193;
        public static final int btnexist = 2131165201;
        public static final int btnexist1 = 2131165184;
        public static final int btnexist11 = 2131165191;
        public static final int btnyou = 2131165190;
        public static final int btnyou1 = 2131165197;
        public static final int btnzuo = 2131165188;
        public static final int btnzuo1 = 2131165195;
        public static final int elistview = 2131165203;
        public static final int imgABC = 2131165202;
        public static final int linear = 2131165200;
        public static final int scrollview = 2131165199;
        public static final int seekbar = 2131165187;
        public static final int seekbar1 = 2131165194;
        public static final int test111 = 2131165198;
        public static final int tgbtn = 2131165189;
        public static final int tgbtn1 = 2131165196;
        public static final int vflipper = 2131165185;
        public static final int vflipper1 = 2131165192;
    }

    public static final class layout {
        public static final int content = 2130903040;
        public static final int content1 = 2130903041;
        public static final int list_data = 2130903042;
        public static final int main = 2130903043;
    }

    public static final class string {
        public static final int app_name = 2131034113;
        public static final int cancel_label = 2131034115;
        public static final int hello = 2131034112;
        public static final int msg = 2131034116;
        public static final int ok_label = 2131034114;
        public static final int setup_Msg = 2131034118;
        public static final int setup_title = 2131034117;
    }
}
