package com.calnolor.pribetra.service;

import android.os.Bundle;

/**
 * Result callback that a caller registers with the payment service; it receives the result bundle
 * {token_id, status, pay_amt, total_amt, pay_type, third_status}.
 */
interface PayCallback {

    void onPayResult(Bundle result);
}
