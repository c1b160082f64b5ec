/*
 * Carries eight float values describing a crop area and four frame margins, and lets them travel
 * between Android components as a Parcelable. The Parcel constructor and writeToParcel must handle
 * the fields in exactly the same order, because a Parcel stores bare floats with no names. Adding,
 * removing or reordering a field means changing both methods together.
 */
package Helper;

import android.os.Parcel;
import android.os.Parcelable;

public class CropStructureData implements Parcelable{
    /**
     * Fields are public and mutable; the class enforces no range on them.
     */
    public float startPositionXForCropInPercentige;
    public float startPositionYForCropInPercentige;
    public float lenghtForHorizontalCropPartInPercentige;
    public float lenghtForVerticalCropPartInPercentige;
    public float leftFramemarginInPercentige;
    public float topFramemarginInPercentige;
    public float rightFramemarginInPercentige;
    public float bottomFramemarginInPercentige;

    /**
     * Arguments are copied into the fields in the order they are listed, so swapping two float
     * arguments at a call site compiles but mixes up the values.
     */
    public CropStructureData(float startPositionXForCropInPercentige,    float startPositionYForCropInPercentige,
                             float lenghtForHorizontalCropPartInPercentige, float lenghtForVerticalCropPartInPercentige,
                             float leftFramemarginInPercentige,float topFramemarginInPercentige,float rightFramemarginInPercentige,
                             float bottomFramemarginInPercentige){
        this.startPositionXForCropInPercentige=startPositionXForCropInPercentige;
        this.startPositionYForCropInPercentige=startPositionYForCropInPercentige;
        this.lenghtForHorizontalCropPartInPercentige=lenghtForHorizontalCropPartInPercentige;
        this.lenghtForVerticalCropPartInPercentige=lenghtForVerticalCropPartInPercentige;
        this.leftFramemarginInPercentige=leftFramemarginInPercentige;
        this.topFramemarginInPercentige=topFramemarginInPercentige;
        this.rightFramemarginInPercentige=rightFramemarginInPercentige;
        this.bottomFramemarginInPercentige=bottomFramemarginInPercentige;

    }

    /**
     * Reads the eight floats in the same order writeToParcel writes them; reading a Parcel written
     * in a different order would silently assign the wrong values.
     */
    public CropStructureData(Parcel in){
        this.startPositionXForCropInPercentige=in.readFloat();
        this.startPositionYForCropInPercentige=in.readFloat();
        this.lenghtForHorizontalCropPartInPercentige=in.readFloat();
        this.lenghtForVerticalCropPartInPercentige=in.readFloat();
        this.leftFramemarginInPercentige=in.readFloat();
        this.topFramemarginInPercentige=in.readFloat();
        this.rightFramemarginInPercentige=in.readFloat();
        this.bottomFramemarginInPercentige=in.readFloat();
    }

    /**
     * Zero means the parcel holds no file descriptors, which fits since only floats are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(this.startPositionXForCropInPercentige);
        dest.writeFloat(this.startPositionYForCropInPercentige);
        dest.writeFloat(this.lenghtForHorizontalCropPartInPercentige);
        dest.writeFloat(this.lenghtForVerticalCropPartInPercentige);
        dest.writeFloat(this.leftFramemarginInPercentige);
        dest.writeFloat(this.topFramemarginInPercentige);
        dest.writeFloat(this.rightFramemarginInPercentige);
        dest.writeFloat(this.bottomFramemarginInPercentige);
    }
    /**
     * Android looks up this static field named CREATOR to rebuild objects from a Parcel;
     * createFromParcel hands off to the Parcel constructor and newArray makes an empty typed
     * array.
     */
    public static final  Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public CropStructureData createFromParcel(Parcel in) {
            return new CropStructureData(in);
        }

        public CropStructureData[] newArray(int size) {
            return new CropStructureData[size];
        }
    };
}
