// Stand-in for Minecraft's server: a world folder, the online players, the user cache and the
// console that what players are told prints on. Minecraft is served by no registry here.
package net.minecraft.server;

import java.io.PrintStream;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.class_3222;
import net.minecraft.class_3312;
import net.minecraft.class_5218;

public class MinecraftServer {
    private final Path worldDir;
    private final class_3312 userCache = new class_3312();
    public final Map<String, class_3222> players = new LinkedHashMap<>();
    public final PrintStream console;

    public MinecraftServer(Path worldDir, PrintStream console) {
        this.worldDir = worldDir;
        this.console = console;
    }

    public Path method_27050(class_5218 resource) {
        return worldDir.resolve(resource.path).normalize();
    }

    public class_3312 method_3793() {
        return userCache;
    }
}
