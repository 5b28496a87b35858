/*
 * Supplies logical structures for SDO values: it accepts any value whose type implements one of
 * the listed SDO interfaces. Data graphs get an EDataGraphValue that is kept in the EMF cache and
 * re-initialized when reused. Every other accepted value is handed to the EMF superclass.
 */
package com.ibm.debug.logical.structure.emf.internal;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.model.IValue;
import org.eclipse.jdt.debug.core.IJavaObject;
import org.eclipse.jdt.debug.core.IJavaType;

public class SDOLogicalStructureTypeDelegate extends EMFLogicalStructureTypeDelegate
{
  /**
   * Fully qualified interface names, checked in this order.
   */
  private static final String[] fSDOInterfaces =
    { "org.eclipse.emf.ecore.sdo.EDataObject",
      "org.eclipse.emf.ecore.sdo.ESequence",
      "org.eclipse.emf.ecore.sdo.EDataGraph",
      "org.eclipse.emf.ecore.sdo.EChangeSummary",
      "org.eclipse.emf.ecore.sdo.EChangeSummarySetting",
      "org.eclipse.emf.ecore.sdo.EProperty",
      "org.eclipse.emf.ecore.sdo.EType"
    };

  /* 
   * @see ILogicalStructureTypeDelegate#providesLogicalStructure(IValue)
   */
  public boolean providesLogicalStructure(IValue value)
  {
    // The type is resolved once and reused for every interface check.
    IJavaType javaType = EMFUtils.getJavaType(value);

    for (int i = 0; i < fSDOInterfaces.length; i++)
    {
      // The first interface that matches is enough.
      if (EMFUtils.implementsInterface(value, javaType, fSDOInterfaces[i]) != null)
        return true;
    }

    return false;
  }

  /* 
   * @see ILogicalStructureTypeDelegate#getLogicalStructure(IValue)
   */
  public IValue getLogicalStructure(IValue value) throws CoreException
  {
    IJavaObject javaObject = null;
  
    // Only data graphs are handled specially; the lookup returns null for anything else.
    javaObject = EMFUtils.implementsInterface(value, "org.eclipse.emf.ecore.sdo.EDataGraph");
    if (javaObject != null)
    {
      EMFValue oldValue = getEMFCache().getValue(javaObject);
      // A cached EDataGraphValue is re-initialized and returned, so each graph object keeps a
      // single value instance across calls.
      if (oldValue instanceof EDataGraphValue)
      {
        ((EDataGraphValue) oldValue).initialize(null);
        return oldValue;
      }
      else
      {
        EDataGraphValue eDataGraphValue = new EDataGraphValue(javaObject.getDebugTarget(), javaObject, null);
        // Caching the new value by its Java object sends the next call down the reuse path.
        getEMFCache().putValue(javaObject, eDataGraphValue);
        return eDataGraphValue;
      }
    }

    // Every other SDO type uses the ordinary EMF logical structure.
    return super.getLogicalStructure(value);
  }
}
