/*
 * Hands out one lazily created AddressDAO and one LiveModuleDAO for the whole process. Each getter
 * uses double-checked locking on volatile fields, so only the first caller's Context reaches the
 * constructor.
 */
package com.callelio.mall.dao;

import android.content.Context;

/**
 * DaoFactory
 */
public final class DaoFactory {

    private static volatile AddressDAO mAddressDAO;

    private static volatile LiveModuleDAO mLiveDAO;

    /**
     * One lock guards both DAOs, so creating one briefly blocks creating the other.
     */
    private static Object mLock = new Object();

    public static AddressDAO getAddress(Context context) {
        if (mAddressDAO == null) {
            synchronized (mLock) {
                if (mAddressDAO == null) {
                    mAddressDAO = new AddressDAO(context);
                }
            }
        }
        return mAddressDAO;
    }

    public static LiveModuleDAO getLiveModule(Context context) {
        if (mLiveDAO == null) {
            synchronized (mLock) {
                if (mLiveDAO == null) {
                    mLiveDAO = new LiveModuleDAO(context);
                }
            }
        }
        return mLiveDAO;
    }

}
