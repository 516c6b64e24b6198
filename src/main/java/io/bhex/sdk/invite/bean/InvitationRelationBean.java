package io.bhex.sdk.invite.bean;

import java.io.Serializable;

/**
 * A user the current user invited: directly ("1") or through someone they invited.
 */
public class InvitationRelationBean implements Serializable {
    private String inviteType;
    private int registerType;
    private String mobile;
    private String email;
    private long registerDate;

    public String getInviteType() {
        return inviteType;
    }

    /** 1 when the user signed up by phone. */
    public int getRegisterType() {
        return registerType;
    }

    public String getMobile() {
        return mobile;
    }

    public String getEmail() {
        return email;
    }

    /** In milliseconds. */
    public long getRegisterDate() {
        return registerDate;
    }
}
