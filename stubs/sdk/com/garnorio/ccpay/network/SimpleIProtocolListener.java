// Stand-in for the CC pay SDK (a billing and sign-in service that no registry serves): only what this SDK calls.
package com.garnorio.ccpay.network;

public class SimpleIProtocolListener {

    public void onSuccess(Object data) {
    }

    public void onFailure(int state, String error) {
    }
}
