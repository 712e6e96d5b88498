package com.zalbelix.validation;

import com.zalbelix.cache.CheckConfig;

/**
 * Check, which is applied conditionally on certain values.
 * child of normal Checks.
 */
public abstract class ConditionalCheck extends Check {

    protected ConditionalCheck(CheckConfig config) {
        super(config);
    }

    /**
     * Final so subclasses cannot skip appliesTo. Lines whose name it rejects count as passed
     * without running verify.
     */
    @Override
    public final boolean check(LineTransformer transformer) {

        if (appliesTo(transformer.getName())) {
            return verify(transformer);
        } else {
            return true;
        }

    }

    protected abstract boolean appliesTo(String className);

    protected abstract boolean verify(LineTransformer transformer);

}
