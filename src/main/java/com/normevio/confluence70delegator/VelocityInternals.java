package com.normevio.confluence70delegator;

import java.lang.reflect.Field;
import java.util.List;

import org.apache.velocity.app.VelocityEngine;
import org.apache.velocity.runtime.RuntimeInstance;
import org.apache.velocity.runtime.resource.ResourceManagerImpl;
import org.apache.velocity.runtime.resource.loader.ResourceLoader;

/**
 * Reaches the Velocity internals that have no public accessor. Public, because the classes that
 * share it are defined by DualParentClassLoader and may sit in another runtime package than it.
 */
public final class VelocityInternals {
    private VelocityInternals() {
    }

    /**
     * @param velocityEngine the engine
     * @return the runtime instance behind it
     */
    public static RuntimeInstance getRuntimeInstance(final VelocityEngine velocityEngine) {
        return (RuntimeInstance) read(VelocityEngine.class, "ri", velocityEngine);
    }

    /**
     * @param runtimeInstance an initialised runtime instance
     * @return the live list of its resource manager's loaders, in the order they are asked
     */
    @SuppressWarnings("unchecked")
    public static List<ResourceLoader> getResourceLoaders(final RuntimeInstance runtimeInstance) {
        final Object resourceManager = read(RuntimeInstance.class, "resourceManager", runtimeInstance);
        return (List<ResourceLoader>) read(ResourceManagerImpl.class, "resourceLoaders", resourceManager);
    }

    private static Object read(final Class<?> owner, final String fieldName, final Object target) {
        try {
            final Field field = owner.getDeclaredField(fieldName);
            field.setAccessible(true);
            return field.get(target);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot read " + owner.getName() + "." + fieldName, e);
        }
    }
}
