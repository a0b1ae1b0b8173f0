/*
 * Callback whose onSync receives a BaseBean or any of its subclasses.
 */
package com.renrenia.sdk.api;

import com.renrenia.sdk.bean.BaseBean;

public interface SemaphoreListener {
    void onSync(BaseBean event);
}
