/*
 * Registers a Brigadier command tree rooted at "faction" and turns each subcommand into a call on
 * the FactionManager instance returned by FactionManager.get(), then reports the outcome to the
 * issuer as chat text. Most handlers get the issuer as a class_3222 through method_9207, leave the
 * rule checks to the manager, and map its boolean or Optional result to a styled success line
 * returning 1 or an error line returning 0. Player names shown in output come from a profile
 * lookup on the source, with the UUID string as a fallback. The class keeps no mutable state; its
 * only shared field is a date formatter used by the treasury log.
 */
package com.elrezo.miguelfaction.command;

import com.elrezo.miguelfaction.faction.Faction;
import com.elrezo.miguelfaction.faction.FactionDashboardData;
import com.elrezo.miguelfaction.faction.FactionManager;
import com.elrezo.miguelfaction.faction.TreasuryEntry;
import com.elrezo.miguelfaction.network.OpenFactionScreenPayload;
import com.elrezo.miguelfaction.platform.Services;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.LongArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Optional;

import net.minecraft.class_124;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2186;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public final class FactionCommands {

    /**
     * The zone is required because an Instant carries no zone, and java.time cannot format one
     * against hour and minute fields without it. Times print in the server's default zone, not the
     * viewer's.
     */
    private static final DateTimeFormatter DATE_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")
        .withZone(ZoneId.systemDefault());

    private FactionCommands() {
    }

    /**
     * Must be called with the dispatcher before any "faction" command can be parsed. Each executes
     * lambda reads its typed argument from the context by the same name given to method_9244, so
     * renaming an argument means changing both places.
     */
    public static void register(CommandDispatcher<class_2168> dispatcher) {
        // A bare "faction" opens the UI, and bare "owner" and "members" act on the issuer's own
        // faction. StringArgumentType.word() takes one token without spaces, so faction names with
        // spaces cannot be passed here. longArg(1) and integer(1) make the parser reject zero or
        // negative amounts and pages before any handler runs. "treasury log" with no page argument
        // requests page 1.
        dispatcher.register(class_2170.method_9247("faction")
            .executes(FactionCommands::openUi)
            .then(class_2170.method_9247("help")
                .executes(FactionCommands::help))
            .then(class_2170.method_9247("create")
                .then(class_2170.method_9244("name", StringArgumentType.word())
                    .executes(ctx -> create(ctx, StringArgumentType.getString(ctx, "name")))))
            .then(class_2170.method_9247("delete")
                .executes(FactionCommands::delete))
            .then(class_2170.method_9247("owner")
                .executes(FactionCommands::ownerCurrent)
                .then(class_2170.method_9244("faction", StringArgumentType.word())
                    .executes(ctx -> ownerByName(ctx, StringArgumentType.getString(ctx, "faction")))))
            .then(class_2170.method_9247("members")
                .executes(FactionCommands::membersCurrent)
                .then(class_2170.method_9244("faction", StringArgumentType.word())
                    .executes(ctx -> membersByName(ctx, StringArgumentType.getString(ctx, "faction")))))
            .then(class_2170.method_9247("invite")
                .then(class_2170.method_9244("player", class_2186.method_9305())
                    .executes(ctx -> invite(ctx, class_2186.method_9315(ctx, "player")))))
            .then(class_2170.method_9247("accept")
                .then(class_2170.method_9244("faction", StringArgumentType.word())
                    .executes(ctx -> accept(ctx, StringArgumentType.getString(ctx, "faction")))))
            .then(class_2170.method_9247("deny")
                .then(class_2170.method_9244("faction", StringArgumentType.word())
                    .executes(ctx -> deny(ctx, StringArgumentType.getString(ctx, "faction")))))
            .then(class_2170.method_9247("leave")
                .executes(FactionCommands::leave))
            .then(class_2170.method_9247("kick")
                .then(class_2170.method_9244("player", class_2186.method_9305())
                    .executes(ctx -> kick(ctx, class_2186.method_9315(ctx, "player")))))
            .then(class_2170.method_9247("list")
                .executes(FactionCommands::list))
            .then(class_2170.method_9247("modify")
                .then(class_2170.method_9247("name")
                    .then(class_2170.method_9244("newName", StringArgumentType.word())
                        .executes(ctx -> rename(ctx, StringArgumentType.getString(ctx, "newName")))))
                .then(class_2170.method_9247("color")
                    .then(class_2170.method_9244("newColor", StringArgumentType.word())
                        .executes(ctx -> color(ctx, StringArgumentType.getString(ctx, "newColor")))))
                .then(class_2170.method_9247("owner")
                    .then(class_2170.method_9244("newOwner", class_2186.method_9305())
                        .executes(ctx -> transferOwner(ctx, class_2186.method_9315(ctx, "newOwner"))))))
            .then(class_2170.method_9247("bank")
                .executes(FactionCommands::bank)
                .then(class_2170.method_9247("deposit")
                    .then(class_2170.method_9244("amount", LongArgumentType.longArg(1))
                        .executes(ctx -> deposit(ctx, LongArgumentType.getLong(ctx, "amount")))))
                .then(class_2170.method_9247("withdraw")
                    .then(class_2170.method_9244("amount", LongArgumentType.longArg(1))
                        .executes(ctx -> withdraw(ctx, LongArgumentType.getLong(ctx, "amount"))))))
            .then(class_2170.method_9247("treasury")
                .then(class_2170.method_9247("log")
                    .executes(ctx -> treasuryLog(ctx, 1))
                    .then(class_2170.method_9244("page", IntegerArgumentType.integer(1))
                        .executes(ctx -> treasuryLog(ctx, IntegerArgumentType.getInteger(ctx, "page")))))));
    }

    /**
     * The dashboard data is built for this player alone and wrapped in a payload for the platform
     * layer to deliver. This path never fails with 0; if method_9207 throws, the
     * CommandSyntaxException goes back to the dispatcher.
     */
    private static int openUi(CommandContext<class_2168> ctx) throws CommandSyntaxException {
        class_3222 player = ctx.getSource().method_9207();
        FactionDashboardData data = FactionManager.get().buildDashboardData(player);
        Services.PLATFORM.openFactionScreen(player, new OpenFactionScreenPayload(data));
        return 1;
    }

    /**
     * This is static text and does not depend on the issuer, so it also works for sources that are
     * not players. The header line alone gets the class_124.field_1065 style.
     */
    private static int help(CommandContext<class_2168> ctx) {
        class_2168 source = ctx.getSource();
        source.method_9226(() -> class_2561.method_43470("FactionCraft commands:").method_27692(class_124.field_1065), false);
        source.method_9226(() -> class_2561.method_43470("/faction create <name>, /faction delete, /faction list"), false);
        source.method_9226(() -> class_2561.method_43470("/faction invite <player>, /faction accept <faction>, /faction leave"), false);
        source.method_9226(() -> class_2561.method_43470("/faction members [faction], /faction owner [faction]"), false);
        source.method_9226(() -> class_2561.method_43470("/faction modify name|color|owner"), false);
        source.method_9226(() -> class_2561.method_43470("/faction bank, /faction bank deposit <amount>, /faction bank withdraw <amount>"), false);
        source.method_9226(() -> class_2561.method_43470("/faction treasury log [page]"), false);
        return 1;
    }

    /**
     * The manager's single boolean covers every refusal case, so the error text lists the likely
     * causes instead of naming the exact one.
     */
    private static int create(CommandContext<class_2168> ctx, String name) throws CommandSyntaxException {
        class_3222 player = ctx.getSource().method_9207();
        boolean ok = FactionManager.get().createFaction(player, name);
        if (!ok) {
            fail(ctx, "Could not create faction. Name may be invalid/taken or you are already in one.");
            return 0;
        }
        success(ctx, "Faction created: " + name);
        return 1;
    }

    /**
     * The manager decides both that the issuer owns a faction and whether deletion happens. Any
     * false result is reported as an ownership problem.
     */
    private static int delete(CommandContext<class_2168> ctx) throws CommandSyntaxException {
        class_3222 player = ctx.getSource().method_9207();
        boolean ok = FactionManager.get().deleteFaction(player);
        if (!ok) {
            fail(ctx, "Only faction owner can delete the current faction.");
            return 0;
        }
        success(ctx, "Faction deleted.");
        return 1;
    }

    /**
     * Membership is looked up by the issuer's method_5667 identifier. An empty Optional stops
     * here, so showOwner always receives a faction.
     */
    private static int ownerCurrent(CommandContext<class_2168> ctx) throws CommandSyntaxException {
        class_3222 player = ctx.getSource().method_9207();
        Optional<Faction> faction = FactionManager.get().getFactionOf(player.method_5667());
        if (faction.isEmpty()) {
            fail(ctx, "You are not in a faction.");
            return 0;
        }
        return showOwner(ctx, faction.get());
    }

    /**
     * Unlike ownerCurrent, this does not call method_9207, so any source can query a faction by
     * name.
     */
    private static int ownerByName(CommandContext<class_2168> ctx, String factionName) {
        Optional<Faction> faction = FactionManager.get().getFactionByName(factionName);
        if (faction.isEmpty()) {
            fail(ctx, "Faction not found.");
            return 0;
        }
        return showOwner(ctx, faction.get());
    }

    private static int showOwner(CommandContext<class_2168> ctx, Faction faction) {
        // method_14512 returns an Optional profile. When no profile is found, for example for an
        // owner who is not known to the lookup, the owner's toString is printed instead of a name.
        String ownerName = ctx.getSource().method_9211().method_3793()
            .method_14512(faction.getOwner())
            .map(profile -> profile.getName())
            .orElse(faction.getOwner().toString());

        success(ctx, "Owner of " + faction.getName() + ": " + ownerName);
        return 1;
    }

    /**
     * This mirrors ownerCurrent: it needs a class_3222 issuer and reports when that issuer has no
     * faction.
     */
    private static int membersCurrent(CommandContext<class_2168> ctx) throws CommandSyntaxException {
        class_3222 player = ctx.getSource().method_9207();
        Optional<Faction> faction = FactionManager.get().getFactionOf(player.method_5667());
        if (faction.isEmpty()) {
            fail(ctx, "You are not in a faction.");
            return 0;
        }
        return showMembers(ctx, faction.get());
    }

    private static int membersByName(CommandContext<class_2168> ctx, String factionName) {
        Optional<Faction> faction = FactionManager.get().getFactionByName(factionName);
        if (faction.isEmpty()) {
            fail(ctx, "Faction not found.");
            return 0;
        }
        return showMembers(ctx, faction.get());
    }

    /**
     * The header goes out before the loop, so a faction with no members shows only the header and
     * still returns 1.
     */
    private static int showMembers(CommandContext<class_2168> ctx, Faction faction) {
        success(ctx, "Members of " + faction.getName() + ":");
        // Lines follow the iteration order of the map returned by getMembers(). Each entry is
        // resolved to a name separately, with the same UUID fallback used in showOwner.
        faction.getMembers().forEach((uuid, role) -> {
            String name = ctx.getSource().method_9211().method_3793()
                .method_14512(uuid)
                .map(profile -> profile.getName())
                .orElse(uuid.toString());
            ctx.getSource().method_9226(() -> class_2561.method_43470("- " + name + " [" + role + "]"), false);
        });
        return 1;
    }

    /**
     * Both messages are sent only after the manager accepts the invite. A refused invite never
     * notifies the target.
     */
    private static int invite(CommandContext<class_2168> ctx, class_3222 invitee) throws CommandSyntaxException {
        class_3222 player = ctx.getSource().method_9207();
        boolean ok = FactionManager.get().invite(player, invitee);
        if (!ok) {
            fail(ctx, "Invite failed. You need owner/officer role, target must be factionless.");
            return 0;
        }
        success(ctx, "Invitation sent to " + invitee.method_7334().getName());
        // The notice goes straight to the invitee through method_43496 and does not include the
        // faction name, so the invitee has to learn it elsewhere before running accept.
        invitee.method_43496(class_2561.method_43470("You have been invited to a faction. Use /faction accept <name> to join.")
            .method_27692(class_124.field_1075));
        return 1;
    }

    /**
     * The typed faction name is passed to the manager exactly as given. The success text echoes
     * the typed argument, not the stored faction name.
     */
    private static int accept(CommandContext<class_2168> ctx, String faction) throws CommandSyntaxException {
        class_3222 player = ctx.getSource().method_9207();
        boolean ok = FactionManager.get().acceptInvite(player, faction);
        if (!ok) {
            fail(ctx, "Could not accept invite.");
            return 0;
        }
        success(ctx, "You joined faction " + faction);
        return 1;
    }

    /**
     * A false result is always reported as a missing invitation, whatever the manager's reason
     * was.
     */
    private static int deny(CommandContext<class_2168> ctx, String faction) throws CommandSyntaxException {
        class_3222 player = ctx.getSource().method_9207();
        boolean ok = FactionManager.get().denyInvite(player, faction);
        if (!ok) {
            fail(ctx, "No matching invitation found.");
            return 0;
        }
        success(ctx, "Invitation denied.");
        return 1;
    }

    /**
     * Any false result is shown as the owner restriction, including cases such as not being in a
     * faction.
     */
    private static int leave(CommandContext<class_2168> ctx) throws CommandSyntaxException {
        class_3222 player = ctx.getSource().method_9207();
        boolean ok = FactionManager.get().leaveFaction(player);
        if (!ok) {
            fail(ctx, "You cannot leave if you are owner. Transfer ownership first.");
            return 0;
        }
        success(ctx, "You left your faction.");
        return 1;
    }

    /**
     * The target comes from a player argument, so the target must be resolvable by that argument
     * type when the command runs.
     */
    private static int kick(CommandContext<class_2168> ctx, class_3222 target) throws CommandSyntaxException {
        class_3222 player = ctx.getSource().method_9207();
        boolean ok = FactionManager.get().kick(player, target);
        if (!ok) {
            fail(ctx, "Kick failed. Owner only and target must be member.");
            return 0;
        }
        success(ctx, "Kicked " + target.method_7334().getName());
        return 1;
    }

    /**
     * An empty list counts as success and returns 1, unlike an empty treasury page, which is
     * reported as a failure.
     */
    private static int list(CommandContext<class_2168> ctx) {
        List<Faction> factions = FactionManager.get().listFactions();
        if (factions.isEmpty()) {
            success(ctx, "No factions created yet.");
            return 1;
        }
        success(ctx, "Factions:");
        for (Faction faction : factions) {
            // Each line shows the member count at the time of listing, taken as the size of
            // getMembers().
            ctx.getSource().method_9226(() -> class_2561.method_43470("- " + faction.getName() + " ["
                + faction.getMembers().size() + " members]").method_27692(class_124.field_1054), false);
        }
        return 1;
    }

    /**
     * Name checks for availability and ownership are left to the manager. The new name is a single
     * word because of the word() argument.
     */
    private static int rename(CommandContext<class_2168> ctx, String newName) throws CommandSyntaxException {
        class_3222 player = ctx.getSource().method_9207();
        boolean ok = FactionManager.get().renameFaction(player, newName);
        if (!ok) {
            fail(ctx, "Rename failed. Owner only and name must be available.");
            return 0;
        }
        success(ctx, "Faction renamed to " + newName);
        return 1;
    }

    /**
     * The color string is not parsed or checked here. Only the manager decides whether it is
     * accepted.
     */
    private static int color(CommandContext<class_2168> ctx, String newColor) throws CommandSyntaxException {
        class_3222 player = ctx.getSource().method_9207();
        boolean ok = FactionManager.get().setFactionColor(player, newColor);
        if (!ok) {
            fail(ctx, "Color change failed. Owner only.");
            return 0;
        }
        success(ctx, "Faction color changed to " + newColor);
        return 1;
    }

    /**
     * Success is reported with the new owner's profile name from method_7334(), not the name of
     * any faction member entry.
     */
    private static int transferOwner(CommandContext<class_2168> ctx, class_3222 newOwner) throws CommandSyntaxException {
        class_3222 player = ctx.getSource().method_9207();
        boolean ok = FactionManager.get().transferOwnership(player, newOwner);
        if (!ok) {
            fail(ctx, "Ownership transfer failed. Owner only and target must be in your faction.");
            return 0;
        }
        success(ctx, "Ownership transferred to " + newOwner.method_7334().getName());
        return 1;
    }

    /**
     * This only reads the balance and needs no role, only membership.
     */
    private static int bank(CommandContext<class_2168> ctx) throws CommandSyntaxException {
        class_3222 player = ctx.getSource().method_9207();
        Optional<Faction> faction = FactionManager.get().getFactionOf(player.method_5667());
        if (faction.isEmpty()) {
            fail(ctx, "You are not in a faction.");
            return 0;
        }

        success(ctx, "Faction bank: " + faction.get().getBank());
        return 1;
    }

    /**
     * The amount is already at least 1 from longArg(1). The balance and membership checks happen
     * in the manager, and all of them share one error message.
     */
    private static int deposit(CommandContext<class_2168> ctx, long amount) throws CommandSyntaxException {
        class_3222 player = ctx.getSource().method_9207();
        boolean ok = FactionManager.get().deposit(player, amount);
        if (!ok) {
            fail(ctx, "Deposit failed. Check faction membership, amount, and your balance.");
            return 0;
        }
        success(ctx, "Deposited " + amount + " to faction bank.");
        return 1;
    }

    /**
     * Like deposit, a refusal for role or for funds gives one combined message, because the
     * manager returns a single boolean.
     */
    private static int withdraw(CommandContext<class_2168> ctx, long amount) throws CommandSyntaxException {
        class_3222 player = ctx.getSource().method_9207();
        boolean ok = FactionManager.get().withdraw(player, amount);
        if (!ok) {
            fail(ctx, "Withdraw failed. Requires owner/officer role and enough faction funds.");
            return 0;
        }
        success(ctx, "Withdrew " + amount + " from faction bank.");
        return 1;
    }

    /**
     * Needs a class_3222 issuer in a faction. It then asks the manager for one page of that
     * faction's treasury entries.
     */
    private static int treasuryLog(CommandContext<class_2168> ctx, int page) throws CommandSyntaxException {
        class_3222 player = ctx.getSource().method_9207();
        Optional<Faction> faction = FactionManager.get().getFactionOf(player.method_5667());
        if (faction.isEmpty()) {
            fail(ctx, "You are not in a faction.");
            return 0;
        }

        // Page size is fixed at 8 here. How page numbers map to entry positions is decided by
        // getTreasuryPage.
        List<TreasuryEntry> entries = FactionManager.get().getTreasuryPage(faction.get(), page, 8);
        // A page past the end comes back empty and is reported as a failure returning 0, so
        // "/faction treasury log 5" on a short log shows the error instead of an empty listing.
        if (entries.isEmpty()) {
            fail(ctx, "No treasury entries on this page.");
            return 0;
        }

        success(ctx, "Treasury page " + page + ":");
        for (TreasuryEntry entry : entries) {
            // The actor is resolved the same way as owners and members, falling back to the
            // actor's toString when no profile is found.
            String actorName = ctx.getSource().method_9211().method_3793()
                .method_14512(entry.actor())
                .map(profile -> profile.getName())
                .orElse(entry.actor().toString());

            // The entry timestamp is read as epoch milliseconds and formatted with DATE_FORMAT,
            // giving output like "2024-01-05 14:30" in the server's zone.
            String when = DATE_FORMAT.format(Instant.ofEpochMilli(entry.timestamp()));
            ctx.getSource().method_9226(() -> class_2561.method_43470(
                "- [" + when + "] " + entry.type() + " " + entry.amount() + " by " + actorName + " (" + entry.note() + ")")
                .method_27692(class_124.field_1080), false);
        }

        return 1;
    }

    /**
     * The message is wrapped in a supplier for method_9226 and passed false as its second
     * argument. Every handler's success text goes through here with the class_124.field_1060
     * style.
     */
    private static void success(CommandContext<class_2168> ctx, String message) {
        ctx.getSource().method_9226(() -> class_2561.method_43470(message).method_27692(class_124.field_1060), false);
    }

    /**
     * Failures are sent as messages through method_9213 rather than thrown, so callers must still
     * return 0 themselves to signal the failed result to the dispatcher.
     */
    private static void fail(CommandContext<class_2168> ctx, String message) {
        ctx.getSource().method_9213(class_2561.method_43470(message).method_27692(class_124.field_1061));
    }
}
