/*
 * Sends a faction dashboard snapshot as a network payload identified by TYPE. STREAM_CODEC hands
 * encoding to write and decoding to read. Both must keep the same field order and string length
 * caps: the in-faction flag, name (64), money as a long, level, rank (24), then claim count, claim
 * max, member count and member max. After those come a size-prefixed member list (80 per entry)
 * and a size-prefixed bank log list (140 per entry). A change to one side that is not made to the
 * other breaks decoding of every later field.
 */
package com.elrezo.miguelfaction.network;

import com.elrezo.miguelfaction.faction.FactionDashboardData;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record OpenFactionScreenPayload(FactionDashboardData dashboard) implements class_8710 {
    public static final class_8710.class_9154<OpenFactionScreenPayload> TYPE = new class_8710.class_9154<>(
            class_2960.method_60655("miguelfaction", "open_faction_screen")
    );

    public static final class_9139<class_9129, OpenFactionScreenPayload> STREAM_CODEC = class_9139.method_56437(
            (buf, payload) -> write(buf, payload), buf -> read(buf)
    );

    private static OpenFactionScreenPayload read(class_9129 buf) {
        boolean inFaction = buf.readBoolean();
        String factionName = buf.method_10800(64);
        long factionMoney = buf.readLong();
        int factionLevel = buf.method_10816();
        String factionRank = buf.method_10800(24);
        int claimCount = buf.method_10816();
        int claimMax = buf.method_10816();
        int memberCount = buf.method_10816();
        int memberMax = buf.method_10816();
        // This list size is read separately from memberCount and may differ from it; it only tells
        // the loop how many strings follow.
        int memberSize = buf.method_10816();
        List<String> members = new ArrayList<>(memberSize);
        for (int i = 0; i < memberSize; i++) {
            members.add(buf.method_10800(80));
        }
        // Comes after the member strings, so reading it depends on the member loop having read
        // exactly memberSize strings.
        int logSize = buf.method_10816();
        List<String> logs = new ArrayList<>(logSize);
        for (int i = 0; i < logSize; i++) {
            logs.add(buf.method_10800(140));
        }
        // Arguments are positional and must match the record's constructor order; bankLogs is
        // filled from logs.
        return new OpenFactionScreenPayload(new FactionDashboardData(
                inFaction, factionName, factionMoney, factionLevel, factionRank, claimCount, claimMax,
                memberCount, memberMax, members, logs
        ));
    }

    private static void write(class_9129 buf, OpenFactionScreenPayload payload) {
        FactionDashboardData data = payload.dashboard;
        buf.method_52964(data.inFaction());
        buf.method_10788(data.factionName(), 64);
        buf.method_52974(data.factionMoney());
        buf.method_10804(data.factionLevel());
        buf.method_10788(data.factionRank(), 24);
        buf.method_10804(data.claimCount());
        buf.method_10804(data.claimMax());
        buf.method_10804(data.memberCount());
        buf.method_10804(data.memberMax());

        // Writes the size before the entries; for example, two members write 2 followed by two
        // strings, and read uses the 2 to stop.
        buf.method_10804(data.members().size());
        for (String member : data.members()) {
            buf.method_10788(member, 80);
        }

        // The bank log size prefix comes after all member strings, matching the order read
        // expects.
        buf.method_10804(data.bankLogs().size());
        for (String log : data.bankLogs()) {
            buf.method_10788(log, 140);
        }
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
