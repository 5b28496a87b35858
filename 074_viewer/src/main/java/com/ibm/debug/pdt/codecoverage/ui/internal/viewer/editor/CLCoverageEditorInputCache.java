package com.ibm.debug.pdt.codecoverage.ui.internal.viewer.editor;

import com.ibm.rational.llc.common.report.ICoverableUnit;

/**
 * Holds the coverable unit of the source that is being opened from the report viewer, with the
 * workspace file or location it was opened from, between setting it before the editor opens and
 * clearing it after.
 */
public class CLCoverageEditorInputCache
{
  private static final CLCoverageEditorInputCache INSTANCE = new CLCoverageEditorInputCache();

  private ICoverableUnit fUnit;

  private Object fSource;

  private CLCoverageEditorInputCache()
  {
  }

  public static CLCoverageEditorInputCache getInstance()
  {
    return INSTANCE;
  }

  /**
   * @param unit the unit whose source is being opened
   * @param source the workspace file or the URI of the source
   */
  public synchronized void setCurrentSourceMapping(ICoverableUnit unit, Object source)
  {
    fUnit = unit;
    fSource = source;
  }

  public synchronized void clearCurrentSourceMapping()
  {
    fUnit = null;
    fSource = null;
  }
}
