package com.norvinor.sdk.floatBall.menu;

/**
 * 悬浮菜单的回调（SDK只用单页悬浮球，不设菜单）
 */
public interface FloatMenuCallback {
}
