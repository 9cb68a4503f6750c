/*
 * Groups a host with two URL prefixes; the only constructor takes all three in that order.
 */
package com.ixvoro.android.zsww.base.model.config;

public class NetConfigBaseUrl {
    public String host;
    public String urlPrefix;
    public String urlPrefix2;

    public NetConfigBaseUrl(String host, String urlPrefix, String urlPrefix2) {
        this.host = host;
        this.urlPrefix = urlPrefix;
        this.urlPrefix2 = urlPrefix2;
    }

}
