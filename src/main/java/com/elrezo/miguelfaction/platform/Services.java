/*
 * Looks up the platform helper once, when the class is initialized, and keeps the first provider
 * that ServiceLoader finds. If there is none, initialization throws, so any use of PLATFORM fails.
 */
package com.elrezo.miguelfaction.platform;

import com.elrezo.miguelfaction.platform.services.IPlatformHelper;

import java.util.ServiceLoader;

public final class Services {
    /**
     * The loader's own helper, found through its META-INF/services entry.
     */
    public static final IPlatformHelper PLATFORM = ServiceLoader.load(IPlatformHelper.class)
            .findFirst()
            .orElseThrow(() -> new IllegalStateException("No " + IPlatformHelper.class.getName() + " service found"));

    private Services() {
    }
}
