// Stand-in for the OpenVPN engine's connection levels.
package de.blinkt.openvpn.core;

public enum d_2 {
    NOT_CONNECTED,
    CONNECTING,
    CONNECTED
}
