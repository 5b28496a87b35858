/*
 * Logical value that lists the PageContext attributes of one scope as child variables. Attribute
 * names come from getAttributeNamesInScope, whose Enumeration is walked by evaluating
 * hasMoreElements and nextElement in the debugged thread. Each name's value is then fetched with
 * getAttribute(name, scope). getVariables builds the children once and caches them in fVariables,
 * reusing variables from fVariableHash by name. hasVariables re-runs the name enumeration on every
 * call and does not consult that cache.
 */
package com.ibm.debug.wsa.internal.logical.structure.jsp;

import java.util.Vector;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IVariable;
import org.eclipse.jdt.debug.core.IJavaDebugTarget;
import org.eclipse.jdt.debug.core.IJavaObject;
import org.eclipse.jdt.debug.core.IJavaValue;

public class JSPPageContextAttributesValue extends JSPElementValue
{
	// PageContext.PAGE_SCOPE
	private final static int DEFAULT_SCOPE = 1;
	
	/**
	 * Set by the constructors or initialize, and converted to a target int value for each
	 * evaluation.
	 */
	private int fScope;
	private static final String IBMCopyRight = "(C) Copyright Example Corp. 2005. All rights reserved.";        

	public JSPPageContextAttributesValue(IJavaObject parent) throws DebugException                                          
	{								
		this( parent, DEFAULT_SCOPE );
	}

	public JSPPageContextAttributesValue(IJavaObject parent, int scope) throws DebugException
	{
		// A null Java value is passed because the children come from evaluations on the parent,
		// not from a wrapped value.
		super(parent, null);
		fScope = scope;
	}    
	
	/**
	 * Initialize the PageContext object for the attributes 
	 */
	public void initialize(IJavaObject parent, int scope) throws DebugException
	{
		super.initialize(parent);
		fScope = scope;
	}    
	
	/**
	 * Retrieve the scope
	 */
	protected int getScope()
	{
		return fScope;
	}
	
	/**
	 * Get the scope parameter required for calling getAttribute(String, Scope) for
	 * the PageContext runtime object.
	 */	
	private IJavaValue getScope(int scope)
	{
		// Evaluation arguments must be values in the target VM, so the int is created through the
		// debug target; the cast requires a Java debug target.
		return ((IJavaDebugTarget)getDebugTarget()).newValue(scope);
	}

	/**
	 * Get the names of the attributes in certain scope via 
	 * PageContext.getAttributeNamesInScope(int scope)
	 * 
	 * @return a vector of names
	 */          
	private Vector getAttributeNames() throws CoreException
	{
		IJavaValue attributeNames = null;
		IJavaValue attributeName = null;
		Vector attributeNameValues = new Vector(0);

		// With a null parent no evaluation happens and an empty vector is returned.
		if (fParent != null)
		{
				attributeNames = JSPUtils.doEvaluation(getEvaluationThread(), fParent,
							  "getAttributeNamesInScope",
							  "(I)Ljava/util/Enumeration;", new IJavaValue[] {getScope(fScope)});	    				
		}

		// Walk the enumeration and collect each non-null name
		if ( attributeNames != null && attributeNames instanceof IJavaObject )			
		{
			IJavaValue hasNext = JSPUtils.doEvaluation(getEvaluationThread(), (IJavaObject)attributeNames,
					  "hasMoreElements", "()Z");
			// Example: if the enumeration holds "a" and "b", the loop sees hasMoreElements true,
			// takes a, sees true again, takes b, then sees false, giving [a, b]. A null result
			// also ends the loop.
			while (hasNext != null && hasNext.getValueString().equals("true"))
			{									
				attributeName = JSPUtils.doEvaluation(getEvaluationThread(), (IJavaObject)attributeNames,
						  "nextElement", "()Ljava/lang/Object;");
				// Names are kept as target values rather than Java strings, so they can be passed
				// straight back as getAttribute arguments.
				if (attributeName != null && attributeName.getValueString() != null)
					attributeNameValues.add (attributeName);
				
				hasNext = JSPUtils.doEvaluation(getEvaluationThread(), (IJavaObject)attributeNames,
						  "hasMoreElements", "()Z");
			}	    	    
		}                           
		return attributeNameValues;
	}
	
    public IVariable[] getVariables() throws DebugException
    {
        // Once built, the same array is returned on later calls without querying the runtime
        // again.
        if (fVariables == null)         
        {
        	Vector attributeNames = null;			
			Vector children = new Vector(0);
			
			JSPPageContextAttributeVariable jspVariable = null;
			
			try
        	{
			  attributeNames = getAttributeNames();
        	}
			catch( CoreException e )
			{            	
				// A failed name lookup is reported and leaves attributeNames null, which yields an
				// empty child array.
				JSPUtils.requestFailed("Failed to retrieve attribute names.", e);
			}
			
        	if (attributeNames!=null && attributeNames.size()>0)
	    	{		    				       							   
	    		for ( int i=0; i<attributeNames.size(); i++ )	                                                          
	    		{	    			
	                IJavaValue attributeName = (IJavaValue)attributeNames.elementAt(i);				    										    			
					
	    			// Get the value by calling getAttribute(name) on the PageContext runtime object
					if (attributeName != null)	
					{									   
						try
						{
		    				IJavaValue attributeValue = JSPUtils.doEvaluation(getEvaluationThread(), fParent,
									  "getAttribute",
									  "(Ljava/lang/String;I)Ljava/lang/Object;",
									  new IJavaValue[] {attributeName, getScope(fScope)});
							
							// Create or reuse an JSPVariable for this attribute
							if (attributeValue != null)
				    		{
								// A variable already known by this attribute name is reinitialized
								// with the fresh value and scope rather than replaced, so its
								// identity is kept. An attribute whose value evaluates to null
								// gets no child at all.
								jspVariable = (JSPPageContextAttributeVariable)fVariableHash.get(attributeName.getValueString());
								if (jspVariable != null)
								{						    										
									jspVariable.initialize(fParent, attributeName.getValueString(), 
														   attributeValue, fScope, true);
								}
								else
								{
									jspVariable = new JSPPageContextAttributeVariable(fParent, attributeName.getValueString(), 
														   attributeValue, fScope, true);
								}
								// Add this variable to the children collection
								children.add(jspVariable);
				    		}							
						}
						catch( CoreException e )
						{            	
							// A failure on one attribute is reported and the loop moves on to the
							// next name.
							JSPUtils.requestFailed("Failed to retrieve attribute value.", e);
						}
					}
	    		}
	    	}	    	    
		        
        	int numOfAttributes = children.size();
        	if ( numOfAttributes > 0)
	    	{	    		
        		fVariables = (IVariable[])children.toArray(new IVariable[numOfAttributes]);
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

    public boolean hasVariables() throws DebugException 
    {    	
        Vector childrenNames = null;
           	
		try
    	{
		  // Queries the runtime on every call, independent of the cached children.
		  childrenNames = getAttributeNames();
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
	
	/**
     * @see org.eclipse.debug.core.model.IValue#getDebugTarget()
     */
    public IDebugTarget getDebugTarget() {
        // Depends on fParent being non-null; getScope uses this target to create its int value.
        return fParent.getDebugTarget();
    }
        
}
