package com.fenlatia.virtual.network.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings that the screens read.
 */
public class AppConfig {

    /** Its last entry is the ad unit id of the details screen's interstitial. */
    public static List<String> adUnitIds = new ArrayList<>();

    /** When not empty, passed to AdMob as the max ad content rating. */
    public static String maxAdContentRating = "";

    /** The country label of the automatic fastest-server entry. */
    public static String fastestServerName = "Fastest Server";
}
