// Stand-in for com.umeng.message.IUmengRegisterCallback (Umeng push, not on Maven Central).
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String code, String message);
}
