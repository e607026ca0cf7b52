package com.privevel.websocketim.callback;

import com.zhy.http.okhttp.callback.StringCallback;

/**
 * Callback of the chat server's HTTP calls (IMApiManager): the response body as text.
 */
public abstract class BaseCallBack extends StringCallback {
}
