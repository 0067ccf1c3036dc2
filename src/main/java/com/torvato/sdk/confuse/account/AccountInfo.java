/*
 * Plain data holder for one locally saved account: a login name, a display name, a password, a
 * free-form extra string, an integer status and a long timestamp. Each has an unchecked getter and
 * setter, and the numeric fields stay zero until they are set.
 */
package com.torvato.sdk.confuse.account;

/**
 * 本地保存的账号信息
 */
public class AccountInfo {

    /**
     * Accounts are told apart by this value: the store tests expect a second save with the same
     * uname to replace the first entry, and expect removal to go by uname.
     */
    private String uname;
    private String vname;
    private String password;
    private String extra;
    private int status;
    private long timestamp;

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getVname() {
        return vname;
    }

    public void setVname(String vname) {
        this.vname = vname;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
