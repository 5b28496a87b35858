/*
 * Abstract base for modifiable JSP variables that belong to a parent Java object in the debugged
 * program. It keeps that parent alongside the name and value held by the superclass. setValue
 * ignores the expression text: it makes the subclass re-read the value through initValue and then
 * fires a STATE change event. verifyValue returns false at this level.
 */
package com.ibm.debug.wsa.internal.logical.structure.jsp;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IValue;
import org.eclipse.jdt.debug.core.IJavaObject;

public abstract class JSPModifiableFieldVariable extends JSPVariable
{
    protected IJavaObject fParent;

    private static final String IBMCopyRight = "(C) Copyright Example Corp. 2005. All rights reserved.";        

    // constructor
    public JSPModifiableFieldVariable(IJavaObject parent, String name, IValue value)
    {
        super( name, value, true );
        fParent = parent;
    }    

    public void initialize(IJavaObject parent, String name, IValue value)
    {
        super.initialize(name, value, true);
        fParent = parent;
    }

    public IJavaObject getParent()
    {
        return fParent;
    }

    public void setValue(String expression) throws DebugException
    {
        try
        {
        	// The value is re-read before the event fires, so listeners see the refreshed value. A
        	// CoreException is rethrown as a DebugException that keeps its status.
        	initValue();
            fireChangeEvent(DebugEvent.STATE);
        } catch (CoreException e)
        {
            throw new DebugException(e.getStatus());
        }
    }

    protected abstract void initValue() throws CoreException;
    
    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.debug.core.model.IValueModification#verifyValue(java.lang.String)
     */
    public boolean verifyValue(String expression) throws DebugException
    {
        return false;
    }
}
