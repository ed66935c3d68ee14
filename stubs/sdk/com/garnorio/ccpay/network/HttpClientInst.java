// Stand-in for the CC pay SDK (a billing and sign-in service that no registry serves): only what this SDK calls.
package com.garnorio.ccpay.network;

public class HttpClientInst {
    private static final HttpClientInst sIns = new HttpClientInst();
    private String mToken = "";

    public static HttpClientInst getIns() {
        return sIns;
    }

    public void setToken(String token) {
        mToken = token;
    }
}
