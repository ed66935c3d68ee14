/*
 * Single-method callback that hands back a name check's verdict as one boolean.
 */
package com.pelmevia.sdk.checkName;

/**
 * 名字检测结果
 */
public interface CheckNameCallBack {
    void checkNameResult(boolean isLegal);
}
