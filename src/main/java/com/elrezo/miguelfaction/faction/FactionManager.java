/*
 * Keeps every faction, pending invitation and treasury log for one server in memory, reached
 * through the single shared instance from get(). The faction and treasury maps are keyed by the
 * lowercase faction name, and invitations map an invitee UUID to such keys, so create, rename,
 * delete and load must keep these keys in step. Each mutating method finds the caller's faction by
 * UUID, checks ownership or role, changes the maps and appends a treasury entry; every boolean
 * method returns false when a check fails. Bank moves debit or credit the player's own balance
 * through MiguelEconomyBridge. Persistence to a JSON file only works between attachServer and
 * detachServer, because the storage path comes from the attached server.
 */
package com.elrezo.miguelfaction.faction;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.elrezo.miguelfaction.Constants;
import com.elrezo.miguelfaction.integration.MiguelEconomyBridge;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_3222;
import net.minecraft.class_5218;
import net.minecraft.server.MinecraftServer;

public final class FactionManager {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Type STORAGE_TYPE = new TypeToken<Storage>() {}.getType();
    private static final FactionManager INSTANCE = new FactionManager();

    /**
     * Null while detached; storagePath then returns null, so save and load do nothing.
     */
    private MinecraftServer server;
    /**
     * Each entry's key must equal key(faction.getName()); renameFaction re-keys the entry to keep
     * this true.
     */
    private final Map<String, Faction> factionsByKey = new HashMap<>();
    /**
     * Invitee UUID to the lowercase keys of every faction that invited them, so one player can
     * hold several pending invitations.
     */
    private final Map<UUID, Set<String>> invitations = new HashMap<>();
    /**
     * Uses the same keys as factionsByKey; each list is oldest first because addTreasuryEntry only
     * appends.
     */
    private final Map<String, List<TreasuryEntry>> treasuryByFaction = new HashMap<>();

    public static FactionManager get() {
        return INSTANCE;
    }

    private FactionManager() {
    }

    /**
     * The server is set before load because storagePath reads it. Load then replaces whatever was
     * in memory.
     */
    public void attachServer(MinecraftServer server) {
        this.server = server;
        load();
    }

    /**
     * Saving must come before the server is nulled; otherwise storagePath returns null and nothing
     * is written.
     */
    public void detachServer() {
        save();
        this.server = null;
        factionsByKey.clear();
        invitations.clear();
        treasuryByFaction.clear();
    }

    public boolean hasServer() {
        return server != null;
    }

    /**
     * Returns an unmodifiable snapshot in case-insensitive name order.
     */
    public synchronized List<Faction> listFactions() {
        return factionsByKey.values().stream()
                .sorted(Comparator.comparing(Faction::getName, String.CASE_INSENSITIVE_ORDER))
                .toList();
    }

    /**
     * Goes through key, so "Wolves" and "wolves" find the same faction; name must be non-null.
     */
    public synchronized Optional<Faction> getFactionByName(String name) {
        return Optional.ofNullable(factionsByKey.get(key(name)));
    }

    /**
     * Linear scan that returns the first faction whose member map holds the UUID; every per-player
     * method starts here.
     */
    public synchronized Optional<Faction> getFactionOf(UUID playerId) {
        return factionsByKey.values().stream()
                .filter(f -> f.getMembers().containsKey(playerId))
                .findFirst();
    }

    /**
     * Refused if the owner already belongs to a faction, the name fails sanitizeName, or its
     * lowercase key is taken. A new faction gets the color "gold", an empty treasury log and an
     * ADMIN entry of 0.
     */
    public synchronized boolean createFaction(class_3222 owner, String requestedName) {
        if (getFactionOf(owner.method_5667()).isPresent()) {
            return false;
        }
        String cleanName = sanitizeName(requestedName);
        if (cleanName == null || factionsByKey.containsKey(key(cleanName))) {
            return false;
        }
        Faction faction = new Faction(cleanName, "gold", owner.method_5667(), System.currentTimeMillis());
        factionsByKey.put(key(cleanName), faction);
        treasuryByFaction.put(key(cleanName), new ArrayList<>());
        addTreasuryEntry(faction, owner.method_5667(), TreasuryEntryType.ADMIN, 0, "Faction created");
        return true;
    }

    /**
     * Owner only. Also strips the faction's key from every invitee's set, so no pending invitation
     * keeps pointing at it.
     */
    public synchronized boolean deleteFaction(class_3222 owner) {
        Optional<Faction> factionOpt = getFactionOf(owner.method_5667());
        if (factionOpt.isEmpty()) {
            return false;
        }
        Faction faction = factionOpt.get();
        if (!owner.method_5667().equals(faction.getOwner())) {
            return false;
        }
        factionsByKey.remove(key(faction.getName()));
        treasuryByFaction.remove(key(faction.getName()));
        invitations.values().forEach(set -> set.remove(key(faction.getName())));
        return true;
    }

    /**
     * The inviter's role must be OWNER or OFFICER and the invitee must not be in a faction. A
     * repeated invite collapses into the set and still returns true.
     */
    public synchronized boolean invite(class_3222 inviter, class_3222 invitee) {
        Optional<Faction> factionOpt = getFactionOf(inviter.method_5667());
        if (factionOpt.isEmpty()) {
            return false;
        }
        if (getFactionOf(invitee.method_5667()).isPresent()) {
            return false;
        }
        Faction faction = factionOpt.get();
        FactionRole role = faction.getMembers().get(inviter.method_5667());
        if (role != FactionRole.OWNER && role != FactionRole.OFFICER) {
            return false;
        }
        invitations.computeIfAbsent(invitee.method_5667(), u -> new HashSet<>()).add(key(faction.getName()));
        return true;
    }

    /**
     * Joins as MEMBER only if the player has no faction, holds an invite under the lowercase key,
     * and the faction still exists. Only that one invite is removed.
     */
    public synchronized boolean acceptInvite(class_3222 player, String factionName) {
        if (getFactionOf(player.method_5667()).isPresent()) {
            return false;
        }
        String factionKey = key(factionName);
        // The Set.of() default is never modified, because an empty set fails the contains check
        // before remove is reached.
        Set<String> invited = invitations.getOrDefault(player.method_5667(), Set.of());
        if (!invited.contains(factionKey)) {
            return false;
        }
        Faction faction = factionsByKey.get(factionKey);
        if (faction == null) {
            return false;
        }
        faction.getMembers().put(player.method_5667(), FactionRole.MEMBER);
        invited.remove(factionKey);
        addTreasuryEntry(faction, player.method_5667(), TreasuryEntryType.ADMIN, 0, "Member joined");
        return true;
    }

    /**
     * Returns whether an invite was actually removed. It is false for a player with no invitations
     * or an unknown name.
     */
    public synchronized boolean denyInvite(class_3222 player, String factionName) {
        Set<String> invited = invitations.get(player.method_5667());
        if (invited == null) {
            return false;
        }
        return invited.remove(key(factionName));
    }

    /**
     * The owner cannot leave and must transfer ownership or delete the faction first.
     */
    public synchronized boolean leaveFaction(class_3222 player) {
        Optional<Faction> factionOpt = getFactionOf(player.method_5667());
        if (factionOpt.isEmpty()) {
            return false;
        }
        Faction faction = factionOpt.get();
        if (player.method_5667().equals(faction.getOwner())) {
            return false;
        }
        faction.getMembers().remove(player.method_5667());
        addTreasuryEntry(faction, player.method_5667(), TreasuryEntryType.ADMIN, 0, "Member left");
        return true;
    }

    /**
     * Only the owner may kick, and the target must be a member other than the owner. The log note
     * names the target through method_7334().getName().
     */
    public synchronized boolean kick(class_3222 actor, class_3222 target) {
        Optional<Faction> factionOpt = getFactionOf(actor.method_5667());
        if (factionOpt.isEmpty()) {
            return false;
        }
        Faction faction = factionOpt.get();
        if (!actor.method_5667().equals(faction.getOwner())) {
            return false;
        }
        if (!faction.getMembers().containsKey(target.method_5667()) || target.method_5667().equals(faction.getOwner())) {
            return false;
        }
        faction.getMembers().remove(target.method_5667());
        addTreasuryEntry(faction, actor.method_5667(), TreasuryEntryType.ADMIN, 0, "Kicked " + target.method_7334().getName());
        return true;
    }

    /**
     * Name rules match createFaction. The new key is checked against all keys, including the
     * faction's own, so a case-only change such as "wolves" to "Wolves" is refused.
     */
    public synchronized boolean renameFaction(class_3222 owner, String newName) {
        Optional<Faction> factionOpt = getFactionOf(owner.method_5667());
        if (factionOpt.isEmpty()) {
            return false;
        }
        Faction faction = factionOpt.get();
        if (!owner.method_5667().equals(faction.getOwner())) {
            return false;
        }
        String cleanName = sanitizeName(newName);
        if (cleanName == null || factionsByKey.containsKey(key(cleanName))) {
            return false;
        }

        // The old key is taken before setName, since afterwards key(faction.getName()) yields the
        // new key. The log moves to the new key so history survives and the rename entry lands in
        // it.
        String oldKey = key(faction.getName());
        factionsByKey.remove(oldKey);
        treasuryByFaction.put(key(cleanName), treasuryByFaction.remove(oldKey));
        faction.setName(cleanName);
        factionsByKey.put(key(cleanName), faction);
        addTreasuryEntry(faction, owner.method_5667(), TreasuryEntryType.ADMIN, 0, "Faction renamed");
        return true;
    }

    public synchronized boolean setFactionColor(class_3222 owner, String colorName) {
        Optional<Faction> factionOpt = getFactionOf(owner.method_5667());
        if (factionOpt.isEmpty()) {
            return false;
        }
        Faction faction = factionOpt.get();
        if (!owner.method_5667().equals(faction.getOwner())) {
            return false;
        }
        // Stores the lowercase of colorName as given, which must be non-null.
        faction.setColor(colorName.toLowerCase(Locale.ROOT));
        addTreasuryEntry(faction, owner.method_5667(), TreasuryEntryType.ADMIN, 0, "Color changed");
        return true;
    }

    /**
     * newOwner must already be in the member map. The old owner is demoted to OFFICER and then
     * newOwner is promoted; if both are the same UUID, the second put restores OWNER.
     */
    public synchronized boolean transferOwnership(class_3222 owner, class_3222 newOwner) {
        Optional<Faction> factionOpt = getFactionOf(owner.method_5667());
        if (factionOpt.isEmpty()) {
            return false;
        }
        Faction faction = factionOpt.get();
        if (!owner.method_5667().equals(faction.getOwner()) || !faction.getMembers().containsKey(newOwner.method_5667())) {
            return false;
        }
        faction.getMembers().put(owner.method_5667(), FactionRole.OFFICER);
        faction.getMembers().put(newOwner.method_5667(), FactionRole.OWNER);
        faction.setOwner(newOwner.method_5667());
        addTreasuryEntry(faction, owner.method_5667(), TreasuryEntryType.ADMIN, 0, "Ownership transferred");
        return true;
    }

    /**
     * The amount must be positive and covered by the player's balance. For example, a balance of
     * 300 refuses a deposit of 500.
     */
    public synchronized boolean deposit(class_3222 player, long amount) {
        if (amount <= 0) {
            return false;
        }
        Optional<Faction> factionOpt = getFactionOf(player.method_5667());
        if (factionOpt.isEmpty()) {
            return false;
        }
        Faction faction = factionOpt.get();
        long balance = MiguelEconomyBridge.getBalance(player);
        // Long.MIN_VALUE means the balance could not be read
        if (balance == Long.MIN_VALUE || balance < amount) {
            return false;
        }
        // The player is debited first and the bank is credited only on success, so a failed debit
        // leaves both unchanged.
        if (!MiguelEconomyBridge.addMoney(player, -amount)) {
            return false;
        }
        faction.setBank(faction.getBank() + amount);
        addTreasuryEntry(faction, player.method_5667(), TreasuryEntryType.DEPOSIT, amount, "Member deposit");
        return true;
    }

    /**
     * Only OWNER or OFFICER may withdraw, and the bank must cover the amount.
     */
    public synchronized boolean withdraw(class_3222 player, long amount) {
        if (amount <= 0) {
            return false;
        }
        Optional<Faction> factionOpt = getFactionOf(player.method_5667());
        if (factionOpt.isEmpty()) {
            return false;
        }
        Faction faction = factionOpt.get();
        FactionRole role = faction.getMembers().get(player.method_5667());
        if (role != FactionRole.OWNER && role != FactionRole.OFFICER) {
            return false;
        }
        if (faction.getBank() < amount) {
            return false;
        }
        // The bank is reduced before the payout. If addMoney fails, the next branch restores it so
        // the bank never loses money the player did not receive.
        faction.setBank(faction.getBank() - amount);
        if (!MiguelEconomyBridge.addMoney(player, amount)) {
            faction.setBank(faction.getBank() + amount);
            return false;
        }
        addTreasuryEntry(faction, player.method_5667(), TreasuryEntryType.WITHDRAW, amount, "Treasury withdrawal");
        return true;
    }

    /**
     * Uses 1-based pages, newest first. With 12 entries, page 2 and size 5 give start 5 and end
     * 10, which are the sixth to tenth newest. Page 0 or lower clamps to the first page, and a
     * page past the end is empty. The result is a view of a fresh copy, so callers cannot alter
     * the stored log.
     */
    public synchronized List<TreasuryEntry> getTreasuryPage(Faction faction, int page, int pageSize) {
        List<TreasuryEntry> entries = new ArrayList<>(treasuryByFaction.getOrDefault(key(faction.getName()), List.of()));
        // The log is kept oldest first; reversed before the stable sort, entries of one millisecond
        // stay newest first too.
        Collections.reverse(entries);
        entries.sort(Comparator.comparingLong(TreasuryEntry::timestamp).reversed());
        int start = Math.max(0, (page - 1) * pageSize);
        if (start >= entries.size()) {
            return List.of();
        }
        int end = Math.min(entries.size(), start + pageSize);
        return entries.subList(start, end);
    }

    /**
     * Returns lowercase faction keys in sorted order, not display names.
     */
    public synchronized List<String> getInvitations(UUID playerId) {
        return invitations.getOrDefault(playerId, Set.of()).stream()
                .sorted()
                .toList();
    }

    /**
     * A player without a faction gets a placeholder record whose log slot carries a creation hint.
     * Otherwise level comes from the bank, and both caps come from the level.
     */
    public synchronized FactionDashboardData buildDashboardData(class_3222 player) {
        Optional<Faction> factionOpt = getFactionOf(player.method_5667());
        if (factionOpt.isEmpty()) {
            return new FactionDashboardData(
                    false,
                    "No Faction",
                    0,
                    0,
                    "None",
                    0,
                    0,
                    0,
                    0,
                    List.of(),
                    List.of("Create one with /faction create <name>")
            );
        }

        Faction faction = factionOpt.get();
        int level = calculateFactionLevel(faction);
        int maxMembers = calculateMemberCap(level);
        int maxClaims = calculateClaimCap(level);
        int currentClaims = 0;
        // Taken from the player's own member-map entry; "Unknown" if absent.
        String role = formatRoleLabel(faction.getMembers().get(player.method_5667()));

        // Sorting by value follows FactionRole declaration order, owner first. Each line reads
        // "name [ROLE]".
        List<String> members = faction.getMembers().entrySet().stream()
                .sorted(Map.Entry.comparingByValue())
                .map(entry -> {
                    // Resolves the name through method_3793().method_14512 when method_5682() is
                    // non-null. If that lookup is empty or method_5682() is null, the UUID string
                    // is shown.
                    String playerName = player.method_5682() != null
                            ? player.method_5682().method_3793().method_14512(entry.getKey())
                            .map(profile -> profile.getName())
                            .orElse(entry.getKey().toString())
                            : entry.getKey().toString();
                    return playerName + " [" + entry.getValue().name() + "]";
                })
                .toList();

        // The five newest entries, each formatted like "DEPOSIT 500 - Member deposit".
        List<String> logs = getTreasuryPage(faction, 1, 5).stream()
                .map(entry -> entry.type().name() + " " + entry.amount() + " - " + entry.note())
                .toList();

        return new FactionDashboardData(
                true,
                faction.getName(),
                faction.getBank(),
                level,
                role,
                currentClaims,
                maxClaims,
                faction.getMembers().size(),
                maxMembers,
                members,
                logs
        );
    }

    /**
     * Level is 1 + bank/10000, capped at 50. A bank of 25_000 gives 3, and 490_000 or more gives
     * 50. A negative bank, such as -30_000, gives 1 + (-3) = -2, which Math.max lifts to 1.
     */
    private static int calculateFactionLevel(Faction faction) {
        long bankBased = faction.getBank() / 10_000L;
        int level = 1 + (int) Math.min(49L, bankBased);
        return Math.max(1, level);
    }

    /**
     * Ranges from 10 at level 1 to 108 at level 50; level 3 gives 14.
     */
    private static int calculateMemberCap(int level) {
        return 8 + level * 2;
    }

    /**
     * Ranges from 10 at level 1 to 206 at level 50; level 3 gives 18.
     */
    private static int calculateClaimCap(int level) {
        return 6 + level * 4;
    }

    /**
     * Title-cases the enum name, e.g. OFFICER becomes "Officer".
     */
    private static String formatRoleLabel(FactionRole role) {
        if (role == null) {
            return "Unknown";
        }
        String lower = role.name().toLowerCase(Locale.ROOT);
        return Character.toUpperCase(lower.charAt(0)) + lower.substring(1);
    }

    /**
     * computeIfAbsent creates the log if the faction has none, for example after loading a file
     * without treasury data. Every caller is synchronized.
     */
    private void addTreasuryEntry(Faction faction, UUID actor, TreasuryEntryType type, long amount, String note) {
        treasuryByFaction.computeIfAbsent(key(faction.getName()), k -> new ArrayList<>())
                .add(new TreasuryEntry(System.currentTimeMillis(), actor, type, amount, note));
    }

    /**
     * Locale.ROOT keeps lowercasing independent of the default locale. A null value throws.
     */
    private static String key(String value) {
        return value.toLowerCase(Locale.ROOT);
    }

    /**
     * Trims, then accepts 3 to 16 letters, digits, underscores or hyphens. " Red_Wolves " becomes
     * "Red_Wolves", "ab" is rejected, and null becomes "", which is rejected.
     */
    private static String sanitizeName(String name) {
        String trimmed = name == null ? "" : name.trim();
        if (trimmed.length() < 3 || trimmed.length() > 16) {
            return null;
        }
        if (!trimmed.matches("[A-Za-z0-9_\\-]+")) {
            return null;
        }
        return trimmed;
    }

    /**
     * Builds miguelfaction/factions.json under the directory method_27050 returns for
     * class_5218.field_24188.
     */
    private Path storagePath() {
        if (server == null) {
            return null;
        }
        return server.method_27050(class_5218.field_24188)
                .resolve("miguelfaction")
                .resolve("factions.json");
    }

    /**
     * Invitation UUIDs become strings and sets become lists to match Storage; the treasury map is
     * passed as is. An IOException is only logged, so callers get no signal of failure.
     */
    public synchronized void save() {
        Path path = storagePath();
        if (path == null) {
            return;
        }
        Storage storage = new Storage();
        storage.factions = new ArrayList<>(factionsByKey.values());
        storage.treasury = treasuryByFaction;
        Map<String, List<String>> inviteStorage = new HashMap<>();
        invitations.forEach((uuid, names) -> inviteStorage.put(uuid.toString(), new ArrayList<>(names)));
        storage.invitations = inviteStorage;

        try {
            Files.createDirectories(path.getParent());
            try (Writer writer = Files.newBufferedWriter(path)) {
                GSON.toJson(storage, writer);
            }
        } catch (IOException e) {
            Constants.LOG.error("Failed to save faction data", e);
        }
    }

    /**
     * Clears first, so a missing, empty or unreadable file leaves empty state rather than stale
     * data. Faction keys are rebuilt from names, not read from the file.
     */
    private synchronized void load() {
        factionsByKey.clear();
        invitations.clear();
        treasuryByFaction.clear();

        Path path = storagePath();
        if (path == null || !Files.exists(path)) {
            return;
        }
        try (Reader reader = Files.newBufferedReader(path)) {
            // Gson returns null for an empty file.
            Storage storage = GSON.fromJson(reader, STORAGE_TYPE);
            if (storage == null) {
                return;
            }
            if (storage.factions != null) {
                for (Faction faction : storage.factions) {
                    factionsByKey.put(key(faction.getName()), faction);
                }
            }
            if (storage.invitations != null) {
                storage.invitations.forEach((uuid, names) -> {
                    try {
                        // A bad UUID string skips only its own entry instead of aborting the load.
                        invitations.put(UUID.fromString(uuid), new HashSet<>(names));
                    } catch (IllegalArgumentException ignored) {
                    }
                });
            }
            if (storage.treasury != null) {
                treasuryByFaction.putAll(storage.treasury);
            }
        } catch (IOException | JsonParseException e) {
            Constants.LOG.error("Failed to load faction data", e);
        }
    }

    /**
     * Shape of the JSON file. load still null-checks each field, because the JSON can set any of
     * them to null.
     */
    private static final class Storage {
        private List<Faction> factions = new ArrayList<>();
        private Map<String, List<String>> invitations = new HashMap<>();
        private Map<String, List<TreasuryEntry>> treasury = new HashMap<>();
    }
}
