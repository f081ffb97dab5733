// Stand-in for the MiguelEconomy mod's MoneyUtils: a wallet per player, kept in memory. That mod
// is served by no registry here.
package com.elrezo.economy.utils;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1657;

public final class MoneyUtils {
    private static final Map<UUID, Long> WALLETS = new ConcurrentHashMap<>();

    private MoneyUtils() {
    }

    public static long getBalance(class_1657 player) {
        return WALLETS.getOrDefault(player.method_5667(), 0L);
    }

    public static void addMoney(class_1657 player, long amount) {
        WALLETS.merge(player.method_5667(), amount, Long::sum);
    }
}
