/*
 * Banner reply: a public list under "array", where each BannerBean carries a title, an image link,
 * a target link and a flag. The entries are Serializable so they can be passed on singly.
 */
package io.bhex.sdk.utils.bean;

import java.io.Serializable;
import java.util.List;

import io.bhex.baselib.network.response.BaseResponse;

/** The home banners, in display order. */
public class BannerResponse extends BaseResponse {
    public List<BannerBean> array;

    public static class BannerBean implements Serializable {
        private String title;
        private String imgUrl;
        private String directUrl;
        /**
         * The getter is named isDirect(), like the field. The flag says whether directUrl should
         * be followed.
         */
        private boolean isDirect;

        public String getTitle() {
            return title;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getDirectUrl() {
            return directUrl;
        }

        public boolean isDirect() {
            return isDirect;
        }
    }
}
