// Stand-in for Minecraft's user cache: the profiles of players who have joined, kept in memory.
// Minecraft is served by no registry here.
package net.minecraft;

import com.mojang.authlib.GameProfile;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

public class class_3312 {
    private final Map<UUID, GameProfile> profiles = new HashMap<>();

    public void add(GameProfile profile) {
        profiles.put(profile.getId(), profile);
    }

    public Optional<GameProfile> method_14512(UUID id) {
        return Optional.ofNullable(profiles.get(id));
    }
}
