// Stand-in for Minecraft's client player. Minecraft is served by no registry here.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_746 extends class_1657 {
    public class_746(GameProfile profile, class_1661 inventory) {
        super(profile, inventory);
    }
}
