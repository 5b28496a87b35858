package com.ibm.debug.pdt.codecoverage.internal.core.results;

import com.ibm.debug.pdt.codecoverage.core.results.ICCStatement;

import java.util.Objects;

/** Represents a single statement for a source file. */
public abstract class CCStatement implements ICCStatement
{
  /** Line number */
  protected int fLine;
  
  /** Index on line number */
  protected int fIndex = 0;
  
  /** Starting column */
  protected int fColumn = 0;
  
  /** Ending column */
  protected int fEndColumn = 0;
  
  /** Hit count */
  protected int fHitCount = 0;
  
  /** Content */
  protected String fContent;
  
  /** Does this statement have extended info from the source? */
  protected boolean fExtendedInfo = false;
  
  @Override
  public int getLine()
  {
    return fLine;
  }
    
  @Override
  public int getIndex() 
  {
    return fIndex;
  }
  
  @Override
  public int getColumn()
  {
    return fColumn;
  }
  
  @Override
  public int getEndColumn()
  {
    return fEndColumn;
  }
  
  @Override
  public boolean isHit()
  {
    // Any hit count above zero counts as hit.
    if (fHitCount > 0) return true;
    return false;
  }
  
  @Override
  public int getHitCount()
  {
    return fHitCount;
  }

  @Override
  public String getContent()
  {
    return fContent;
  }

  @Override
  public boolean hasExtendedInfo()
  {
    return fExtendedInfo;
  }
  
  /** Compares line numbers and indexes only */
  @Override
  public int compareTo(ICCStatement o) 
  {
    // A null argument throws NullPointerException.
    Objects.requireNonNull(o);
    // Statements are ordered by line, then by index within the line, so line 5 index 2 comes
    // before line 6 index 0.
    int lineCompare = Integer.compare(this.getLine(), o.getLine());
    if (lineCompare == 0) {
      return Integer.compare(this.getIndex(), o.getIndex());
    }
    return lineCompare;
  }
  
  /** Compares just line numbers and indexes only */
  @Override
  public boolean equals(Object obj)
  {
    // Basic tests
    if (!(obj instanceof ICCStatement)) return false;
    ICCStatement statement = (ICCStatement)obj;
    // Only line and index are compared, matching compareTo, and columns, hit count and content are
    // ignored.
    if ((statement.getLine() == this.getLine()) && 
        (statement.getIndex() == this.getIndex()))
      return true;
    return false;
  }
  
  @Override
  public int hashCode()
  {
    // Line 5 with index 2 hashes to 502, and equal statements share line and index, so they share
    // the hash.
    return getLine() * 100 + getIndex();
  }
}
