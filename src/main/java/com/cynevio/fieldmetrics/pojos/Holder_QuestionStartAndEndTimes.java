/*
 * Holds a question's device start and end times twice, once as text and once as milliseconds.
 * Nothing here derives one form from the other, so callers must set both to keep them in step.
 * Unset millis fields stay 0 and unset text fields stay null.
 */
package com.cynevio.fieldmetrics.pojos;

public class Holder_QuestionStartAndEndTimes {
    String  DeviceStartTime, DeviceEndTime;
    long    DeviceStartTimeInMillis, DeviceEndTimeInMillis;

    public String getDeviceEndTime() {
        return DeviceEndTime;
    }

    public long getDeviceEndTimeInMillis() {
        return DeviceEndTimeInMillis;
    }

    public String getDeviceStartTime() {
        return DeviceStartTime;
    }

    public long getDeviceStartTimeInMillis() {
        return DeviceStartTimeInMillis;
    }

    public void setDeviceEndTime(String deviceEndTime) {
        DeviceEndTime = deviceEndTime;
    }

    public void setDeviceEndTimeInMillis(long deviceEndTimeInMillis) {
        DeviceEndTimeInMillis = deviceEndTimeInMillis;
    }

    public void setDeviceStartTime(String deviceStartTime) {
        DeviceStartTime = deviceStartTime;
    }

    public void setDeviceStartTimeInMillis(long deviceStartTimeInMillis) {
        DeviceStartTimeInMillis = deviceStartTimeInMillis;
    }
}
