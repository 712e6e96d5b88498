package com.zalbelix.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds a name, a path and a mutable attribute map; seal() sets a flag only, and the setters still
 * change the values afterwards.
 */
public final class Metadata {
    
    private String name;
    private String path;
    
    private boolean sealed = false;
    
    private Map attributes;
    
    public Metadata() {
        new ArrayList();
        attributes = new HashMap();
    }
    
    public String getName() {
        return name;
    }
    
    public void setName( String aName ) {
        name = aName;
    }
    
    public Map getAttributes() {
        return attributes;
    }
    
    public String getPath() {
        return path;
    }
    
    public void setPath( String aPath ) {
        path = aPath;
    }
    
    public boolean isSealed() {
        return sealed;
    }
    
    public void seal() {
        sealed = true;
    }
}
