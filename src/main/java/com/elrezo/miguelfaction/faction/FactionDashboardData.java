/*
 * Immutable snapshot of one player's faction status for the dashboard. When inFaction is false,
 * the other fields hold placeholders.
 */
package com.elrezo.miguelfaction.faction;

import java.util.List;

public record FactionDashboardData(
        boolean inFaction,
        String factionName,
        long factionMoney,
        int factionLevel,
        String factionRank,
        int claimCount,
        int claimMax,
        int memberCount,
        int memberMax,
        List<String> members,
        List<String> bankLogs
) {
}
