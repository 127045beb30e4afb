package com.brasaren.entity;

/**
 * EventBus 事件：用户信息有变化，用户中心重新获取
 */
public class UpdateUserInfo {
}
