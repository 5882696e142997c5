package com.normevio.confluencedelegator.util;

import com.atlassian.confluence.pages.PageManager;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * Loads classes from the current plugin and then from Confluence's ClassLoader.  This permits it so that a given class
 * if visible can use methods from both Confluence's and the plugin's classes.
 */
@Component
public class DualParentClassLoader extends ClassLoader {
    private static final Logger log = LoggerFactory.getLogger(DualParentClassLoader.class);
    private final ClassLoader ourPluginClassLoader;
    private final Map<String, Class<?>> loadedClasses;

    public DualParentClassLoader() {
        // Confluence's loader (the one that loaded PageManager) is the parent, so normal
        // delegation asks Confluence first.
        super(PageManager.class.getClassLoader());
        // The plugin's own loader supplies class bytes and is the last fallback in loadClass.
        ourPluginClassLoader = getClass().getClassLoader();
        loadedClasses = new HashMap<>();
    }

    /**
     * Loads a class using dual parents.  That is; Confluence as one parent, and the ClassLoader which loaded this
     * class as the other.
     *
     * @param name The name of the class to load
     * @return the class which was loaded
     * @throws ClassNotFoundException Thrown if there are problems loading it
     */
    public <T> Class<T> loadClassWithDualParents(String name) throws ClassNotFoundException {
        log.debug("loadClassWithDualParents={}", name);
        // The cache must be checked first: defining the same class name twice in one loader throws
        // LinkageError.
        Class<T> existingClass = (Class<T>) loadedClasses.get(name);
        if (existingClass != null) {
            return existingClass;
        }

        try {
            // Bytes come from the plugin jar but the class is defined in this loader, so its
            // references resolve through this loader's loadClass: Confluence first, then the
            // plugin.
            try (InputStream classStream = ourPluginClassLoader.getResourceAsStream(name.replace('.', '/').concat(".class"))) {

                final byte[] classBytes = InputStreamUtils.readNBytes(classStream, Integer.MAX_VALUE);

                // Uses the same protection domain as this loader's own class.
                final Class<?> clazz = defineClass(name, classBytes, 0, classBytes.length, getClass().getProtectionDomain());
                resolveClass(clazz);
                loadedClasses.put(name, clazz);
                return (Class<T>) clazz;
            }
        } catch (IOException e) {
            throw new ClassNotFoundException("Could not read class bytes", e);
        }
    }

    @Override
    protected Class<?> findClass(String name) throws ClassNotFoundException {
        Class<?> alreadyLoadedClass = super.findLoadedClass(name);
        // if this loader already has the class, defer to the default lookup
        if (alreadyLoadedClass != null) {
            return super.findClass(name);
        }
        try {
            // findLoadedClass and findClass are protected on ClassLoader, so reflection with
            // setAccessible is needed to query the plugin's loader.
            Method m = ClassLoader.class.getDeclaredMethod("findLoadedClass", String.class);
            m.setAccessible(true);
            alreadyLoadedClass = (Class<?>) m.invoke(ourPluginClassLoader, name);
            if (alreadyLoadedClass != null) {
                m = ClassLoader.class.getDeclaredMethod("findClass", String.class);
                m.setAccessible(true);
                return (Class<?>) m.invoke(ourPluginClassLoader, name);
            } else {
                // Not yet loaded by the plugin loader, so the class is defined here from the
                // plugin's bytes.
                return loadClassWithDualParents(name);
            }
        } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
            log.error("Got error loading class", e);
            throw new ClassNotFoundException(name, e);
        }
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        try {
            // Parent delegation: Confluence's loader first, then this loader's findClass.
            return super.loadClass(name, resolve);
        } catch (ClassNotFoundException e) {

        }
        // If the Confluence parent cannot load the class then fall back to the plugin's ClassLoader.
        return ourPluginClassLoader.loadClass(name);
    }
}
