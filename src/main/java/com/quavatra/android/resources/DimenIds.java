/*
 * Named int dimension constants, public static final with literal values, so they are compile-time
 * constants copied into the classes that use them.
 */
package com.quavatra.android.resources;

public final class DimenIds {
    /**
     * Cluster circle and text shadow settings: offsets, blur radii, text size and padding.
     */
    public static final int ame_default_cluster_circle_shadow_offset_x = 2131296332;
    public static final int ame_default_cluster_circle_shadow_offset_y = 2131296333;
    public static final int ame_default_cluster_circle_shadow_blur_radius = 2131296331;
    public static final int ame_default_cluster_circle_blur_radius = 2131296330;
    public static final int ame_default_cluster_text_size = 2131296338;
    public static final int ame_default_cluster_text_padding = 2131296334;
    public static final int ame_default_cluster_text_shadow_offset_x = 2131296336;
    public static final int ame_default_cluster_text_shadow_offset_y = 2131296337;
    public static final int ame_default_cluster_text_shadow_blur_radius = 2131296335;

    /**
     * Map icon and line sizes under the ftbr prefix; all values in this class are distinct.
     */
    public static final int ftbr_map_icon_cluster_text_size = 2131296402;
    public static final int ftbr_map_icon_width = 2131296403;
    public static final int ftbr_map_line_stroke_width = 2131296404;
}
