/*
 * Finds a local IPv4 address by walking every network interface, and each interface's addresses,
 * in the order the platform reports them.
 */
package com.garvetor.ULife.helper;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * Network utilities
 */

public class NetworkUtils {
    public static String getLocalIpAddress() {
        try {
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();

            while (en.hasMoreElements()) {
                NetworkInterface network = en.nextElement();

                Enumeration<InetAddress> adds = network.getInetAddresses();

                while (adds.hasMoreElements()) {
                    InetAddress inetAddress = adds.nextElement();
                    // The first non-loopback IPv4 address wins. IPv6 and loopback entries are
                    // skipped, and null is returned when there is no match or when a
                    // SocketException is caught.
                    if (!inetAddress.isLoopbackAddress()) {
                        if (inetAddress instanceof Inet4Address) {
                            return inetAddress.getHostAddress();
                        }
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }

        return null;
    }
}
