/*
 * Wraps an engine-side PSMDVariable for the debug views, holding its current value object and the
 * previous value string so that changes can be flagged. A write sends a setvar request through the
 * debug target and polls the target's tempHash for the engine's reply. A large value is fetched by
 * issuing getvar commands in chunks. initialize may be called again to rebind the wrapper to a
 * refreshed model variable, passing the old value string for comparison.
 */
package com.ibm.debug.spd.oracle.internal.core;

import com.ibm.debug.spd.oracle.internal.psmd.ClientComposer;
import com.ibm.debug.spd.oracle.internal.psmd.PSMDVariable;

import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IDebugElement;
import org.eclipse.debug.core.model.IValue;
import org.eclipse.debug.core.model.IVariable;
import org.eclipse.ui.IActionFilter;

/**
 * variable
 */
public class SPDVariable extends SPDDebugElement implements IVariable, IActionFilter 
{
  private PSMDVariable fPSMDVariable;
  protected IValue fVal;
  protected boolean fShowDetailDecorations;
  protected boolean fIsBinaryType;
  protected boolean fIsVariantType;
  
  /**
   * Sticky: once checkEditOfNull has seen a null value, this stays true for the life of the
   * object.
   */
  protected boolean fHasBeenNullForEdit = false; //validate edit of null variable

  protected String fOldValueString;
  /**
   * True only until the first value object is built, so the first value is never marked as
   * changed, while later initialize calls compare against the old string.
   */
  protected boolean fInitialValue = true;
  
  public SPDVariable(IDebugElement parent, PSMDVariable var)
  {
	  super(parent, parent.getDebugTarget());
	  // The binary and variant flags come from the type at construction; initialize does not
	  // recompute them.
	  fIsBinaryType = EngineVarType.isBinaryType(var.getType());
	  fIsVariantType = EngineVarType.isVariantType(var.getType());
	  initialize(parent, var, null);
  }
  
  public void setParent(IDebugElement parent)
  {
	  super.fParent = parent;
  }
  
  public void initialize(IDebugElement parent, PSMDVariable variable, String oldValue)
  {
	fPSMDVariable = variable;
	fParent = parent;
	fOldValueString = oldValue;
	// type 27 is a collection variable
	if ( fPSMDVariable.getType() == SPDDebugConstants.PD_VTYPE_ROW)
	{
		// Row-typed variables get an expandable node value, and every other type gets a flat
		// SPDValue.
		fVal = new SPDColVarNodeValue(this, variable);
	}
	else
	{
		fVal = new SPDValue(this, variable.getValue(), oldValue, isBinaryType(), fInitialValue);
	}
	fInitialValue = false;
    fShowDetailDecorations = false;
  }
  
  public IValue getValue() throws DebugException
  {
    return fVal;
  }

  public String getReferenceTypeName() throws DebugException
  {
    return EngineVarType.getFormattedTypeName(this);
  }

  public void setValue(String expression) throws DebugException
  {
	  
	  SPDUtils.println("setValue(String)");
	  
	  // The vid keys both the reply slot in tempHash and this variable's entry in fValueTable. The
	  // stale reply is cleared first, so the loop below waits only for this request's answer. The
	  // request has the form "setvar frame name isNumeric vid location expression".
	  String vid = fPSMDVariable.getVid();
	  ((SPDDebugTarget)getDebugTarget()).tempHash.remove("setvar@" + vid); //$NON-NLS-1$

	  ((SPDDebugTarget)getDebugTarget()).sendRequest(
			  		"setvar "  //$NON-NLS-1$
	  				+ getStackFrame().getIdentifier() //Frame ID
	  				+ " "  //$NON-NLS-1$
	  				+ getName()+ " " //$NON-NLS-1$
	  				+ EngineVarType.isNumericType(getType()) + " " //$NON-NLS-1$
	  				+ getVid()+ " " + fPSMDVariable.getLocation()+ " "  //$NON-NLS-1$ //$NON-NLS-2$
	  				+ expression);
	  
	  SPDUtils.println("request to changeVar");
	  
	 
	  // wait for the engine's reply to the setvar request
	  while(((SPDDebugTarget)getDebugTarget()).tempHash.get("setvar@" + vid) == null //$NON-NLS-1$
			  && !getDebugTarget().isTerminated())
	  {
	    // The caller blocks, polling every 200 ms, until a reply arrives or the target terminates.
	    try
	    {
	      Thread.sleep(200L);
	    }
	    catch (InterruptedException ie)
	    {
	      // The interrupt flag is restored and waiting stops, which can leave the result null.
	      Thread.currentThread().interrupt();
	      break;
	    }
	  }
	  String result = ((SPDDebugTarget)getDebugTarget()).tempHash.get("setvar@" + vid);  //$NON-NLS-1$
	  // Only a reply beginning with "changeVar SUCCEEDED" updates the local value and the model
	  // variable. The SPDValue cast relies on supportsValueModification having excluded row types.
	  if (result != null && result.startsWith("changeVar SUCCEEDED")) //$NON-NLS-1$
	  {
			((SPDValue)fVal).setValue(expression);
			this.setPSMDValue(expression);
	  }
	  
   	  ((SPDDebugTarget)getDebugTarget()).fValueTable.remove(vid);
   	  ((SPDDebugTarget)getDebugTarget()).fValueTable.put(vid, this);
		 
	  ((SPDDebugTarget)getDebugTarget()).tempHash.remove("setvar@" + vid); //$NON-NLS-1$
	  // The variable is re-registered and the event is fired whether or not the engine accepted
	  // the change.
	  fireChangeEvent(DebugEvent.STATE);
  }

  public void setValue(IValue value) throws DebugException
  {
	  SPDUtils.println("setValue(IValue)");
    
	  	if (value instanceof SPDValue)
	  		fVal = (SPDValue)value;
	  	else if (value instanceof SPDColVarNodeValue)
		    fVal = (SPDColVarNodeValue)value;
	  	else
	  	{
	  		// Any other IValue is rewrapped from its string and compared against the stored old
	  		// value string.
	  		fVal = new SPDValue(this, value.getValueString(), fOldValueString, isBinaryType(), fInitialValue);
	  		fInitialValue = false;
	  	}
  }

  public boolean supportsValueModification()
  {
	// composite types cannot be edited directly
	if (fPSMDVariable.getType() == SPDDebugConstants.PD_VTYPE_ROW ||
		fPSMDVariable.getType() == SPDDebugConstants.PD_VTYPE_ARRAY ||
		fPSMDVariable.getType() == SPDDebugConstants.PD_VTYPE_CURSOR ||
		fPSMDVariable.getType() == SPDDebugConstants.PD_VTYPE_REFCURSOR ||
		fPSMDVariable.getType() == SPDDebugConstants.PD_VTYPE_RAW ||
		fPSMDVariable.getType() == SPDDebugConstants.PD_VTYPE_LONGRAW ||
		fPSMDVariable.getType() == SPDDebugConstants.PD_VTYPE_BOOLEAN ||
		fPSMDVariable.getType() == SPDDebugConstants.PD_VTYPE_BSQLLOB ||
		fPSMDVariable.getType() == SPDDebugConstants.PD_VTYPE_TSQLLOB)

		return false;
	return fPSMDVariable.isUpdatable();
  }

  public boolean verifyValue(String expression) throws DebugException
  {
	  SPDUtils.println("verifyValue(String)");
	  // Only null is rejected here; the engine's reply in setValue is the real check.
	  if (expression == null)
		  return false;
	  else
		  return true;
  }

  public boolean verifyValue(IValue value) throws DebugException
  {
    // Always false, so a value object is never accepted as valid through this path.
    return false;
  }

  @Override
  public String getName() throws DebugException
  {
	return fPSMDVariable.getName();
  }

  public boolean supportsBreakpoint()
  {
    return true;
  }

  public boolean hasBreakpoint()
  {
    return false;
  }
  
  public boolean getChanged()
  {
    boolean result = false;
    try
    {
      // A DebugException is treated as no change.
      result = hasValueChanged();
    }
    catch (DebugException localDebugException)
    {
    }
    return result;
  }
  
  public SPDSQLStackFrame getStackFrame()
  {
	// The parent must be an SPDSQLStackFrame; setParent and initialize can replace it.
	return (SPDSQLStackFrame)getParent();
  }
    
  public boolean getShowDetailDecorations()
  {
    return this.fShowDetailDecorations;
  }

  public void setShowDetailDecorations(boolean showDetailDecorations)
  {
    this.fShowDetailDecorations = showDetailDecorations;
  }
    
  public boolean hasValueChanged() throws DebugException
  {
	IValue tempVal = this.getValue();
	// Delegates to whichever of the two value kinds is held; any other kind reports no change.
	if (tempVal instanceof SPDValue)
		return ((SPDValue)tempVal).hasChanged();
	else if (tempVal instanceof SPDColVarNodeValue)
		return ((SPDColVarNodeValue)tempVal).hasChanged();
	else
		return false;
  }
  
  public String getVid()
  {
	return fPSMDVariable.getVid();
  }
  
  protected String getCurrentValueString()
  {
	  if (fVal != null)
	  {
		  if (fVal instanceof SPDValue)
			  return ((SPDValue)fVal).getCurrentValueString();
		  else if (fVal instanceof SPDColVarNodeValue)
			  return ((SPDColVarNodeValue)fVal).getCurrentValueString();
	  }
	  return null;
  }
  
  public int getType()
  {
	return fPSMDVariable.getType();
  }
  
  public boolean isBinaryType()
  {
	return fIsBinaryType;
  }
  
  public boolean isVariantType()
  {
	return fIsVariantType;
  }
  
  public int getSize()
  {
	return fPSMDVariable.getSize();
  }
  
  public String getScale()
  {
	return fPSMDVariable.getScale();
  }
  
  public String getPSMDValue()
  {
	return fPSMDVariable.getValue();
  }
  
  public void setPSMDValue(String value)
  {
	  fPSMDVariable.setValue(value);
  }
  
  /**
   * Used as an action filter: the result is true only for key "variant" with value "true" on a
   * variable-typed object whose variant flag is set.
   */
  public boolean testAttribute(Object object, String key, String value)
  {
	if (object instanceof SPDVariable)
	{
		SPDVariable var = (SPDVariable)object;
		if (key.equals("variant")) //$NON-NLS-1$
		{
			boolean variant = var.isVariantType();
			if (variant && value.equals("true")) //$NON-NLS-1$
				return true;
		}
	}
	return false;
  }

  public void setLength(String length)
  {
	 SPDUtils.println("setLength(String)");
  }

  public String getFullValueString()
  {
	 SPDUtils.println("getFullValueString()");
	 // A null engine value gives null, and small types return the cached value without any
	 // request.
	 if (fPSMDVariable.isValueIsNull())
		 return null;
	 if (EngineVarType.isSmallType(fPSMDVariable.getType()))
	 {
		return fPSMDVariable.getValue(); 
	 }
	 else
	 {
		 
		// request the value in chunks of at most 32700 characters
		int charsLeft = this.getSize();
		// Example: a size of 70000 is requested as 32700 characters at offset 0, 32700 at 32700,
		// and 4600 at 65400, giving numChunks = 3.
		int curOffset = 0;
		int chunkSize = 0;
		int numChunks = 0;
		SPDSQLStackFrame frame = (SPDSQLStackFrame)this.getParent();
		fPSMDVariable.resetUpdateCount();
		while (charsLeft > 0)
		{
			if (charsLeft <= 32700)
			{
				chunkSize = charsLeft;
				charsLeft = 0;
			}
			else
			{
				chunkSize = 32700;
				charsLeft = charsLeft - 32700;
			}
			numChunks++;
			String request = ClientComposer.composeClientCommand_GetVar(fPSMDVariable.getVid(),
															 null,
															 null,
											        		 Integer.toString(curOffset), 
														     Integer.toString(chunkSize));
			if (request != null)
			{
				new ClientCommand(this.getClientId(), frame.getConnectionId(), frame.getRoutineId(), frame.getFrameId(), request, new byte[0]);
			}
			curOffset = curOffset + chunkSize;
		}
		// The chunk count is passed to the model before the assembled string is read.
		fPSMDVariable.isfullValueAvailable(numChunks);
		return fPSMDVariable.getFullValueString();
	 }
  }
  
  /*
   * return true if variable is null (for edit)
   */
  public boolean checkEditOfNull()
  {
	  if (fPSMDVariable!= null && fPSMDVariable.isValueIsNull())
	  {
		  fHasBeenNullForEdit = true;
	  }
	  
	  return fHasBeenNullForEdit;
  }
  
}
