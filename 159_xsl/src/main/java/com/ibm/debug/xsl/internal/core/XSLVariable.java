package com.ibm.debug.xsl.internal.core;

import com.ibm.debug.xdi.client.XDIVariable;
import com.ibm.debug.xdi.client.values.XDIAggregateValue;
import com.ibm.debug.xdi.client.values.XDINodeValue;
import com.ibm.debug.xdi.client.values.XDIResultTreeFragmentValue;
import com.ibm.debug.xdi.client.values.XDISequenceValue;
import com.ibm.debug.xdi.client.values.XDISimpleValue;
import com.ibm.debug.xdi.client.values.XDIValue;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IVariable;
import org.eclipse.debug.ui.actions.IWatchExpressionFactoryAdapter;

/**
 * The variable class for XSLStylesheet variables.
 */
public class XSLVariable extends XSLAbstractVariable
{
   private XDIVariable fTransformVariable; // this variable's transform variable
   
   /**
    * Constructor for XSLVariable.
    * @param debugTarget - The debug target with which this value is associated.
    * @param transformVariable - The XDI variable this object represents.
    * @param parent - The variable's parent (should be a XSLAbstractVariable).
    */
   public XSLVariable(XSLDebugTarget debugTarget, XDIVariable transformVariable, XSLVariable parent)
   {
	   super(debugTarget, parent);
	   // Runs after the super constructor, so getXSLDebugTarget is available when the value
	   // objects are built.
	   initialize(transformVariable);
   }
   
   /**
    * Initializes this variable.
    * @param transformVariable - The XDI variable this object represents.
    */
   public void initialize(XDIVariable transformVariable)
   {
      // Set first, because getName, getReferenceTypeName, hasValueChanged and getUniqueId all read
      // through this field.
      fTransformVariable = transformVariable;
      
      XDIValue transformValue = transformVariable.getValue();
      XSLValue oldValue = getXSLValue();
      
      // Create/initialize the proper value.
      if(transformValue instanceof XDISimpleValue)
      {
         // Simple values are never reused; a new XSLSimpleValue replaces the old value on every
         // call.
         initializeValue(new XSLSimpleValue(getXSLDebugTarget(), this, (XDISimpleValue)transformValue));
      }
      else if(transformValue instanceof XDIAggregateValue)
      {
    	  // Aggregate, fragment, sequence and node values reuse the existing value object when it
    	  // already has the matching class, and re-initialize it in place. Only a class mismatch
    	  // creates a new one.
    	  if (oldValue != null && oldValue instanceof XSLAggregateValue) {
    		  ((XSLAggregateValue) oldValue).initialize((XDIAggregateValue)transformValue);
    	  } else {
    		  initializeValue(new XSLAggregateValue(getXSLDebugTarget(), this, (XDIAggregateValue)transformValue));
    	  }
      }
      else if(transformValue instanceof XDIResultTreeFragmentValue)
      {
    	  if (oldValue != null && oldValue instanceof XSLResultTreeFragmentValue) {
    		  ((XSLResultTreeFragmentValue) oldValue).initialize((XDIResultTreeFragmentValue)transformValue);
    	  } else {
    		  initializeValue(new XSLResultTreeFragmentValue(getXSLDebugTarget(), this, (XDIResultTreeFragmentValue)transformValue));
    	  }
      }
      else if(transformValue instanceof XDISequenceValue)
      {
    	  if (oldValue != null && oldValue instanceof XSLSequenceValue) {
    		  ((XSLSequenceValue) oldValue).initialize((XDISequenceValue)transformValue);
    	  } else {
    		  initializeValue(new XSLSequenceValue(getXSLDebugTarget(), this, (XDISequenceValue)transformValue));
    	  }
      }
      else if (transformValue instanceof XDINodeValue)
      {
    	  if (oldValue != null && oldValue instanceof XSLTopLevelValue) {
    		  ((XSLTopLevelValue) oldValue).initialize((XDINodeValue)transformValue);
    	  } else {
    		  initializeValue(new XSLTopLevelValue(getXSLDebugTarget(), this, (XDINodeValue)transformValue));
    	  }
      } 
      else 
      {
          // An unrecognised value type only logs, and the previously held value, if any, stays in
          // place.
          XSLUtils.logText("ERROR - unknown value");  // we should never, ever, get here
      }
   }
      
    /**
     * Returns the name of this variable.
     * @return The name of this variable.
     * @throws DebugException
     */
    @Override
    public String getName() throws DebugException
    {
      return fTransformVariable.getName();
    }

    /**
     * Returns the reference type name of this variable.
     * @return The reference type name of this variable.
     * @throws DebugException
     */
    @Override
    public String getReferenceTypeName() throws DebugException
    {
       return fTransformVariable.getType();
    }
    
    /**
     * Returns an adapter of a specified type for this variable.
     * @param adapter - The type for which we want an adapter.
     * @return The adapter for the given type.
     */
    @Override
    public Object getAdapter(@SuppressWarnings("rawtypes") Class adapter)
    {
    	if(adapter == XSLVariable.class){
			return this;
		} else if (adapter == IWatchExpressionFactoryAdapter.class){
			return new IWatchExpressionFactoryAdapter() {
			  @Override
			  public String createWatchExpression( IVariable variable ) {
				  String varname;
				  try {
					  varname = variable.getName();
					  // The watch expression is the name as an XSL variable reference; for
					  // example, a variable named count becomes "$count". Null is returned when
					  // the name can't be read.
					  return "$"+varname;
				  } catch (DebugException e) {
				  }
				  return null;
			  }
		  };
		}
		return super.getAdapter(adapter);
    }
    	
	/**
	 * Returns a boolean depending on whether or not this variables's value has changed or not.
	 * @return true if the value of this variable has changed, false otherwise.
	 * @throws DebugException
   */
	@Override
	public boolean hasValueChanged() throws DebugException
	{
		// Change tracking comes from the transform variable, not from comparing values here.
		return fTransformVariable.hasValueChanged();
	}
	
	/**
	 * Returns this variable's unique ID.
	 * @return This variable's unique ID.
	 */
	public int getUniqueId()
	{
	    return fTransformVariable.getUniqueId();
	}
}
