// Stand-in for the CC pay SDK (a billing and sign-in service that no registry serves): only what this SDK calls.
package com.garnorio.ccpay.network;

public class KeyValuePair {
    public final Object first;
    public final Object second;

    public KeyValuePair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
