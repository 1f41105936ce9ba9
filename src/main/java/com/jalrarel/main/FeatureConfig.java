package com.jalrarel.main;

/**
 * What the linked band's MT2511 sensor supports, as its handshake replies tell (heart rate, blood
 * pressure, blood pressure calibration). All false until a reply sets them.
 */
public class FeatureConfig {
  private static boolean sDeviceSupport2511HR;
  private static boolean sDeviceSupport2511BP;
  private static boolean sDeviceSupport2511BP_Calibration;

  public static void setDeviceSupport2511HR(boolean support) {
    sDeviceSupport2511HR = support;
  }

  public static boolean isDeviceSupport2511HR() {
    return sDeviceSupport2511HR;
  }

  public static void setDeviceSupport2511BP(boolean support) {
    sDeviceSupport2511BP = support;
  }

  public static boolean isDeviceSupport2511BP() {
    return sDeviceSupport2511BP;
  }

  public static void setDeviceSupport2511BP_Calibration(boolean support) {
    sDeviceSupport2511BP_Calibration = support;
  }

  public static boolean isDeviceSupport2511BP_Calibration() {
    return sDeviceSupport2511BP_Calibration;
  }
}
