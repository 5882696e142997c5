/*
 * Supplies the StringResourceLoaderInstaller bean for the running Confluence build. The base class
 * loads the named class with the dual-parent loader and builds it once through a child bean
 * factory, because the base reports a singleton.
 */
package com.normevio.confluencedelegator.beans;

import com.normevio.confluencedelegator.api.StringResourceLoaderInstaller;
import com.normevio.confluencedelegator.util.AbstractDualParentFactoryBean;
import com.normevio.confluencedelegator.versionadapter.VersionAdapter;

import org.springframework.stereotype.Component;

@Component("stringResourceLoaderInstaller")
public class StringResourceLoaderInstallerFactoryBean extends AbstractDualParentFactoryBean<StringResourceLoaderInstaller> {

    @Override
    protected String getClassName(VersionAdapter versionAdapter) {
        return versionAdapter.getStringResourceLoaderInstallerClass();
    }

    /**
     * Declaring the interface type lets Spring match injection points before the object is
     * created.
     */
    @Override
    public Class<StringResourceLoaderInstaller> getObjectType()
    {
        return StringResourceLoaderInstaller.class;
    }
}
