/*
 * Represents a debugger variable backed by an EMF feature, whose name, reference type name and
 * modifiability all come from the feature it wraps. Subclasses can call reduceValue to turn a
 * boxed java.lang wrapper object into its primitive value. It does this by evaluating the matching
 * unboxing method on the evaluation thread. Whenever the value is not such a box, the evaluation
 * yields null, or a CoreException is logged, the original value is returned.
 */
package com.ibm.debug.logical.structure.emf.internal;

import com.ibm.debug.logical.structure.emf.IEMFFeature;

import java.util.Hashtable;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.jdt.debug.core.IJavaObject;
import org.eclipse.jdt.debug.core.IJavaValue;

public abstract class FeatureVariable extends EMFAbstractVariable
{
  /**
   * Feature that supplies the variable's name, type name and modifiability.
   */
  private IEMFFeature fFeature;

  /**
   * Pairs a method name with its JVM descriptor so the method can be invoked by evaluation on the
   * debug target.
   */
  protected static class MethodInfo
  {
    private String fName;
    private String fSignature;
    
    MethodInfo(String name, String signature)
    {
      fName = name;
      fSignature = signature;
    }
    
    public String getName()
    {
      return fName;
    }
    
    public String getSignature()
    {
      return fSignature;
    }
  }
  /**
   * Keyed by the simple class name of each of the eight primitive wrapper classes; filled once in
   * the static block and only read afterwards.
   */
  private static final Hashtable typeHash = new Hashtable(20);
  
  static
  {
    typeHash.put("Boolean",   new MethodInfo("booleanValue", "()Z"));
    typeHash.put("Byte",      new MethodInfo("byteValue",    "()B"));
    typeHash.put("Character", new MethodInfo("charValue",    "()C"));
    typeHash.put("Short",     new MethodInfo("shortValue",   "()S"));
    typeHash.put("Integer",   new MethodInfo("intValue",     "()I"));
    typeHash.put("Long",      new MethodInfo("longValue",    "()J"));
    typeHash.put("Float",     new MethodInfo("floatValue",   "()F"));
    typeHash.put("Double",    new MethodInfo("doubleValue",  "()D"));
  }
  
  public FeatureVariable(IDebugTarget debugTarget, IEMFFeature feature)
  {
    // The variable's name is taken from the feature once, here.
    super(debugTarget, feature.getName());
      
    fFeature = feature;
  }
  
  /* 
   * @see IVariable#getReferenceTypeName()
   */
  public String getReferenceTypeName() throws DebugException
  {
    return getEMFFeature().getTypeName();
  }

  /* 
   * @see IValueModification#supportsValueModification()
   */
  public boolean supportsValueModification()
  {
    return getEMFFeature().isModifiable();
  }

  /* 
   * @see IValueModification#verifyValue(String)
   */
  public boolean verifyValue(String expression) throws DebugException
  {
    // Any expression is accepted; no checking happens at this level.
    return true;      
  }

  protected IEMFFeature getEMFFeature()
  {
    return fFeature;
  }
  
  protected IJavaValue reduceValue(IJavaValue javaValue)
  {
    try 
    {
      // Primitives, and null (which fails instanceof), come back unchanged.
      if (!(javaValue instanceof IJavaObject))
        return javaValue;
      
      IJavaObject javaObject = (IJavaObject) javaValue;
      String type = javaObject.getReferenceTypeName();
      if (!type.startsWith("java.lang."))
        return javaValue;
      
      // Drops the 10-character "java.lang." prefix, so "java.lang.Integer" gives "Integer", which
      // maps to intValue with "()I"; "java.lang.ref.Reference" gives "ref.Reference", which has no
      // entry and is returned as is.
      String name = type.substring(10);
      MethodInfo methodInfo = (MethodInfo) typeHash.get(name);
      if (methodInfo == null)
        return javaValue;

      IJavaValue reducedValue = EMFUtils.doEvaluation(getEvaluationThread(), javaObject, methodInfo.getName(), methodInfo.getSignature());
      // A null evaluation result keeps the boxed object rather than losing the value.
      if (reducedValue == null)
        return javaValue;
      
      return reducedValue;
    }
    catch (CoreException e)
    {
      // Evaluation failures are logged and swallowed, and the caller gets the original value.
      EMFUtils.logError(e);
    }
    
    return javaValue;
  }
}
