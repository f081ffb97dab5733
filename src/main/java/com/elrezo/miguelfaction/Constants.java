/*
 * Holds the mod id, the display name and the shared SLF4J logger, named after MOD_NAME, that other
 * classes log through.
 */
package com.elrezo.miguelfaction;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class Constants {
    public static final String MOD_ID = "miguelfaction";
    public static final String MOD_NAME = "MiguelFaction";
    public static final Logger LOG = LoggerFactory.getLogger(MOD_NAME);

    private Constants() {
    }
}
