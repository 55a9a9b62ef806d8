package com.dorbera.app;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "com.dorbera.app";

  public static final String BUILD_TYPE = "release";

  public static final String FLAVOR = "direct";

  public static final int VERSION_CODE = 20;

  public static final String VERSION_NAME = "1.0.18";

  public static final String API_BASE = "https://app-server.example/api/v1/";

  public static final boolean BILLING_IN_APP = true;

  public static final boolean SELF_UPDATE = true;

  public static final String UPDATE_MANIFEST_URL = "https://app-server.example/downloads/android/latest.json";

  public static final String DIST = "direct";
}
