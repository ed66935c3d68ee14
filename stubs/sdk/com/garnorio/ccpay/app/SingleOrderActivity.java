// Stand-in for the CC pay SDK's pay page (a billing service that no registry serves). It takes no
// payment: it answers unpaid (OnPayAction.PAY_FAIL) through OnPayObserver and finishes.
package com.garnorio.ccpay.app;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.garnorio.ccpay.observers.OnPayObserver;
import com.garnorio.ccpay.utils.pay.OnPayAction;

public class SingleOrderActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("SingleOrderActivity", "order " + getIntent().getStringExtra("cpOrderNo") + " "
                + getIntent().getStringExtra("goodsId") + " " + getIntent().getStringExtra("money") + ": unpaid");
        OnPayObserver.getInst().onPayResult(OnPayAction.PAY_FAIL);
        finish();
    }
}
