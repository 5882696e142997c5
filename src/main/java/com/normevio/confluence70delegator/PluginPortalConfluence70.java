package com.normevio.confluence70delegator;

import com.normevio.confluencedelegator.api.PluginPortal;

import java.util.regex.Pattern;

/**
 * PluginPortal for Confluence 7.x and 8.x. A module's class is named after the module, in this
 * class's package and with its version suffix: "sample-web-item" is SampleWebItemConfluence70.
 */
public class PluginPortalConfluence70 implements PluginPortal {
    private static final Pattern WORD_START = Pattern.compile("(?:^|-)(.)");

    @Override
    public String getClassForPluginModule(final String moduleDefinition) {
        final String className = getClass().getPackageName() + "."
                + WORD_START.matcher(moduleDefinition).replaceAll(word -> word.group(1).toUpperCase())
                + getClass().getSimpleName().substring(PluginPortal.class.getSimpleName().length());
        // The plug-in's own loader holds its classes; this class's loader may reach only Confluence's.
        return PluginPortal.class.getClassLoader().getResource(className.replace('.', '/') + ".class") != null ? className : null;
    }
}
