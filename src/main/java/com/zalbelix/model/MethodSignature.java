/*
 * Describes a method by its name, the name of its owning class and an ordered list of ParamInfo
 * entries, and compares such descriptions. Parameters come in through addParameter, which stores
 * the given object; addParameterCopy, which stores a new ParamInfo built from its name and type;
 * or setParameters, which replaces the whole list. describe renders a readable form. equals and
 * matches both compare parameters by position and type only, and matches leaves the class name out
 * of the comparison.
 */
package com.zalbelix.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class MethodSignature {
    
    private String name;
    
    private String className;
    /**
     * Holds ParamInfo objects in declaration order, and position matters because equals and
     * matches compare entries index by index. getParameters hands out this same list, so callers
     * can change it directly.
     */
    private List parameters;
    
    public MethodSignature() {
        parameters = new ArrayList();
    }
    
    public String getName() {
        return name;
    }
    
    public void setName( String aName ) {
        name = aName;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName( String aClassName ) {
        className = aClassName;
    }
    
    public List getParameters() {
        return parameters;
    }
    
    /**
     * Builds a new list on each call, so changing the result leaves the signature untouched; the
     * names come out in parameter order.
     */
    public List getParameterNames() {
        List ret = new ArrayList();
        for( Iterator it = parameters.iterator(); it.hasNext(); ) {
            ParamInfo next = (ParamInfo)it.next();
            ret.add(next.name);
        }
        return ret;
    }
    
    /**
     * Takes the given list by reference instead of copying its entries, so later changes to the
     * caller's list show up here.
     */
    public void setParameters( List list ) {
        parameters = list;
    }
    
    public void addParameterCopy( ParamInfo info ) {
        parameters.add(new ParamInfo(info.name, info.type));
    }
    
    /**
     * Parameters (int a) and (String b) on method m give "Method m (int a,String b)": each entry
     * gets a trailing comma, and the last comma is then removed. With no parameters the buffer
     * stays empty, lastIndexOf returns -1, nothing is deleted, and the result is "Method m ()".
     */
    public String describe() {
        StringBuilder b = new StringBuilder();
        for( Iterator it = parameters.iterator(); it.hasNext(); ) {
            ParamInfo next = (ParamInfo)it.next();
            b.append(next.type+" "+next.name+",");
        }
        if( b.lastIndexOf(",") >= 0 ) {
            b.deleteCharAt(b.lastIndexOf(","));
        }
        return "Method "+name+" ("+b+")";
    }
    
    /**
     * Mixes the parameter list, the class name and the name with the multiply-by-31 scheme,
     * counting null fields as 0; the list's own hashCode visits every ParamInfo in order.
     */
    public int hashCode() {
        final int PRIME = 31;
        int result = 1;
        result = PRIME * result + ((parameters == null) ? 0 : parameters.hashCode());
        result = PRIME * result + ((className == null) ? 0 : className.hashCode());
        result = PRIME * result + (this.name == null ? 0 : this.name.hashCode());
        return result;
    }
    
    /**
     * Parameter names are ignored: two signatures with the same name, class and ordered
     * parameter types are equal.
     */
    public boolean equals( Object obj ) {
        
        if( this == obj )
             return true;
         if( obj == null )
             return false;
         if( getClass() != obj.getClass() )
             return false;
         
         MethodSignature other = (MethodSignature)obj;
         if( className == null ) {
           if( other.className != null )
             return false;
         }
         else if( !className.equals( other.className ) )
             return false;
         
         if( name == null ) {
            if( other.name != null )
                return false;
         }
         else if( !name.equals( other.name ) )
             return false;
         
         if( parameters == null ) {
             if( other.parameters != null )
                 return false;
         }
         else {
            // Lists of different length differ at once; otherwise the type strings at every index
            // must be equal.
            if( parameters.size() != other.parameters.size() )
              return false;
            
            for( int i=0; i<parameters.size(); i++ ) {
                ParamInfo param1 = (ParamInfo)parameters.get(i);
                ParamInfo param2 = (ParamInfo)other.parameters.get(i);
                if( !param1.type.equals(param2.type) )
                    return false;
            }
         }
         return true;
     }
    
    // Like equals, but ignores the class
    public boolean matches( Object obj ) {

         // getClass is called on the argument first, so it must not be null; only the name and the
         // parameter types decide the result after this check.
         if( getClass() != obj.getClass() )
             return false;
         
         MethodSignature other = (MethodSignature)obj;

         if ( "actionPerformed".equals( name ) ) {
           System.out.println( "sdfsd" );
         }
         if ( name == null ) {
            if( other.name != null )
                return false;
         }
         else if( !name.equals( other.name ) )
             return false;
         
         if( parameters == null ) {
             if( other.parameters != null )
                 return false;
         }
         else {
            if( parameters.size() != other.parameters.size() )
              return false;
            
            for( int i=0; i<parameters.size(); i++ ) {
                ParamInfo param1 = (ParamInfo)parameters.get(i);
                ParamInfo param2 = (ParamInfo)other.parameters.get(i);
                if( !param1.type.equals(param2.type) )
                    return false;
            }
         }
         return true;
     }

    /**
     * Stores the given object itself, unlike addParameterCopy, so later changes to that ParamInfo
     * show in this signature.
     */
    public void addParameter( ParamInfo info ) {
        parameters.add(info);
    }

}
