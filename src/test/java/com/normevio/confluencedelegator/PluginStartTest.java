/*
 * Starts the plug-in through ConfluenceHost on chosen build numbers. It checks which version
 * adapter bean the plug-in gets, that a build number that cannot be parsed stops the start, and
 * that DualParentClassLoader defines a class itself, only once, and reports a missing one with
 * ClassNotFoundException. Contexts that do start are closed through try-with-resources.
 */
package com.normevio.confluencedelegator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.normevio.confluencedelegator.util.DualParentClassLoader;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.springframework.beans.factory.BeanCreationException;
import org.springframework.context.ConfigurableApplicationContext;
import standin.ConfluenceHost;

/**
 * The plug-in as the stand-in host starts it: the adapter picked by build number, and the loader
 * that the delegating beans go through.
 */
class PluginStartTest {

    /**
     * Each threshold gets the builds on both sides of it: 18277 stays on 7.0 while 18278 moves to
     * 8.0, and 21007 stays on 8.0 while 21008 moves to 9.0, so the first build of a range selects
     * that range.
     */
    @ParameterizedTest
    @CsvSource({"18277, Confluence70VersionAdapter", "18278, Confluence80VersionAdapter",
            "21007, Confluence80VersionAdapter", "21008, Confluence90VersionAdapter"})
    void picksTheAdapterFromTheBuildNumberWithInclusiveThresholds(String build, String adapter) {
        try (ConfigurableApplicationContext plugin = ConfluenceHost.start(build)) {
            assertEquals(adapter, plugin.getBean("versionAdapter").getClass().getSimpleName());
        }
    }

    @Test
    void aNonNumericBuildNumberFailsTheStart() {
        // "8.0.0" is a version, not a build number; the NumberFormatException from parsing it
        // arrives wrapped in Spring's BeanCreationException, and getMostSpecificCause unwraps it.
        BeanCreationException e = assertThrows(BeanCreationException.class, () -> ConfluenceHost.start("8.0.0"));
        assertInstanceOf(NumberFormatException.class, e.getMostSpecificCause());
    }

    @Test
    void dualParentLoaderDefinesAClassOnceAndReportsAMissingOne() throws Exception {
        try (ConfigurableApplicationContext plugin = ConfluenceHost.start("18278")) {
            DualParentClassLoader loader = plugin.getBean(DualParentClassLoader.class);
            String name = "com.normevio.confluencedelegator.versionadapter.Confluence70VersionAdapter";
            Class<?> loaded = loader.loadClassWithDualParents(name);
            // The loader defines the class itself instead of handing it to a parent; the second
            // call returning the same Class shows the class is not defined twice.
            assertSame(loader, loaded.getClassLoader());
            assertSame(loaded, loader.loadClassWithDualParents(name));
            // Per InputStreamUtils, a missing resource gives an IOException, which comes out here
            // as ClassNotFoundException.
            assertThrows(ClassNotFoundException.class, () -> loader.loadClassWithDualParents("com.normevio.Missing"));
            // The plug-in's loader refuses to define a class it already holds; findClass must then
            // throw, so that loadClass falls back, and not answer null.
            Method findClass = DualParentClassLoader.class.getDeclaredMethod("findClass", String.class);
            // findClass is protected, so it is called by reflection, and whatever it throws
            // arrives wrapped in InvocationTargetException.
            findClass.setAccessible(true);
            InvocationTargetException e = assertThrows(InvocationTargetException.class,
                    () -> findClass.invoke(loader, PluginStartTest.class.getName()));
            assertInstanceOf(ClassNotFoundException.class, e.getCause());
        }
    }
}
