/*
 * Calls an economy mod's static MoneyUtils methods through reflection, so the faction code runs
 * whether or not that mod is present. The first public call runs init, which looks up getBalance
 * and addMoney once and caches them in static fields. Later calls reuse those Method objects.
 * Failures come back as sentinel values (Long.MIN_VALUE or false) rather than exceptions.
 */
package com.elrezo.miguelfaction.integration;

import com.elrezo.miguelfaction.Constants;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import net.minecraft.class_1657;

public final class MiguelEconomyBridge {
    private static final String MONEY_UTILS = "com.elrezo.economy.utils.MoneyUtils";

    private static Method getBalance;
    private static Method addMoney;
    /**
     * Set to true even when lookup fails, so a missing class or method is looked up only once.
     */
    private static boolean initialized;

    private MiguelEconomyBridge() {
    }

    // Resolves the economy methods reflectively once; leaves them null if the economy mod is absent.
    private static synchronized void init() {
        // Because the method is synchronized, concurrent first calls resolve the methods only
        // once.
        if (initialized) {
            return;
        }
        try {
            Class<?> clazz = Class.forName(MONEY_UTILS);
            getBalance = clazz.getMethod("getBalance", class_1657.class);
            addMoney = clazz.getMethod("addMoney", class_1657.class, long.class);
            Constants.LOG.info("MiguelEconomy bridge initialized.");
        } catch (ClassNotFoundException | NoSuchMethodException e) {
            Constants.LOG.warn("MiguelEconomy bridge unavailable: {}", e.getMessage());
        }
        // Runs after both the success and catch paths, so the bridge stays disabled after one
        // failed lookup.
        initialized = true;
    }

    // Returns Long.MIN_VALUE when the balance cannot be read.
    public static long getBalance(class_1657 player) {
        init();
        if (getBalance == null) {
            return Long.MIN_VALUE;
        }
        try {
            // The null target means the method is invoked as a static method.
            Object result = getBalance.invoke(null, player);
            // A null or non-Long result is treated the same as a failed call.
            if (!(result instanceof Long value)) {
                return Long.MIN_VALUE;
            }
            return value;
        } catch (IllegalAccessException | InvocationTargetException e) {
            Constants.LOG.error("Failed to call MoneyUtils.getBalance", e);
            return Long.MIN_VALUE;
        }
    }

    /**
     * True only means the reflective call returned without throwing; it says nothing about whether
     * the economy accepted the amount.
     */
    public static boolean addMoney(class_1657 player, long amount) {
        init();
        if (addMoney == null) {
            return false;
        }
        try {
            addMoney.invoke(null, player, amount);
            return true;
        } catch (IllegalAccessException | InvocationTargetException e) {
            Constants.LOG.error("Failed to call MoneyUtils.addMoney", e);
            return false;
        }
    }
}
