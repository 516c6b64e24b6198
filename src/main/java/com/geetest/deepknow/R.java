package com.geetest.deepknow;

public final class R {
    private R() {
    }

    public static final class id {
        private id() {
        }

        public static final int deepknow_tag_view_ignored = 2131296874;
    }
}
