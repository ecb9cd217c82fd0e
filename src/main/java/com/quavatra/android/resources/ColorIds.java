/*
 * Named int color constants grouped by name prefix. Each field is public static final with a
 * literal value, so it is a compile-time constant that Java copies into any class using it, and a
 * changed value takes effect there only after that class is recompiled.
 */
package com.quavatra.android.resources;

public final class ColorIds {
    /**
     * Every value in this class is distinct, so any of these constants can appear together as
     * switch case labels.
     */
    public static final int common_action_bar_splitter = 2131623961;
    public static final int common_signin_btn_dark_text_default = 2131623962;
    public static final int common_signin_btn_dark_text_disabled = 2131623963;
    public static final int common_signin_btn_dark_text_focused = 2131623964;
    public static final int common_signin_btn_dark_text_pressed = 2131623965;
    public static final int common_signin_btn_default_background = 2131623966;
    public static final int common_signin_btn_light_text_default = 2131623967;
    public static final int common_signin_btn_light_text_disabled = 2131623968;
    public static final int common_signin_btn_light_text_focused = 2131623969;
    public static final int common_signin_btn_light_text_pressed = 2131623970;

    /**
     * Cluster circle colors for four sizes, from small to extra large.
     */
    public static final int ame_default_cluster_circle_color_small = 2131623945;
    public static final int ame_default_cluster_circle_color_medium = 2131623944;
    public static final int ame_default_cluster_circle_color_large = 2131623943;
    public static final int ame_default_cluster_circle_color_extra_large = 2131623942;

    public static final int ame_default_cluster_text_color = 2131623947;
    public static final int ame_default_cluster_text_shadow_color = 2131623948;
    public static final int ame_default_cluster_circle_shadow_color = 2131623946;

    public static final int common_signin_btn_text_light = 2131624106;
    public static final int common_signin_btn_text_dark = 2131624105;

    public static final int ftbr_map_line_background_color = 2131624049;
}
