/*
 * Stand-in for the GCloud Voice SDK's engine (real-time voice rooms on an outside voice service). It
 * keeps the rooms joined in memory and answers each join and quit through the notify, on the main
 * thread, with the room it was given: a room not joined cannot be quit. Mic and speaker switches are
 * printed with the rooms they apply to. Every call is printed as "[voice] ...".
 */
package com.tencent.gcloud.voice;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class GCloudVoiceEngine {

    public static final int MODE_REALTIME = 0;
    public static final int ROLE_ANCHOR = 1;
    public static final int ROLE_AUDIENCE = 2;

    public static final int GV_OK = 0;
    public static final int GV_ERR_PARAM = 0x1001;
    public static final int GV_ERR_NOT_INIT = 0x1004;
    public static final int GV_ERR_NOT_IN_ROOM = 0x1009;

    public static final int GV_ON_JOINROOM_SUCC = 1;
    public static final int GV_ON_QUITROOM_SUCC = 6;
    public static final int GV_ON_QUITROOM_NOT_IN_ROOM = 7;

    private static GCloudVoiceEngine instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<String> rooms = new ArrayList<>();
    private String appId;
    private String openId;
    private boolean inited;
    private IGCloudVoiceNotify notify;
    private int nextMember = 1;

    public static synchronized GCloudVoiceEngine getInstance() {
        if (instance == null) {
            instance = new GCloudVoiceEngine();
        }
        return instance;
    }

    public int SetAppInfo(String appID, String appKey, String openID) {
        print("SetAppInfo(" + appID + ", " + openID + ")");
        if (appID == null || appID.isEmpty() || appKey == null || appKey.isEmpty() || openID == null || openID.isEmpty()) {
            return GV_ERR_PARAM;
        }
        this.appId = appID;
        this.openId = openID;
        return GV_OK;
    }

    public int Init() {
        print("Init()");
        if (appId == null) {
            return GV_ERR_PARAM;
        }
        inited = true;
        return GV_OK;
    }

    public int SetMode(int mode) {
        print("SetMode(" + mode + ")");
        return inited ? GV_OK : GV_ERR_NOT_INIT;
    }

    public int SetNotify(IGCloudVoiceNotify notify) {
        this.notify = notify;
        return GV_OK;
    }

    public int JoinNationalRoom(final String roomName, int role, int msTimeout) {
        print("JoinNationalRoom(" + roomName + ", role " + role + ", " + msTimeout + " ms) as " + openId);
        if (!inited) {
            return GV_ERR_NOT_INIT;
        }
        if (roomName == null || roomName.isEmpty()) {
            return GV_ERR_PARAM;
        }
        if (!rooms.contains(roomName)) {
            rooms.add(roomName);
        }
        final int member = nextMember++;
        // The notify is posted to the main looper by itself. The GCloud Voice engine delivers
        // callbacks only when the app calls Poll.
        main.post(new Runnable() {
            @Override
            public void run() {
                if (notify != null) {
                    notify.OnJoinRoom(GV_ON_JOINROOM_SUCC, roomName, member);
                }
            }
        });
        return GV_OK;
    }

    public int QuitRoom(final String roomName, int msTimeout) {
        print("QuitRoom(" + roomName + ", " + msTimeout + " ms)");
        if (!inited) {
            return GV_ERR_NOT_INIT;
        }
        final int code = rooms.remove(roomName) ? GV_ON_QUITROOM_SUCC : GV_ON_QUITROOM_NOT_IN_ROOM;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (notify != null) {
                    notify.OnQuitRoom(code, roomName);
                }
            }
        });
        return GV_OK;
    }

    public int OpenMic() {
        return device("OpenMic");
    }

    public int CloseMic() {
        return device("CloseMic");
    }

    public int OpenSpeaker() {
        return device("OpenSpeaker");
    }

    public int CloseSpeaker() {
        return device("CloseSpeaker");
    }

    private int device(String what) {
        int code = !inited ? GV_ERR_NOT_INIT : rooms.isEmpty() ? GV_ERR_NOT_IN_ROOM : GV_OK;
        print(what + "() in rooms " + rooms + " -> " + code);
        return code;
    }

    private static void print(String line) {
        System.out.println("[voice] " + line);
    }
}
