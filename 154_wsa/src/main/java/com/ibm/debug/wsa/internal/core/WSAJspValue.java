package com.ibm.debug.wsa.internal.core;

import java.util.Hashtable;
import java.util.Vector;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IDebugElement;
import org.eclipse.debug.core.model.IValue;
import org.eclipse.debug.core.model.IVariable;

/**
 * Represents a JSP-specific value
 */

public class WSAJspValue extends WSADebugElement implements IValue
{
	/**
	 * Null for group values, which then have only directly added children.
	 */
	private IValue					fSubValue;
	private Vector					fChildren;
	private WSAJspVariable 			fJspVariable;
	private Vector					fJavaVariables;
	/**
	 * Cached children array. Null means it is rebuilt on the next getVariables call.
	 */
	private IVariable[]				fVariables;
	/**
	 * Maps each sub variable to its wrapper so that re-adding the same variable reuses the
	 * wrapper. This keeps viewer identity stable across refreshes.
	 */
	private Hashtable				fVariableHash;

	/**
	 * Creates a new value on the associated variable and
     * the associated java value if it exists.
	 */
	public WSAJspValue(WSAJspVariable variable, IValue subValue)
	{
		super(variable.getDebugTarget());
		initialize(variable, subValue);
	}

	/**
	 * Initialize the jsp value model element, refresh any caches.
	 */
	public synchronized void initialize(WSAJspVariable variable, 
										IValue subValue)
	{
		fJspVariable = variable;
		fSubValue = subValue;
		fVariables = null;
		fChildren  = null;
	}
	
	/**
	 * Points at a new sub value and drops the child caches, keeping the owning variable.
	 */
	protected synchronized void reset(IValue value)
	{
		fSubValue = value;
		fVariables = null;
		fChildren  = null;
	}
	
	/**
	 * Returns the sub java value contained within this class.
	 * @return IValue
	 */
	public IValue getSubValue()
	{
		return fSubValue;
	}
	
	/**
	 * Returns this JSP value's variable
	 * @return JspVariable
	 */
	public WSAJspVariable getJspVariable()
	{
		return fJspVariable;
	}
	
	/**
	 * If a wrapper for the same sub variable already exists, it is re-initialized and appended
	 * instead of the new one. If re-initialization fails, the new wrapper is used and replaces it
	 * in the hash. Children without a sub variable are always appended as given.
	 */
	public void addChild(WSAJspVariable jspVariable)
	{		
		if (fChildren == null)
			fChildren = new Vector(0);
		
		if (fVariableHash == null)
			fVariableHash = new Hashtable(0);
		
		WSAJspVariable var;
		IVariable subVar = jspVariable.getSubVariable();
		
		if (subVar != null)
		{
			var = (WSAJspVariable)fVariableHash.get(subVar);
		
			if (var != null)
			{
				try
				{
					var.initialize(jspVariable.getParent(),subVar,jspVariable.getName());
				}
				catch (DebugException de)
				{
					WSAUtils.logError(de);
					var = jspVariable;
				}
			}
			else 
				var = jspVariable;
		
			fVariableHash.put(subVar, var);
		}
		else
			var = jspVariable;
					
		fChildren.add(var);		
	}
	
	/**
	 * The wrapper hash is kept, so the next adds can reuse the existing wrappers.
	 */
	public void clearAllChildren()
	{
		if (fChildren != null)
			fChildren.clear();
		if (fVariables != null)
			fVariables = null;
	}
	
	/**
	 * Returns the java element, or null.
	 */
	public IDebugElement getSubElement()
	{
		return fSubValue;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.debug.core.model.IValue#getReferenceTypeName()
	 */
	public String getReferenceTypeName() throws DebugException
	{
		String type = null;
		if (fSubValue != null)
			type = fSubValue.getReferenceTypeName();
		
		if (type == null)
			return null;
			
		// A type name of "null", in any letter case, is reported as having no type.
		if (!type.equalsIgnoreCase("null")) //$NON-NLS-1$
			return type;
			
		return null;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.debug.core.model.IValue#getValueString()
	 */
	public String getValueString() throws DebugException
	{
		if (fSubValue != null)
			return fSubValue.getValueString();
		else 
			return null;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.debug.core.model.IValue#isAllocated()
	 */
	public boolean isAllocated() throws DebugException
	{
		// A value with no sub value counts as allocated.
		if (fSubValue != null)
			return fSubValue.isAllocated();
		else
			return true;
	}

	/**
	 * Returns the child variables of this jsp value
	 * @throws DebugException
	 * @return IVariable
	 */
	public IVariable[] getVariables() throws DebugException
	{
		// Children added directly come first, followed by wrappers for the sub value's variables.
		// The result is cached until a reset.
		if (fVariables == null)
		{
			addChildrenFromSubValue();
			
			if (fChildren != null)
			{
				//children that were added directly are returned
				//together with those of the sub value
				int varLen = fChildren.size();
				fVariables = (IVariable[])fChildren.toArray(new IVariable[varLen]);
			}
		}
		if (fVariables != null)
			return fVariables;
		else
			return new IVariable[0];
	}
	
	public void addJavaVariable(IVariable variable)
	{
		if (fJavaVariables == null)
			fJavaVariables = new Vector();
		
		fJavaVariables.add(variable);
	}
	
	private void addChildrenFromSubValue() throws DebugException
	{
		IVariable[] vars = getVariablesFromSubValue();
		for (int i=0; i<vars.length; i++)
		{
			addChild(new WSAJspVariable(getDebugTarget(),this,vars[i],null));
		}
	}
	
	private IVariable[] getChildren() throws DebugException
	{
		IVariable[] result = null;
		IVariable[] javaVars = getVariablesFromSubValue();
		int javaVarsLength = 0;
		int jspVarsLength = 0;
		
		if (javaVars != null && javaVars.length != 0)
			javaVarsLength = javaVars.length;
		if (fChildren != null)
			jspVarsLength = fChildren.size();
				
		result = new IVariable[jspVarsLength+javaVarsLength];
		
		//Add all the JSP variables first
		int index = 0;
		if (jspVarsLength > 0)
		{
			for (int i=0; i<jspVarsLength; i++)
			{
				if (fChildren.elementAt(i) != null && 
						fChildren.elementAt(i) instanceof IVariable )
				{
					result[index] = (IVariable)fChildren.elementAt(i);
					index++;
				}
			}
		}
		if (javaVarsLength > 0)
		{
			for (int i=0; i<javaVarsLength; i++)
			{
				if (javaVars[i] != null)
				{
					result[index] = javaVars[i];
					index++;
				}
			}
		}
		
		return result;
	}
	
	private IVariable[] getVariablesFromSubValue() throws DebugException
	{
		if (fSubValue != null)
			return fSubValue.getVariables();
		else 
			return new IVariable[0];
	}
	
	private boolean hasChildren() throws DebugException
	{
		boolean hasJavaVars = false;
		
		if (fSubValue != null)
			hasJavaVars = fSubValue.hasVariables();
		
		if ( (fChildren != null && !fChildren.isEmpty()) ||
				hasJavaVars )
			return true;

		return false;
	}

	/**
	 * Whether this value has JSP or Java variables
	 * @throws DebugException
	 * @return boolean
	 */
	public boolean hasVariables() throws DebugException
	{
		// Directly added children answer first. Otherwise the answer comes from the sub value.
		if (fChildren != null && fChildren.size() > 0)
			return true;
		else if (fSubValue != null)
			return fSubValue.hasVariables();
		
		return false;
	}
	
	/**
	 * Returns an adapter for the specified class.
	 *  In this case, we are asking whether this is a WSADebugElement.
	 */	
	public Object getAdapter(Class adapter)
	{
		if (adapter == WSADebugElement.class)
			return this;

		return super.getAdapter(adapter);
	}
}
