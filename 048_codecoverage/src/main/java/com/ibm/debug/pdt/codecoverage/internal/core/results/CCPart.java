/*
 * Rolls up coverage figures for a group of files by summing or OR-ing the values of its child
 * files, computing each figure on first request and caching it until resetStats restores the
 * sentinel. When the owning result is not include-all, the children seen by every getter are a
 * filtered list holding only files with executable lines, built once under a lock and dropped by
 * clearFilters. Equality and ordering both compare qualified names.
 */
package com.ibm.debug.pdt.codecoverage.internal.core.results;

import com.ibm.debug.pdt.codecoverage.core.results.CCAbstractTreeItem;
import com.ibm.debug.pdt.codecoverage.core.results.ICCFile;
import com.ibm.debug.pdt.codecoverage.core.results.ICCPart;
import com.ibm.debug.pdt.codecoverage.core.results.ICCResult;
import com.ibm.debug.pdt.codecoverage.core.results.ICCTestcase;
import com.ibm.debug.pdt.codecoverage.core.results.ICCTreeItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;

/**
 * Base class for items that return as a list of files, such as a testcase or result.
 */
public abstract class CCPart extends CCAbstractTreeItem implements ICCPart {

  /**
   * Shared zero-length array, returned by getFiles when there are no children so no new array is
   * allocated.
   */
  private static final ICCFile[] EMPTYFILES = new ICCFile[0];

  /**
   * Null means not yet computed; isHit fills it in.
   */
  protected Boolean fIsHit = null;
  protected boolean fIsDebuggable = false;
  /**
   * Zero means no language was set, so getLanguage falls back to the first file's language.
   */
  protected int fLanguage = 0;

  // Values that will be -1 until the file stats to roll up are retrieved
  private int fExecutableLines = -1;
  private int fHitLines = -1;
  private int fExecutableStatements = -1;
  private int fHitStatements = -1;
  /**
   * Null means not yet computed; becomes true if any file has statements.
   */
  private Boolean fHasStatements = null;
  private int fNumFlowPoints = -1;
  private int fNumHitFlowPoints = -1;

  /**
   * Guards fFilteredFiles across getChildren, getNumChildren and clearFilters.
   */
  private Object fFilteredFilesLock = new Object();
  /**
   * Null until the first filtered getChildren call builds it.
   */
  private List<ICCFile> fFilteredFiles = null;

  /**
   * Constructor.
   */
  protected CCPart(String name, ICCResult result) {
    super(name, result);
  }

  @Override
  public ICCFile[] getFiles() {
    if (getNumChildren() == 0) {
      return EMPTYFILES;
    }

    // The array is sized to the child count, so the typed getChildren fills it in place rather
    // than allocating another.
    return getChildren(new ICCFile[getNumChildren()]);
  }

  @Override
  public ICCFile getFile(String name) {
    return (ICCFile) getChild(name);
  }

  @Override
  public boolean isHit() {
    // Stops at the first hit file; an empty part caches false.
    if (fIsHit == null) {
      fIsHit = false;
      for (ICCFile file : getFiles()) {
        if (file.isHit()) {
          fIsHit = true;
          break;
        }
      }
    }

    return fIsHit.booleanValue();
  }

  @Override
  public boolean isDebuggable() {
    return fIsDebuggable;
  }

  @Override
  public int getNumExecutableLines() {
    // Summed once and then cached. For example, files with 10 and 5 executable lines give 15 until
    // resetStats is called.
    if (fExecutableLines < 0) {
      fExecutableLines = 0;
      for (ICCFile file : getFiles()) {
        fExecutableLines += file.getNumExecutableLines();
      }
    }

    return fExecutableLines;
  }

  @Override
  public int getNumHitLines() {
    if (fHitLines < 0) {
      fHitLines = 0;
      for (ICCFile file : getFiles()) {
        fHitLines += file.getNumHitLines();
      }
    }

    return fHitLines;
  }

  @Override
  public int getNumExecutableStatements() {
    if (fExecutableStatements < 0) {
      fExecutableStatements = 0;
      for (ICCFile file : getFiles()) {
        fExecutableStatements += file.getNumExecutableStatements();
      }
    }

    return fExecutableStatements;
  }

  @Override
  public int getNumHitStatements() {
    if (fHitStatements < 0) {
      fHitStatements = 0;
      for (ICCFile file : getFiles()) {
        fHitStatements += file.getNumHitStatements();
      }
    }

    return fHitStatements;
  }

  @Override
  public boolean hasStatements() {
    if (fHasStatements == null) {
      fHasStatements = false;
      for (ICCFile file : getFiles()) {
        if (file.hasStatements()) {
          fHasStatements = true;
          break;
        }
      }
    }

    return fHasStatements.booleanValue();
  }

  @Override
  public ICCTestcase[] getTestcases() {
    if (getNumChildren() == 0) {
      return EMPTYTESTCASES;
    }

    // With one file, that file's array is returned as is, with no de-duplication step.
    if (getNumChildren() == 1) {
      return getFiles()[0].getTestcases();
    }

    // The set collapses a testcase shared by several files into one entry, and the order of the
    // returned array is not defined.
    HashSet<ICCTestcase> testcases = new HashSet<>();
    for (ICCFile file : getFiles()) {
      for (ICCTestcase testcase : file.getTestcases()) {
        testcases.add(testcase);
      }
    }

    return testcases.toArray(new ICCTestcase[testcases.size()]);
  }

  @Override
  public int getPercentCoverage() {
    // For example, 2 hit lines out of 3 executable lines gives 67, and zero executable lines gives
    // 0.
    return CCPercentUtilities.calculatePercentageCovered(getNumHitLines(), getNumExecutableLines());
  }

  @Override
  public int getLanguage() {
    // A nonzero explicitly set language takes precedence over the files' languages.
    if (fLanguage != 0) {
      return fLanguage;
    }

    // Return language of first file (if present)
    if (getNumChildren() > 0) {
      return getFiles()[0].getLanguage();
    }

    return 0;
  }

  @Override
  public int compareTo(ICCPart o) {
    Objects.requireNonNull(o);
    // Uses the same key as equals, so two parts compare as 0 exactly when they are equal.
    return getQualifiedName().compareTo(o.getQualifiedName());
  }

  @Override
  public boolean equals(Object obj) {
    if (obj instanceof ICCPart) {
      return getQualifiedName().equals(((ICCPart) obj).getQualifiedName());
    }

    return false;
  }

  /**
   * Resets the cached stat information.
   */
  protected void resetStats() {
    // Clears only the cached statistics, not the filtered child list.
    fHitLines = -1;
    fExecutableLines = -1;
    fHitStatements = -1;
    fExecutableStatements = -1;
    fIsHit = null;
    fHasStatements = null;
    fNumFlowPoints = -1;
    fNumHitFlowPoints = -1;
  }

  @Override
  public int getNumFlowPoints() {
    if (fNumFlowPoints < 0) {
      getFlowPointCounts();
    }
    return fNumFlowPoints;
  }

  @Override
  public int getNumHitFlowPoints() {
    if (fNumHitFlowPoints < 0) {
      getFlowPointCounts();
    }
    return fNumHitFlowPoints;
  }

  /**
   * Helper to accumulate the flow point counts. Note the counts are interdependent so they are accumulated
   * all at the same time.
   */
  private void getFlowPointCounts() {
    // Fills both counts in one pass, so each getter can trigger the computation when its own
    // sentinel is still negative.
    fNumFlowPoints = 0;
    fNumHitFlowPoints = 0;

    for (ICCFile file : getFiles()) {
      fNumHitFlowPoints += file.getNumHitFlowPoints();
      fNumFlowPoints += file.getNumFlowPoints();
    }
  }

  @Override
  public boolean supportsUUID() {
    return true;
  }

  @Override
  public int getNumChildren() {
    // Include-all mode uses the unfiltered children of the superclass.
    if (isIncludeAll()) {
      return super.getNumChildren();
    }
    synchronized (fFilteredFilesLock) {
      if (fFilteredFiles == null) {
        // The list is built as a side effect; re-entering the same monitor inside getChildren is
        // allowed in Java.
        getChildren();
      }
      return fFilteredFiles.size();
    }
  }

  /**
   * If include all is false, returns the list of filtered children.
   */
  @Override
  public ICCTreeItem[] getChildren() {
    if (isIncludeAll()) {
      return super.getChildren();
    }

    synchronized (fFilteredFilesLock) {
      if (fFilteredFiles == null) {
        fFilteredFiles = new ArrayList<>();
        for (ICCTreeItem item : super.getChildren()) {
          // When include all is false, only include files that are executable (have
          // real code lines).
          if (((ICCFile) item).getNumExecutableLines() > 0) {
            fFilteredFiles.add((ICCFile) item);
          }
        }
      }

      // Each call returns a new array, so callers cannot change the cached list.
      return fFilteredFiles.toArray(new ICCTreeItem[fFilteredFiles.size()]);
    }
  }

  /**
   * If include all is false, returns the list of filtered children.
   */
  @Override
  public <T extends ICCTreeItem> T[] getChildren(T[] array) {
    if (isIncludeAll()) {
      return super.getChildren(array);
    }

    synchronized (fFilteredFilesLock) {
      if (fFilteredFiles == null) {
        getChildren(); // Need to initialize child list
      }

      // A large enough array is filled in place; otherwise a new array of the same runtime type is
      // returned.
      return fFilteredFiles.toArray(array);
    }
  }

  boolean isIncludeAll() {
    // Requires the owning result to be a CCResult; otherwise the cast throws.
    return ((CCResult) getResult()).isIncludeAll();
  }

  /**
   * Clears any filters on the file list.
   */
  public void clearFilters() {
    synchronized (fFilteredFilesLock) {
      // The next filtered call rebuilds the list from the current children and their
      // executable-line counts.
      fFilteredFiles = null;
    }
  }

}
