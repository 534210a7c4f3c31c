/*
 * Declares named settings as static fields, each built from a key string and a default value
 * through the Properties base class. Most are Prop fields, while INTERSTITIAL_COUNT and
 * AD_SHOW_COUNTER are Counter fields. CALC_TYPE holds the number-format code that
 * CalculateFragment and GraphicFragment read with get() and pass on to ValueType.changeMode. Its
 * default is ValueType.TYPE_IMPROPER_FRACTION.
 */
package az.lormeren.calculator.calculator;

import com.lormeren.android.app.Properties;
import com.lormeren.android.app.PropertyField;
import com.jalsanix.vmachine.element.holders.ValueType;

public class PropertyHolder extends Properties {

        /**
         * 1 decimal
         * 2 improper fraction
         * 3 degree
         * else mixed fraction
         */
        public static PropertyField<Integer> CALC_TYPE = new Prop("CALC_TYPE", ValueType.TYPE_IMPROPER_FRACTION);

        public static PropertyField<Integer> APP_OPEN_COUNT = new Prop("APP_OPEN_COUNT", 0);

        public static PropertyField<Integer> APP_REVIEW = new Prop("APP_REVIEW", 0);

        public static PropertyField<Integer> BANNER_AD_HEIGHT = new Prop("BANNER_AD_HEIGHT", 100);

        public static Counter INTERSTITIAL_COUNT = new Counter("INTERSTITIAL_COUNT", 0);

        public static Counter AD_SHOW_COUNTER = new Counter("AD_SHOW_COUNTER", 1);

        public static PropertyField<Integer> INTERSTITIAL_COUNT_CALCULATE = new Prop("INTERSTITIAL_COUNT_CALCULATE", 0);

        public static PropertyField<Integer> INTERSTITIAL_COUNT_REDACTOR = new Prop("INTERSTITIAL_COUNT_REDACTOR", 0);

        public static PropertyField<Float> PRINT_PAGE_SIZE = new Prop("PRINT_PAGE_SIZE", -1f);

        public static PropertyField<Float> REDACTOR_PAGE_SIZE = new Prop("REDACTOR_PAGE_SIZE", -1f);

}
