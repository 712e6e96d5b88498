package com.zalbelix.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds a name, a supertype and a mutable attribute map; seal() sets a flag only, and the setters still
 * change the values afterwards.
 */
public final class Metadata {
    
    private String name;
    private String superType;
    
    private boolean sealed = false;
    
    private Map attributes;
    
    public Metadata() {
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
    
    public String getSuperType() {
        return superType;
    }
    
    public void setSuperType( String aSuperType ) {
        superType = aSuperType;
    }
    
    public boolean isSealed() {
        return sealed;
    }
    
    public void seal() {
        sealed = true;
    }
}
