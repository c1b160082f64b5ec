package staticmembers;

/**
 * Columns and spacings (in dp) of the frame and gallery grids.
 */
public class DesignConstants {
    public static int NUMBER_OF_COLUMNS_FRAME_GRIDVIEW = 3;
    public static int NUMBER_OF_COLUMNS_GALLERY_GRIDVIEW = 3;

    public static int HORIZONTAL_SPASING_GRID_VIEW_FRAME_DP = 4;
    public static int VERTICAL_SPASING_GRID_VIEW_FRAME_DP = 4;
    public static int HORIZONTAL_SPASING_GRID_VIEW_GALLERY_DP = 2;
    public static int VERTICAL_SPASING_GRID_VIEW_GALLERY_DP = 2;
}
