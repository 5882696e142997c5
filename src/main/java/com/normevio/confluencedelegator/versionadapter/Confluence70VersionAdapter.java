/*
 * Names the implementation classes used for builds below the 9.0.0 threshold, because
 * Confluence80VersionAdapter inherits them unchanged. Each string is loaded by its exact fully
 * qualified name, so renaming a class means changing it here.
 */
package com.normevio.confluencedelegator.versionadapter;

public class Confluence70VersionAdapter implements VersionAdapter {
    @Override
    public String getVelocityDelegatorClass() {
        return "com.normevio.confluence70delegator.VelocityDelegatorConfluence70";
    }

    @Override
    public String getStringResourceLoaderInstallerClass() {
        return "com.normevio.confluence70delegator.StringResourceLoaderInstallerConfluence70";
    }

    @Override
    public String getPluginPortalClass() {
        return "com.normevio.confluence70delegator.PluginPortalConfluence70";
    }
}
