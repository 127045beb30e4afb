package com.qualelio.android.tool;

import com.qualelio.android.stat.QualelioLog;
import com.qualelio.pwdlogin.service.QualelioLogin;

public class PrepareHttpData {
    private String session = null;

    static {
        System.loadLibrary("qualelio-sdk");
    }

    /**
     * Implemented in the qualelio-sdk native library, so it can only be called once the static block
     * has loaded it.
     */
    public native String generateBindPhoneDatas(String userId,
                                                String phoneNumber,
                                                String messageContent);

    public boolean checkSession(String sessionString) {
        QualelioLog.getQualelioLog().logv("PrepareHttpData checkSession " + sessionString);
        if (sessionString == null || sessionString.length() < 0) {
            return false;
        }
        // Only a non-null string equal to the current QualelioLogin session passes; null returns
        // false before the comparison.
        if (!sessionString.equals(QualelioLogin.getInstance().getSession())) {
            return false;
        }
        return true;
    }
}
