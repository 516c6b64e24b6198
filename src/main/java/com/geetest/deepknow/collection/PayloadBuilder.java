/*
 * Each builder starts from event, which sets the type, page key, page title and current time in
 * milliseconds. It then adds its own fields and returns the JSON as text. A JSONException makes
 * the builder return an empty string instead of throwing it.
 */
package com.geetest.deepknow.collection;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.geetest.deepknow.utils.PageIds;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the JSON text of each tracker event.
 */
public final class PayloadBuilder {
    private PayloadBuilder() {
    }

    private static JSONObject event(String type, String pageKey, String pageTitle) throws JSONException {
        return new JSONObject().put("type", type).put("page", pageKey).put("title", pageTitle)
                .put("time", System.currentTimeMillis());
    }

    public static String buildStartPayload(boolean hasStarted, boolean isBackground, String pageKey, String pageTitle) {
        try {
            // hasStarted picks resume_app over start_app; from_background records isBackground as
            // passed in.
            return event(hasStarted ? "resume_app" : "start_app", pageKey, pageTitle)
                    .put("from_background", isBackground).toString();
        } catch (JSONException e) {
            return "";
        }
    }

    public static String buildResumePayload(Context context, String pageKey, String pageTitle) {
        try {
            // Records whether the activity's current configuration is landscape at the moment of
            // the resume.
            boolean landscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
            return event("page_resume", pageKey, pageTitle).put("landscape", landscape).toString();
        } catch (JSONException e) {
            return "";
        }
    }

    public static String buildStopPayload(String pageKey, String pageTitle) {
        try {
            return event("stop_app", pageKey, pageTitle).toString();
        } catch (JSONException e) {
            return "";
        }
    }

    public static String buildViewPayload(View view, int index, View child, String pageKey, String pageTitle) {
        try {
            // The view, and the child below, are named through PageIds: by id name, or by class
            // and place among siblings when there is no id.
            JSONObject o = event("click", pageKey, pageTitle).put("view", PageIds.getViewId(view)).put("index", index);
            // The text of an editable field (a password among them) is what the user typed: it stays here.
            if (view instanceof TextView && !(view instanceof EditText)) o.put("text", ((TextView) view).getText().toString());
            // The child key is left out when no child view is given.
            if (child != null) o.put("child", PageIds.getViewId(child));
            return o.toString();
        } catch (JSONException e) {
            return "";
        }
    }

    public static String buildSensorPayload(String pageKey, String pageTitle, String samples) {
        try {
            // The samples go in as one string, unparsed.
            return event("sensor", pageKey, pageTitle).put("samples", samples).toString();
        } catch (JSONException e) {
            return "";
        }
    }
}
