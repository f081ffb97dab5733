/*
 * Treasury entry kinds; membership and settings changes are logged as ADMIN.
 */
package com.elrezo.miguelfaction.faction;

public enum TreasuryEntryType {
    DEPOSIT,
    WITHDRAW,
    TAX,
    UPGRADE,
    ADMIN
}
