package com.ibm.debug.xdi.common;

/**
 * A Java method, as reported by the engine for a call to a Java extension
 * function and used for exit points.
 */
public interface JavaMethod
{
    /**
     * Returns the fully qualified name of the class declaring the method.
     */
    public String getClassName();

    /**
     * Returns the method name; "&lt;init&gt;" for a constructor and "&lt;clinit&gt;" for a static
     * initializer.
     */
    public String getMethodName();

    /**
     * Returns the type names of the parameters.
     */
    public String[] getArgumentTypes();

    /**
     * Returns the type name of the result.
     */
    public String getReturnType();
}
