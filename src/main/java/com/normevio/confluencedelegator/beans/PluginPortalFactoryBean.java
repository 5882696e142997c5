/*
 * Supplies the PluginPortal bean. The base class asks the selected version adapter for an
 * implementation class name, loads that class with the dual-parent loader and has Spring autowire
 * the new instance.
 */
package com.normevio.confluencedelegator.beans;

import com.normevio.confluencedelegator.api.PluginPortal;
import com.normevio.confluencedelegator.util.AbstractDualParentFactoryBean;
import com.normevio.confluencedelegator.versionadapter.VersionAdapter;

import org.springframework.stereotype.Component;

@Component("pluginPortal")
public class PluginPortalFactoryBean extends AbstractDualParentFactoryBean<PluginPortal> {

    @Override
    protected String getClassName(VersionAdapter versionAdapter) {
        return versionAdapter.getPluginPortalClass();
    }

    @Override
    public Class<PluginPortal> getObjectType()
    {
        return PluginPortal.class;
    }
}
