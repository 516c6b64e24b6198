package io.bhex.sdk.config.bean;

import java.io.Serializable;

/** One shortcut of the home grid, from ms_api/basic/index_modules. */
public class IndexModuleItem implements Serializable {
    private String moduleName;
    private String imgUrl;
    /** "NATIVE" (jumpUrl names a screen) or "H5" (jumpUrl is a page). */
    private String jumpType;
    private String jumpUrl;
    private boolean needLogin;

    public String getModuleName() {
        return moduleName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getJumpType() {
        return jumpType;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public boolean isNeedLogin() {
        return needLogin;
    }
}
