/*
 * Models a branch point as an abstract tree item with an origin line or statement and an ordered
 * list of branch targets, each keeping its line, an optional statement, a hit flag and the
 * testcases that reached it. Subclasses add targets with addBranchTarget, keep the returned index,
 * and later pass it to setBranchTargetHit. Coverage counts treat every target as one executable
 * line, and nested branch point lookups cast each tree child to ICCBranchPoint.
 */
package com.ibm.debug.pdt.codecoverage.internal.core.results;

import com.ibm.debug.pdt.codecoverage.core.results.CCAbstractTreeItem;
import com.ibm.debug.pdt.codecoverage.core.results.ICCBranchPoint;
import com.ibm.debug.pdt.codecoverage.core.results.ICCResult;
import com.ibm.debug.pdt.codecoverage.core.results.ICCStatement;
import com.ibm.debug.pdt.codecoverage.core.results.ICCTestcase;
import com.ibm.debug.pdt.codecoverage.core.results.ICCTreeItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

abstract public class CCBranchPoint extends CCAbstractTreeItem implements ICCBranchPoint
{

  /**
   * Names a branch known only by line, with the index fixed at 0; origin 42 gives branch_42_0.
   */
  public static final String
  getBranchName(int originLine)
  {
    StringBuilder sb = new StringBuilder();
    sb.append("branch_").append(originLine).append("_0");
    return sb.toString();
  }

  public static final String
  getBranchName(ICCStatement originStatement)
  {
    StringBuilder sb = new StringBuilder();
    sb.append("branch_").append(originStatement.getLine()).append("_").append(originStatement.getIndex());
    return sb.toString();
  }


class BranchTarget
{
  private int  fTargetLine = 0;
  private ICCStatement fTargetStatement = null;
  private boolean fHit = false;
  private ArrayList<ICCTestcase> fTestcases = new ArrayList<ICCTestcase>();

  BranchTarget(int targetLine)
  {
    fTargetLine = targetLine;
  }
  
  /**
   * Takes the line from the statement so getLine and getTargets work the same for both
   * constructors.
   */
  BranchTarget(ICCStatement targetStatement)
  {
    fTargetLine = targetStatement.getLine();
    fTargetStatement = targetStatement;
  }

  boolean isHit()
  {
    return fHit;
  }
  void setHit()
  {
    fHit = true;
  }

  /**
   * There is no duplicate check, so hitting the same target twice with one testcase adds it twice
   * here.
   */
  void addTestcase(ICCTestcase tc)
  {
    fTestcases.add(tc);
  }
  List<ICCTestcase> getTestcases()
  {
    return fTestcases;
  }

  int getLine()
  {
    return fTargetLine;
  }

  ICCStatement getTargetStatement()
  {
    return fTargetStatement;
  }
}

    /**
     * Insertion order matters: each target's position is the index handed out by addBranchTarget.
     */
    List<CCBranchPoint.BranchTarget> fBranchTargets = new ArrayList<>();
    protected int fOriginLine = 0;
    protected ICCStatement fOriginStatement = null;

 boolean fHit = false;

 /**
  * Subclasses set this; when it is false, getTargetStatements returns an empty list whatever
  * targets exist.
  */
 protected boolean fHasStatements = false;

 protected String fExpression = null;

 protected CCBranchPoint(String qualifiedName, ICCResult result)
 {
  super(qualifiedName, result);
 }

 @Override
 public boolean isHit()
 {
  return fHit;
 }

 /**
  * Counts hit targets, not lines, so two targets on the same line count twice.
  */
 @Override
 public int getNumHitLines()
 {
  int num = 0;
  for (CCBranchPoint.BranchTarget link : fBranchTargets) {
   if (link.isHit()) {
    num += 1;
   }
  }
  return num;
 }

 @Override
 public int getNumExecutableLines()
 {
  return fBranchTargets.size();
 }

 /**
  * Collects testcases from all targets into a set, so one that hit several targets appears once.
  */
 @Override
 public ICCTestcase[] getTestcases()
 {
  Set<ICCTestcase> allTestcases = new HashSet<ICCTestcase>();
  for (CCBranchPoint.BranchTarget link : fBranchTargets) {
   allTestcases.addAll(link.getTestcases());
  }

  return allTestcases.toArray(new ICCTestcase[allTestcases.size()]);
 }

 /**
  * Passes the hit and total target counts, e.g. 1 and 2 when one of two targets was hit.
  */
 @Override
 public int getPercentCoverage()
 {
  return CCPercentUtilities.calculatePercentageCovered(getNumHitLines(),getNumExecutableLines());
 }

 /**
  * Names compare as strings, so names built by getBranchName put branch_100_0 before branch_20_0.
  */
 @Override
 public int compareTo(ICCBranchPoint branchPoint)
 {
  return getName().compareTo(branchPoint.getName());
 }

 @Override
 public int getOrigin()
 {
  return fOriginLine;
 }

 @Override
 public ICCStatement getOriginStatement()
 {
  return fOriginStatement;
 }

 /**
  * Lines come back in insertion order; with hitOnly, missed targets are skipped.
  */
 @Override
 public List<Integer> getTargets(final boolean hitOnly)
 {
  ArrayList<Integer> targets = new ArrayList<Integer>();
  for (CCBranchPoint.BranchTarget link : fBranchTargets) {
   if (hitOnly)
    if (!link.isHit())
     continue;
   targets.add(link.fTargetLine);
  }
  return targets;
 }
 
 @Override
 public List<ICCStatement> getTargetStatements(boolean hitOnly)
 {
  if (!hasStatements())
    return Collections.emptyList();

  ArrayList<ICCStatement> targetStatements = new ArrayList<>();
  for (CCBranchPoint.BranchTarget link : fBranchTargets) {
    if (hitOnly) {
     if (!link.isHit()) {
        continue;
     }
    }
   targetStatements.add(link.fTargetStatement);
  }
  return targetStatements;
 }

 @Override
 public boolean hasStatements() {
   return fHasStatements;
 }
 
 /**
  * Matches by object identity and returns the first matching target's own testcase list.
  */
 @Override
 public List<ICCTestcase> getTestcases(ICCStatement targetStatement) {
   for (CCBranchPoint.BranchTarget link : fBranchTargets) {
     if (link.getTargetStatement() == targetStatement) {
       return link.getTestcases();
     }
   }
   return Collections.emptyList();
 }

 @Override
 public List<ICCTestcase> getTestcases(int targetLine) {
   for (CCBranchPoint.BranchTarget link : fBranchTargets) {
     if (link.getLine() == targetLine) {
       return link.getTestcases();
     }
   }
   return Collections.emptyList();
 }

 /**
  * Every child must be an ICCBranchPoint or the cast throws; statements are compared by identity
  * and the first match wins.
  */
 @Override
 public ICCBranchPoint getBranchPoint(ICCStatement statement)
 {
  for (ICCTreeItem child : getChildren())
   if (((ICCBranchPoint)child).getOriginStatement() == statement)
    return (ICCBranchPoint)child;

  return null;
 }

 @Override
 public ICCBranchPoint getBranchPoint(int line)
 {
  for (ICCTreeItem child : getChildren())
   if (((ICCBranchPoint)child).getOrigin() == line)
    return (ICCBranchPoint)child;

  return null;
 }

 @Override
 public Collection<ICCBranchPoint> getBranchPoints()
 {
  List<ICCBranchPoint> points = new ArrayList<>();
  for (ICCTreeItem child : getChildren())
    points.add((ICCBranchPoint)child);

  return points;
 }

 protected int getNumTargets()
 {
  return fBranchTargets.size();
 }

 protected int addBranchTarget(ICCStatement target)
 {
  fBranchTargets.add(new BranchTarget(target));
  return fBranchTargets.size()-1; // return integer position
 }
 
 protected int addBranchTarget(int line)
 {
  fBranchTargets.add(new BranchTarget(line));
  return fBranchTargets.size()-1; // return integer position
 }

 /**
  * The index must come from addBranchTarget; an out-of-range index makes the list throw
  * IndexOutOfBoundsException.
  */
 public void setBranchTargetHit(int index, ICCTestcase currentTestcase)
 {
  fBranchTargets.get(index).setHit();
  fBranchTargets.get(index).addTestcase(currentTestcase);
 }

 /**
  * For expression x>0, origin 10, target 12 hit and target 15 missed, this gives {x>0}#10#>12#<15;
  * a null expression gives empty braces.
  */
 @Override
 public String getEncodedFormat()
 {
   // {expression}#origin followed by #>line for hit targets and #<line for missed ones
   StringBuilder sb = new StringBuilder().append('{');
   if (fExpression != null) {
     sb.append(fExpression);
   }
   sb.append('}');
   sb.append('#').append(fOriginLine);            
   for (CCBranchPoint.BranchTarget bt : fBranchTargets) {
     sb.append('#');
     if (bt.isHit()) {
       sb.append('>');
     } else {
       sb.append('<');
     }
     sb.append(bt.fTargetLine);
   }
   return sb.toString();
 }
 @Override
 public int getNumFlowPoints()
 {
  return 0;
 }

 @Override
 public int getNumHitFlowPoints()
 {
  return 0;
 }
}
