/*
 * Holds the names of the AndroidManifest meta-data entries in a nested class; the names match
 * ConfigBean's field names one for one.
 */
package com.brasaren.constant;

public class Constants {

    /** AndroidManifest.xml 中 meta-data 的名称 */
    public static class AndroidManifestConstants {
        public static final String PAPA_GAME_ID = "PAPA_GAME_ID";
        public static final String PAPA_ACCOUN_TNUMBER = "PAPA_ACCOUN_TNUMBER";
        public static final String PAPA_API_KEY = "PAPA_API_KEY";
        public static final String PAPA_DEACON_ID = "PAPA_DEACON_ID";
        public static final String PAPA_VERSION_ID = "PAPA_VERSION_ID";
    }
}
