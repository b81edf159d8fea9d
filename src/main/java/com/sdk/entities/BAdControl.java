/*
 * Plain holder for request type, request time, ad validity time and app key; toString renders them
 * for logging.
 */
package com.sdk.entities;

public class BAdControl {
    public int requestType;
    public long requestTime;
    public long adValidTime;
    public String appKey;

    @Override
    public String toString() {
        return "requestType=" + requestType +
                ", requestTime=" + requestTime +
                ", adValidTime=" + adValidTime +
                ", appKey='" + appKey;
    }
}
