package io.bhex.sdk.account;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/**
 * Carries a LoginResultCallback through an Intent extra ("login_callback"). The callback stays in
 * this process under a key; the parcel holds only the key. The first answer (succeeded or failed)
 * goes to the callback and releases it, so a caller is answered once however many screens of the
 * login flow report.
 */
public class LoginResultCarrier implements Parcelable {
    private static final Map<Integer, LoginResultCallback> CALLBACKS = new HashMap<>();
    private static int nextKey;
    private final int key;

    public LoginResultCarrier(LoginResultCallback callback) {
        synchronized (CALLBACKS) {
            key = ++nextKey;
            CALLBACKS.put(key, callback);
        }
    }

    private LoginResultCarrier(Parcel in) {
        key = in.readInt();
    }

    private LoginResultCallback take() {
        synchronized (CALLBACKS) {
            return CALLBACKS.remove(key);
        }
    }

    public void onLoginSucceed() {
        LoginResultCallback callback = take();
        if (callback != null) callback.onLoginSucceed();
    }

    public void onLoginFailed() {
        LoginResultCallback callback = take();
        if (callback != null) callback.onLoginFailed();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(key);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LoginResultCarrier> CREATOR = new Creator<LoginResultCarrier>() {
        @Override
        public LoginResultCarrier createFromParcel(Parcel in) {
            return new LoginResultCarrier(in);
        }

        @Override
        public LoginResultCarrier[] newArray(int size) {
            return new LoginResultCarrier[size];
        }
    };
}
