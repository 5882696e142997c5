/*
 * Starts the plug-in once, on build 18278, shares its delegator and installer beans across the
 * tests and closes the context after all of them. The tests cover reaching the host's engine,
 * installing on a fresh engine before or after init, the life of the thread-local loader on the
 * host's engine, and how the portal names a module's class. render is also called from the 9.x
 * test.
 */
package com.normevio.confluence70delegator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.atlassian.confluence.util.velocity.VelocityUtils;
import com.normevio.confluencedelegator.api.PluginPortal;
import com.normevio.confluencedelegator.api.StringResourceLoaderInstaller;
import com.normevio.confluencedelegator.api.VelocityDelegator;

import java.io.StringWriter;
import java.util.Map;

import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;
import org.apache.velocity.exception.ResourceNotFoundException;
import org.apache.velocity.runtime.resource.loader.StringResourceLoader;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;
import org.springframework.context.ConfigurableApplicationContext;
import standin.ConfluenceHost;

/**
 * The 7.x components, as the plug-in's context gives them on an 8.0 build.
 */
public class Confluence70DelegatorTest {
    private static ConfigurableApplicationContext plugin;
    private static VelocityDelegator velocityDelegator;
    private static StringResourceLoaderInstaller installer;

    @BeforeAll
    static void start() {
        // 18278 is the lowest build that PluginStartTest shows picking Confluence80VersionAdapter.
        plugin = ConfluenceHost.start("18278");
        velocityDelegator = plugin.getBean(VelocityDelegator.class);
        installer = plugin.getBean(StringResourceLoaderInstaller.class);
    }

    @AfterAll
    static void stop() {
        plugin.close();
    }

    /** Puts a template into Velocity's string repository and renders it through the engine. */
    public static String render(final VelocityEngine engine, final String name) {
        // Each name is its own entry in the repository that getRepository returns; putting the
        // same name again replaces its text.
        StringResourceLoader.getRepository().putStringResource(name, "Hello $who");
        final StringWriter out = new StringWriter();
        // The context maps who to the name, so the name "nine" renders as "Hello nine".
        engine.getTemplate(name).merge(new VelocityContext(Map.of("who", name)), out);
        return out.toString();
    }

    @Test
    void usesConfluencesInitialisedEngine() {
        // VelocityUtils initialises this engine in its static block, which is why isVelocityLoaded
        // answers true.
        assertSame(VelocityUtils.getVelocityEngine(), velocityDelegator.getVelocityEngine());
        assertTrue(installer.isVelocityLoaded());
    }

    @ParameterizedTest
    @ValueSource(booleans = {true, false})
    void installsOnAnEngineInitialisedBeforeOrAfter(final boolean initialisedBefore) {
        final VelocityEngine engine = new VelocityEngine();
        if (initialisedBefore) {
            engine.init();
        }
        assertFalse(installer.isInstalled(engine));
        installer.installVelocityResourceLoader(engine);
        assertTrue(installer.isInstalled(engine));
        if (!initialisedBefore) {
            engine.init();
        }
        assertEquals("Hello before" + initialisedBefore, render(engine, "before" + initialisedBefore));
    }

    @Test
    void threadLocalLoaderServesConfluencesEngineOnceUntilRemoved() {
        final VelocityEngine engine = velocityDelegator.getVelocityEngine();
        // True because Confluence's engine was never passed to installVelocityResourceLoader, so
        // it is not in the installer's set.
        assertTrue(installer.installVelocityResourceLoaderUsingThreadLocal());
        // A second call on the thread adds no second loader, so the one remove below takes it all out.
        assertTrue(installer.installVelocityResourceLoaderUsingThreadLocal());
        assertEquals("Hello threadLocal", render(engine, "threadLocal"));
        installer.removeVelocityResourceLoaderUsingThreadLocal();
        // The repository still holds the template, so the throw shows that no loader left on the
        // engine serves it.
        assertThrows(ResourceNotFoundException.class, () -> engine.getTemplate("threadLocal"));
    }

    @Test
    void portalNamesThisVersionsClassForAModuleThePluginHolds() {
        final PluginPortal portal = plugin.getBean(PluginPortal.class);
        // The name is built from the portal's package, the camel-cased module and the
        // "Confluence70" left after cutting "PluginPortal" from the portal's class name. For
        // "no-such-module" there is no NoSuchModuleConfluence70.class resource, so the result is
        // null.
        assertEquals(VelocityDelegatorConfluence70.class.getName(), portal.getClassForPluginModule("velocity-delegator"));
        assertNull(portal.getClassForPluginModule("no-such-module"));
    }
}
