package com.zalbelix.validation;

import com.zalbelix.cache.CheckConfig;
import com.zalbelix.validation.rules.UniqueNameCheck;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Holds the checks a program has to pass and runs them in turn.
 */
public final class CheckCollector {

    /**
     * Checks run in the order added; only UniqueNameCheck is registered.
     */
    private List checks = new ArrayList();

    public CheckCollector() {
        CheckConfig config = new CheckConfig();
        checks.add(new UniqueNameCheck(config));
    }

    /**
     * Runs every check; the failing ones add their messages to the transformer's errors.
     */
    public final void runChecks(LineTransformer transformer) {
        // Return values are ignored, so results reach the caller only through the transformer.
        for (Iterator it = checks.iterator(); it.hasNext(); ) {
            ((Check) it.next()).check(transformer);
        }
    }
}
