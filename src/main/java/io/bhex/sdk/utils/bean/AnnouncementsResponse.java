/*
 * Announcement reply: a public list under "array", where each entry has a title and a link. The
 * entries are Serializable, so they can be passed on one at a time.
 */
package io.bhex.sdk.utils.bean;

import java.io.Serializable;
import java.util.List;

import io.bhex.baselib.network.response.BaseResponse;

/** The announcements shown in the home ticker. */
public class AnnouncementsResponse extends BaseResponse {
    public List<AnnounceBean> array;

    public static class AnnounceBean implements Serializable {
        private String title;
        /**
         * Link to open when the announcement is tapped; it is text and is not checked here.
         */
        private String directUrl;

        public String getTitle() {
            return title;
        }

        public String getDirectUrl() {
            return directUrl;
        }
    }
}
