/*
 * Encodes a dashboard with STREAM_CODEC into a fresh class_9129 buffer and decodes it back. The
 * test checks that the decoded data equals the original and that decoding read every byte that was
 * written.
 */
package com.elrezo.miguelfaction.network;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.elrezo.miguelfaction.faction.FactionDashboardData;

import java.util.List;

import net.minecraft.class_9129;
import org.junit.jupiter.api.Test;

class OpenFactionScreenPayloadTest {
    @Test
    void everyDashboardFieldSurvivesTheRoundTrip() {
        // The bank value is above Integer.MAX_VALUE, so it only survives if the whole long is
        // written.
        FactionDashboardData data = new FactionDashboardData(true, "Wolves", 123_456_789_012L, 7, "Officer", 3, 34, 2, 22,
                List.of("Alice [OWNER]", "Bob [OFFICER]"), List.of("DEPOSIT 500 - Member deposit"));
        class_9129 buf = new class_9129();
        OpenFactionScreenPayload.STREAM_CODEC.encode(buf, new OpenFactionScreenPayload(data));
        assertEquals(data, OpenFactionScreenPayload.STREAM_CODEC.decode(buf).dashboard());
        // No bytes are left over, so encode and decode agree on the number and order of fields.
        assertEquals(0, buf.readableBytes());
    }
}
