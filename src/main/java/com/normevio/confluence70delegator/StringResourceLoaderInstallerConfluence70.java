/*
 * Adds Velocity's StringResourceLoader to engines in two ways. The per-thread way works on
 * Confluence's engine from the VelocityDelegator: it puts a fresh loader at the front of the
 * engine's live loader list and keeps that loader in a ThreadLocal, so the same thread must later
 * call the remove method to take it out. The lasting way works on any engine passed in and records
 * that engine in a weak set, which isInstalled reads; the per-thread way never adds to that set.
 */
package com.normevio.confluence70delegator;

import com.normevio.confluencedelegator.api.StringResourceLoaderInstaller;
import com.normevio.confluencedelegator.api.VelocityDelegator;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import org.apache.velocity.app.VelocityEngine;
import org.apache.velocity.runtime.RuntimeInstance;
import org.apache.velocity.runtime.resource.loader.ResourceLoader;
import org.apache.velocity.runtime.resource.loader.StringResourceLoader;

/**
 * StringResourceLoaderInstaller for Confluence 7.x and 8.x. The VelocityDelegator comes through the
 * constructor, since the factory bean creates this class with autowiring, not with @Inject.
 */
public class StringResourceLoaderInstallerConfluence70 implements StringResourceLoaderInstaller {
    /**
     * Supplies Confluence's engine and both setup steps: the property-based one used before init
     * and the direct one into the resource manager used after it.
     */
    private final VelocityDelegator velocityDelegator;
    /** Engines installed on; weak, so that an engine that is dropped is not kept alive. */
    private final Set<VelocityEngine> installedEngines = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));
    /** The calling thread's loader in Confluence's engine, if it has one. */
    private final ThreadLocal<ResourceLoader> threadResourceLoader = new ThreadLocal<>();

    public StringResourceLoaderInstallerConfluence70(final VelocityDelegator velocityDelegator) {
        this.velocityDelegator = velocityDelegator;
    }

    @Override
    public boolean installVelocityResourceLoaderUsingThreadLocal() {
        final VelocityEngine velocityEngine = velocityDelegator.getVelocityEngine();
        // Only the first call on a thread creates and inserts a loader; while the ThreadLocal
        // holds it, further calls on that thread add nothing.
        if (threadResourceLoader.get() == null) {
            final ResourceLoader resourceLoader = new StringResourceLoader();
            applyToRuntimeInstance(VelocityInternals.getRuntimeInstance(velocityEngine), resourceLoader);
            threadResourceLoader.set(resourceLoader);
        }
        // Computed apart from the thread's loader: true whenever the engine was never passed to
        // installVelocityResourceLoader, as with Confluence's own engine in the tests.
        return !isInstalled(velocityEngine);
    }

    @Override
    public void removeVelocityResourceLoaderUsingThreadLocal() {
        final ResourceLoader resourceLoader = threadResourceLoader.get();
        // With no stored loader this thread added nothing, so the call does nothing.
        if (resourceLoader != null) {
            final RuntimeInstance runtimeInstance = VelocityInternals.getRuntimeInstance(velocityDelegator.getVelocityEngine());
            // Takes the exact object added at install out of the live list; clearing the
            // ThreadLocal afterwards lets the next install on this thread add a new one.
            VelocityInternals.getResourceLoaders(runtimeInstance).remove(resourceLoader);
            threadResourceLoader.remove();
        }
    }

    @Override
    public void installVelocityResourceLoader(final VelocityEngine velocityEngine) {
        final RuntimeInstance runtimeInstance = VelocityInternals.getRuntimeInstance(velocityEngine);
        if (runtimeInstance.isInitialized()) {
            // Its properties have been read already, so the loader goes straight to its resource manager.
            applyToRuntimeInstance(runtimeInstance, new StringResourceLoader());
        } else {
            // Before init, the engine only gets properties that name the string loader, so the
            // engine's own init creates and sets up that loader.
            try {
                velocityDelegator.applyPropertiesToVelocityEngine(velocityEngine);
            } catch (Exception e) {
                throw new IllegalStateException("Could not configure the string resource loader", e);
            }
        }
        // Reached only if neither branch threw, so a failed install leaves the engine unrecorded.
        installedEngines.add(velocityEngine);
    }

    @Override
    public boolean isInstalled(final VelocityEngine velocityEngine) {
        return installedEngines.contains(velocityEngine);
    }

    @Override
    public boolean isVelocityLoaded() {
        // Any failure, including a LinkageError from a missing class, gives false instead of
        // propagating.
        try {
            final VelocityEngine velocityEngine = velocityDelegator.getVelocityEngine();
            return velocityEngine != null && VelocityInternals.getRuntimeInstance(velocityEngine).isInitialized();
        } catch (Exception | LinkageError e) {
            return false;
        }
    }

    private void applyToRuntimeInstance(final RuntimeInstance runtimeInstance, final ResourceLoader resourceLoader) {
        try {
            // Checked exceptions from the delegator come out as IllegalStateException, so callers
            // need no throws clause.
            velocityDelegator.applyPropertiesToResourceLoader(runtimeInstance, resourceLoader);
        } catch (Exception e) {
            throw new IllegalStateException("Could not install the string resource loader", e);
        }
    }
}
