/*
 * Robolectric tests of the CC pay path through WHSdk. They cover the login with the game user id
 * at start, the order extras handed to the pay page, and the mapping of each pay state to a game
 * flag. They also cover a payment waiting for the login after a clear, an empty user id failing,
 * OnPayObserver's newest-only delivery and the forwarding of lifecycle calls. flags, app, activity
 * and logs are inherited from SdkTestBase.
 */
package com.garnorio.ccpay.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;

import com.garnorio.ccpay.app.SingleOrderActivity;
import com.garnorio.ccpay.observers.OnPayObserver;
import com.garnorio.ccpay.utils.pay.OnPayAction;
import com.garnorio.ccsdk.SdkLoginListener;
import com.garnorio.ccsdk.SdkUser;
import com.pelmevia.sdk.Mobutil;
import com.pelmevia.sdk.SdkTestBase;
import com.pelmevia.sdk.WHSdk;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class PayTest extends SdkTestBase {

    /** The pay page the SDK started, if any (other started activities are passed over). */
    private Intent startedPayPage() {
        // Drains the started-activity queue until the pay page appears. Intents ahead of it are
        // consumed, so a second call looks only at later starts.
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null
                    && SingleOrderActivity.class.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    @Test
    public void initActivityLogsInWithTheGameUserId() {
        startGame();
        assertTrue(SDK.getInstance().isLogin());
        // Checks that startGame left the pay SDK logged in under the id Mobutil derives for this
        // activity.
        assertEquals(Mobutil.getGameUserId(activity), CCPaySdk.getInstance().mUserId);
    }

    @Test
    public void payStartsThePayPageAndItsUnpaidAnswerReachesTheGame() {
        startGame();
        // The arguments reach the pay page as the goodsId, goodsName, money and payParamsExt
        // extras, in that order.
        WHSdk.onPay(activity, "gold_100", "100 gold", "6", "100");
        Intent order = startedPayPage();
        assertEquals("gold_100", order.getStringExtra("goodsId"));
        assertEquals("100 gold", order.getStringExtra("goodsName"));
        assertEquals("6", order.getStringExtra("money"));
        assertEquals("100", order.getStringExtra("payParamsExt"));
        // Running the pay page without a billing answer yields exactly one PayFail flag.
        Robolectric.buildActivity(SingleOrderActivity.class, order).setup();
        assertEquals(List.of("PayUnlockChapter$PayFail"), flags);
        // answered once: the action removed itself
        OnPayObserver.getInst().onPayResult(OnPayAction.PAY_SUCCESS);
        assertEquals(1, flags.size());
    }

    @Test
    public void eachPayStateReachesTheGameAsItsFlag() {
        startGame();
        // the test plays the billing service's answer
        int[] states = {OnPayAction.PAY_SUCCESS, OnPayAction.PAY_CANCEL, 99};
        // Each round starts a fresh payment and answers it once. Success, cancel and the third
        // state, 99, arrive as PaySuccess, PayCanel and PayunKnow, in that order.
        for (int state : states) {
            WHSdk.onPay(activity, "gold_100", "100 gold", "6", "100");
            OnPayObserver.getInst().onPayResult(state);
        }
        assertEquals(List.of("PayUnlockChapter$PaySuccess", "PayUnlockChapter$PayCanel", "PayUnlockChapter$PayunKnow"),
                flags);
    }

    @Test
    public void afterClearThePaymentWaitsForTheLogin() {
        startGame();
        // After clear, the SDK is logged out and holds no user id.
        CCPaySdk.getInstance().clear();
        assertFalse(SDK.getInstance().isLogin());
        assertEquals("", CCPaySdk.getInstance().mUserId);

        WHSdk.onPay(activity, "gold_100", "100 gold", "6", "100");
        // The payment is held, not started, until the queued login runs on idle; then the same
        // order opens.
        assertNull(startedPayPage());
        idle();
        assertTrue(SDK.getInstance().isLogin());
        assertEquals("gold_100", startedPayPage().getStringExtra("goodsId"));
    }

    @Test
    public void anEmptyGameUserIdFailsTheLogin() {
        startGame();
        CCPaySdk.getInstance().clear();
        List<String> failures = new ArrayList<>();
        // An empty id is answered through onLoginFail, only after idle, with a message that also
        // appears as the latest toast.
        CCPaySdk.getInstance().setGameUserId(activity, "", new SdkLoginListener() {
            @Override
            public void onLoginSuccess(SdkUser sdkUser) {
                failures.add("success");
            }

            @Override
            public void onLoginCancel() {
            }

            @Override
            public void onLoginFail(String errorMsg) {
                failures.add(errorMsg);
            }
        });
        idle();
        assertEquals(List.of("游戏用户id为空"), failures);
        assertEquals("游戏用户id为空", ShadowToast.getTextOfLatestToast());
        assertFalse(SDK.getInstance().isLogin());
    }

    @Test
    public void onlyTheNewestPayActionIsToldAndOneRemoveDropsIt() {
        // Traces the observer. first is added twice and second once. Result 1 reaches only second,
        // the newest. After second is removed, result 2 reaches first. One removal of first then
        // leaves nothing, so result 3 is not told.
        List<String> told = new ArrayList<>();
        OnPayAction first = state -> told.add("first " + state);
        OnPayAction second = state -> told.add("second " + state);
        OnPayObserver observer = OnPayObserver.getInst();
        observer.addOnPayAction(first);
        observer.addOnPayAction(first);
        observer.addOnPayAction(second);
        observer.onPayResult(1);
        observer.removeOnPayAction(second);
        observer.onPayResult(2);
        observer.removeOnPayAction(first);
        observer.onPayResult(3);
        assertEquals(List.of("second 1", "first 2"), told);
    }

    @Test
    public void lifecycleCallsReachThePaySdk() {
        startGame();
        Configuration configuration = new Configuration();
        Intent intent = new Intent("next");
        WHSdk.onPause(activity);
        WHSdk.onStop(activity);
        WHSdk.onNewIntent(activity, intent);
        WHSdk.onActivityResult(activity, 1, 2, intent);
        WHSdk.onConfigurationChanged(activity, configuration);
        WHSdk.onDestroy(activity);
        WHSdk.attachBaseContext(app, app.getBaseContext());
        WHSdk.onConfigurationChanged(app, configuration);
        WHSdk.onTerminate();
        // logs("CCPaySdk") is expected to hold each forwarded call as a "name args" string. The
        // create, start and resume entries come from startGame.
        List<String> calls = logs("CCPaySdk");
        for (String call : new String[]{"onCreate " + activity, "onStart " + activity, "onResume " + activity,
                "onPause " + activity, "onStop " + activity, "handleIntent " + activity + " " + intent,
                "onActivityResult " + activity + " 1 2 " + intent, "onDestroy " + activity,
                "attachBaseContext " + app + " " + app.getBaseContext(), "onTerminate"}) {
            assertTrue(call + " in " + calls, calls.contains(call));
        }
        // Both onConfigurationChanged calls, the Activity's and the Application's, are expected to
        // log against app, so that entry appears twice.
        assertEquals(2, calls.stream().filter(call -> call.equals("onConfigurationChanged " + app + " " + configuration)).count());
    }
}
