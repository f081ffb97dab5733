// Stand-in for Minecraft's Player: a profile and a 36-slot inventory. Minecraft is served by no
// registry here.
package net.minecraft;

import com.mojang.authlib.GameProfile;

import java.util.UUID;

public abstract class class_1657 {
    private final GameProfile profile;
    private final class_1661 inventory;

    protected class_1657(GameProfile profile, class_1661 inventory) {
        this.profile = profile;
        this.inventory = inventory;
    }

    public UUID method_5667() {
        return profile.getId();
    }

    public GameProfile method_7334() {
        return profile;
    }

    public class_2561 method_5477() {
        return class_2561.method_43470(profile.getName());
    }

    public class_1661 method_31548() {
        return inventory;
    }
}
