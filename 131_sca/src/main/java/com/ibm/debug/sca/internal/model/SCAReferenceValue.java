/*
 * Presents an SCA composite reference as a debug value whose string is the reference's name and
 * whose children describe its configuration. The children are built once, on the first
 * getVariables call, as one variable for the interface, each binding and the callback. They are
 * cached for later calls, including the ones made through hasVariables.
 */
package com.ibm.debug.sca.internal.model;

import com.ibm.debug.sca.internal.parser.SCABindingBase;
import com.ibm.debug.sca.internal.parser.SCACallback;
import com.ibm.debug.sca.internal.parser.SCACompositeReference;
import com.ibm.debug.sca.internal.parser.SCAInterface;

import java.util.ArrayList;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IVariable;

/**
 * Models a debug target value for a component reference
 * 
 */
public class SCAReferenceValue extends SCAValue
{
  private SCACompositeReference fReference;
  /**
   * Null until the first getVariables call; after that the cached array is returned, so later
   * changes to the reference are not reflected.
   */
  private IVariable[] fVariables = null;
  private static final String INTERFACE = "interface";
  private static final String BINDING = "binding";
  private static final String CALLBACK = "callback";

  public SCAReferenceValue(IDebugTarget debugTarget, SCACompositeReference reference)
  {
    super(debugTarget);
    fReference = reference;
  }

  /**
   * Returns the reference in the composite
   */
  public SCACompositeReference getReference()
  {
    return fReference;
  }

  /**
   * Returns the reference name
   */
  @Override
  public String getValueString() throws DebugException
  {
    return fReference.getName();
  }

  /**
   * Returns the interface, bindings and callback as variables
   */
  @Override
  public IVariable[] getVariables() throws DebugException
  {
    // Children come in a fixed order: the interface if present, then one variable for each binding
    // in list order, then the callback if present. Every binding child has the same name, so
    // bindings are told apart only by position. An empty result is cached as a zero-length,
    // non-null array, so the list is not rebuilt.
    if (fVariables == null)
    {
      ArrayList<IVariable> vars = new ArrayList<IVariable>();

      SCAInterface intf = fReference.getInterface();

      if (intf != null)
      {
        SCAVariable var = new SCAVariable(getDebugTarget(), INTERFACE);
        SCAInterfaceValue val = new SCAInterfaceValue(getDebugTarget(), intf);
        var.setValue(val);
        vars.add(var);
      }

      ArrayList<SCABindingBase> bindings = fReference.getBindings();

      for (int j = 0; j < bindings.size(); j++)
      {
        SCABindingBase binding = bindings.get(j);
        SCAVariable var = new SCAVariable(getDebugTarget(), BINDING);
        SCABindingValue val = new SCABindingValue(getDebugTarget(), binding);
        var.setValue(val);
        vars.add(var);
      }

      SCACallback callback = fReference.getCallback();

      if (callback != null)
      {
        SCAVariable var = new SCAVariable(getDebugTarget(), CALLBACK);
        SCACallbackValue val = new SCACallbackValue(getDebugTarget(), callback);
        var.setValue(val);
        vars.add(var);
      }

      fVariables = vars.toArray(new IVariable[vars.size()]);
    }

    return fVariables;
  }

  /**
   * Returns true if any interface, binding or callback is specified for the reference
   */
  @Override
  public boolean hasVariables() throws DebugException
  {
    // Builds and caches the children if needed; true whenever at least one interface, binding or
    // callback exists.
    if (getVariables().length > 0)
    {
      return true;
    }

    return false;
  }
}
