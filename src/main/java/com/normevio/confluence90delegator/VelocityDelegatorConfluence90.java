package com.normevio.confluence90delegator;

import com.atlassian.confluence.pages.PageManager;
import com.normevio.confluence70delegator.VelocityDelegatorConfluence70;

import org.apache.velocity.app.VelocityEngine;

/**
 * VelocityDelegator for Confluence 9.x. VelocityUtils is no public API there, so the engine is
 * fetched by reflection through Confluence's class loader; all else is as in 7.x.
 */
public class VelocityDelegatorConfluence90 extends VelocityDelegatorConfluence70 {
    private static final String VELOCITY_UTILS = "com.atlassian.confluence.util.velocity.VelocityUtils";

    @Override
    public VelocityEngine getVelocityEngine() {
        try {
            return (VelocityEngine) Class.forName(VELOCITY_UTILS, true, PageManager.class.getClassLoader())
                    .getMethod("getVelocityEngine").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot reach Confluence's VelocityEngine", e);
        }
    }
}
