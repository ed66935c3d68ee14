/*
 * Static facade that forwards an app's and its activities' lifecycle, permission, ad, update,
 * analytics and string-resource calls to AdHelper, UpdateHelper, AuthHelper and UmengUtils. init
 * must run first, from the Application: it stores the Application, reads the WH_CHANNEL meta-data
 * into sChannel, opens the preferences and creates the main-thread Handler that later methods use.
 * initActivity then checks permissions, records privacy consent, checks for updates and installs a
 * callback so that each ad event flag passes through WHSDKCall before it reaches the game. The two
 * public needs-load flags are shared by the show methods and WHSDKCall: a show call loads first,
 * and the later load-complete flag triggers the show.
 */
package com.pelmevia.sdk;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import com.pelmevia.sdk.ad.AdHelper;
import com.pelmevia.sdk.ad.ExitGameCallBack;
import com.pelmevia.sdk.ad.PermissionsCheck;
import com.pelmevia.sdk.ad.WHSdkCallback;
import com.pelmevia.sdk.auth.AuthHelper;
import com.pelmevia.sdk.callOtherApp.CheckAppCallBack;
import com.pelmevia.sdk.checkName.CheckNameCallBack;
import com.pelmevia.sdk.umeng.UmengUtils;
import com.pelmevia.sdk.update.ToastUtil;
import com.pelmevia.sdk.update.UpdateHelper;
import com.pelmevia.sdk.utils.MetaDataUtils;

public class WHSdk {
    static String TAG = "WHSDK测试";
    /**
     * Preference key whose true value records consent; init reads it with default false, so a
     * fresh install skips UmengUtils.initNormal until setAgreePrivacy stores it.
     */
    private static final String KEY_IS_PRIVACY = "KEY_IS_PRIVACY";
    /**
     * Set by init and read by every string getter below, so those getters work only after init.
     */
    private static Application sApplication;
    private static SharedPreferences sSharedPreferences;

    /**
     * When true, showInterstitialAd and showRewardVideoAd also show a toast and start the scripted
     * sequence chosen by sTestType.
     */
    private static boolean sIsTest;
    /**
     * Expected to be one of the TEST_ constants below; with any other value, including the default
     * 0, test() starts a thread that posts nothing.
     */
    private static int sTestType;
    public static final int TEST_REWARD_VIDEO_AD_REWARD = 1;
    public static final int TEST_REWARD_VIDEO_AD_LOAD_FAIL = 2;
    public static final int TEST_REWARD_VIDEO_AD_SKIP = 3;
    public static final int TEST_INTERSTITIAL_AD_CLOSE = 4;
    public static final int TEST_INTERSTITIAL_AD_LOAD_FAIL = 5;

    /**
     * Bound to the main looper so that post() can hand scripted flags from the background test
     * thread to the UI thread.
     */
    private static Handler sHandler;

//    渠道
    private static String sChannel;


    //为 true 时激励视频需要先加载再展示
    public static boolean rewardVideoNeedsLoad = true;
    //为 true 时插屏需要先加载再展示
    public static boolean interstitialNeedsLoad = true;

    /**
     * Order matters here: the UmengUtils pre-init runs before the conditional full init, which
     * happens only if consent was stored on an earlier run; until then analytics stays
     * pre-initialised.
     */
    public static void init(Application application) {
        Log.d("WHSDK初始化","init: ");
        sApplication = application;

//        获取包里面的meta设置
        sChannel = MetaDataUtils.getMetaDataValue(application,"WH_CHANNEL");

        //广告等不需要隐私同意的初始化
        AdHelper.init(application);
        // Neither helper instance is kept; later code fetches them again through getInstance.
        UpdateHelper.getInstance(application);
        AuthHelper.getInstance(application);
        sSharedPreferences = application.getSharedPreferences("WHSdk_SP", Context.MODE_PRIVATE);
        //友盟预初始化
        UmengUtils.init(application);
        //如果用户已经同意了隐私条款，就初始化友盟
        if (sSharedPreferences.getBoolean(KEY_IS_PRIVACY, false)) {
            UmengUtils.initNormal();
        }

        // Created last, so post() can be used only after init has finished.
        sHandler = new Handler(Looper.getMainLooper());
    }


    /**
     * onCreate, onStart and onResume go to static AdHelper methods, while the callbacks from
     * onPause on go through AdHelper.getInstance(activity); the host activity should call each
     * from its matching lifecycle method.
     */
    public static void onCreate(Activity activity) {
        AdHelper.onCreate(activity);

        Log.d(TAG, "onCreate: ");
    }

    public static void onStart(Activity activity) {
        AdHelper.onStart(activity);

        Log.d(TAG, "onStart: ");
    }

    public static void onResume(Activity activity) {
        AdHelper.onResume(activity);

        Log.d(TAG, "onResume: ");
    }

    public static void onPause(Activity activity) {
        AdHelper.getInstance(activity).onPause(activity);

        Log.d(TAG, "onPause: ");
    }

    public static void onStop(Activity activity) {
        AdHelper.getInstance(activity).onStop(activity);

        Log.d(TAG, "onStop: ");
    }

    public static void onDestroy(Activity activity) {
        AdHelper.getInstance(activity).onDestroy(activity);

        Log.d(TAG, "onDestroy: ");
    }

    public static void onNewIntent(Activity activity, Intent intent) {
        AdHelper.getInstance(activity).onNewIntent(activity, intent);

        Log.d(TAG, "onNewIntent: ");
    }

    /**
     * Every result is forwarded whatever its requestCode.
     */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        AdHelper.getInstance(activity).onActivityResult(activity, requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult: ");
    }

    public static void onConfigurationChanged(Activity activity, Configuration newConfig) {
        AdHelper.getInstance(activity).onConfigurationChanged(activity, newConfig);
        Log.d(TAG, "onConfigurationChanged: ");
    }


//    同意隐私条款之后初始化
    public static void setAgreePrivacy(Context context) {
        // apply() writes in the background; the stored flag lets the next init call
        // UmengUtils.initNormal at startup without asking again.
        sSharedPreferences.edit().putBoolean(KEY_IS_PRIVACY, true).apply();

//        初始化友盟
        UmengUtils.initNormal();
    }

    /**
     * 返回activity进行初始化操作
     */
    public static void initActivity(final Activity activity, final WHSdkCallback whSdkCallback){

        // All steps run on the UI thread because they request permissions, show toasts and start
        // activities. setAgreePrivacy is called unconditionally here, so calling initActivity
        // records consent.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                checkPermissions(activity);

                setAgreePrivacy(activity);
                //检查更新入口
                UpdateHelper.getInstance(activity.getApplicationContext()).checkUpdate();
                // WHSDKCall runs before the game's callback, so the needs-load flags are updated
                // and any pending show starts before the game sees the flag. whSdkCallback is
                // invoked for every flag without a null check and must be non-null.
                AdHelper.getInstance(activity).setWHSdkCallback(new WHSdkCallback() {
                    @Override
                    public void callback(String flag) {

                        WHSdk.WHSDKCall(activity,flag);

                        whSdkCallback.callback(flag);
                    }
                });
            }
        });


    }

    //权限申请
    public static boolean checkPermissions(Activity activity) {
//        存储空间
        if (activity.checkSelfPermission(
                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Request code 1000. onRequestPermissionsResult uses 2000 when it asks again for write
            // access, and does not ask a third time.
            activity.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    1000);
        }

        // On Android 11 (API 30) and above, without all-files access, this shows a toast and opens
        // this package's system settings screen on every call until access is granted; it does not
        // wait for the user.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R&&!Environment.isExternalStorageManager()) {
            Toast.makeText(activity,"请先开启存储权限",Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
            Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
            intent.setData(uri);
            activity.startActivity(intent);

        }

        // The returned boolean comes only from AdHelper's own check; the storage requests above do
        // not affect it.
        return AdHelper.getInstance(activity).checkAndRequestPermissions(activity);
    }


    /**
     * Call from the activity's onRequestPermissionsResult. Trace: result 1000 with write denied
     * asks again with 2000; result 2000 with write still denied only logs. A result with any other
     * code, such as one of AdHelper's, also triggers the 2000 request while write is denied.
     */
    public static PermissionsCheck onRequestPermissionsResult(Activity activity, int requestCode) {

        //没有写存储权限时再次申请，只申请一次：2000 是再次申请的结果
        if (activity.checkSelfPermission(Manifest.permission
                .WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (requestCode != 2000) {
                activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2000);
            }
            Log.d(TAG, "onRequestPermissionsResult: 没有权限");
        }else{
            Log.d(TAG, "onRequestPermissionsResult: 有权限");
        }


        // The AdHelper result is returned whichever storage branch ran.
        return AdHelper.getInstance(activity).onRequestPermissionsResult(activity, requestCode);
    }

    public static void checkUpdate(Activity activity) {
        UpdateHelper.getInstance(activity).checkUpdate();
    }

    public static void setTest(boolean test) {
        sIsTest = test;
    }

    /**
     * Works in two passes over one flag: a failure flag sets a needs-load flag back to true under
     * the special channel, then a LoadComplete flag triggers a show. Example under that channel:
     * rewardVideoNeedsLoad true makes showRewardVideoAd load; Reward$LoadComplete shows it and
     * sets the flag false; the next showRewardVideoAd shows directly; Reward$Failed$x sets the
     * flag true again.
     */
    public static void WHSDKCall(Activity activity, String flag){

        // The flag is split on a literal "$" (unescaped, "$" would match end of input), so
        // "Reward$Failed$test err" gives ["Reward", "Failed", "test err"]. parts[1] is read only
        // when the first part is Reward or Interstitial; "RewardSuccess" splits into one part and
        // never reaches it.
        String[] parts = flag.split("\\$");

        // Only failures are handled in this pass; Show, Close and success flags change no state
        // here.
        if(parts[0].equals("Reward")&&parts[1].equals("Failed")){
//            4399特殊处理
            if(sChannel.equals("4399")){
                rewardVideoNeedsLoad = true;
            }

        }else if(parts[0].equals("Interstitial")&&parts[1].equals("Failed")){

//            4399特殊处理
            if(sChannel.equals("4399")){
                interstitialNeedsLoad = true;
            }

        }

//        4399特殊处理
        if (flag.equals("Reward$LoadComplete")) {

            // Matched against the whole raw flag, not the split parts.
            if(sChannel.equals("4399")){
                if(rewardVideoNeedsLoad){

                    AdHelper.getInstance(activity).showRewardVideoAd(activity);

                    // Cleared so that a further Reward$LoadComplete does not show again until a
                    // failure flag sets it back to true.
                    rewardVideoNeedsLoad = false;
                }
            }else{
                // Other channels show on every LoadComplete; this file never clears the flag for
                // them, so each show call loads first.
                AdHelper.getInstance(activity).showRewardVideoAd(activity);
            }

        } else if (flag.equals("Interstitial$LoadComplete")) {

            if(sChannel.equals("4399")){
                if(interstitialNeedsLoad){
                    AdHelper.getInstance(activity).showInterstitialAd(activity);

                    interstitialNeedsLoad = false;
                }
            }else{
                AdHelper.getInstance(activity).showInterstitialAd(activity);
            }

        }

    }



    /**
     * Loads when interstitialNeedsLoad is true; the show then comes from the
     * Interstitial$LoadComplete flag handled in WHSDKCall.
     */
    public static void showInterstitialAd(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {


//                4399特殊处理
                if(interstitialNeedsLoad){
                    AdHelper.getInstance(activity).loadInterstitialAd(activity);
                }else{
                    AdHelper.getInstance(activity).showInterstitialAd(activity);
                }

                // test() returns early when AdHelper reports an ad, so the scripted flags run only
                // when isHasAd() is false.
                if (sIsTest) {
                    ToastUtil.show(activity, "show interstitial ad");
                    test(activity);
                }

            }
        });

    }

    /**
     * Passes the four strings through to AdHelper unchanged.
     */
    public static void onPay(Activity activity, final String productId, final String productName,
                             final String price, final String point) {
        AdHelper.getInstance(activity).onPay(activity,productId,productName,price,point);
    }

    /**
     * Unlike the full interstitial, this half interstitial uses no needs-load flag and has no test
     * path.
     */
    public static void loadHalfInterstitialAd(final Activity activity) {

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdHelper.getInstance(activity).loadHalfInterstitialAd(activity);
            }
        });

    }

    public static void showHalfInterstitialAd(final Activity activity) {

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdHelper.getInstance(activity).showHalfInterstitialAd(activity);
            }
        });

    }

    /**
     * Same load-or-show choice as showInterstitialAd, driven by rewardVideoNeedsLoad; the load's
     * Reward$LoadComplete flag then shows the ad through WHSDKCall.
     */
    public static void showRewardVideoAd(final Activity activity) {

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
//                4399特殊处理
                if(rewardVideoNeedsLoad){
                    AdHelper.getInstance(activity).loadRewardVideoAd(activity);
                }else{
                    AdHelper.getInstance(activity).showRewardVideoAd(activity);
                }


                if (sIsTest) {
                    ToastUtil.show(activity, "show reward video ad");
                    test(activity);
                }
            }
        });

    }

    /**
     * 统计购买
     * @param money 花费金额
     * @param item 消费项目名称
     * @param number 消费项目数量
     */
    public static void onEventBuy(String money,String item,String number){
        // Forwards the strings unchanged; unlike the ad methods, there is no hop to the UI thread.
        UmengUtils.onEventBuy(money,item,number);
    }
    /**
     * Forwards the three strings unchanged to UmengUtils.
     */
    public static void onEventPay(String money,String coin,String pay){
        UmengUtils.onEventPay(money, coin, pay);
    }

    /**
     * 游戏等级统计
     * @param eventId 游戏等级
     * @param label 玩的是什么游戏
     * @param status 游戏等级当前状态
     * @param time 游戏等级耗时
     */
    public static void onEventLevel(String eventId, String label, String status, String time){
        // Forwards all four values unchanged.
        UmengUtils.onEventLevel(eventId,label,status,time);
    }

    /**
     * 开始测试广告
     *
     * @param testType 广告类型，上方有
     */
    public static void setTestType(int testType) {
        // Read by the test thread when test() starts, and only when sIsTest is true.
        sTestType = testType;
    }

    /**
     * The null and isFinishing check runs when the runnable executes on the main thread, so a flag
     * scheduled before the activity started finishing is dropped.
     */
    private static void post(final Activity activity,final String flag){
        sHandler.post(new Runnable() {
            @Override
            public void run() {

                if (activity != null&&!activity.isFinishing()) {
                    AdHelper.getInstance(activity).testCallback(flag);
                }

            }
        });
    }

    /**
     * Delays add up from the thread start; for TEST_REWARD_VIDEO_AD_REWARD, Reward$Show posts at
     * about 1 s, RewardSuccess at 6 s and Reward$Close at 7 s.
     */
    private static void test(final Activity activity) {

        if(AdHelper.getInstance(activity).isHasAd()){
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Any exception, including an interrupt during sleep, ends the sequence with no
                // further flags.
                try {
                    if (sTestType == WHSdk.TEST_REWARD_VIDEO_AD_REWARD) {
                        Thread.sleep(1000);
                        post(activity, "Reward$Show");
                        Thread.sleep(5000);
                        post(activity, "RewardSuccess");
                        Thread.sleep(1000);
                        post(activity, "Reward$Close");
                    } else if (sTestType == WHSdk.TEST_REWARD_VIDEO_AD_SKIP) {
                        Thread.sleep(1000);
                        post(activity, "Reward$Show");
                        Thread.sleep(1000);
                        post(activity, "Reward$Close");
                    } else if (sTestType == WHSdk.TEST_REWARD_VIDEO_AD_LOAD_FAIL) {
                        Thread.sleep(1000);
                        post(activity, "Reward$Failed$test err");
                    } else if (sTestType == WHSdk.TEST_INTERSTITIAL_AD_CLOSE) {
                        Thread.sleep(1000);
                        post(activity, "Interstitial$Show");
                        Thread.sleep(1000);
                        post(activity, "Interstitial$Close");
                    } else if (sTestType == WHSdk.TEST_INTERSTITIAL_AD_LOAD_FAIL) {
                        Thread.sleep(1000);
                        post(activity, "Interstitial$Failed$test err");
                    }
                } catch (Exception e) {

                }

            }
        }).start();
    }

//    获取渠道号
    public static String getChannel(){

        // The WH_CHANNEL meta-data value read in init; null before init runs.
        return sChannel;
    }


    /*
    * 退出游戏
    * */
    public static void exitGame(Activity activity, ExitGameCallBack exitGameCallBack){

        // Forwards the exit request; the outcome reaches the game through exitGameCallBack.
        AdHelper.getInstance(activity)
                .exitGames(activity,exitGameCallBack);

    }


    /**
     * 判断名字是否合法
     */
    public static void checkNameIsLegal(Activity activity,String name,CheckNameCallBack checkNameCallBack){
        // Delegates to AdHelper's sensitive-word check; the result arrives through
        // checkNameCallBack rather than as a return value.
        AdHelper.getInstance(activity)
                .checkNameIsSensitiveWords(activity,name,checkNameCallBack);
    }


    /**
     * 在应用市场中跳转
     */
    public static void gotoAppStore(Activity activity,CheckAppCallBack checkAppCallBack){

        // Forwards to AdHelper; the outcome arrives through checkAppCallBack.
        AdHelper.getInstance(activity)
                .jumpLeisureSubjectAdHelper(activity,checkAppCallBack);

    }

    public static String getAgeTip8(){
        // These getters read resources from the Application stored by init.
        return sApplication.getResources().getString(R.string.wh_sdk_age_tip_8);
    }

    public static String getAgeTip12(){
        return sApplication.getResources().getString(R.string.wh_sdk_age_tip_12);
    }

    public static String getAgeTip16(){
        return sApplication.getResources().getString(R.string.wh_sdk_age_tip_16);
    }

    public static String getPlayGameAdvice(){

        // For this one channel value, returns the advice resource variant named without customer
        // service; every other channel, including one that is not in the list, gets the default
        // text.
        if(sChannel.equals("xiaomi")){
            return sApplication.getResources().getString(R.string.wh_sdk_play_game_advice_no_customer_service);
        }else{
            return sApplication.getResources().getString(R.string.wh_sdk_play_game_advice);
        }
    }

    public static String getPrivacyTitle(){
        return sApplication.getResources().getString(R.string.wh_sdk_privacy_title);
    }

    public static String getPrivacyContent(){
        return sApplication.getResources().getString(R.string.wh_sdk_privacy_content);
    }


    public static String getUseClauses(){
        return sApplication.getResources().getString(R.string.wh_sdk_use_clauses);
    }

    public static String getPrivacyPolicy(){
        return sApplication.getResources().getString(R.string.wh_sdk_privacy_policy);
    }

    public static String getAge(){
        return sApplication.getResources().getString(R.string.wh_sdk_age);
    }

    /**
     * Resolves any string resource id through the stored Application.
     */
    public static String getText(int id){
        return sApplication.getResources().getString(id);
    }

//    =========================以下为隐私条约之前的初始化=====================
    public static void attachBaseContext(Application application, Context base){

        // Meant for the Application's attachBaseContext, which Android calls before onCreate, so
        // this runs before init.
        AdHelper.attachBaseContext(application, base);

    }

    /**
     * Application-level overload, separate from the Activity overload above.
     */
    public static void onConfigurationChanged(Application application, Configuration newConfig){

        AdHelper.onConfigurationChanged(application, newConfig);
    }

    public static void onTerminate(){

        // Android calls Application.onTerminate only in emulated process environments, so on
        // devices this forwarding may never run.
        AdHelper.onTerminate();
    }



}
