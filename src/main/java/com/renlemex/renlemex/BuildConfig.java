package com.renlemex.renlemex;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.example.campus";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "campusLive";
  public static final int VERSION_CODE = 40;
  public static final String VERSION_NAME = "1.67";
  public static final String BASE_URL = System.getProperty("renlemex.baseUrl", "https://api.portal.example/v2/api/");
  public static final String ORGANISATION_BUNDLE_ID = "0004";
  public static final boolean USE_V4_AUTHENTICATION_SCHEME = true;
}
