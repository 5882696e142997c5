package com.atlassian.confluence.pages;

/**
 * Stand-in for a host interface: the plug-in only takes its class loader as the host's.
 */
public interface PageManager {
}
