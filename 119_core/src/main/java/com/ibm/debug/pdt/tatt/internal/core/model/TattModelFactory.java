/*
 * Singleton that builds models: from a result file on disk via TattStorageUtils, from an already
 * parsed result, or as an empty placeholder.
 */
package com.ibm.debug.pdt.tatt.internal.core.model;

import com.ibm.debug.pdt.codecoverage.core.results.ICCResult;
import com.ibm.debug.pdt.tatt.internal.core.model.impl.EmptyModel;
import com.ibm.debug.pdt.tatt.internal.core.model.impl.TattModel;

import java.net.URI;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

public class TattModelFactory
{
  private final static TattModelFactory fInstance = new TattModelFactory();
  
  private TattModelFactory()
  {
  }

  public static TattModelFactory getInstance()
  {
    return fInstance;
  }

  public ITattModel createModel(URI modelLocation)
  {
    // Only the URI's path component is used; the scheme is ignored.
    IPath path = new Path(modelLocation.getPath());
    if (path.toFile().exists())
    {
      ICCResult result = TattStorageUtils.generateResult(path);
      return createModel(result);
    }
    // Null when no file exists at that path.
    return null;
  }

  public ITattModel createModel(ICCResult result)
  {
    // A null result gives a null model, letting callers fall back to an empty one.
    return (result == null) ? null : new TattModel(result);
  }
  
  public ITattModel createEmptyModel()
  {
    // Returns a new instance on each call.
    return new EmptyModel();
  }
  

}
