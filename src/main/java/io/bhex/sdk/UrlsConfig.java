package io.bhex.sdk;

import android.content.Context;

import io.bhex.app.R;

/**
 * The three server bases that Urls joins its paths onto, each ending in "/". They come from
 * string resources; after a change of the fields, Urls.initBrokerUrls() joins the paths again.
 */
public class UrlsConfig {

    public static String API_SERVER_URL;
    public static String API_SOCKET_URL;
    public static String API_H5_URL;

    /** Called once at start with any Context, before Urls.initBrokerUrls(). */
    public static void init(Context context) {
        API_SERVER_URL = context.getString(R.string.api_server_url);
        API_SOCKET_URL = context.getString(R.string.api_socket_url);
        API_H5_URL = context.getString(R.string.api_h5_url);
    }
}
