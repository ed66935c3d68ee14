/*
 * Keeps one process-wide list of pay-result listeners: callers add and remove OnPayAction
 * listeners, and onPayResult hands a state code to the most recently added one. The single
 * instance is created on first use inside getInst.
 */
package com.garnorio.ccpay.observers;

import com.garnorio.ccpay.utils.pay.OnPayAction;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：支付调用监听，
 */
public class OnPayObserver {

    /**
     * 单例对象
     */
    protected static OnPayObserver mInst;

    /**
     * 获取单例对象
     *
     * @return
     */
    public static OnPayObserver getInst() {
        // Locking on the class makes concurrent first calls create only one instance.
        synchronized (OnPayObserver.class) {
            if (mInst == null) {
                mInst = new OnPayObserver();
            }
        }
        return mInst;
    }

    /**
     * 支付的监听
     */
    private List<OnPayAction> mActions=new ArrayList<>();

    protected OnPayObserver() {}

    /**
     * 添加支付事件监听
     * @param action
     */
    public void addOnPayAction(OnPayAction action) {
        // The contains check, which uses equals, keeps the same listener from being stored twice.
        if(!mActions.contains(action)){
            mActions.add(action);
        }
    }

    /**
     * 移除支付事件监听
     * @param action
     */
    public void removeOnPayAction(OnPayAction action) {
        mActions.remove(action);
    }

    /**
     * 支付事件返回
     * @param state
     */
    public void onPayResult(int state) {
        if(mActions.size()>0){
            try {
                // Only the last listener in the list gets the result, and any exception it throws
                // is caught and dropped.
                mActions.get(mActions.size()-1).onPayResult(state);
            }catch (Exception e){}
        }
    }
}
