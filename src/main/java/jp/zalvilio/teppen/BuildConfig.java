package jp.zalvilio.teppen;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "jp.zalvilio.teppen";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 6020500;
    public static final String VERSION_NAME = "6.2.5";
}
