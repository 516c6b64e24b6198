package io.bhex.app.utils;

import android.content.Context;

/**
 * The identity the support chat shows for the user. The app has no support chat, so there is
 * nothing to set.
 */
public class CustomerServiceUtils {

    public static void setZendeskIdentify(Context context) {
    }
}
