package io.bhex.sdk.config.bean;

/** A host the API can be reached on, as a bare host name. */
public class BackupDomainBean {
    private String domain;

    public BackupDomainBean(String domain) {
        this.domain = domain;
    }

    public String getDomain() {
        return domain;
    }
}
