package az.lormeren.jalsanix.calculator;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "az.lormeren.jalsanix.calculator";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "firebase";
  public static final int VERSION_CODE = 102;
  public static final String VERSION_NAME = "4.4.0";
}
