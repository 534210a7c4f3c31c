/*
 * Concatenates the given string arrays, in order, into one array; arr[0] also serves as toArray's
 * template, so at least one array must be passed.
 */
package az.lormeren.calculator.calculator;

import java.util.ArrayList;
import java.util.List;

public class ArrayUtil {



    public static String[] concat(String[]... arr) {
        List<String> list = new ArrayList<String>();
        for (String[] mas : arr)
            for (String s : mas)
                list.add(s);
        return list.toArray(arr[0]);
    }
}
