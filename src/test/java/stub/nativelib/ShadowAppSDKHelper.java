/*
 * Stand-in for the native side of com.privozo.mychuanqi.AppSDKHelper (the cocos2d-x game's C++, reached
 * through its `native` callbacks). Each callback prints "[native] name(arguments)" and is kept in
 * `calls` for the example and the tests to read. Registered in robolectric.properties (shadows=...).
 */
package stub.nativelib;

import com.privozo.mychuanqi.AppSDKHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(AppSDKHelper.class)
public class ShadowAppSDKHelper {

    /**
     * Shared by every thread and every test for the life of the class. Nothing here clears it, so
     * a test that checks exact entries must clear it first. The synchronized wrapper guards each
     * single add, but iterating still needs a lock on the list.
     */
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<>());

    /**
     * Each argument is appended with its string form, so null shows as "null" and ints as
     * decimals. For example, call("nativeLoingFail", 3, "bad", null) records "nativeLoingFail(3,
     * bad, null)". With no arguments the entry is just "name()".
     */
    private static void call(String name, Object... args) {
        StringBuilder line = new StringBuilder(name).append('(');
        for (int i = 0; i < args.length; i++) {
            // The separator goes before every argument except the first, so no entry ends in a
            // trailing comma.
            line.append(i == 0 ? "" : ", ").append(args[i]);
        }
        String text = line.append(')').toString();
        // The list holds the bare text; only the printed line carries the "[native] " prefix, so
        // tests compare against names without it.
        calls.add(text);
        System.out.println("[native] " + text);
    }

    @Implementation
    protected static void nativeSDKInitResult(String result) {
        call("nativeSDKInitResult", result);
    }

    /**
     * Unlike the other handlers, this one is public, but it records in the same way.
     */
    @Implementation
    public static void nativeWXShareHandler(int code) {
        call("nativeWXShareHandler", code);
    }

    @Implementation
    protected static void nativeLoingSuccess(String token, String gid, String pid, String from, String tencentType,
            String loginType) {
        // All six arguments are recorded in declaration order, and null fields appear as "null"
        // rather than being skipped.
        call("nativeLoingSuccess", token, gid, pid, from, tencentType, loginType);
    }

    @Implementation
    protected static void nativeLoingFail(int code, String msg, String from) {
        call("nativeLoingFail", code, msg, from);
    }

    @Implementation
    protected static void nativeSDKExitGame() {
        call("nativeSDKExitGame");
    }

    @Implementation
    protected static void nativeSDKPayCallBack(int code, String msg) {
        call("nativeSDKPayCallBack", code, msg);
    }

    @Implementation
    protected static void nativeGTSetClientID(String clientId) {
        call("nativeGTSetClientID", clientId);
    }

    @Implementation
    protected static void nativeSDKBackToGameLogin() {
        call("nativeSDKBackToGameLogin");
    }

    @Implementation
    protected static void nativeSDKShareWXSucc() {
        call("nativeSDKShareWXSucc");
    }

    @Implementation
    protected static void nativeSDKShareWXFail(int code, String msg) {
        call("nativeSDKShareWXFail", code, msg);
    }

    @Implementation
    protected static void nativeSDKInitSpeech(String result) {
        call("nativeSDKInitSpeech", result);
    }

    @Implementation
    protected static void nativeSDKJoinRoomSuccess(String roomName) {
        call("nativeSDKJoinRoomSuccess", roomName);
    }

    @Implementation
    protected static void nativeSDKJoinRoomFail(int code, String msg) {
        call("nativeSDKJoinRoomFail", code, msg);
    }

    @Implementation
    protected static void nativeSDKQuitRoomSuccess() {
        call("nativeSDKQuitRoomSuccess");
    }

    @Implementation
    protected static void nativeSDKQuitRoomFail(int code, String msg) {
        call("nativeSDKQuitRoomFail", code, msg);
    }

    @Implementation
    protected static void nativeQQShareHandler(int code) {
        call("nativeQQShareHandler", code);
    }

    /**
     * The type comes before the group number, so (1, "12345") records "nativeSDKQQGroupSucc(1,
     * 12345)".
     */
    @Implementation
    protected static void nativeSDKQQGroupSucc(int type, String groupNo) {
        call("nativeSDKQQGroupSucc", type, groupNo);
    }

    @Implementation
    protected static void nativeSDKQQGroupFail(int code) {
        call("nativeSDKQQGroupFail", code);
    }
}
