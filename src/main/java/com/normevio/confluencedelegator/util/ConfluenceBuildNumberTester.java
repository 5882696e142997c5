/*
 * Reads the host application's build number once, when the component is built, and answers
 * inclusive threshold checks against it, with the build constants below as thresholds.
 */
package com.normevio.confluencedelegator.util;

import com.atlassian.plugin.spring.scanner.annotation.imports.ComponentImport;
import com.atlassian.sal.api.ApplicationProperties;

import jakarta.inject.Inject;

import org.springframework.stereotype.Component;

@Component
public class ConfluenceBuildNumberTester {
    private int confluenceBuild;

    public static final int CONFLUENCE_8_0_M048 = 18278;
    public static final int CONFLUENCE_8_7_0_RC1 = 20141;
    public static final int CONFLUENCE_8_9_0_M43 = 20737;
    public static final int CONFLUENCE_8_9_0_M58 = 20751;
    public static final int CONFLUENCE_8_9_0_BETA2 = 20760;
    public static final int CONFLUENCE_8_9_0 = 20763;
    /**
     * Build numbers don't follow version labels: this 9.0.0 milestone is below the 8.9.0 ones
     * above.
     */
    public static final int CONFLUENCE_9_0_0_M13 = 20719;
    public static final int CONFLUENCE_9_0_0_M15 = 20750;
    public static final int CONFLUENCE_9_0_0_M26 = 21008;

    @Inject
    public ConfluenceBuildNumberTester(@ComponentImport ApplicationProperties applicationProperties) {
        // Integer.parseInt throws NumberFormatException if the build string is not a plain
        // integer.
        confluenceBuild = Integer.parseInt(applicationProperties.getBuildNumber());
    }

    public boolean isGreaterOrEqualTo(final int requiredBuild) {
        // For example, build 20763 passes checks for 20751 and 20763 but fails 21008.
        return this.confluenceBuild >= requiredBuild;
    }

}
