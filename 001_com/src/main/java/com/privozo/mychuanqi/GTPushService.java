package com.privozo.mychuanqi;

import com.igexin.sdk.PushService;

/**
 * The game's Getui push service, handed to PushManager.initialize.
 */
public class GTPushService extends PushService {
}
