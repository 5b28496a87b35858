/*
 * Variable for one PageContext attribute in one scope. Changing it takes two steps. verifyValue
 * does the actual write by evaluating setAttribute(name, expression, scope) on the PageContext in
 * the debugged thread. setValue then reads the attribute back with getAttribute(name, scope) and
 * fires a STATE change event. Both runtime calls take fScope as their int argument.
 */
package com.ibm.debug.wsa.internal.logical.structure.jsp;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IValue;
import org.eclipse.jdt.debug.core.IJavaObject;
import org.eclipse.jdt.debug.core.IJavaValue;

public class JSPPageContextAttributeVariable extends JSPAttributeVariable
{
	
	/**
	 * Passed as the int scope argument to both getAttribute and setAttribute, so reads and writes
	 * address the same scope.
	 */
	private int fScope;
	private static final String IBMCopyRight = "(C) Copyright Example Corp. 2005. All rights reserved.";        

    // constructor
    public JSPPageContextAttributeVariable(IJavaObject parent, String name, IValue value, int scope, boolean modifiable)
    {
        super( parent, name, value, modifiable );
        fScope = scope;
    }

    // intialize the variable
    public void initialize(IJavaObject parent, String name, IValue value, int scope, boolean modifiable)
    {
        super.initialize(parent, name, value, modifiable );
        fScope = scope;
    }    

    public void setValue(String expression) throws DebugException
    {
        try
        {
        	// Reads back the value that verifyValue wrote, then notifies listeners.
        	initValue();
            fireChangeEvent(DebugEvent.STATE);
        } catch (CoreException e)
        {
            throw new DebugException(e.getStatus());
        }
    }
    
    /**
     * Reinitialize the value of the variable by calling getAttribute() in the 
     * PageContext runtime object.
     */
    private void initValue() throws CoreException
    {    	        
        // Call getAttribute() in the PageContext runtime object for the new value
        IJavaValue newValue = JSPUtils.doEvaluation(JSPUtils.getJavaThread(), fParent,
                "getAttribute", "(Ljava/lang/String;I)Ljava/lang/Object;",
                new IJavaValue[] { createStringValue(getName()), createIntValue(fScope) });        
        
        // Stores the value the runtime now holds in place of the old one.
        initialize(newValue);
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.debug.core.model.IValueModification#verifyValue(java.lang.String)
     */
    public boolean verifyValue(String expression) throws DebugException
    {
        try
        {
            // The expression is always sent as a String object, so after a successful write the
            // attribute holds a string, whatever type it had before.
            IJavaValue evalVal = JSPUtils.doEvaluation(JSPUtils.getJavaThread(), fParent,
                    "setAttribute", "(Ljava/lang/String;Ljava/lang/Object;I)V",
                    new IJavaValue[] { createStringValue(getName()), createStringValue(expression),                    		
                    					createIntValue(fScope) } );
            // A null evaluation result counts as failure and any non-null result as success.
            if (evalVal == null)
            {                
                return false;
            }
            else
                return true;
        }
        catch( CoreException e )
        {
            // The failure is reported with a message naming this variable; if requestFailed
            // returns, the method returns false.
            JSPUtils.requestFailed(JSPUtils.getFormattedString("wsa_jsp_variables.logical_structure.modify_variable_failed", getName()), e );
        }
        return false;
                
    }

}
