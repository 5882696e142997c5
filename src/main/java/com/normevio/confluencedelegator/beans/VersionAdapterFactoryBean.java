/*
 * Chooses which VersionAdapter the plugin uses by comparing the running Confluence build number
 * against fixed thresholds. The other factory beans then ask that adapter which versioned
 * implementation classes to load. Because it is a singleton, the choice is made once per bean
 * factory.
 */
package com.normevio.confluencedelegator.beans;

import com.normevio.confluencedelegator.util.ConfluenceBuilderNumberTester;
import com.normevio.confluencedelegator.versionadapter.Confluence70VersionAdapter;
import com.normevio.confluencedelegator.versionadapter.Confluence80VersionAdapter;
import com.normevio.confluencedelegator.versionadapter.Confluence90VersionAdapter;
import com.normevio.confluencedelegator.versionadapter.VersionAdapter;

import javax.inject.Inject;

import org.springframework.beans.factory.FactoryBean;
import org.springframework.stereotype.Component;

@Component("versionAdapter")
public class VersionAdapterFactoryBean implements FactoryBean<VersionAdapter> {

    @Inject
    private ConfluenceBuilderNumberTester confluenceBuilderNumberTester;

    @Override
    public Class<VersionAdapter> getObjectType() {
        return VersionAdapter.class;
    }

    /**
     * Thresholds are tested from highest to lowest, so a build that passes the newer check never
     * falls through to an older adapter. Example: build 20763 is at least 18278 but below 21008,
     * so the 8.0 adapter is returned, and any build below 18278 gets the 7.0 adapter.
     */
    @Override
    public VersionAdapter getObject() throws Exception {
        /*
         * The Confluence build number is compared rather than version strings like 9.0.0.
         */
        if (confluenceBuilderNumberTester.isGreaterOrEqualTo(ConfluenceBuilderNumberTester.CONFLUENCE_9_0_0_M26)) {
            return new Confluence90VersionAdapter();
        } else if (confluenceBuilderNumberTester.isGreaterOrEqualTo(ConfluenceBuilderNumberTester.CONFLUENCE_8_0_M048)) {
            return new Confluence80VersionAdapter();
        } else {
            return new Confluence70VersionAdapter();
        }
    }

    @Override
    public boolean isSingleton() {
        return true;
    }
}
