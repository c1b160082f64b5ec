/*
 * Shared, mutable ad settings: how many native ads to keep loaded and three insert positions.
 */
package SyroVel;

public class NativeAdStaticMembers {

    public static int numberOfNativeAds = 3;
    public static int positionsOneForInserting = 3;
    public static int positionsTwoForInserting = 5;
    public static int positionsTreeForInserting = 9;

}
