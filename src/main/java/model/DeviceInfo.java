package model;

/**
 * Device record stored as JSON in the shared deviceInfo file.
 */
public class DeviceInfo {
    public String deviceId;
}
