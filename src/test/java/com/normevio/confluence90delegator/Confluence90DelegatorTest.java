/*
 * Starts the plug-in on build 21008, the lowest that PluginStartTest shows picking
 * Confluence90VersionAdapter. One test then checks that all three beans are the 9.x subclasses,
 * that the reflective engine lookup finds the engine VelocityUtils holds, that a thread-local
 * loader renders on it and that the portal names 9.x classes.
 */
package com.normevio.confluence90delegator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.atlassian.confluence.util.velocity.VelocityUtils;
import com.normevio.confluence70delegator.Confluence70DelegatorTest;
import com.normevio.confluencedelegator.api.PluginPortal;
import com.normevio.confluencedelegator.api.StringResourceLoaderInstaller;
import com.normevio.confluencedelegator.api.VelocityDelegator;

import org.apache.velocity.app.VelocityEngine;
import org.junit.jupiter.api.Test;
import org.springframework.context.ConfigurableApplicationContext;
import standin.ConfluenceHost;

/**
 * The 9.x components, as the plug-in's context gives them on build 21008.
 */
class Confluence90DelegatorTest {

    @Test
    void componentsReachConfluencesEngineAndNameThisVersionsClasses() {
        try (ConfigurableApplicationContext plugin = ConfluenceHost.start("21008")) {
            final VelocityDelegator velocityDelegator = plugin.getBean(VelocityDelegator.class);
            final StringResourceLoaderInstaller installer = plugin.getBean(StringResourceLoaderInstaller.class);
            final PluginPortal portal = plugin.getBean(PluginPortal.class);
            // Names are compared rather than Class objects, because the beans' classes may be
            // defined by DualParentClassLoader instead of the test's loader.
            assertEquals(VelocityDelegatorConfluence90.class.getName(), velocityDelegator.getClass().getName());
            assertEquals(StringResourceLoaderInstallerConfluence90.class.getName(), installer.getClass().getName());
            assertEquals(PluginPortalConfluence90.class.getName(), portal.getClass().getName());

            final VelocityEngine engine = velocityDelegator.getVelocityEngine();
            assertSame(VelocityUtils.getVelocityEngine(), engine);
            assertTrue(installer.installVelocityResourceLoaderUsingThreadLocal());
            try {
                assertEquals("Hello nine", Confluence70DelegatorTest.render(engine, "nine"));
            } finally {
                // The finally takes the loader back off the shared host engine even when rendering
                // fails, so it cannot reach later tests on this thread.
                installer.removeVelocityResourceLoaderUsingThreadLocal();
            }
            // The suffix comes from getClass() in the inherited method, so the subclass yields
            // "Confluence90".
            assertEquals(VelocityDelegatorConfluence90.class.getName(), portal.getClassForPluginModule("velocity-delegator"));
        }
    }
}
