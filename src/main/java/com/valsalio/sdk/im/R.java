package com.valsalio.sdk.im;

public final class R {

    public static final class color {
        public static final int time = 2131099701;
        public static final int statusTop = 2131099695;
        public static final int statusBottomFB = 2131099697;
        public static final int statusBottomUnFB = 2131099696;
        public static final int statusBottomEva = 2131099698;
        public static final int type = 2131099699;
        public static final int unfold = 2131099700;
    }

    public static final class dimen {
        public static final int activity_vertical_margin = 2131165192;
        public static final int activity_horizontal_margin = 2131165191;
    }

    public static final class drawable {
        public static final int onlinehelp_bg_base = 2130837764;
        public static final int onlinehelp_bg_banner = 2130837763;
        public static final int onlinehelp_bg_evaluate = 2130837766;
        public static final int onlinehelp_bg_input_screenshot = 2130837770;
        public static final int onlinehelp_bg_input_problem = 2130837769;
        public static final int onlinehelp_bg_input_contact = 2130837768;
        public static final int onlinehelp_bg_input_add = 2130837767;
        public static final int onlinehelp_bg_unfold = 2130837771;
        public static final int onlinehelp_bg_call = 2130837765;
        public static final int onlinehelp_btn_white_short_normal = 2130837783;
        public static final int onlinehelp_btn_white_short = 2130837782;
        public static final int onlinehelp_btn_back = 2130837772;
        public static final int onlinehelp_cbx_checked = 2130837790;
        public static final int onlinehelp_cbx_normal = 2130837792;
        public static final int onlinehelp_cbx_default = 2130837791;
        public static final int onlinehelp_btn_yellow_short_normal = 2130837788;
        public static final int onlinehelp_ic_leave_msg_normal = 2130837799;
        public static final int onlinehelp_ic_people = 2130837802;
        public static final int onlinehelp_btn_yellow_short_press = 2130837789;
        public static final int onlinehelp_btn_close_right_normal = 2130837777;
        public static final int onlinehelp_btn_close_right_press = 2130837778;
        public static final int onlinehelp_btn_yellow_short = 2130837787;
        public static final int onlinehelp_btn_close_left_normal = 2130837774;
        public static final int onlinehelp_btn_close_left_press = 2130837775;
        public static final int onlinehelp_ic_leave_msg_selected = 2130837800;
        public static final int onlinehelp_btn_yellow_normal = 2130837785;
        public static final int onlinehelp_btn_yellow_press = 2130837786;
        public static final int onlinehelp_btn_yellow = 2130837784;
        public static final int onlinehelp_btn_close_left = 2130837773;
        public static final int onlinehelp_ic_call_selected = 2130837794;
        public static final int onlinehelp_ic_call_normal = 2130837793;
        public static final int onlinehelp_btn_close_right = 2130837776;
        public static final int onlinehelp_ic_query = 2130837803;
        public static final int onlinehelp_ic_evaluated = 2130837797;
        public static final int onlinehelp_ic_cmt_img_ = 2130837796;
        public static final int onlinehelp_btn_green_press = 2130837781;
        public static final int onlinehelp_btn_green = 2130837779;
        public static final int onlinehelp_btn_green_normal = 2130837780;
        public static final int onlinehelp_line_yellow = 2130837805;
        public static final int onlinehelp_ic_launcher = 2130837798;
        public static final int onlinehelp_ic_replied = 2130837804;
        public static final int onlinehelp_ic_cmt_img = 2130837795;
        public static final int onlinehelp_ic_note = 2130837801;
    }

    public static final class id {
        public static final int btnLeaveMsg = 2131362151;
        public static final int rbNo = 2131362174;
        public static final int hide_layout_opt = 2131362169;
        public static final int btnClose = 2131362149;
        public static final int btnEvaluate = 2131362176;
        public static final int btnBack = 2131362156;
        public static final int container = 2131362148;
        public static final int tvTextNum = 2131362162;
        public static final int btnScreenshot2 = 2131362164;
        public static final int tvProblem = 2131362179;
        public static final int etAdd = 2131362171;
        public static final int btnClear = 2131362158;
        public static final int tvStatusBottom = 2131362178;
        public static final int btnCall = 2131362152;
        public static final int layoutAdd = 2131362170;
        public static final int btnAdd = 2131362175;
        public static final int containerCall = 2131362153;
        public static final int btnScreenshot3 = 2131362163;
        public static final int note = 2131362166;
        public static final int itemContainer = 2131362168;
        public static final int btnQueryMsg = 2131362150;
        public static final int etProblem = 2131362161;
        public static final int rbGroup = 2131362172;
        public static final int btnScreenshot1 = 2131362165;
        public static final int hide_layout_title = 2131362155;
        public static final int btnExit = 2131362157;
        public static final int tvCall = 2131362159;
        public static final int rbYes = 2131362173;
        public static final int containerLeaveMsg = 2131362154;
        public static final int tvStatusTop = 2131362177;
        public static final int tvTime = 2131362160;
        public static final int etContact = 2131362167;
    }

    public static final class layout {
        public static final int onlinehelp_view_call_ = 2130903106;
        public static final int onlinehelp_view_leave_msg = 2130903107;
        public static final int onlinehelp_view_query_msg_item_title = 2130903109;
        public static final int onlinehelp_view_query_msg_item_content = 2130903108;
        public static final int onlinehelp_view_call = 2130903105;
        public static final int onlinehelp_activity_query_msg = 2130903104;
        public static final int onlinehelp_activity_main = 2130903103;
    }

    public static final class string {
        public static final int menuCall = 2131231003;
        public static final int callPhoneNum = 2131231016;
        public static final int msgContact = 2131231007;
        public static final int certificate = 2131231008;
        public static final int callPhoneNO = 2131231019;
        public static final int commit = 2131231009;
        public static final int clear = 2131231012;
        public static final int msgInputHint = 2131231004;
        public static final int app_name = 2131230996;
        public static final int back = 2131231001;
        public static final int please = 2131231015;
        public static final int evaluateNo = 2131231014;
        public static final int msgQuery = 2131230998;
        public static final int menuLeaveMsg = 2131231002;
        public static final int timeContent = 2131231018;
        public static final int action_settings = 2131230997;
        public static final int evaluateYes = 2131231013;
        public static final int evaluate = 2131231010;
        public static final int msgScreenshot = 2131231005;
        public static final int msgTip = 2131231006;
        public static final int mainTitle = 2131230999;
        public static final int exit = 2131231000;
        public static final int add = 2131231011;
        public static final int textNum = 2131231020;
        public static final int callServerTime = 2131231017;
    }

    public static final class style {
        public static final int icCmtMsg = 2131296272;
        public static final int menu = 2131296271;
        public static final int titleMain = 2131296269;
        public static final int titleQueryMsg = 2131296270;
        public static final int ImTheme = 2131296268;
    }
}
