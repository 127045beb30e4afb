package com.belvazo.msdk.api;

import android.os.Bundle;

/**
 * The answer of every BelvaZo call: a Bundle on success, a code and message on failure.
 */
public interface SQResultListener {

	void onSuccess(Bundle bundle);

	void onFailture(int code, String msg);
}
