package com.ibm.debug.egl.common.core;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IVariable;

/**
 * The attribute mask decides grouping of implicits and whether a watch expression can be created.
 * compareTo defines ascending order, and descending order calls it with the arguments swapped.
 */
public interface IEGLVariable extends IVariable
{
    /**
     * Returns this variable's value as an IEGLValue. IEGLValue is the type that the organizer asks
     * to re-filter its children.
     */
    public IEGLValue getEGLValue() throws DebugException;

    /**
     * Gets the label of this variable.  The returned string will be fully
     * qualified if the <code>qualified</code> is <code>true</code>.
     * @param qualified Whether or not the label should be fully qualified
     * @return The label
     */
    public String getLabel(boolean qualified);

    /**
     * Returns the unqualified name of this variable.
     * @return The name of this variable.
     */
    public String getName();

    /**
     * Compares this variable against another
     * @param rhs The other variable to compare to
     * @return An integer value the specifies how one item should be ordered relative to the other
     */
    public int compareTo(IEGLVariable rhs);

    /**
     * Returns the attributes on this variable.  These attributes indicate
     * such things as whether this is a system variable or an implicit
     * variable.  The attributes are returned as a bitmask of the following
     * values:<br>
     * <code>IEGLCommonDebugConstants.ATTR_NORMAL_VAR</code><br>
     * <code>IEGLCommonDebugConstants.ATTR_BUILD_DESCRIPTOR_VAR</code><br>
     * <code>IEGLCommonDebugConstants.ATTR_IMPLICIT_VAR</code><br>
     * <code>IEGLCommonDebugConstants.ATTR_SYSTEM_VAR</code><br>
     * <code>IEGLCommonDebugConstants.ATTR_WATCHABLE</code>
     * @return The attributes of this variable or 0 if this variable has no attributes.
     */
    public int getAttributes();

    /**
     * Returns <code>true</code> if this variable's value is null, returns
     * <code>false</code> otherwise.
     */
    public boolean isNull();

    /**
     * Returns the String to be used for watch expression creation.
     * This String will NOT be guaranteed to be a syntactically valid watch expression.
     * It will be the fully-qualified name of the variable delimited by a '.' Array
     * subscripts will be omitted.
     * 
     * For example:
     * In this EGL code: myProgram.foo[2].bar, the following strings would be returned depending
     * on what variable was selected:
     * 
     * <pre>
     * Variable   Watch String
     * --------   ------------
     * myProgram  myProgram
     * foo[2]     myProgram.foo
     * bar        myProgram.foo.bar
     * </pre>
     */
    public String getWatchExpressionString();
}
