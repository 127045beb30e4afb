/* Stand-in for the YT channel SDK's PaymentCallbackInfo (see YTSDKManager). */
package com.game.sdk.domain;

public class PaymentCallbackInfo {
}
