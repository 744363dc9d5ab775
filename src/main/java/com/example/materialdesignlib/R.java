package com.example.materialdesignlib;

public final class R {

    public static final class anim {
        public static final int dialog_main_hide_amination = 2130968586;
        public static final int dialog_main_show_amination = 2130968587;
        public static final int dialog_root_hide_amin = 2130968588;
        public static final int dialog_root_show_amin = 2130968589;
        public static final int progress_indeterminate_animation = 2130968592;
        public static final int snackbar_hide_animation = 2130968607;
        public static final int snackbar_show_animation = 2130968608;
    }

    public static final class attr {
        public static final int animate = 2130771982;
        public static final int check = 2130771977;
        public static final int checkBoxSize = 2130771978;
        public static final int clickAfterRipple = 2130771984;
        public static final int iconDrawable = 2130771980;
        public static final int iconSize = 2130771981;
        public static final int max = 2130771972;
        public static final int min = 2130771973;
        public static final int progress = 2130771975;
        public static final int ringWidth = 2130771976;
        public static final int rippleBorderRadius = 2130771983;
        public static final int rippleColor = 2130771969;
        public static final int rippleSpeed = 2130771970;
        public static final int showNumberIndicator = 2130771971;
        public static final int thumbSize = 2130771979;
        public static final int value = 2130771974;
    }

    public static final class color {
        public static final int blue = 2131099765;
        public static final int calendar_header = 2131099769;
        public static final int clickYellow = 2131099766;
        public static final int darker_blue = 2131099767;
        public static final int date_picker_selector = 2131099898;
        public static final int date_picker_view_animator = 2131099770;
        public static final int date_picker_year_selector = 2131099899;
        public static final int done_text_color = 2131099902;
        public static final int done_text_color_disabled = 2131099764;
        public static final int done_text_color_normal = 2131099763;
        public static final int green = 2131099757;
        public static final int line_background = 2131099762;
        public static final int red = 2131099758;
        public static final int thumbColor = 2131099759;
        public static final int white = 2131099760;
        public static final int circle_background = 2131099761;
        public static final int numbers_text_color = 2131099772;
        public static final int ampm_text_color = 2131099771;
        public static final int transparent_black = 2131099773;
        public static final int date_picker_text_normal = 2131099768;
    }

    public static final class dimen {
        public static final int date_picker_header_height = 2131165195;
        public static final int done_label_size = 2131165193;
        public static final int date_picker_component_width = 2131165194;
        public static final int selected_calendar_layout_height = 2131165196;
        public static final int month_list_item_header_height = 2131165198;
        public static final int date_picker_view_animator_height = 2131165197;
        public static final int month_day_label_text_size = 2131165199;
        public static final int day_number_select_circle_radius = 2131165200;
        public static final int month_select_circle_radius = 2131165201;
        public static final int year_label_height = 2131165208;
        public static final int day_number_size = 2131165207;
        public static final int month_label_size = 2131165206;
        public static final int selected_date_year_size = 2131165202;
        public static final int selected_date_day_size = 2131165203;
        public static final int selected_date_month_size = 2131165204;
        public static final int date_picker_header_text_size = 2131165205;
        public static final int year_label_text_size = 2131165209;
        public static final int time_label_size = 2131165210;
        public static final int extra_time_label_margin = 2131165211;
        public static final int ampm_label_size = 2131165212;
        public static final int separator_padding = 2131165214;
        public static final int header_height = 2131165215;
        public static final int ampm_left_padding = 2131165213;
        public static final int picker_dimen = 2131165216;
        public static final int minimum_margin_sides = 2131165217;
        public static final int minimum_margin_top_bottom = 2131165218;
        public static final int month_list_item_padding = 2131165219;
        public static final int month_list_item_size = 2131165220;
        public static final int footer_height = 2131165221;
        public static final int time_label_right_padding = 2131165222;
        public static final int left_side_width = 2131165223;
    }

    public static final class drawable {
        public static final int background_button = 2130837647;
        public static final int background_button_float = 2130837648;
        public static final int background_button_rectangle = 2130837649;
        public static final int background_checkbox = 2130837650;
        public static final int background_checkbox_check = 2130837651;
        public static final int background_checkbox_uncheck = 2130837652;
        public static final int background_progress = 2130837653;
        public static final int background_switch_ball_uncheck = 2130837654;
        public static final int background_transparent = 2130837655;
        public static final int dialog_background = 2130837903;
        public static final int float_button1_shadowp = 2130837964;
        public static final int float_button_shadow1 = 2130837965;
        public static final int ic_launcher = 2130837977;
        public static final int ic_reloj_max = 2130837978;
        public static final int shadow_down = 2130838178;
        public static final int shadow_right = 2130838179;
        public static final int sprite_check = 2130838195;
    }

    public static final class id {
        public static final int blue = 2131362353;
        public static final int button_accept = 2131362414;
        public static final int button_cancel = 2131362413;
        public static final int contentDialog = 2131362410;
        public static final int contentSelector = 2131362349;
        public static final int dialog_rootView = 2131362409;
        public static final int green = 2131362352;
        public static final int message = 2131362412;
        public static final int red = 2131362351;
        public static final int rootSelector = 2131362348;
        public static final int viewColor = 2131362350;
        public static final int text = 2131362894;
        public static final int snackbar = 2131362892;
        public static final int progressBarCircularIndetermininate = 2131362750;
        public static final int buttonflat = 2131362893;
        public static final int month_text_view = 2131361800;
        public static final int message_scrollView = 2131362411;
        public static final int done_button = 2131362927;
        public static final int shape_bacground = 2131362945;
        public static final int time_picker = 2131362926;
        public static final int time_picker_dialog = 2131362925;
        public static final int ampm_label = 2131362924;
        public static final int ampm_hitspace = 2131362923;
        public static final int minutes = 2131362922;
        public static final int minutes_space = 2131362921;
        public static final int separator = 2131362919;
        public static final int hours = 2131362920;
        public static final int hour_space = 2131362918;
        public static final int number_indicator_spinner_content = 2131362729;
        public static final int center_view = 2131362917;
        public static final int day_picker_selected_date_layout = 2131361794;
        public static final int date_picker_header = 2131361793;
        public static final int date_picker_month_and_day = 2131361795;
        public static final int date_picker_day = 2131361797;
        public static final int date_picker_month = 2131361796;
        public static final int animator = 2131361799;
        public static final int date_picker_year = 2131361798;
        public static final int done = 2131361792;
        public static final int title = 2131361869;
    }

    public static final class layout {
        public static final int dialog = 2130903174;
        public static final int progress_dialog = 2130903274;
        public static final int snackbar = 2130903341;
        public static final int color_selector = 2130903154;
        public static final int year_label_text_view = 2130903357;
        public static final int time_picker_dialog = 2130903352;
        public static final int date_picker_dialog = 2130903165;
        public static final int number_indicator_spinner = 2130903265;
        public static final int date_picker_done_button = 2130903166;
        public static final int date_picker_header_view = 2130903167;
        public static final int date_picker_selected_date = 2130903168;
        public static final int date_picker_view_animator = 2130903169;
        public static final int time_header_label = 2130903351;
    }

    public static final class string {
        public static final int done_label = 2131230843;
        public static final int app_name = 2131230830;
        public static final int select_day = 2131230850;
        public static final int select_year = 2131230851;
        public static final int item_is_selected = 2131230852;
        public static final int deleted_key = 2131230853;
        public static final int sans_serif = 2131230854;
        public static final int day_of_week_label_typeface = 2131230855;
        public static final int time_placeholder = 2131230856;
        public static final int radial_numbers_typeface = 2131230858;
        public static final int circle_radius_multiplier = 2131230833;
        public static final int circle_radius_multiplier_24HourMode = 2131230834;
        public static final int ampm_circle_radius_multiplier = 2131230836;
        public static final int selection_radius_multiplier = 2131230835;
        public static final int numbers_radius_multiplier_normal = 2131230837;
        public static final int numbers_radius_multiplier_inner = 2131230838;
        public static final int numbers_radius_multiplier_outer = 2131230839;
        public static final int time_separator = 2131230857;
        public static final int text_size_multiplier_inner = 2131230841;
        public static final int text_size_multiplier_outer = 2131230842;
        public static final int text_size_multiplier_normal = 2131230840;
        public static final int year_picker_description = 2131230849;
        public static final int select_hours = 2131230846;
        public static final int select_minutes = 2131230847;
        public static final int day_picker_description = 2131230848;
        public static final int hour_picker_description = 2131230844;
        public static final int minute_picker_description = 2131230845;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131296263;
        public static final int AppTheme = 2131296264;
        public static final int time_label = 2131296269;
        public static final int ampm_label = 2131296270;
        public static final int day_of_week_label_condensed = 2131296271;
    }

    public static final class styleable {
        public static final int CustomAttributes_animate = 13;
        public static final int CustomAttributes_check = 8;
        public static final int CustomAttributes_checkBoxSize = 9;
        public static final int CustomAttributes_clickAfterRipple = 15;
        public static final int CustomAttributes_iconDrawable = 11;
        public static final int CustomAttributes_iconSize = 12;
        public static final int CustomAttributes_max = 3;
        public static final int CustomAttributes_min = 4;
        public static final int CustomAttributes_progress = 6;
        public static final int CustomAttributes_ringWidth = 7;
        public static final int CustomAttributes_rippleBorderRadius = 14;
        public static final int CustomAttributes_rippleColor = 0;
        public static final int CustomAttributes_rippleSpeed = 1;
        public static final int CustomAttributes_showNumberIndicator = 2;
        public static final int CustomAttributes_thumbSize = 10;
        public static final int CustomAttributes_value = 5;
        public static final int[] CustomAttributes = {2130771969, 2130771970, 2130771971, 2130771972, 2130771973, 2130771974, 2130771975, 2130771976, 2130771977, 2130771978, 2130771979, 2130771980, 2130771981, 2130771982, 2130771983, 2130771984};
    }
}
