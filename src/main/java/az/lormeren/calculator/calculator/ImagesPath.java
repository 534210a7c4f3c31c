/*
 * Builds PNG file paths in a "jalsanix" folder under DCIM on external storage, and can pick the
 * first numbered file name that does not exist yet.
 */
package az.lormeren.calculator.calculator;

import android.os.Environment;

import java.io.File;

public class ImagesPath {
    public static String getImagePath(String image_name) {
        // ".png" is appended unless the name already ends with it, in any letter case.
        if(!image_name.toLowerCase().endsWith(".png")){
            image_name+=".png";
        }
        return getImagesPath()+"/"+image_name;
    }
    public static String getImagePath() {
        int i=0;
        String path;
        do{
            // The pre-increment starts numbering at 1; if "math formulas 1.png" and "math formulas
            // 2.png" exist, the result ends in "math formulas 3.png".
            path=getImagePath("math formulas "+ ++i);
        }while (new File(path).exists());
        return path;
    }

    public static String getImagesPath(){
        return Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_DCIM + "/jalsanix";
    }

    public static void createIfNotExit(){
        File file=new File(getImagesPath());
        if(!file.exists()){
            file.mkdirs();
        }
    }
}
