package io.bhex.sdk.config.domain;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import io.bhex.sdk.UrlsConfig;
import io.bhex.sdk.config.bean.BackupDomainBean;

/** The hosts the API is served from; the session cookies are sent to each. */
public class BackupDomainManager {
    private static final BackupDomainManager INSTANCE = new BackupDomainManager();

    public static BackupDomainManager getInstance() {
        return INSTANCE;
    }

    /** The main API host, as a bare host. */
    public List<BackupDomainBean> getBackupDomainList() {
        List<BackupDomainBean> list = new ArrayList<>();
        String host = UrlsConfig.API_SERVER_URL == null ? null : Uri.parse(UrlsConfig.API_SERVER_URL).getHost();
        if (host != null) list.add(new BackupDomainBean(host));
        return list;
    }
}
