/*
 * Stand-in for the native library "qualelio-sdk" (libqualelio-sdk.so) behind
 * com.qualelio.android.tool.PrepareHttpData. Its static initializer only prints the load; the native
 * signer generateBindPhoneDatas answers the MD5 (hex) of its three arguments joined by "|" and prints the
 * call. Registered in robolectric.properties (shadows=...).
 */
package stub.nativelib;

import com.qualelio.android.tool.PrepareHttpData;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(PrepareHttpData.class)
public class ShadowPrepareHttpData {

    @Implementation
    protected static void __staticInitializer__() {
        System.out.println("[native] System.loadLibrary(\"qualelio-sdk\")");
    }

    @Implementation
    public String generateBindPhoneDatas(String userId, String phoneNumber, String messageContent) {
        String sign;
        try {
            byte[] digest = MessageDigest.getInstance("MD5")
                    .digest((userId + "|" + phoneNumber + "|" + messageContent).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02X", b & 0xff));
            }
            sign = sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        System.out.println("[native] qualelio-sdk generateBindPhoneDatas(" + userId + ", " + phoneNumber + ", "
                + messageContent + ") -> " + sign);
        return sign;
    }
}
