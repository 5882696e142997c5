package com.normevio.confluencedelegator.versionadapter;

/**
 * Tells which implementation class to use for each delegated component of a given Confluence version.
 */
public interface VersionAdapter {
    /**
     * Each method returns a fully qualified class name that the dual-parent loader must find.
     */
    String getVelocityDelegatorClass();

    String getStringResourceLoaderInstallerClass();

    String getPluginPortalClass();
}
