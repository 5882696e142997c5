package com.normevio.confluencedelegator.api;

import org.apache.velocity.app.VelocityEngine;
import org.apache.velocity.runtime.RuntimeInstance;
import org.apache.velocity.runtime.resource.loader.ResourceLoader;

/**
 * Implemented to wrap VelocityEngine functionality because of ClassLoader problems
 */
public interface VelocityDelegator {
    /**
     * Retrieves the VelocityEngine either from the publicly accessed interface, or from a
     * forcefully created instance via reflection, depending on the version.
     *
     * @return VelocityEngine for use within plugin.
     */
    VelocityEngine getVelocityEngine();

    /**
     * Replicates the installation of the custom resource loader found in the Confluence codebase by modifying the
     * runtime instance.
     *
     * @param runtimeInstance The instance to manipulate
     * @param resourceLoader  The resource loader to install
     */
    void applyPropertiesToResourceLoader(
            final RuntimeInstance runtimeInstance,
            final ResourceLoader resourceLoader)
            throws Exception;

    /**
     * Applies the same properties onto the Velocity engine itself.
     *
     * @param engine The engine to apply to.
     */
    void applyPropertiesToVelocityEngine(final VelocityEngine engine)
            throws Exception;

}
