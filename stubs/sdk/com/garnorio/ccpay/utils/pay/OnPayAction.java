// Stand-in for the CC pay SDK (a billing and sign-in service that no registry serves): only what this SDK calls.
package com.garnorio.ccpay.utils.pay;

public interface OnPayAction {
    /** Pay states; any other state is unknown. */
    int PAY_SUCCESS = 1;
    int PAY_FAIL = 2;
    int PAY_CANCEL = 3;

    void onPayResult(int state);
}
