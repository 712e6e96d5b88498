package com.zalbelix.validation;

import com.zalbelix.cache.CheckConfig;

/**
 * Check, which is applied always.
 * child of normal Checks.
 */
public abstract class SimpleCheck extends Check {

    /**
     * Adds nothing to Check; subclasses implement check directly, with no appliesTo filter.
     */
    protected SimpleCheck(CheckConfig config) {
        super(config);
    }

}
