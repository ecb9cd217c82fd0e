/*
 * Named int drawable constants in two groups: map icons under the ftbr prefix, and sign-in button
 * and Play services images under the common prefix. All are public static final with literal
 * values, so code using them gets the values copied in at compile time and needs recompiling when
 * one changes.
 */
package com.quavatra.android.resources;

public final class DrawableIds {
    /**
     * Map markers for stop, walk, point of interest, car and bike, plus a cluster icon.
     */
    public static final int ftbr_map_stop_end_ico = 2130837848;
    public static final int ftbr_map_walk_end_ico = 2130837849;
    public static final int ftbr_map_walk_ico = 2130837850;
    public static final int ftbr_map_poi_pin = 2130837847;
    public static final int ftbr_map_car_ico = 2130837845;
    public static final int ftbr_map_bike_ico = 2130837844;
    public static final int ftbr_map_icon_cluster = 2130837846;

    /**
     * Sign-in button images for icon and text styles in dark and light variants, covering normal,
     * focused, pressed, disabled and disabled-focused states.
     */
    public static final int common_signin_btn_icon_dark = 2130837570;
    public static final int common_signin_btn_icon_disabled_dark = 2130837571;
    public static final int common_signin_btn_icon_disabled_focus_dark = 2130837572;
    public static final int common_signin_btn_icon_disabled_focus_light = 2130837573;
    public static final int common_signin_btn_icon_disabled_light = 2130837574;
    public static final int common_signin_btn_icon_focus_dark = 2130837575;
    public static final int common_signin_btn_icon_focus_light = 2130837576;
    public static final int common_signin_btn_icon_light = 2130837577;
    public static final int common_signin_btn_icon_normal_dark = 2130837578;
    public static final int common_signin_btn_icon_normal_light = 2130837579;
    public static final int common_signin_btn_icon_pressed_dark = 2130837580;
    public static final int common_signin_btn_icon_pressed_light = 2130837581;
    public static final int common_signin_btn_text_dark = 2130837582;
    public static final int common_signin_btn_text_disabled_dark = 2130837583;
    public static final int common_signin_btn_text_disabled_focus_dark = 2130837584;
    public static final int common_signin_btn_text_disabled_focus_light = 2130837585;
    public static final int common_signin_btn_text_disabled_light = 2130837586;
    public static final int common_signin_btn_text_focus_dark = 2130837587;
    public static final int common_signin_btn_text_focus_light = 2130837588;
    public static final int common_signin_btn_text_light = 2130837589;
    public static final int common_signin_btn_text_normal_dark = 2130837590;
    public static final int common_signin_btn_text_normal_light = 2130837591;
    public static final int common_signin_btn_text_pressed_dark = 2130837592;
    public static final int common_signin_btn_text_pressed_light = 2130837593;
    /**
     * Two images outside the sign-in set; every value in this class is distinct, so the constants
     * can serve together as switch case labels.
     */
    public static final int common_full_open_on_phone = 2130837568;
    public static final int common_ic_googleplayservices = 2130837569;
}
