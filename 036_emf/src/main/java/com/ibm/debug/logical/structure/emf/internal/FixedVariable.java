/*
 * Represents a child variable whose name and reference type come from a static table indexed by
 * one of the type constants. The variable wraps a given Java value through EMFValue.createValue.
 * It tracks changes by comparing the value string from each getValue call with the previous one.
 * When they differ, it records the target's current suspend count from EMFCache. hasValueChanged
 * then reports true only while EMFCache still reports that same count.
 */
package com.ibm.debug.logical.structure.emf.internal;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IValue;
import org.eclipse.jdt.debug.core.IJavaValue;

public class FixedVariable extends EMFAbstractVariable
{
  /**
   * Index into variableInfo, so it must be one of the constants 0 to 14, or the constructor throws
   * ArrayIndexOutOfBoundsException.
   */
  private int fFixedVariableType;
  private IValue fValue;
  private IJavaValue fJavaValue;
  /**
   * Suspend count at the last detected change; -1 until a change has been seen.
   */
  private int fChangeCount = -1;
  /**
   * Value string from the previous getValue call, null before the first call.
   */
  private String fValueString;

  private static class VariableInfo
  {
    private String fName;
    private String fTypeName;
    
    public VariableInfo(String name, String typeName)
    {
      fName = name;
      fTypeName = typeName;
    }
    
    public String getName()
    {
      return fName;
    }
    
    public String getTypeName()
    {
      return fTypeName;
    }
  }
  /**
   * Each constant is an index into variableInfo and has an entry filled in the static block.
   */
  public static final int ROOT_VARIABLE                   =  0;
  public static final int CHANGE_SUMMARY_VARIABLE         =  1;
  public static final int RESOURCES_VARIABLE              =  2;
  public static final int LOAD_OPTIONS_VARIABLE           =  3;
  public static final int CONTENTS_VARIABLE               =  4;
  public static final int ERRORS_VARIABLE                 =  5;
  public static final int WARNINGS_VARIABLE               =  6;
  public static final int URI_VARIABLE                    =  7;
  public static final int IS_LOADED_VARIABLE              =  8;
  public static final int IS_MODIFIED_VARIABLE            =  9;
  public static final int IS_TRACKING_MODIFICATION_VARIABLE
                                                          = 10;
  
  public static final int COLUMN_VARIABLE                 = 11;
  public static final int LINE_VARIABLE                   = 12;
  public static final int LOCATION_VARIABLE               = 13;
  public static final int MESSAGE_VARIABLE                = 14;
  /**
   * Fifteen slots, one for each constant from 0 to 14.
   */
  private static final VariableInfo[] variableInfo = new VariableInfo[15];
  
  static
  {
    variableInfo[ROOT_VARIABLE]                    = new VariableInfo("root", "DataObject");
    variableInfo[CHANGE_SUMMARY_VARIABLE]          = new VariableInfo("changeSummary", "ChangeSummary");
    variableInfo[RESOURCES_VARIABLE]               = new VariableInfo("resources", "EList");
    variableInfo[LOAD_OPTIONS_VARIABLE]            = new VariableInfo("loadOptions", "Map");
    variableInfo[CONTENTS_VARIABLE]                = new VariableInfo("contents", "EList");
    variableInfo[ERRORS_VARIABLE]                  = new VariableInfo("errors", "EList");
    variableInfo[WARNINGS_VARIABLE]                = new VariableInfo("warnings", "EList");
    variableInfo[URI_VARIABLE]                     = new VariableInfo("uri", "URI");
    variableInfo[IS_LOADED_VARIABLE]               = new VariableInfo("isLoaded", "boolean");
    variableInfo[IS_MODIFIED_VARIABLE]             = new VariableInfo("isModified", "boolean");
    variableInfo[IS_TRACKING_MODIFICATION_VARIABLE]= new VariableInfo("isTrackingModification", "boolean");
    variableInfo[COLUMN_VARIABLE]                  = new VariableInfo("column", "int");
    variableInfo[LINE_VARIABLE]                    = new VariableInfo("line", "int");
    variableInfo[LOCATION_VARIABLE]                = new VariableInfo("location", "String");
    variableInfo[MESSAGE_VARIABLE]                 = new VariableInfo("message", "String");
  }
  
  public FixedVariable(IDebugTarget debugTarget, IJavaValue javaValue, int fixedVariableType) throws DebugException
  {
    super(debugTarget, variableInfo[fixedVariableType].getName());
    
    fFixedVariableType = fixedVariableType;
    fJavaValue = javaValue;
    // The raw Java value is kept in fJavaValue so ResourceValue can compare it and decide whether
    // to reuse this variable.
    fValue = EMFValue.createValue(javaValue, fValue, null);
  }
  
  /* 
   * @see IVariable#getValue()
   */
  public IValue getValue() throws DebugException
  {
    String oldValueString = fValueString;
    // The current string is stored before comparing, so the next call compares against this one.
    fValueString = fValue.getValueString();
    
    boolean hasValueChanged = false;
    
    // On the first call there is no baseline, so no change is reported; afterwards "5" then "6"
    // counts as a change, and a non-null string followed by null also counts as one.
    if (oldValueString == null)
      hasValueChanged = false;
    else if (fValueString != null)
      hasValueChanged = !fValueString.equals(oldValueString);
    else
      hasValueChanged = true;
    
    // Records when the change was seen, so hasValueChanged can later report it.
    if (hasValueChanged)
      fChangeCount = EMFCache.getInstance().getSuspendCount(getDebugTarget());
    
    return fValue;
  }

  /* 
   * @see IVariable#getReferenceTypeName()
   */
  public String getReferenceTypeName() throws DebugException
  {
    return variableInfo[fFixedVariableType].getTypeName();
  }

  /* 
   * @see IVariable#hasValueChanged()
   */
  public boolean hasValueChanged() throws DebugException
  {
    // The flag holds only while EMFCache reports the suspend count recorded at the change; once
    // the count differs, it reads false again.
    if (fChangeCount == EMFCache.getInstance().getSuspendCount(getDebugTarget()))
      return true;

    return false;
  }
  
  public IJavaValue getJavaValue()
  {
    return fJavaValue;
  }
}
