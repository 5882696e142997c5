package com.normevio.confluencedelegator.api;

/**
 * A PluginPortal is used to glue to parts of a delegating plugin together,
 * at rutime.  This is because there are things which cannot be handled using
 * the module descriptor :-(
 */
public interface PluginPortal {
    /**
     * Given a plugin module definition to search for (eg "sample-web-item" or
     * "goodie-space-operation" etc) then return the correct class which is
     * required by that module definition.
     *
     * @param moduleDefinition The module definition to search for.
     *
     * @return the name of the class required by the module definition
     */
    String getClassForPluginModule (final String moduleDefinition);
}
