package com.normevio.confluencedelegator.versionadapter;

/**
 * Because there are no differences
 */
public class Confluence80VersionAdapter extends Confluence70VersionAdapter implements VersionAdapter {
}
