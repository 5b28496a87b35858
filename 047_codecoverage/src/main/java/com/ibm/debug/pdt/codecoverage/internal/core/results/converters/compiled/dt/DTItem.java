package com.ibm.debug.pdt.codecoverage.internal.core.results.converters.compiled.dt;

public abstract class DTItem {

    /**
     * Null until setName is called. toString then returns null.
     */
    private String fName = null;

    /**
     * Set the name of the item
     * 
     * @param name
     *            name for the item
     */
    
    void setName(String name) {
        fName = name;
    }

    /**
     * @return the name of the item
     */
    public String getName() {
        return fName;
    }

    @Override
    public String toString() {
        return getName();
    }
}
