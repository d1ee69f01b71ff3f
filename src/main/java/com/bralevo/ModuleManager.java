/*
 * A lazily created singleton that hands out the push and dial-call module interfaces. Both fields
 * start as implementations whose methods do nothing, so getPush and getDialCall return objects
 * that can be called freely with no effect.
 */
package com.bralevo;

import android.content.Context;

/**
 * 可选模块（推送、网络电话）的入口；没有装入模块时使用空实现
 */
public class ModuleManager {
    private static ModuleManager instance;
    private Push push = new Push() {
        @Override
        public void appCreateInit(Context context) {
        }

        @Override
        public void unBindForApp(Context context) {
        }
    };
    private DialCall dialCall = new EmptyDialCall();

    public static ModuleManager getInstance() {
        // Created on the first call and the same instance returned afterwards.
        if (instance == null) instance = new ModuleManager();
        return instance;
    }

    public Push getPush() {
        return push;
    }

    public DialCall getDialCall() {
        return dialCall;
    }

    /**
     * Push hooks: one call at application start-up and one to unbind.
     */
    public interface Push {
        void appCreateInit(Context context);

        void unBindForApp(Context context);
    }

    /**
     * Dial-call contract: init with the main activity class, login with account and server address
     * and port, place a call to a number with a display name, exit, and remove the stored account.
     */
    public interface DialCall {
        void init(Context context, Class<?> mainActivity);

        void login(Context context, String username, String password, String regip, String port);

        void doCall(Context context, String number, String name);

        void exit();

        void removeAccount(Context context);
    }

    /**
     * 没有网络电话模块：只能回拨
     */
    public static class EmptyDialCall implements DialCall {
        @Override
        public void init(Context context, Class<?> mainActivity) {
        }

        @Override
        public void login(Context context, String username, String password, String regip, String port) {
        }

        @Override
        public void doCall(Context context, String number, String name) {
        }

        @Override
        public void exit() {
        }

        @Override
        public void removeAccount(Context context) {
        }
    }
}
