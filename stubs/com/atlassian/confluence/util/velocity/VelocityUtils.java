package com.atlassian.confluence.util.velocity;

import org.apache.velocity.app.VelocityEngine;

/**
 * Stand-in for the host's Velocity access point: it holds the host's one initialised engine.
 */
public final class VelocityUtils {
    private static final VelocityEngine VELOCITY_ENGINE = new VelocityEngine();

    static {
        VELOCITY_ENGINE.init();
    }

    private VelocityUtils() {
    }

    /**
     * @return the host's initialised VelocityEngine
     */
    public static VelocityEngine getVelocityEngine() {
        return VELOCITY_ENGINE;
    }
}
