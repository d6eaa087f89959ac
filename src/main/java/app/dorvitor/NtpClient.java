package app.dorvitor;

import android.os.SystemClock;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * Holds the result of the last successful requestTime; a failed request leaves the stored values
 * unchanged.
 */
public class NtpClient {

    private long ntpTime;
    private long referenceElapsedRealtime;
    private long roundTripDelay;

    //
    // Read a 32-bit unsigned big-endian integer and return it as a long.
    //
    private long readUInt32(byte[] data, int offset) {
        // This is a 32-bit unsigned integer so it could be a negative signed integer in the byte array.
        // So convert to a long.
        int b1 = (int)data[offset];
        // Same as b1 & 0xff: a byte of 0xF0 reads as -16 and becomes 128 + 112 = 240.
        if ((b1 & 0x80) == 0x80) b1 = 128 + (b1 & 0x7f);
        int b2 = (int)data[offset + 1];
        if ((b2 & 0x80) == 0x80) b2 = 128 + (b2 & 0x7f);
        int b3 = (int)data[offset + 2];
        if ((b3 & 0x80) == 0x80) b3 = 128 + (b3 & 0x7f);
        int b4 = (int)data[offset + 3];
        if ((b4 & 0x80) == 0x80) b4 = 128 + (b4 & 0x7f);
        return(((long)b1<<24)+((long)b2<<16)+((long)b3<<8)+(long)b4);
    }

    //
    // Read NTP Timestamp and return as Java time in milliseconds.
    //
    private long readTimestamp(byte[] data, int offset) {
        long seconds  = readUInt32(data, offset);
        long fraction = readUInt32(data, offset + 4);
        // Subtracts the offset from NTP era seconds to Unix epoch seconds. The fraction counts
        // 1/2^32 s units, so 0x80000000 gives 500 ms.
        return((seconds - 2208988800L)*1000 + (fraction*1000L/0x100000000L));
    }

    /**
     * Fill 8 bytes in data with a timestamp in NTP format.
     */
    private void writeTimestamp(byte[] data, int offset, long time) {
        long seconds  = time/1000L;
        long milliseconds = time-seconds*1000L;
        // Converts Unix seconds to NTP era seconds, the inverse of readTimestamp.
        seconds += 2208988800L;
        int b = (int) (seconds >> 24);
        data[offset++] = (byte) b;
        b = (int) (seconds >> 16);
        data[offset++] = (byte) b;
        b = (int) (seconds >> 8);
        data[offset++] = (byte) b;
        b = (int) seconds;
        data[offset++] = (byte) b;
        // Example: 500 ms gives 0x80000000. One millisecond is about 4.29 million units, so the
        // low byte is below millisecond resolution.
        long fraction = milliseconds * 0x100000000L / 1000L;
        b = (int) (fraction >> 24);
        data[offset++] = (byte) b;
        b = (int) (fraction >> 16);
        data[offset++] = (byte) b;
        b = (int) (fraction >> 8);
        data[offset++] = (byte) b;
        // The low fraction byte carries no millisecond information, so it takes a random value
        // instead.
        data[offset++] = (byte) (Math.random() * 255.0);
    }

    /** Returns the server time, in Unix milliseconds, from the last successful request */
    public long getNtpTime() {
        return ntpTime;
    }

    /**
     * Send a request to an NTP server and wait for a response.
     *
     * @return true if the host was successfully contacted, false on any error or timeout
     */
    public boolean requestTime(String ntpHost, int timeoutInMillis) {
        DatagramSocket socket = null;
        try {
            socket = new DatagramSocket();
            socket.setSoTimeout(timeoutInMillis);
            InetAddress address = InetAddress.getByName(ntpHost);
            // The same buffer is used for the request and the response, so receive overwrites the
            // request bytes.
            byte[] buffer = new byte[48];
            DatagramPacket request = new DatagramPacket(buffer, buffer.length, address, 123);
            // Set mode = 3 (client) and version = 3.
            // Mode is in low 3 bits of first byte.
            // Version is in bits 3-5 of first byte.
            buffer[0] = 0x1b;
            long requestTime = System.currentTimeMillis();
            long requestTicks = SystemClock.elapsedRealtime();
            writeTimestamp(buffer, 40, requestTime);
            socket.send(request);
            DatagramPacket response = new DatagramPacket(buffer, buffer.length);
            socket.receive(response);
            long responseTicks = SystemClock.elapsedRealtime();
            // Derived from elapsedRealtime ticks, so a wall-clock change during the exchange does
            // not shift T3.
            long responseTime = requestTime + (responseTicks - requestTicks);
            // extract the results
            long originateTime = readTimestamp(buffer, 24);     // T0
            long receiveTime = readTimestamp(buffer, 32);       // T1
            long transmitTime = readTimestamp(buffer, 40);      // T2
            // Example: T0=1000, T1=1600, T2=1610, T3=1030 gives a round trip of 30 - 10 = 20.
            long roundTripTime = responseTime-requestTime - (transmitTime - receiveTime); // (T3 - T0) - (T2 - T1)
            // receiveTime = originateTime + transit + skew
            // responseTime = transmitTime + transit - skew
            // clockOffset = ((receiveTime - originateTime) + (transmitTime - responseTime))/2
            //             = ((originateTime + transit + skew - originateTime) +
            //                (transmitTime - (transmitTime + transit - skew)))/2
            //             = ((transit + skew) + (transmitTime - transmitTime - transit + skew))/2
            //             = (transit + skew - transit + skew)/2
            //             = (2 * skew)/2 = skew
            long clockOffset = ((receiveTime - originateTime) + (transmitTime - responseTime))/2;
            // save our results - use the times on this side of the network latency
            // (response rather than request time)
            ntpTime = responseTime + clockOffset;
            referenceElapsedRealtime = responseTicks;
            roundTripDelay = roundTripTime;
        } catch (Exception e) {
            // DNS, send, timeout and parse failures all end here. The finally block still closes
            // the socket.
            return false;
        } finally {
           if (socket != null) {
               socket.close();
           }
        }
        return true;
    }
}
