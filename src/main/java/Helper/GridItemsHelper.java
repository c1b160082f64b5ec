/*
 * Computes the pixel width of one grid cell so that a set number of columns and the gaps between
 * them exactly span the screen width. Both methods use the same formula with different constants:
 * (screenWidth - (columns - 1) * spacingPx) / columns, rounded to the nearest pixel. For example,
 * a 1080 px screen with 3 columns and 6 px spacing gives (1080 - 12) / 3 = 356.
 */
package Helper;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import staticmembers.DesignConstants;

public class GridItemsHelper{

    public static int CalculateGalleryRequiredItemWidth(Context con){
        /*Calculate the size each element in gallery menu*/
        DisplayMetrics dm = con.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        // The spacing constant is in dp and is turned into pixels for this screen's density, so
        // the same layout holds across screens.
        float pixelsForGridViewHorizontalSpasing= TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                DesignConstants.HORIZONTAL_SPASING_GRID_VIEW_GALLERY_DP, dm);
        // Only the gaps between columns are taken off, columns - 1 of them, so no spacing is kept
        // at the outer edges.
        int requiredWidth=Math.round((screenWidth-(DesignConstants.NUMBER_OF_COLUMNS_GALLERY_GRIDVIEW-1)*pixelsForGridViewHorizontalSpasing)/
                DesignConstants.NUMBER_OF_COLUMNS_GALLERY_GRIDVIEW);

        return requiredWidth;

    }
    /**
     * Same calculation as the gallery version, but with the frame grid's column count and spacing.
     */
    public static int CalculateFramePriviewRequiredItemWidth(Context con){
        DisplayMetrics dm = con.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        float pixelsForGridViewHorizontalSpasing= TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                DesignConstants.HORIZONTAL_SPASING_GRID_VIEW_FRAME_DP, dm);
        int requiredWidth=Math.round((screenWidth-(DesignConstants.NUMBER_OF_COLUMNS_FRAME_GRIDVIEW-1)*pixelsForGridViewHorizontalSpasing)/
                DesignConstants.NUMBER_OF_COLUMNS_FRAME_GRIDVIEW);

        return requiredWidth;

    }
}
