/*
 * Read-only storage access settings: bucket, endpoint, key id, key secret, token and an expiration
 * string.
 */
package com.work.api.open.model.client;

public class OpenImageConfig {
    private String bucket;
    private String endPoint;
    private String expiration;
    private String keyId;
    /**
     * No toString is overridden, so printing the object shows only the class name and hash code,
     * not the field values.
     */
    private String keySecret;
    private String token;

    public String getBucket() {
        return bucket;
    }

    public String getEndPoint() {
        return endPoint;
    }

    public String getExpiration() {
        return expiration;
    }

    public String getKeyId() {
        return keyId;
    }

    public String getKeySecret() {
        return keySecret;
    }

    public String getToken() {
        return token;
    }
}
