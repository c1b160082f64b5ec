/*
 * Builds a file path inside a fixed folder on external storage, creating that folder if it is
 * missing, and names the file after the input string's hashCode in decimal. The same input always
 * maps to the same path, a hash can be negative, as in "-12345", and different inputs that share a
 * hash get the same path.
 */
package Helper;

import android.os.Environment;

import java.io.File;

public class HelperMethods {

    public static String GenerateHashnameForPriview(String input) {
        String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
        File mediaStorageDir = new File(extStorageDirectory + "/ktdsopffi_GALLERY_PRIVIEW");

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            mediaStorageDir.mkdirs();
        }

        // The input must not be null, since hashCode is called on it.
        int hashcode = input.hashCode();
        return mediaStorageDir.getAbsolutePath() + File.separator + Integer.toString(hashcode);

    }
}
