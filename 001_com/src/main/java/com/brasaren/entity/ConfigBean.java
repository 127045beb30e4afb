/*
 * Holds the five configuration values as strings, each with a getter and setter. The field names
 * match the meta-data keys in Constants.AndroidManifestConstants one for one. Nothing here checks
 * the values, and a field whose setter is never called stays null.
 */
package com.brasaren.entity;

/** assets/cp_key_string.xml 中的配置 */
public class ConfigBean {
    private String PAPA_GAME_ID;
    private String PAPA_ACCOUN_TNUMBER;
    private String PAPA_API_KEY;
    private String PAPA_DEACON_ID;
    private String PAPA_VERSION_ID;

    public String getPAPA_GAME_ID() {
        return PAPA_GAME_ID;
    }

    public void setPAPA_GAME_ID(String PAPA_GAME_ID) {
        this.PAPA_GAME_ID = PAPA_GAME_ID;
    }

    public String getPAPA_ACCOUN_TNUMBER() {
        return PAPA_ACCOUN_TNUMBER;
    }

    public void setPAPA_ACCOUN_TNUMBER(String PAPA_ACCOUN_TNUMBER) {
        this.PAPA_ACCOUN_TNUMBER = PAPA_ACCOUN_TNUMBER;
    }

    public String getPAPA_API_KEY() {
        return PAPA_API_KEY;
    }

    public void setPAPA_API_KEY(String PAPA_API_KEY) {
        this.PAPA_API_KEY = PAPA_API_KEY;
    }

    public String getPAPA_DEACON_ID() {
        return PAPA_DEACON_ID;
    }

    public void setPAPA_DEACON_ID(String PAPA_DEACON_ID) {
        this.PAPA_DEACON_ID = PAPA_DEACON_ID;
    }

    public String getPAPA_VERSION_ID() {
        return PAPA_VERSION_ID;
    }

    public void setPAPA_VERSION_ID(String PAPA_VERSION_ID) {
        this.PAPA_VERSION_ID = PAPA_VERSION_ID;
    }
}
