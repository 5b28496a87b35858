/*
 * Base for a statement's coverage record: a position given as a line and an index within that
 * line, plus columns, text and a hit count, with the statement counting as hit when the count is
 * above zero. Ordering, equality and hashing use only line and index, so two records at the same
 * position are interchangeable in sorted or hashed collections.
 */
package com.ibm.debug.pdt.codecoverage.internal.core.results;

import com.ibm.debug.pdt.codecoverage.core.results.ICCStatement;

import java.util.Objects;

public abstract class CCStatement implements ICCStatement {
  protected int fLine;
  protected int fIndex = 0;
  protected int fColumn = 0;
  protected int fEndColumn = 0;
  protected int fHitCount = 0;
  protected String fContent;
  protected boolean fExtendedInfo = false;

  @Override
  public int getLine() {
    return fLine;
  }

  @Override
  public int getIndex() {
    return fIndex;
  }

  @Override
  public int getColumn() {
    return fColumn;
  }

  @Override
  public int getEndColumn() {
    return fEndColumn;
  }

  @Override
  public boolean isHit() {
    return fHitCount > 0;
  }

  @Override
  public int getHitCount() {
    return fHitCount;
  }

  @Override
  public String getContent() {
    return fContent;
  }

  @Override
  public boolean hasExtendedInfo() {
    return fExtendedInfo;
  }

  @Override
  public int compareTo(ICCStatement o) {
    Objects.requireNonNull(o);
    int lineCompare = Integer.compare(getLine(), o.getLine());
    if (lineCompare == 0) {
      return Integer.compare(getIndex(), o.getIndex());
    }
    return lineCompare;
  }

  @Override
  public boolean equals(Object obj) {
    if (obj instanceof ICCStatement statement) {
      return (statement.getLine() == getLine()) && (statement.getIndex() == getIndex());
    }
    return false;
  }

  @Override
  public int hashCode() {
    return getLine() * 100 + getIndex();
  }

  @Override
  public String toString() {
    return getLine() + ":" + getIndex();
  }
}
