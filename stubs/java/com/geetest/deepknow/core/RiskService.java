// Stand-in for the DeepKnow risk service: it takes the tracker's payloads and issues risk-check tokens.
package com.geetest.deepknow.core;

import android.util.Log;

import java.util.List;
import java.util.UUID;

public final class RiskService {
    private static int delivered;

    private RiskService() {
    }

    public static synchronized void deliver(List<String> payloads) {
        delivered += payloads.size();
        Log.d("RiskService", "received " + payloads.size() + " events, " + delivered + " in all");
    }

    /** A token for one risk check of the given page; the check always passes. */
    public static synchronized String verify(String pageKey) {
        return "dk." + Integer.toHexString(pageKey.hashCode()) + "." + delivered + "." + UUID.randomUUID();
    }
}
