/*
 * Holds one faction's saved state: name, color, owner, creation time, bank balance and each
 * member's role. The constructor puts the owner into the role map as OWNER, so a new faction
 * starts with one member and a bank of zero.
 */
package com.elrezo.miguelfaction.faction;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Plain fields, since Gson writes and reads them in factions.json. The owner enters the members as
 * OWNER.
 */
public final class Faction {
    private String name;
    private String color;
    private UUID owner;
    private long createdAt;
    private long bank;
    private Map<UUID, FactionRole> members = new HashMap<>();

    public Faction(String name, String color, UUID owner, long createdAt) {
        this.name = name;
        this.color = color;
        this.owner = owner;
        this.createdAt = createdAt;
        this.members.put(owner, FactionRole.OWNER);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public UUID getOwner() {
        return owner;
    }

    /**
     * Changes only the owner field and leaves the members map as it is, so a transfer must also
     * update the roles there.
     */
    public void setOwner(UUID owner) {
        this.owner = owner;
    }

    public Map<UUID, FactionRole> getMembers() {
        return members;
    }

    public long getBank() {
        return bank;
    }

    public void setBank(long bank) {
        this.bank = bank;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
