/*
 * Holds the string value of a debug variable together with the value it had before and a changed
 * flag read by decorators. The constructor sets the flag by comparing the new value with the old
 * one, except on a first construction, which never counts as changed. setValue can later raise the
 * flag but never clears it. getType and getReferenceTypeName cast the parent to SPDVariable, while
 * getShowDetailDecorations also accepts an SPDRowElement parent.
 */
package com.ibm.debug.spd.internal.core;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IDebugElement;
import org.eclipse.debug.core.model.IValue;
import org.eclipse.debug.core.model.IVariable;

public class SPDVariableValue extends SPDDebugElement implements IValue
{
    private String fValue;
    private String fOldValue;
    private boolean fValueChanged;  //to provide value changed flag
    private boolean hasRefreshed = false;

    public SPDVariableValue(IDebugElement parent, String value, String oldValue, boolean isBinary, boolean isInitialValue)
    {
        super(parent, parent.getDebugTarget());
        fValue = value;
        fOldValue = oldValue;
        // Worked cases when not initial: "5" against old "5" gives false, "5" against null gives
        // true, null against "5" gives true, and null against null gives false.
        if (isInitialValue)
        {
            fValueChanged = false;
        }
        else
        {
            if (value != null)
            {
                if (oldValue != null)
                {
                    fValueChanged = !(oldValue.equals(fValue));
                }
                else
                {
                    fValueChanged = true;
                }
            }
            else
            {            	
                if (oldValue != null){
                    fValueChanged = true;
                    }  
                else{
                    fValueChanged = false;                	
                }
            }
        }
    }

    //@see com.ibm.debug.spd.internal.core.SPDDebugElement#getReferenceTypeName()
    public String getReferenceTypeName() throws DebugException
    {
        String ret = null;
        try
        {
            // A DebugException from the parent is logged and null is returned instead.
            ret = ((SPDVariable) getParent()).getReferenceTypeName();
        }
        catch (DebugException e)
        {
            SPDUtils.logError(e);
        }
        return ret;
    }

    //@see org.eclipse.debug.core.model.IValue#getValueString()
    public String getValueString() throws DebugException
    {
        if (fValue == null)
        {
            // A null value is shown as the text "null", while getCurrentValueString returns the
            // raw null.
            return "null";
        }
        else
        {
            return fValue;
        }
    }

    //@see org.eclipse.debug.core.model.IValue#isAllocated()
    public boolean isAllocated() throws DebugException
    {
        return true;
    }

    /* (non-Javadoc)
     * see org.eclipse.debug.core.model.IValue#hasVariables()
     */
    public boolean hasVariables() throws DebugException
    {
        return false;
    }

    /* (non-Javadoc)
     * see org.eclipse.debug.core.model.IValue#getVariables()
     */
    public IVariable[] getVariables() throws DebugException
    {
        return new IVariable[0];
    }

    public void setValue(String value)
    {

        // The flag only moves to true. With old "a", setting "b" marks the value changed and
        // setting "a" afterwards leaves it changed. With no old value the flag is left alone.
        if (fOldValue != null){
		    if (value != null ){
				if (!(fOldValue.equals(value)))
				{
					fValueChanged = true;
				}
		    }else
				fValueChanged = true;
        	}
        fValue = value;
        
    }
    
	/**
	 * There is no type in the model.
	 * @return type of the parent variable.
	 */
	public int getType()
	{
		SPDVariable var = (SPDVariable) getParent();
		return var.getType();
	}
    
    /**
     * Used by the variable decorator for determining if the
     * decoration should be set indicating more details on
     * the variable.
     * 
     * @return boolean
     */
    public boolean getShowDetailDecorations()
    { 
		Object var = getParent();
		// Any parent that is neither type gets no detail decorations.
		if(var instanceof SPDVariable){	 
			return ((SPDVariable) var).getShowDetailDecorations();
		}
		if(var instanceof SPDRowElement){
			return ((SPDRowElement) var).getShowDetailDecorations();
		}
		
		return false;
    }
    /**
     * @return true if this value has changed since it was 
     * last updated.
     */
    public boolean hasChanged()
    {
        return fValueChanged;
    }
    
    public String getCurrentValueString(){
        return fValue;
	}
   
   
}
