package com.zalbelix.validation;

import com.zalbelix.cache.CheckConfig;

/**
 * Performs checks to line Transformer. One specific check to one aspect of a
 * MAL-Programm. Checks are configured by config.
 */
public abstract class Check {

    protected CheckConfig config;

    protected Check(CheckConfig config) {
        this.config = config;
    }

    /**
     * Returns true when the lines pass; false means the check failed.
     */
    public abstract boolean check(LineTransformer transformer);

}
