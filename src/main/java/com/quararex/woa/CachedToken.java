package com.quararex.woa;

/**
 * What GuidManager got from the server: the GUID, the key that encrypts fields for it, and the
 * uuid the server offers for the SMS login.
 */
public class CachedToken {
    private String guid;
    private String key;
    private String value;

    public CachedToken(String guid, String key, String value) {
        this.guid = guid;
        this.key = key;
        this.value = value;
    }

    public String getGuid() {
        return guid;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
