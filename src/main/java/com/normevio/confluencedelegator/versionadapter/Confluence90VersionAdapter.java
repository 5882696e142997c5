/*
 * Names the implementation classes used from build 21008 upward. The dual-parent loader turns each
 * dotted name into a resource path, so each string must match a packaged class exactly.
 */
package com.normevio.confluencedelegator.versionadapter;

public class Confluence90VersionAdapter implements VersionAdapter {
    @Override
    public String getVelocityDelegatorClass() {
        return "com.normevio.confluence90delegator.VelocityDelegatorConfluence90";
    }

    @Override
    public String getStringResourceLoaderInstallerClass() {
        return "com.normevio.confluence90delegator.StringResourceLoaderInstallerConfluence90";
    }

    @Override
    public String getPluginPortalClass() {
        return "com.normevio.confluence90delegator.PluginPortalConfluence90";
    }
}
