/*
 * A named debug variable that keeps its current value together with the value it held before. Each
 * initialize call moves the current value into fOldValue before storing the new one.
 * hasValueChanged then compares the value strings of the last two values. Both setValue methods
 * ignore their input and both verifyValue methods return false, so the modifiable flag is only
 * what supportsValueModification reports.
 */
package com.ibm.debug.wsa.internal.logical.structure.jsp;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IValue;
import org.eclipse.debug.core.model.IVariable;

/**
 *  This class represents a JSP variable.
 */	

public class JSPVariable extends JSPDebugElement implements IVariable{
	private String fName;
	private IValue fValue;
	private IValue fOldValue;
	private boolean fModifiable = false;
	private static final String IBMCopyRight = "(C) Copyright Example Corp. 2005. All rights reserved.";
	
	/**
	 * The value must not be null, because its debug target is read before anything else. Clearing
	 * fValue first means the initial initialize records null as the old value.
	 */
	public JSPVariable(String name, IValue value) {
		super(value.getDebugTarget());
		fName = null;
		fValue = null;
		fOldValue = null;
		initialize(name, value);
	}

	/**
	 * Replaces only the value, keeping the name and the modifiable flag unchanged.
	 */
	protected void initialize(IValue value) {
		fOldValue = fValue;
		fValue = value;
	}
	
	public JSPVariable(String name, IValue value, boolean modifiable) {
		super(value.getDebugTarget());
		fName = null;
		fValue = null;
		fOldValue = null;
		initialize(name, value, modifiable);
	}

	public void initialize(String name, IValue value) {
		initialize(name, value, false);
	}
	
	public void initialize(String name, IValue value, boolean modifiable) {
		fName = name;
		fOldValue = fValue;
		fValue = value;
		fModifiable = modifiable;
	}
	
	public IValue getValue() throws DebugException {
		return fValue;
	}

	public String getName() throws DebugException {
		return fName;
	}

	/**
	 * A type name of "null", in any letter case, is reported as no type. This method needs fValue
	 * to be non-null.
	 */
	public String getReferenceTypeName() throws DebugException {
		String type = fValue.getReferenceTypeName();

		if (type != null && !type.equalsIgnoreCase("null"))
			return type;

		return null;
	}

	/**
	 * Until a second value has been stored there is no old value, so this reports no change. For
	 * example, old "1" and new "2" gives true; old and new both null strings gives false; an old
	 * null string with a new "x" gives true.
	 */
	public boolean hasValueChanged() throws DebugException {
		String oldVal = null;
		String newVal = null;

		if (fOldValue == null)
			return false;

		if (fOldValue != null)
			oldVal = fOldValue.getValueString();

		if (fValue != null)
			newVal = fValue.getValueString();
		
		if (oldVal != null) {
			return !oldVal.equals(newVal);
		} else {
			if (newVal != null)
				return true;
			else
				return false;
		}
	}

	public void setValue(String expression) throws DebugException {
		// Value modification is not supported.
	}

	public void setValue(IValue value) throws DebugException {
		// Value modification is not supported.
	}

	public boolean supportsValueModification() {
		return fModifiable;
	}

	public synchronized void setModifiable(boolean modifiable) {
		fModifiable = modifiable;
	}
	
	public boolean verifyValue(String expression) throws DebugException {
		return false;
	}

	public boolean verifyValue(IValue value) throws DebugException {
		return false;
	}

	/**
	 * Unlike JSPValue, this never passes other adapter requests on; anything other than
	 * JSPVariable or IVariable gets null.
	 */
	public Object getAdapter(Class adapter) {
		if (adapter == (jspVariableClass != null ? jspVariableClass :
							(jspVariableClass = classForName("com.ibm.debug.wsa.internal.logical.structure.jsp.JSPVariable"))) ||
		    adapter == (iVariableClass != null ? iVariableClass : (iVariableClass = classForName("org.eclipse.debug.core.model.IVariable")))) {
			return this;
		} else {
			return null;
		}			
	}
	


	static Class jspVariableClass;
	static Class iVariableClass;
	static Class classForName(String s)
	  {   try
	      {   return Class.forName(s);
	      }
	      catch (ClassNotFoundException e)
	      {   throw new NoClassDefFoundError(e.getMessage());
	      }
	  }
}
