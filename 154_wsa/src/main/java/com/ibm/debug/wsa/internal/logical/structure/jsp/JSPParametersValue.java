/*
 * Logical value that lists HTTP request parameters as child variables. Parameter names come from
 * evaluating getParameterNames on the parent request object and walking the returned Enumeration
 * in the debugged thread. Each value comes from getParameterValues, a String array per name.
 * getChildren builds the children once into fVariables and getVariables returns them, while
 * hasVariables re-evaluates the names on every call.
 */
package com.ibm.debug.wsa.internal.logical.structure.jsp;

import java.util.Vector;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IVariable;
import org.eclipse.jdt.debug.core.IJavaObject;
import org.eclipse.jdt.debug.core.IJavaValue;

public class JSPParametersValue extends JSPElementValue
{
    private static final String IBMCopyRight = "(C) Copyright Example Corp. 2005. All rights reserved.";        
    
	public JSPParametersValue(IJavaObject parent, IJavaValue javaValue) throws DebugException
	{
		super(parent, javaValue);
	}

	/**
	 * Get the names of the parameters via HTTPServletRequest.getParameterNames()
	 * 
	 * @return a vector of names
	 */          
	protected Vector getParameterNames() throws CoreException
	{
		IJavaValue parameterNames = null;
		IJavaValue parameterName = null;
		Vector parameterNameValues = new Vector(0);

		// With a null parent no evaluation happens and the result is an empty vector.
		if (fParent != null)
		{
			parameterNames = JSPUtils.doEvaluation(getEvaluationThread(), fParent,
						  "getParameterNames",
						  "()Ljava/util/Enumeration;");	    				
		}

		// Walk the enumeration and collect each non-null name
		if ( parameterNames != null && parameterNames instanceof IJavaObject )			
		{
			IJavaValue hasNext = JSPUtils.doEvaluation(getEvaluationThread(), (IJavaObject)parameterNames,
					  "hasMoreElements", "()Z");
			// The walk stops when hasMoreElements returns false or when its evaluation yields
			// null.
			while (hasNext != null && hasNext.getValueString().equals("true"))
			{									
				parameterName = JSPUtils.doEvaluation(getEvaluationThread(), (IJavaObject)parameterNames,
						  "nextElement", "()Ljava/lang/Object;");
				// Names are kept as target values so they can be passed straight back as
				// getParameterValues arguments.
				if (parameterName != null && parameterName.getValueString() != null)
					parameterNameValues.add (parameterName);
				
				hasNext = JSPUtils.doEvaluation(getEvaluationThread(), (IJavaObject)parameterNames,
						  "hasMoreElements", "()Z");
			}	    	    

		}                           
		return parameterNameValues;
	}

    protected IVariable[] getChildren() throws DebugException
    {
        // Children are built only on the first call; later calls return the cached array as is.
        if (fVariables == null)         
        {
        	Vector parameterNames = null;			
			Vector children = new Vector(0);			
			JSPVariable jspVariable = null;
			
			try
        	{
				parameterNames = getParameterNames();	    					
        	}
			catch( CoreException e )
			{            	
				// A failed name lookup is reported and leaves parameterNames null, giving an empty
				// child array.
				JSPUtils.requestFailed(JSPUtils.getResourceString("wsa_jsp_variables.logical_structure.error_message"), e);
			}
				
        	if (parameterNames!=null && parameterNames.size()>0)
	    	{		    				       							   
	    		for ( int i=0; i<parameterNames.size(); i++ )	                                                          
	    		{	    			
	                IJavaValue parameterName = (IJavaValue)parameterNames.elementAt(i);				    										    			
					
	    			// Get the value via calling HTTPServletRequest.getParmeterValues(parameterName)
					if (parameterName != null)	
					{									   
						try
						{
		    				// Example: for a request with a=1&a=2, this yields a String array of
		    				// two elements, and that array becomes the value of the child named a.
		    				IJavaValue parameterValue = JSPUtils.doEvaluation(getEvaluationThread(), fParent,
									  "getParameterValues",
									  "(Ljava/lang/String;)[Ljava/lang/String;",
									  new IJavaValue[] {parameterName});
							
							// Create or reuse an JSPVariable for this parameter.
							if (parameterValue != null)
				    		{
								// A variable already known by this parameter name is reinitialized
								// with the new array rather than replaced. A parameter whose value
								// evaluates to null gets no child.
								jspVariable = (JSPVariable)fVariableHash.get(parameterName.getValueString());
								if (jspVariable != null)
								{						    										
									jspVariable.initialize(parameterName.getValueString(), parameterValue);
								}
								else
								{
									jspVariable = new JSPVariable(parameterName.getValueString(), parameterValue);
								}
								// Add this variable to the children collection
								children.add(jspVariable);
				    		}							
						}
						catch( CoreException e )
						{            	
							// A failure on one parameter is reported and the remaining names are
							// still processed.
							JSPUtils.requestFailed(JSPUtils.getResourceString("wsa_jsp_variables.logical_structure.error_message"), e);
						}
					}
	    		}
	    	}	    	    
		        
        	int numOfParameters = children.size();
        	if ( numOfParameters > 0)
	    	{	    		
        		fVariables = (IVariable[])children.toArray(new IVariable[numOfParameters]);
	    	}
        	else
			{		    
				// An empty array rather than null marks the cache as built, so the names are not
				// queried again.
				fVariables = new IVariable[0];
			}	
		}
		return fVariables;          
    } 
    
    public IVariable[] getVariables() throws DebugException
    {
       return getChildren();               
    }

    public boolean hasVariables() throws DebugException 
    {    	
        Vector childrenNames = null;
           	
		try
    	{
		  // Queries the runtime on every call, independent of the cached children.
		  childrenNames = getParameterNames();
    	}
		catch( CoreException e )
		{            	
			JSPUtils.requestFailed(JSPUtils.getResourceString("wsa_jsp_variables.logical_structure.error_message"), e);
		}
		
    	if (childrenNames!=null && childrenNames.size()>0)
    	{		    				       							   
			return true;
    	}
    	else
    		return false;
    }    
}
