/*
 * Stand-in for QQ Connect's IUiListener (com.tencent.tauth): the result of a QQ login.
 */
package com.tencent.tauth;

import org.json.JSONObject;

public interface IUiListener {
    void onComplete(JSONObject response);

    void onError(UiError error);

    void onCancel();
}
