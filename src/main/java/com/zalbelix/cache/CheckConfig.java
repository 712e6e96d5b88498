package com.zalbelix.cache;

/**
 * Configuration handed to every Check. The checks read nothing from it yet.
 */
public final class CheckConfig {
}
