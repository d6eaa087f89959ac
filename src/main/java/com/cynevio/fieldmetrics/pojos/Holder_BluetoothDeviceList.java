/*
 * Holds one row of a Bluetooth device list: the device name and address, a status text and a
 * connected flag, each read and set directly.
 */
package com.cynevio.fieldmetrics.pojos;

public class Holder_BluetoothDeviceList {
    String DeviceName, DeviceAddress, ConnectionStatus;
    /**
     * IsConnected and ConnectionStatus have separate setters, so nothing keeps the status text in
     * step with the flag.
     */
    boolean IsConnected;

    public String getConnectionStatus() {
        return ConnectionStatus;
    }

    public void setConnectionStatus(String connectionStatus) {
        ConnectionStatus = connectionStatus;
    }

    public boolean isConnected() {
        return IsConnected;
    }

    public void setConnected(boolean connected) {
        IsConnected = connected;
    }

    public String getDeviceAddress() {
        return DeviceAddress;
    }

    public void setDeviceAddress(String deviceAddress) {
        DeviceAddress = deviceAddress;
    }

    public String getDeviceName() {
        return DeviceName;
    }

    public void setDeviceName(String deviceName) {
        DeviceName = deviceName;
    }
}
