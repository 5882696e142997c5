package com.normevio.confluencedelegator.api;

import org.apache.velocity.app.VelocityEngine;

/**
 * This interface injects a user-write-able StringResourceLoader into the Velocity engine.
 */
public interface StringResourceLoaderInstaller {

    /**
     * This installs Velocity resource loader and returns true if there is also a need to applyToEngine().
     *
     * @return true if the caller needs to apply the properties that are installed by this
     */
    boolean installVelocityResourceLoaderUsingThreadLocal();

    /**
     * This removes Velocity resource loader sticky overload pattern.
     */
    void removeVelocityResourceLoaderUsingThreadLocal();

    /**
     * Installs the resource loader onto the engine instance
     *
     * @param velocityEngine the Velocity engine to configure
     */
    void installVelocityResourceLoader(final VelocityEngine velocityEngine);

    /**
     * Whether a particular engine has been installed with a resource loader or not
     *
     * @param velocityEngine the Velocity engine to check
     *
     * @return true if it has been installed
     */
    boolean isInstalled(final VelocityEngine velocityEngine);

    /**
     * The plugin will try to manipulate the Velocity classes provided by Confluence and it
     * can fail badly if Confluence doesnt have them loaded yet.  This method callers can
     * safely call the above methods.
     *
     * @return true if the Velocity is ready for use
     */
    boolean isVelocityLoaded();


}
