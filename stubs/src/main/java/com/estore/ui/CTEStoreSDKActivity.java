/*
 * Stand-in for the China Telecom e-store SMS billing screen. There is no SMS billing: it prints the
 * charge it was started with and returns at once with the extra "resultCode". It is a billing SDK, so
 * it answers unpaid (resultCode 1); only a test may set paid, which answers 0.
 */
package com.estore.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CTEStoreSDKActivity extends Activity {

    public static boolean paid = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle charge = getIntent().getExtras();
        System.out.println("[cte] charge " + (charge == null ? "" : charge.getString("chargeName") + " "
                + charge.getString("price") + " requestId=" + charge.getString("requestId")));
        Intent data = new Intent();
        data.putExtra("requestId", charge == null ? null : charge.getString("requestId"));
        data.putExtra("resultCode", paid ? 0 : 1);
        setResult(RESULT_OK, data);
        finish();
    }
}
