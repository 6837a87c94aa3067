// Stand-in for the OpenVPN engine's application class: only its static flags are used here.
package de.blinkt.openvpn.core;

public class App {

    /** The VPN is connected. */
    public static boolean isConnected;

    /** Cleared by the details screen before it shows an interstitial. */
    public static boolean e;
}
