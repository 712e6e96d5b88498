package com.zalbelix;

import java.util.LinkedHashMap;
import java.util.Map;

/** SKELETON: to be written (issue "Language elements"). */
public final class Registry {
    public static Map<String, Declaration> getAll() { return new LinkedHashMap<String, Declaration>(); }
}
