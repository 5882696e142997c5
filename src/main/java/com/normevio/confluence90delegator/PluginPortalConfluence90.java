package com.normevio.confluence90delegator;

import com.normevio.confluence70delegator.PluginPortalConfluence70;

/**
 * Because there are no differences from 7.x but the name, which gives this version's package and suffix.
 */
public class PluginPortalConfluence90 extends PluginPortalConfluence70 {
}
