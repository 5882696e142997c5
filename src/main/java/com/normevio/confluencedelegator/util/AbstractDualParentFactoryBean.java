package com.normevio.confluencedelegator.util;

import com.normevio.confluencedelegator.versionadapter.VersionAdapter;

import javax.inject.Inject;

import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.FactoryBean;
import org.springframework.beans.factory.config.AutowireCapableBeanFactory;
import org.springframework.beans.factory.support.DefaultListableBeanFactory;

/**
 * A class which allows easy copy/paste construction of Factory beans which are used to load a class,
 * and then to initalize the class using Spring.  This is needed because parts of the code have to use reflection
 * when the code is loaded from one of the ClassLoaders defined using the DualParentClassLoader, and
 * those parts of the code need a lot of help from Spring in terms of doing the Dependency Injection.
 */
public abstract class AbstractDualParentFactoryBean<T> implements FactoryBean<T>, DisposableBean {
    @Inject
    private AutowireCapableBeanFactory autoWireCapableBeanFactory;
    @Inject
    private DualParentClassLoader dualParentClassLoader;
    @Inject
    private VersionAdapter versionAdapter;
    private DefaultListableBeanFactory ourBeanFactory;

    /**
     * Implementors of this method need to return the name of the class to load, given a choice of version.
     *
     * @param versionAdapter The version adapter
     * @return The name of the class to load.  If a nice non-null is not returned then there will be pain.
     */
    protected abstract String getClassName(final VersionAdapter versionAdapter);

    @Override
    public abstract Class<T> getObjectType();

    /**
     * Created lazily on first use. Its parent is the plugin's autowire factory, so dependencies
     * come from the plugin context, while bean classes load through the dual-parent loader.
     */
    private void assureBeanFactory() {
        if (ourBeanFactory == null) {
            ourBeanFactory = new DefaultListableBeanFactory(autoWireCapableBeanFactory);
            ourBeanFactory.setBeanClassLoader(dualParentClassLoader);
        }
    }

    @Override
    public void destroy() throws Exception {

    }

    @Override
    public T getObject() throws Exception {
        assureBeanFactory();
        // The class is looked up by name each call; the dual-parent loader caches defined classes,
        // so repeated calls return the same Class object.
        Class<T> pluginClass = dualParentClassLoader.loadClassWithDualParents(getClassName(versionAdapter));
        // AUTOWIRE_AUTODETECT lets Spring choose constructor or by-type setter injection;
        // dependency checking is off, so unset properties are not reported.
        return (T) ourBeanFactory.createBean(pluginClass, AutowireCapableBeanFactory.AUTOWIRE_AUTODETECT, false);
    }

    @Override
    public boolean isSingleton() {
        return true;
    }
}
