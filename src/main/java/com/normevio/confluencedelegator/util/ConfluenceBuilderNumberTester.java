/*
 * Reads the host build number once, at construction, and answers threshold checks against it;
 * callers pass one of the build-number constants. A build number that is not a plain integer makes
 * Integer.parseInt throw, so the component cannot be created.
 */
package com.normevio.confluencedelegator.util;

import com.atlassian.plugin.spring.scanner.annotation.imports.ComponentImport;
import com.atlassian.sal.api.ApplicationProperties;

import javax.inject.Inject;

import org.springframework.stereotype.Component;

/**
 * Compares against the build number of the running Confluence version.
 */
@Component
public class ConfluenceBuilderNumberTester {
    // this is the build number of -m048
    public static final int CONFLUENCE_8_0_M048 = 18278;
    public static final int CONFLUENCE_8_7_0_RC1 = 20141;
    public static final int CONFLUENCE_8_9_0_M43 = 20737;
    public static final int CONFLUENCE_8_9_0_M58 = 20751;
    public static final int CONFLUENCE_8_9_0_BETA2 = 20760;
    public static final int CONFLUENCE_8_9_0 = 20763;
    /**
     * Ordering follows the build numbers, not the names: this 9.0.0 milestone is 20719, which is
     * below CONFLUENCE_8_9_0_M43 at 20737.
     */
    public static final int CONFLUENCE_9_0_0_M13 = 20719;
    public static final int CONFLUENCE_9_0_0_M15 = 20750;
    public static final int CONFLUENCE_9_0_0_M26 = 21008;
    private int confluenceBuild;

    @Inject
    public ConfluenceBuilderNumberTester(
        @ComponentImport final ApplicationProperties applicationProperties) {
        confluenceBuild = Integer.parseInt(applicationProperties.getBuildNumber());
    }

    /**
     * The check is inclusive, so a build exactly equal to the threshold passes.
     */
    public boolean isGreaterOrEqualTo(final int requiredBuild) {
        return confluenceBuild >= requiredBuild;
    }
}
