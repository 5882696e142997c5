/*
 * Places the installer in the 9.x package, and every behaviour is inherited unchanged from the 7.x
 * installer.
 */
package com.normevio.confluence90delegator;

import com.normevio.confluence70delegator.StringResourceLoaderInstallerConfluence70;
import com.normevio.confluencedelegator.api.VelocityDelegator;

/**
 * Because there are no differences from 7.x.
 */
public class StringResourceLoaderInstallerConfluence90 extends StringResourceLoaderInstallerConfluence70 {
    /**
     * Java does not inherit constructors, so this one passes the autowired delegator up.
     */
    public StringResourceLoaderInstallerConfluence90(final VelocityDelegator velocityDelegator) {
        super(velocityDelegator);
    }
}
