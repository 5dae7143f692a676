/*
 * Callback contract for a jump's outcome: an integer result code, plus a result Bundle on success.
 */
package com.alibaba.alibclinkpartner.callback;

import android.os.Bundle;

/**
 * 跳转结果回调
 */
public interface ALPJumpCallback {
    void onSuccess(int resultCode, Bundle result);

    void onError(int resultCode);
}
