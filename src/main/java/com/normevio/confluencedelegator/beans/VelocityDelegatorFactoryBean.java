/*
 * Supplies the VelocityDelegator bean. The class name comes from the version adapter, and the base
 * class defines that class from the plugin's bytes and creates it through a child bean factory
 * with autowiring.
 */
package com.normevio.confluencedelegator.beans;

import com.normevio.confluencedelegator.api.VelocityDelegator;
import com.normevio.confluencedelegator.util.AbstractDualParentFactoryBean;
import com.normevio.confluencedelegator.versionadapter.VersionAdapter;

import org.springframework.stereotype.Component;

@Component("velocityDelegator")
public class VelocityDelegatorFactoryBean extends AbstractDualParentFactoryBean<VelocityDelegator> {

    @Override
    protected String getClassName(VersionAdapter versionAdapter) {
        return versionAdapter.getVelocityDelegatorClass();
    }

    @Override
    public Class<VelocityDelegator> getObjectType()
    {
        return VelocityDelegator.class;
    }
}
