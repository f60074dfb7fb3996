package belritor.com.anticounterfeiting;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "belritor.com.anticounterfeiting";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "5.4";
  public static final int VERSION_CODE = 54;
}
