package com.normevio.confluence70delegator;

import com.atlassian.confluence.util.velocity.VelocityUtils;
import com.normevio.confluencedelegator.api.VelocityDelegator;

import org.apache.commons.collections.ExtendedProperties;
import org.apache.velocity.app.VelocityEngine;
import org.apache.velocity.runtime.RuntimeConstants;
import org.apache.velocity.runtime.RuntimeInstance;
import org.apache.velocity.runtime.resource.loader.ResourceLoader;
import org.apache.velocity.runtime.resource.loader.StringResourceLoader;

/**
 * VelocityDelegator for Confluence 7.x and 8.x, where VelocityUtils is public API.
 */
public class VelocityDelegatorConfluence70 implements VelocityDelegator {
    /** The name the string loader goes by in an engine's resource.loader list. */
    private static final String LOADER_NAME = "string";

    @Override
    public VelocityEngine getVelocityEngine() {
        return VelocityUtils.getVelocityEngine();
    }

    @Override
    public void applyPropertiesToResourceLoader(final RuntimeInstance runtimeInstance, final ResourceLoader resourceLoader)
            throws Exception {
        // What the resource manager does at init for each loader it is configured with.
        final ExtendedProperties loaderProperties = new ExtendedProperties();
        loaderProperties.setProperty("class", resourceLoader.getClass().getName());
        resourceLoader.commonInit(runtimeInstance, loaderProperties);
        resourceLoader.init(loaderProperties);
        // Loaders are asked in order, so first means its templates are found before Confluence's.
        VelocityInternals.getResourceLoaders(runtimeInstance).add(0, resourceLoader);
    }

    @Override
    public void applyPropertiesToVelocityEngine(final VelocityEngine engine) throws Exception {
        engine.setProperty(RuntimeConstants.RESOURCE_LOADER, LOADER_NAME);
        engine.setProperty(LOADER_NAME + "." + RuntimeConstants.RESOURCE_LOADER + ".class", StringResourceLoader.class.getName());
    }
}
