// Stand-in for the CC pay SDK (a billing and sign-in service that no registry serves): only what this SDK calls.
package com.garnorio.ccsdk;

public class SdkUser {
    public final String userId;
    public final String token;

    public SdkUser(String userId, String token) {
        this.userId = userId;
        this.token = token;
    }
}
