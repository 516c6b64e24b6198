package io.bhex.sdk.data_manager;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

import io.bhex.baselib.utils.SP;

/** The language the user picked: 0 follows the system, 1 Chinese, 2 English. */
public class RateAndLocalManager {
    private static final RateAndLocalManager INSTANCE = new RateAndLocalManager();

    public static RateAndLocalManager GetInstance(Context context) {
        return INSTANCE;
    }

    public int getCurLocalKind() {
        return SP.get("local_kind", 0);
    }

    /** Saves the choice and applies it to the context's resources. */
    public void SetCurLocalKind(Context context, int kind) {
        SP.set("local_kind", kind);
        Locale locale = kind == 1 ? Locale.SIMPLIFIED_CHINESE : kind == 2 ? Locale.US : Locale.getDefault();
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(locale);
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
    }
}
