package com.zalvitec.kenan;

import android.content.pm.PackageManager;
import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game Activity that the native engine runs. ChannelJni reads the running instance and the
 * channel name, which the app's manifest gives as the meta-data "CHANNEL".
 */
public class Sprites extends Cocos2dxActivity {
    public static Sprites sprites;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sprites = this;
    }

    public static String getChannelStr() {
        try {
            Bundle meta = sprites.getPackageManager().getApplicationInfo(sprites.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            return meta == null ? null : meta.getString("CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
