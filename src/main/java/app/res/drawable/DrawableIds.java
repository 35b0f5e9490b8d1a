/*
 * Maps drawable names to fixed int identifiers, one public static final int per name, which other
 * code reads as DrawableIds.name. Some fields get their value at the declaration, making them
 * compile-time constants; the blank finals get theirs from the static initializer when the class
 * is initialized. In declaration order the values rise strictly from 0x7f080007 to 0x7f0800da with
 * no repeats. The field order therefore also sorts the identifiers, and both kinds of field
 * together form one ascending run.
 */
package app.res.drawable;

/**
 * Holds drawable resource identifiers.
 */
public final class DrawableIds {
    /**
     * Blank final with no initializer; the static block below assigns it 0x7f080007, the lowest
     * value in the class. It is not a constant expression, so callers read it at run time, which
     * first loads and initializes this class. It also cannot serve as a switch case label or as an
     * annotation element value.
     */
    public static final int abc_ab_share_pack_mtrl_alpha;

    /**
     * Initialized in place, so it is a constant variable: javac copies 0x7f080008 into every class
     * that reads it. If this value changes, those classes keep the old number until they are
     * recompiled.
     */
    public static final int abc_action_bar_item_background_material = 0x7f080008;

    public static final int abc_btn_borderless_material;

    public static final int abc_btn_check_material;

    public static final int abc_btn_check_material_anim;

    /**
     * This constant, 0x7f08000c, sits between abc_btn_check_material_anim (0x7f08000b, set in the
     * static block) and abc_btn_check_to_on_mtrl_015 (0x7f08000d), so the ascending run carries on
     * across both kinds of field. In decimal it is 0x7f000000 (2130706432) plus 0x80000 (524288)
     * plus 12, giving 2131230732, the form Integer.toString prints.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08000c;

    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08000d;

    public static final int abc_btn_colored_material;

    public static final int abc_btn_default_mtrl_shape;

    public static final int abc_btn_radio_material;

    public static final int abc_btn_radio_material_anim;

    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080012;

    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080013;

    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080014;

    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080015;

    public static final int abc_cab_background_internal_bg;

    public static final int abc_cab_background_top_material;

    public static final int abc_cab_background_top_mtrl_alpha;

    public static final int abc_control_background_material = 0x7f080019;

    public static final int abc_dialog_material_background;

    public static final int abc_edit_text_material;

    public static final int abc_ic_ab_back_material = 0x7f08001c;

    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f08001d;

    public static final int abc_ic_clear_material = 0x7f08001e;

    public static final int abc_ic_commit_search_api_mtrl_alpha;

    public static final int abc_ic_go_search_api_material = 0x7f080020;

    public static final int abc_ic_menu_copy_mtrl_am_alpha;

    public static final int abc_ic_menu_cut_mtrl_alpha;

    public static final int abc_ic_menu_overflow_material = 0x7f080023;

    public static final int abc_ic_menu_paste_mtrl_am_alpha;

    public static final int abc_ic_menu_selectall_mtrl_alpha;

    public static final int abc_ic_menu_share_mtrl_alpha;

    public static final int abc_ic_search_api_material = 0x7f080027;

    public static final int abc_ic_voice_search_api_material = 0x7f080028;

    public static final int abc_item_background_holo_dark = 0x7f080029;

    public static final int abc_item_background_holo_light = 0x7f08002a;

    public static final int abc_list_divider_material = 0x7f08002b;

    public static final int abc_list_divider_mtrl_alpha;

    public static final int abc_list_focused_holo = 0x7f08002d;

    public static final int abc_list_longpressed_holo = 0x7f08002e;

    public static final int abc_list_pressed_holo_dark = 0x7f08002f;

    public static final int abc_list_pressed_holo_light = 0x7f080030;

    public static final int abc_list_selector_background_transition_holo_dark = 0x7f080031;

    public static final int abc_list_selector_background_transition_holo_light = 0x7f080032;

    public static final int abc_list_selector_disabled_holo_dark = 0x7f080033;

    public static final int abc_list_selector_disabled_holo_light = 0x7f080034;

    public static final int abc_list_selector_holo_dark = 0x7f080035;

    public static final int abc_list_selector_holo_light = 0x7f080036;

    public static final int abc_menu_hardkey_panel_mtrl_mult;

    public static final int abc_popup_background_mtrl_mult;

    public static final int abc_ratingbar_indicator_material;

    public static final int abc_ratingbar_material;

    public static final int abc_ratingbar_small_material;

    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f08003c;

    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f08003d;

    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f08003e;

    public static final int abc_scrubber_primary_mtrl_alpha = 0x7f08003f;

    public static final int abc_scrubber_track_mtrl_alpha = 0x7f080040;

    public static final int abc_seekbar_thumb_material;

    public static final int abc_seekbar_tick_mark_material;

    public static final int abc_seekbar_track_material;

    public static final int abc_spinner_mtrl_am_alpha;

    public static final int abc_spinner_textfield_background_material;

    public static final int abc_star_black_48dp;

    public static final int abc_star_half_black_48dp;

    public static final int abc_switch_thumb_material;

    public static final int abc_switch_track_mtrl_alpha;

    public static final int abc_tab_indicator_material;

    /**
     * The only in-place constant among the fields valued 0x7f080041 through 0x7f080054; every
     * other field in that stretch is assigned in the static block. So within that range, only this
     * one can be used as a case label.
     */
    public static final int abc_tab_indicator_mtrl_alpha = 0x7f08004b;

    public static final int abc_text_cursor_material;

    public static final int abc_text_select_handle_left_mtrl;

    public static final int abc_text_select_handle_middle_mtrl;

    public static final int abc_text_select_handle_right_mtrl;

    public static final int abc_textfield_activated_mtrl_alpha;

    public static final int abc_textfield_default_mtrl_alpha;

    public static final int abc_textfield_search_activated_mtrl_alpha;

    public static final int abc_textfield_search_default_mtrl_alpha;

    public static final int abc_textfield_search_material;

    /**
     * Closes the first contiguous block: each integer from 0x7f080007 up to this 0x7f080055
     * belongs to exactly one field above. The next field jumps to 0x7f08005c, so no field here
     * holds 0x7f080056 through 0x7f08005b.
     */
    public static final int abc_vector_test = 0x7f080055;

    public static final int btn_checkbox_checked_mtrl = 0x7f08005c;

    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f08005d;

    public static final int btn_checkbox_unchecked_mtrl = 0x7f08005e;

    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f08005f;

    public static final int btn_radio_off_mtrl = 0x7f080060;

    public static final int btn_radio_off_to_on_mtrl_animation = 0x7f080061;

    public static final int btn_radio_on_mtrl = 0x7f080062;

    public static final int btn_radio_on_to_off_mtrl_animation = 0x7f080063;

    /**
     * Second gap: btn_radio_on_to_off_mtrl_animation ends at 0x7f080063 and this field starts at
     * 0x7f0800cc. No field takes the 104 values 0x64 through 0xcb in between.
     */
    public static final int notification_action_background = 0x7f0800cc;

    public static final int notification_bg = 0x7f0800cd;

    public static final int notification_bg_low = 0x7f0800ce;

    public static final int notification_bg_low_normal = 0x7f0800cf;

    public static final int notification_bg_low_pressed = 0x7f0800d0;

    public static final int notification_bg_normal = 0x7f0800d1;

    public static final int notification_bg_normal_pressed = 0x7f0800d2;

    public static final int notification_icon_background = 0x7f0800d3;

    public static final int notification_template_icon_bg = 0x7f0800d4;

    public static final int notification_template_icon_low_bg = 0x7f0800d5;

    public static final int notification_tile_bg = 0x7f0800d6;

    public static final int notify_panel_notification_icon_bg = 0x7f0800d7;

    /**
     * Follows notify_panel_notification_icon_bg at 0x7f0800d7 with 0x7f0800d9, so 0x7f0800d8
     * matches no field. The next field, tooltip_frame_light at 0x7f0800da, holds the highest value
     * in the class.
     */
    public static final int tooltip_frame_dark = 0x7f0800d9;

    public static final int tooltip_frame_light = 0x7f0800da;

    static {
        // Runs once, during class initialization, and must assign each blank final exactly once.
        // Under Java's definite-assignment rules for static finals, leaving out an assignment or
        // repeating one is a compile error.
        abc_ab_share_pack_mtrl_alpha = 0x7f080007;
        abc_btn_borderless_material = 0x7f080009;
        abc_btn_check_material = 0x7f08000a;
        abc_btn_check_material_anim = 0x7f08000b;
        abc_btn_colored_material = 0x7f08000e;
        abc_btn_default_mtrl_shape = 0x7f08000f;
        abc_btn_radio_material = 0x7f080010;
        abc_btn_radio_material_anim = 0x7f080011;
        abc_cab_background_internal_bg = 0x7f080016;
        abc_cab_background_top_material = 0x7f080017;
        abc_cab_background_top_mtrl_alpha = 0x7f080018;
        abc_dialog_material_background = 0x7f08001a;
        abc_edit_text_material = 0x7f08001b;
        abc_ic_commit_search_api_mtrl_alpha = 0x7f08001f;
        abc_ic_menu_copy_mtrl_am_alpha = 0x7f080021;
        abc_ic_menu_cut_mtrl_alpha = 0x7f080022;
        abc_ic_menu_paste_mtrl_am_alpha = 0x7f080024;
        abc_ic_menu_selectall_mtrl_alpha = 0x7f080025;
        abc_ic_menu_share_mtrl_alpha = 0x7f080026;
        abc_list_divider_mtrl_alpha = 0x7f08002c;
        abc_menu_hardkey_panel_mtrl_mult = 0x7f080037;
        abc_popup_background_mtrl_mult = 0x7f080038;
        abc_ratingbar_indicator_material = 0x7f080039;
        abc_ratingbar_material = 0x7f08003a;
        abc_ratingbar_small_material = 0x7f08003b;
        abc_seekbar_thumb_material = 0x7f080041;
        abc_seekbar_tick_mark_material = 0x7f080042;
        abc_seekbar_track_material = 0x7f080043;
        abc_spinner_mtrl_am_alpha = 0x7f080044;
        abc_spinner_textfield_background_material = 0x7f080045;
        abc_star_black_48dp = 0x7f080046;
        abc_star_half_black_48dp = 0x7f080047;
        abc_switch_thumb_material = 0x7f080048;
        abc_switch_track_mtrl_alpha = 0x7f080049;
        abc_tab_indicator_material = 0x7f08004a;
        abc_text_cursor_material = 0x7f08004c;
        abc_text_select_handle_left_mtrl = 0x7f08004d;
        abc_text_select_handle_middle_mtrl = 0x7f08004e;
        abc_text_select_handle_right_mtrl = 0x7f08004f;
        abc_textfield_activated_mtrl_alpha = 0x7f080050;
        abc_textfield_default_mtrl_alpha = 0x7f080051;
        abc_textfield_search_activated_mtrl_alpha = 0x7f080052;
        abc_textfield_search_default_mtrl_alpha = 0x7f080053;
        // Last assignment, 0x7f080054. Together with the constant abc_vector_test at 0x7f080055,
        // it ends the first contiguous block. The assignments here run in ascending value order,
        // matching the field order, though Java does not require any order among them.
        abc_textfield_search_material = 0x7f080054;
    }

}
