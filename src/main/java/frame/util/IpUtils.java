/*
 * Walks every network interface and its addresses in the order the system lists them, returning
 * the first non-loopback IPv4 address as text. Any exception is printed and ends the search with
 * an empty string.
 */
package frame.util;

import android.content.Context;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * The device's own IPv4 address on its active network, or "" when it has none.
 */
public class IpUtils {

    public static String getIp(boolean debug, Context context) {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
