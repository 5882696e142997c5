package com.atlassian.sal.api;

/**
 * Stand-in for the host's application properties service: only the member that the plug-in calls.
 */
public interface ApplicationProperties {
    /**
     * @return the host's build number, as text
     */
    String getBuildNumber();
}
