// Stand-in for the OpenVPN engine's service: only its byte-count formatting is used here.
package de.blinkt.openvpn.core;

import android.content.res.Resources;

import java.util.Locale;

public class OpenVPNService {

    private static final String[] UNITS = {"KB", "MB", "GB", "TB"};

    /** A human-readable size, such as "0 B", "1.5 KB" or "2.0 MB/s" when perSecond. */
    public static String humanReadableByteCount(long bytes, boolean perSecond, Resources res) {
        // res is ignored here; the engine's version takes its unit names from res.
        String suffix = perSecond ? "/s" : "";
        if (bytes < 1024) {
            return bytes + " B" + suffix;
        }
        double size = bytes / 1024.0;
        int unit = 0;
        while (size >= 1024 && unit < UNITS.length - 1) {
            size /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f %s%s", size, UNITS[unit], suffix);
    }
}
