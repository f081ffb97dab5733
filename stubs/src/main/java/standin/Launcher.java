// Stand-in game launcher: it does the host's part that Fabric Loader and Minecraft play, which
// can't be had here. It calls the mods' entrypoints, runs an integrated server with one client and
// reads console lines from standard input; see the README for the lines it takes.
package standin;

import com.elrezo.economy.utils.MoneyUtils;
import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.UUID;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2168;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_746;
import net.minecraft.server.MinecraftServer;

public final class Launcher {
    // Like the loader, entrypoints run once per process; each server start registers commands anew.
    private static boolean modsLoaded;

    private final Path runDir;
    private final PrintStream out;
    private MinecraftServer server;
    private CommandDispatcher<class_2168> dispatcher;
    private int mouseX;
    private int mouseY;

    public Launcher(Path runDir, PrintStream out) {
        this.runDir = runDir;
        this.out = out;
    }

    public static void main(String[] args) throws IOException {
        Launcher launcher = new Launcher(Path.of("run"), System.out);
        launcher.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
            launcher.handle(line.trim());
        }
        launcher.stop();
    }

    public void start() {
        if (!modsLoaded) {
            modsLoaded = true;
            FabricLoader.getInstance().getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
            FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
        }
        class_310 client = class_310.method_1551();
        client.field_1724 = null;
        client.method_1507(null);
        server = new MinecraftServer(runDir.resolve("world"), out);
        dispatcher = new CommandDispatcher<>();
        // Registrants get null as the command registry access here, where the game passes the
        // server's own.
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, null, "integrated");
        ServerLifecycleEvents.SERVER_STARTING.invoker().onServerStarting(server);
        out.println("Server started; world folder " + runDir.resolve("world"));
    }

    public void stop() {
        ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(server);
        out.println("Server stopped");
    }

    public void handle(String line) {
        String[] words = line.split(" ");
        try {
            switch (words[0]) {
                case "give" -> give(join(words[1]), words[2], Integer.parseInt(words[3]));
                case "money" -> money(join(words[1]), Long.parseLong(words[2]));
                case "click" -> click(Integer.parseInt(words[1]), Integer.parseInt(words[2]));
                case "type" -> type(line.substring("type ".length()));
                case "screen" -> printScreen();
                case "" -> {
                }
                default -> chat(line);
            }
        } catch (IndexOutOfBoundsException | NumberFormatException e) {
            out.println("Could not read the line '" + line + "'; see the README for the console lines");
        }
    }

    private class_3222 join(String name) {
        class_3222 player = server.players.get(name);
        if (player != null) {
            return player;
        }
        // The offline-mode UUID, so a restart finds the same player.
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        GameProfile profile = new GameProfile(id, name);
        player = new class_3222(server, profile, new class_1661());
        server.players.put(name, player);
        server.method_3793().add(profile);
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null) {
            // The client shows the server's inventory, as the game keeps the two in step.
            client.field_1724 = new class_746(profile, player.method_31548());
            player.client = client;
        }
        out.println(name + " joined the game" + (player.client != null ? " on this client" : ""));
        return player;
    }

    private void chat(String line) {
        int colon = line.indexOf(": ");
        if (colon <= 0) {
            out.println("Could not read the line '" + line + "'; see the README for the console lines");
            return;
        }
        class_3222 player = join(line.substring(0, colon));
        String message = line.substring(colon + 2);
        if (!message.startsWith("/")) {
            out.println("<" + player.method_7334().getName() + "> " + message);
            return;
        }
        try {
            // Only syntax errors are caught here; the game also catches any other exception a
            // command throws and reports it to the player, which this launcher does not.
            dispatcher.execute(message.substring(1), new class_2168(player, server));
        } catch (CommandSyntaxException e) {
            out.println("[to " + player.method_7334().getName() + "] ERROR " + e.getMessage());
        }
    }

    private void give(class_3222 player, String item, int count) {
        int given = 0;
        while (given < count) {
            // Stacks are capped at 64 for every item here, where the game's give command uses each
            // item's own maximum stack size and drops any items that don't fit near the player
            // instead of stopping.
            class_1799 stack = new class_1799(class_1802.byId(item), Math.min(64, count - given));
            int size = stack.method_7947();
            boolean all = player.method_31548().method_7394(stack);
            given += size - stack.method_7947();
            if (!all) {
                break;
            }
        }
        out.println("Gave " + given + " " + item + " to " + player.method_7334().getName());
    }

    private void money(class_3222 player, long amount) {
        MoneyUtils.addMoney(player, amount);
        out.println(player.method_7334().getName() + "'s wallet: " + MoneyUtils.getBalance(player));
    }

    private void click(int x, int y) {
        class_437 screen = openScreen();
        if (screen != null) {
            mouseX = x;
            mouseY = y;
            screen.method_25402(x, y, 0);
            class_437 now = class_310.method_1551().field_1755;
            out.println(now == null ? "No screen is open" : "Open screen: " + now.method_25440().getString());
        }
    }

    private void type(String text) {
        class_437 screen = openScreen();
        if (screen != null) {
            for (char character : text.toCharArray()) {
                screen.method_25400(character, 0);
            }
        }
    }

    private void printScreen() {
        class_437 screen = openScreen();
        if (screen != null) {
            class_332 graphics = new class_332();
            screen.method_25394(graphics, mouseX, mouseY, 0.0F);
            out.println("== " + screen.method_25440().getString() + " ==");
            graphics.drawn().forEach(drawn -> out.println("  " + drawn));
        }
    }

    private class_437 openScreen() {
        class_437 screen = class_310.method_1551().field_1755;
        if (screen == null) {
            out.println("No screen is open");
        }
        return screen;
    }
}
