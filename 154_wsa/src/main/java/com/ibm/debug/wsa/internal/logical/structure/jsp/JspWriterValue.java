package com.ibm.debug.wsa.internal.logical.structure.jsp;

import com.ibm.debug.wsa.internal.core.WSAJspStackFrame;

import java.util.Vector;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IValue;
import org.eclipse.debug.core.model.IVariable;
import org.eclipse.jdt.debug.core.IJavaArray;
import org.eclipse.jdt.debug.core.IJavaObject;
import org.eclipse.jdt.debug.core.IJavaValue;
import org.eclipse.jdt.internal.debug.core.model.JDIPrimitiveValue;

/**
 * This model object represents the value of the jsp implicit object out. It
 * provides logical structure support for the JspWriter logical structure type.
 * 
 */
public class JspWriterValue extends JSPImplicitObjectValue
{
    /**
     * Text gathered from the writer's cb array across reads. It is replaced only when initialize
     * finds that the JSP frame's declaring type has changed.
     */
    private StringBuffer fDetailedStringBuffer;
    private int          fBufferSize = 0;
    /**
     * Position in cb to read next. It goes back to 0 after the read reaches the end of cb.
     */
    private int          fBufferIndex;
    /**
     * Set by initialize and cleared after a read. Repeated getDetailedString calls between
     * initializations return the same text without reading cb again.
     */
    private boolean      fUpdateDetailedString;

    /**
     * Current and previous JSP frames. Each initialize compares them to decide whether to keep or
     * discard the gathered text.
     */
    private WSAJspStackFrame fJspStackFrame;
    private WSAJspStackFrame fOldJspStackFrame;

    private static final String IBMCopyRight = "(C) Copyright Example Corp. 2005. All rights reserved."; //$NON-NLS-1$

    /**
     * Creates a new JspWriter value.
     * 
     * @param javaValue the value passed in by the debugger
     * @throws DebugException
     */
    public JspWriterValue(IJavaValue javaValue) throws DebugException
    {
        super(javaValue);

        fJspStackFrame = null;
        fOldJspStackFrame = null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ibm.debug.wsa.internal.logical.structure.jsp.JSPImplicitObjectValue#initialize()
     */
    public void initialize() throws DebugException
    {
        super.initialize();

        boolean resetDetailed = resetDetailedStringBuffer();

        if (resetDetailed)
        {
            // Only a change of declaring type starts a fresh buffer at cb index 0. Otherwise text
            // from earlier reads is kept and new characters are appended to it.
            fDetailedStringBuffer = new StringBuffer(0);
            fBufferIndex = 0;
        }
        fUpdateDetailedString = true;
    }

    /**
     * Returns true if the declaring type of the current jsp stack frame differs
     * from the one of the previous frame (or is unknown), otherwise, false. When
     * false, the text already collected from the cb array is kept.
     * 
     * @return true if the detailed string buffer has to be reset
     */
    private boolean resetDetailedStringBuffer()
    {
        // The previous frame must be saved before fJspStackFrame is overwritten below.
        fOldJspStackFrame = fJspStackFrame;

        String currentTypeName = null;
        String oldTypeName = null;

        try
        {
       	    fJspStackFrame = JSPUtils.getJspStackFrame();

            if (fJspStackFrame != null)
            {
            	currentTypeName = fJspStackFrame.getDeclaringTypeName();
            }
        	
            if (fOldJspStackFrame != null)
            {
            	oldTypeName = fOldJspStackFrame.getDeclaringTypeName();
            }
            
            // An unknown current type always resets. A known type also resets when there was no
            // previous type, because equals(null) is false.
            if (currentTypeName == null || !currentTypeName.equals(oldTypeName))
            	return true;
            
            return false;
        }
        catch (CoreException e)
        {
            JSPUtils.logError(e);
        }

        // Reached only after a logged failure. Resetting means text is never carried over when the
        // frames could not be compared.
        return true;
    }

    /**
     * Finds the value of all the variables available from the jsp implicit object
     * out and return them as a collection of IVariables.
     * 
     * @return IVariable[] - an array of variables found for jspWriter
     * @throws DebugException
     */
    public IVariable[] getVariables() throws DebugException
    {
        // An object without variables gets a fresh empty array, which is not cached.
        if (!hasVariables()) { return new IVariable[0]; }
        Vector children = new Vector(0);

        if (fVariables == null)
        {
            try
            {
                if (getJavaValue() instanceof IJavaObject)
                {
                    IJavaObject outObject = (IJavaObject) getJavaValue();
                    IJavaValue  javaValue = null;

                    // Evaluate and create the variables
                    javaValue = JSPUtils.doEvaluation(getEvaluationThread(), outObject, "getBufferSize", "()I"); //$NON-NLS-1$ //$NON-NLS-2$
                    // Each value comes from calling the method on the writer in the target VM, in
                    // the order bufferSize, remaining, isAutoFlush.
                    children.add(createVariable("bufferSize", javaValue)); //$NON-NLS-1$

                    javaValue = JSPUtils.doEvaluation(getEvaluationThread(), outObject, "getRemaining", "()I"); //$NON-NLS-1$ //$NON-NLS-2$
                    children.add(createVariable("remaining", javaValue)); //$NON-NLS-1$

                    javaValue = JSPUtils.doEvaluation(getEvaluationThread(), outObject, "isAutoFlush", "()Z"); //$NON-NLS-1$ //$NON-NLS-2$
                    children.add(createVariable("isAutoFlush", javaValue)); //$NON-NLS-1$
                }
                // A value that is not an IJavaObject caches an empty array.
                fVariables = (IVariable[]) children.toArray(new IVariable[children.size()]);
            }
            catch (CoreException e)
            {
                JSPUtils.logError(e);
                JSPUtils.displayErrorDialog(JSPUtils.getResourceString("wsa_jsp_variables.logical_structure.error_message"), e); //$NON-NLS-1$
                // Any failed evaluation drops the children gathered so far and caches the writer's
                // raw fields. Later calls return that array without showing the dialog again.
                fVariables = getJavaValue().getVariables();
            }
        }
        return fVariables;
    }
    
	/**
	 * Gets the buffer size of the implicit object out and returns it as an int.
	 * 
	 * @return the buffer size returned from the jspWriter, or 0 if the evaluation fails.
	 */
	private int getBufferSize()
	{
	   try
	   {
	      IJavaObject outObject = (IJavaObject) getJavaValue();
	      IJavaValue  javaValue = JSPUtils.doEvaluation(getEvaluationThread(), outObject, "getBufferSize", "()I"); //$NON-NLS-1$ //$NON-NLS-2$
	      
	      // A result that is not a JDIPrimitiveValue leaves fBufferSize at its previous value.
	      // Only a failed evaluation sets it to 0.
	      if (javaValue instanceof JDIPrimitiveValue)
	         fBufferSize = ((JDIPrimitiveValue) javaValue).getIntValue();
	   }
	   catch (CoreException e)
	   {
	      JSPUtils.logError(e);
	      fBufferSize = 0;
	   }
	   
	   return fBufferSize;
	}
	
    /**
     * Returns true if there are variables beneath this logical structure.
     * 
     * @see org.eclipse.jdt.debug.core.IJavaValue#hasVariables()
     */
    public boolean hasVariables() throws DebugException
    {
        return super.hasVariables();
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see com.ibm.debug.wsa.internal.logical.structure.jsp.JSPImplicitObjectValue#getDetailedString()
     */
    protected synchronized String getDetailedString() throws CoreException
    {
        // Reads cb at most once per initialize. It is synchronized so concurrent callers cannot
        // append the same characters twice.
        if (fUpdateDetailedString)
        {
            IJavaValue value = getJavaValue();

            if ((value == null) || (value.hasVariables() == false))
            {
                JSPUtils.abort("Unable to retrieve the variables from the implicit out object!"); //$NON-NLS-1$
            }

            IValue cb = null;
            boolean cbFound = false;
            int nextChar = 0;
            boolean nextCharFound = false;

            // Cycle through the implicit out variables retrieving the cb buffer
            // and the nextChar index to find where we are in the array
            IVariable[] vars = value.getVariables();
            // Stops as soon as both fields are found. The first variable with each name wins.
            for (int j = 0; j < vars.length && (!cbFound || !nextCharFound); j++)
            {
                if (!cbFound && vars[j].getName().equals("cb")) //$NON-NLS-1$
                {
                    cb = vars[j].getValue();
                    cbFound = true;
                }

                else if (!nextCharFound && vars[j].getName().equals("nextChar")) //$NON-NLS-1$
                {
                    // nextChar is parsed from its display string, so it must be a plain decimal
                    // int or parseInt throws NumberFormatException.
                    nextChar = Integer.parseInt(vars[j].getValue().getValueString());
                    nextCharFound = true;
                }
            }

            if ((cb != null) && (cb.hasVariables()))
            {
                if (cb instanceof IJavaArray)
                {
                    // Prepare the array getting the array and the length of the array
                    IJavaValue[] values = ((IJavaArray) cb).getValues();
                    int cbBufferSize = values.length;

                    // Walk through the array adding to the buffer as you go along
                    if (fBufferIndex > nextChar)
                    {
                        // An index past nextChar means cb has been refilled from the start since
                        // the last read, so the tail is read first and then the start. Example:
                        // with cb length 8, fBufferIndex 6 and nextChar 3, indexes 6, 7, 0, 1, 2
                        // are appended and fBufferIndex ends at 3. An index equal to nextChar
                        // appends nothing.
                        for (; fBufferIndex < cbBufferSize; fBufferIndex++)
                        {
                            // Every element is cast to JDIPrimitiveValue, so cb is expected to
                            // hold chars.
                            fDetailedStringBuffer.append(((JDIPrimitiveValue) values[fBufferIndex]).getCharValue());
                        }
                        // Reset the buffer to 0 (as we have reached the end of the array)
                        fBufferIndex = 0;
                    }

                    // We haven't finished until the index is at the nextChar pointer
                    for (; fBufferIndex < nextChar; fBufferIndex++)
                    {
                        fDetailedStringBuffer.append(((JDIPrimitiveValue) values[fBufferIndex]).getCharValue());
                    }
                }
                else // Else got back just a plain old object
                {
                    // Same walk as the array case, over child variables. Elements whose value is
                    // not primitive are skipped but still advance the index.
                    IVariable[] cbVars = cb.getVariables();

                    // Length of the cb buffer array
                    int cbBufferSize = cbVars.length;
                    IValue tempValue = null;
                    char tempChar = 0;

                    // Walk through the array adding to the buffer as you go along
                    if (fBufferIndex > nextChar)
                    {
                        for (; fBufferIndex < cbBufferSize; fBufferIndex++)
                        {
                            tempValue = cbVars[fBufferIndex].getValue();
                            if (tempValue instanceof JDIPrimitiveValue)
                            {
                                tempChar = ((JDIPrimitiveValue) tempValue).getCharValue();
                                fDetailedStringBuffer.append(tempChar);
                            }
                        }

                        // Reset the buffer to 0 (as we have reached the end of the array)
                        fBufferIndex = 0;
                    }

                    // We haven't finished until the index is at the nextChar pointer
                    for (; fBufferIndex < nextChar; fBufferIndex++)
                    {
                        tempValue = cbVars[fBufferIndex].getValue();
                        if (tempValue instanceof JDIPrimitiveValue)
                        {
                            tempChar = ((JDIPrimitiveValue) tempValue).getCharValue();
                            fDetailedStringBuffer.append(tempChar);
                        }
                    }
                }
            }
            else
            {
                JSPUtils.abort("Unable to retrieve cb from the implicit out object!"); //$NON-NLS-1$
            }
            // Later calls return the gathered text unchanged until the next initialize.
            fUpdateDetailedString = false;
        }
        // The result includes text gathered on earlier reads, not only what cb holds now.
        return fDetailedStringBuffer.toString();
    }
}
