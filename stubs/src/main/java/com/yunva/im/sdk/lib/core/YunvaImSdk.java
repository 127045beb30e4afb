/*
 * Stand-in for the Yunva IM voice-chat SDK (com.yunva.im.sdk.lib.core.YunvaImSdk). There is no Yunva
 * service: each call answers through MessageEventSource with the event the SDK sends for it, filled
 * from the call's arguments and from the login state kept here. Recording and playing use Android's
 * MediaRecorder / MediaPlayer; "uploading" copies the voice file into a local store (the SDK's voice
 * folder + "store/") and its URL is that file's file: URL, which download and play read back.
 */
package com.yunva.im.sdk.lib.core;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.yunva.im.sdk.lib.YvLoginInit;
import com.yunva.im.sdk.lib.event.MessageEventSource;
import com.yunva.im.sdk.lib.model.channel.ImChannelMsgNotify;
import com.yunva.im.sdk.lib.model.channel.ImChannelSendMsgResp;
import com.yunva.im.sdk.lib.model.chat.ImChatFriendNotify;
import com.yunva.im.sdk.lib.model.chat.ImChatFriendResp;
import com.yunva.im.sdk.lib.model.login.ImThirdLoginResp;
import com.yunva.im.sdk.lib.model.login.ThirdBindInfoResp;
import com.yunva.im.sdk.lib.model.tool.ImAudioPlayResp;
import com.yunva.im.sdk.lib.model.tool.ImAudioRecordResp;
import com.yunva.im.sdk.lib.model.tool.PlayPercentNotify;
import com.yunva.im.sdk.lib.model.tool.RecordVolumeNotify;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class YunvaImSdk {

    public static final int IM_THIRD_LOGIN_RESP = 69635;
    public static final int THIRD_BIND_INFO_RESP = 69653;
    public static final int IM_CHANNEL_SEND_MSG_RESP = 90128;
    public static final int IM_CHANNEL_MSG_NOTIFY = 90116;
    public static final int IM_CHAT_FRIEND_RESP = 81924;
    public static final int IM_CHAT_FRIEND_NOTIFY = 81923;
    public static final int RECORD_VOLUME_NOTIFY = 102421;
    public static final int IM_AUDIO_RECORD_RESP = 102402;
    public static final int IM_AUDIO_PLAY_RESP = 102404;
    public static final int PLAY_PERCENT_NOTIFY = 102422;

    /** Message types of this stand-in: a voice message (with an optional text). */
    public static final int MESSAGE_TYPE_VOICE = 2;
    /** The one channel of this stand-in: the game world channel that Binding joins. */
    public static final int CHANNEL_GAME_WORLD = 1;

    private static final String TAG = "YunvaImSdk";
    private static final YunvaImSdk instance = new YunvaImSdk();

    private final Handler main = new Handler(Looper.getMainLooper());
    private final MessageEventSource events = MessageEventSource.getSingleton();

    /** Yunva ids given out so far, by third-party user id (the service keeps one id per user). */
    private final Map<String, Long> yunvaIds = new HashMap<>();
    private final Map<String, String> nickNames = new HashMap<>();
    private final Map<String, String> iconUrls = new HashMap<>();

    private Context context;
    private String appId;
    private String voicePath;
    private String appVersion;

    private Long openId;
    private String thirdUserId;
    private String nickName;
    private ArrayList<String> wildCards = new ArrayList<>();

    private int maxDurationSeconds = 60;
    private boolean volumeNotify;
    private MediaRecorder recorder;
    private String recordPath;
    private String recordExt;
    private long recordStart;
    private MediaPlayer player;
    private String playExt;

    public static YunvaImSdk getInstance() {
        return instance;
    }

    public void init(Context context, String appId, String voicePath, boolean isTest) {
        this.context = context;
        this.appId = appId;
        this.voicePath = voicePath;
    }

    public void setAppVesion(String version) {
        this.appVersion = version;
    }

    /**
     * Third-party login. thirdUserInfo is the game's JSON {uid, nickname, iconUrl, ...}; the user is
     * bound to a Yunva id (the same one on every login) and joins the channels of wildCards.
     */
    public void Binding(String thirdUserInfo, String token, ArrayList<String> wildCards) {
        String uid = "";
        String nick = "";
        String icon = "";
        try {
            JSONObject json = new JSONObject(thirdUserInfo);
            uid = json.optString("uid");
            nick = json.optString("nickname");
            icon = json.optString("iconUrl");
        } catch (Exception e) {
            Log.w(TAG, "Binding: not a JSON user " + thirdUserInfo);
        }
        if (context == null || appId == null) {
            events.post(IM_THIRD_LOGIN_RESP, 1,
                    new ImThirdLoginResp(1, "im sdk is not initialised", null, null, null, uid, nick));
            return;
        }
        if (uid.isEmpty()) {
            events.post(IM_THIRD_LOGIN_RESP, 2,
                    new ImThirdLoginResp(2, "third user id is empty", null, null, null, uid, nick));
            return;
        }
        Long id = yunvaIds.get(uid);
        if (id == null) {
            id = 100000L + yunvaIds.size() + 1;
            yunvaIds.put(uid, id);
        }
        nickNames.put(uid, nick);
        iconUrls.put(uid, icon);
        openId = id;
        thirdUserId = uid;
        nickName = nick;
        this.wildCards = wildCards == null ? new ArrayList<String>() : new ArrayList<>(wildCards);
        events.post(IM_THIRD_LOGIN_RESP, 0,
                new ImThirdLoginResp(0, "login ok", id, nick, icon, uid, nick));
    }

    public void setUserInfo(String userId, String nickName, String iconUrl, String level, String vip,
            String ext) {
        Log.i(TAG, "setUserInfo " + userId);
    }

    /** The Yunva account bound to the third-party user id openid (result 1 when none is bound). */
    public void getThirdBindInfo(int thirdType, String openid) {
        Long id = yunvaIds.get(openid);
        if (id == null) {
            events.post(THIRD_BIND_INFO_RESP, 1,
                    new ThirdBindInfoResp(1, "no yunva account bound to " + openid, null, null, null, null,
                            null, null));
            return;
        }
        events.post(THIRD_BIND_INFO_RESP, 0, new ThirdBindInfoResp(0, "", id, nickNames.get(openid),
                iconUrls.get(openid), "", "", ""));
    }

    /** Deletes the downloaded voice files of the local store. */
    public void clearCache() {
        File[] files = store().listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    public void logout() {
        openId = null;
        thirdUserId = null;
        nickName = null;
        wildCards = new ArrayList<>();
    }

    public void release() {
        logout();
        stopAudioRecord();
        stopPlayAudio();
        context = null;
        appId = null;
    }

    // --- recording

    public void setRecordMaxDuration(int seconds, boolean volumeNotify) {
        this.maxDurationSeconds = seconds;
        this.volumeNotify = volumeNotify;
    }

    /** Records from the microphone into strfilepath (a new file in the voice folder when empty). */
    public void startAudioRecord(String strfilepath, String ext) {
        if (recorder != null) {
            stopAudioRecord();
        }
        if (strfilepath == null || strfilepath.isEmpty()) {
            strfilepath = new File(voiceFolder(), System.currentTimeMillis() + ".amr").getPath();
        }
        File file = new File(strfilepath);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        recordPath = strfilepath;
        recordExt = ext;
        recordStart = System.currentTimeMillis();
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setMaxDuration(maxDurationSeconds * 1000);
            recorder.setOutputFile(strfilepath);
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "record: " + e);
        }
        main.postDelayed(stopAtMax, maxDurationSeconds * 1000L);
        if (volumeNotify) {
            main.post(volume);
        }
    }

    private final Runnable stopAtMax = new Runnable() {
        @Override
        public void run() {
            stopAudioRecord();
        }
    };

    private final Runnable volume = new Runnable() {
        @Override
        public void run() {
            if (recorder == null) {
                return;
            }
            int level = 0;
            try {
                level = recorder.getMaxAmplitude() * 100 / 32767;
            } catch (RuntimeException e) {
                Log.w(TAG, "volume: " + e);
            }
            events.post(RECORD_VOLUME_NOTIFY, 0, new RecordVolumeNotify(recordExt, level));
            main.postDelayed(this, 200);
        }
    };

    /** Ends the recording and answers with its length in seconds and its file. */
    public void stopAudioRecord() {
        if (recorder == null) {
            return;
        }
        main.removeCallbacks(stopAtMax);
        main.removeCallbacks(volume);
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            Log.w(TAG, "stop record: " + e);
        }
        recorder.release();
        recorder = null;
        int seconds = (int) ((System.currentTimeMillis() - recordStart + 999) / 1000);
        events.post(IM_AUDIO_RECORD_RESP, 0, new ImAudioRecordResp(seconds, recordPath, recordExt));
    }

    // --- playing

    /** Plays the local file filePath, or, when it is missing, the file behind url (fetched into filePath). */
    public void playAudio(String url, String filePath, String ext) {
        stopPlayAudio();
        playExt = ext;
        File file = filePath == null || filePath.isEmpty() ? null : new File(filePath);
        if ((file == null || !file.exists()) && url != null && !url.isEmpty()) {
            if (file == null) {
                file = new File(voiceFolder(), Uri.parse(url).getLastPathSegment());
            }
            try {
                copy(source(url), file);
            } catch (IOException e) {
                events.post(IM_AUDIO_PLAY_RESP, 1, new ImAudioPlayResp(1, "download failed: " + e.getMessage(), ext));
                return;
            }
        }
        if (file == null || !file.exists()) {
            events.post(IM_AUDIO_PLAY_RESP, 1, new ImAudioPlayResp(1, "no voice file", ext));
            return;
        }
        final MediaPlayer mp = new MediaPlayer();
        player = mp;
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer m) {
                finishPlay(mp, 0, "play completed");
            }
        });
        mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer m, int what, int extra) {
                finishPlay(mp, 1, "play error " + what);
                return true;
            }
        });
        try {
            mp.setDataSource(file.getPath());
            mp.prepare();
            mp.start();
        } catch (IOException | RuntimeException e) {
            finishPlay(mp, 1, "play failed: " + e.getMessage());
            return;
        }
        main.post(percent);
    }

    private final Runnable percent = new Runnable() {
        @Override
        public void run() {
            if (player == null) {
                return;
            }
            int duration = player.getDuration();
            int done = duration <= 0 ? 0 : player.getCurrentPosition() * 100 / duration;
            events.post(PLAY_PERCENT_NOTIFY, 0, new PlayPercentNotify(done, playExt));
            main.postDelayed(this, 200);
        }
    };

    private void finishPlay(MediaPlayer mp, int result, String describe) {
        if (player != mp) {
            return;
        }
        main.removeCallbacks(percent);
        player = null;
        if (result == 0) {
            events.post(PLAY_PERCENT_NOTIFY, 0, new PlayPercentNotify(100, playExt));
        }
        events.post(IM_AUDIO_PLAY_RESP, result, new ImAudioPlayResp(result, describe, playExt));
        mp.release();
    }

    public void stopPlayAudio() {
        if (player != null) {
            MediaPlayer mp = player;
            try {
                mp.stop();
            } catch (RuntimeException e) {
                Log.w(TAG, "stop play: " + e);
            }
            finishPlay(mp, 0, "play stopped");
        }
    }

    // --- files

    /** Stores the voice file filePath under fileId (its own name when empty); returns its URL. */
    public String uploadFile(String filePath, String fileId) {
        File from = new File(filePath == null ? "" : filePath);
        String name = fileId == null || fileId.isEmpty() ? from.getName() : fileId;
        File to = new File(store(), name);
        try {
            copy(new FileInputStream(from), to);
        } catch (IOException e) {
            Log.w(TAG, "upload " + filePath + ": " + e);
            return null;
        }
        String url = Uri.fromFile(to).toString();
        Log.i(TAG, "uploaded " + filePath + " -> " + url);
        return url;
    }

    /** Fetches the file behind url into filePath. */
    public void downloadFileReq(String url, String filePath, String ext) {
        try {
            copy(source(url), new File(filePath));
            Log.i(TAG, "downloaded " + url + " -> " + filePath);
        } catch (IOException e) {
            Log.w(TAG, "download " + url + ": " + e);
        }
    }

    // --- messages

    /** Sends a voice message (a local file is uploaded first) to the channel the user joined. */
    public void sendChannelVoiceMessage(String voiceUrl, int voiceDuration, String text, String wildCard,
            String expand) {
        String wild = wildCard == null || wildCard.isEmpty()
                ? (wildCards.isEmpty() ? "" : wildCards.get(0)) : wildCard;
        if (openId == null) {
            events.post(IM_CHANNEL_SEND_MSG_RESP, 1, new ImChannelSendMsgResp(1, "not logged in",
                    MESSAGE_TYPE_VOICE, wild, text, voiceUrl, voiceDuration, expand, 0, CHANNEL_GAME_WORLD));
            return;
        }
        String url = urlOf(voiceUrl);
        events.post(IM_CHANNEL_SEND_MSG_RESP, 0, new ImChannelSendMsgResp(0, "", MESSAGE_TYPE_VOICE, wild,
                text, url, voiceDuration, expand, 0, CHANNEL_GAME_WORLD));
        // The sender is a member of the channel, so the message also arrives back as a channel notice.
        events.post(IM_CHANNEL_MSG_NOTIFY, 0, new ImChannelMsgNotify(openId, url, nickName, expand, "",
                CHANNEL_GAME_WORLD, wild, MESSAGE_TYPE_VOICE, voiceDuration, text));
    }

    /** Sends a voice message to the Yunva user userId; a message to oneself also arrives as a notice. */
    public void sendChatVoiceMessage(long userId, String voiceUrl, int voiceDuration, String text, String ext,
            String flag) {
        if (openId == null) {
            events.post(IM_CHAT_FRIEND_RESP, 1, new ImChatFriendResp(1, "not logged in", MESSAGE_TYPE_VOICE,
                    userId, flag, "", text, voiceUrl, voiceDuration, "", "", ext));
            return;
        }
        String url = urlOf(voiceUrl);
        String indexId = String.valueOf(System.currentTimeMillis());
        events.post(IM_CHAT_FRIEND_RESP, 0, new ImChatFriendResp(0, "", MESSAGE_TYPE_VOICE, userId, flag,
                indexId, text, url, voiceDuration, "", "", ext));
        if (userId == openId) {
            events.post(IM_CHAT_FRIEND_NOTIFY, 0, new ImChatFriendNotify(openId, nickName, "",
                    iconUrls.get(thirdUserId), System.currentTimeMillis() / 1000, MESSAGE_TYPE_VOICE, url, "",
                    voiceDuration, text, ext, 0, indexId, 0));
        }
    }

    private String urlOf(String voice) {
        if (voice != null && !voice.isEmpty() && new File(voice).isFile()) {
            String url = uploadFile(voice, "");
            if (url != null) {
                return url;
            }
        }
        return voice;
    }

    private File voiceFolder() {
        if (voicePath != null) {
            return new File(voicePath);
        }
        Context c = context != null ? context : YvLoginInit.context;
        return new File(c.getFilesDir(), "voice");
    }

    private File store() {
        File dir = new File(voiceFolder(), "store");
        dir.mkdirs();
        return dir;
    }

    private static InputStream source(String url) throws IOException {
        Uri uri = Uri.parse(url);
        if ("file".equals(uri.getScheme())) {
            return new FileInputStream(uri.getPath());
        }
        if (uri.getScheme() == null) {
            return new FileInputStream(url);
        }
        throw new IOException("not a stored voice file: " + url);
    }

    private static void copy(InputStream in, File to) throws IOException {
        if (to.getParentFile() != null) {
            to.getParentFile().mkdirs();
        }
        try (InputStream i = in; OutputStream out = new FileOutputStream(to)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = i.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        }
    }
}
