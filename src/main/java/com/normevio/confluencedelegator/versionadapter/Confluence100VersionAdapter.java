/*
 * Returns fixed, fully qualified class names for the delegator, resource-loader installer and
 * plugin portal behind VersionAdapter; nothing is loaded or checked here, so a wrong name shows up
 * only where the string is resolved.
 */
package com.normevio.confluencedelegator.versionadapter;

public class Confluence100VersionAdapter implements VersionAdapter {
    @Override
    public String getVelocityDelegatorClass() {
        return "com.normevio.confluence100delegator.VelocityDelegatorConfluence100";
    }

    @Override
    public String getStringResourceLoaderInstallerClass() {
        return "com.normevio.confluence100delegator.StringResourceLoaderInstallerConfluence100";
    }

    @Override
    public String getPluginPortalClass() {
        return "com.normevio.confluence100delegator.PluginPortalConfluence100";
    }
}
