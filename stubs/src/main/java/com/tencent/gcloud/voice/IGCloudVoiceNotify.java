/*
 * Stand-in for the GCloud Voice SDK's notify interface: the answers of the voice-room engine.
 */
package com.tencent.gcloud.voice;

public interface IGCloudVoiceNotify {

    void OnJoinRoom(int code, String roomName, int memberID);

    void OnQuitRoom(int code, String roomName);
}
