/*
 * Permission request result with a single value, NONE, and no other states.
 */
package com.pelmevia.sdk.ad;

/**
 * 权限申请结果
 */
public enum PermissionsCheck {
    NONE
}
