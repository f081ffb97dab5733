/*
 * One treasury log line, stamped with milliseconds from System.currentTimeMillis.
 */
package com.elrezo.miguelfaction.faction;

import java.util.UUID;

public record TreasuryEntry(long timestamp, UUID actor, TreasuryEntryType type, long amount, String note) {
}
