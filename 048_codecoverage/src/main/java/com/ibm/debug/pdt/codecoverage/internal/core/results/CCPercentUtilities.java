package com.ibm.debug.pdt.codecoverage.internal.core.results;

import com.ibm.debug.pdt.codecoverage.core.results.ICCCoverageDataBasic;
import com.ibm.debug.pdt.codecoverage.core.results.ICCFlowPoint;
import com.ibm.debug.pdt.codecoverage.core.results.ICCTreeItem;

/*
 * Utility class with percentage calculation helper functions
 */
public class CCPercentUtilities {

  /**
   * Flow points of type 6 are counted only for TYPE_COVERAGE and are skipped for the other kinds.
   */
  public static final byte TYPE_COVERAGE = 1; // percentage of hit flow points of type 6
  public static final byte METHOD_COVERAGE = 2; // percentage of hit methods/procedures
  public static final byte BLOCK_COVERAGE = 3; // percentage of hit blocks
  public static final byte LINE_COVERAGE = 4; // percentage of hit lines

  /**
   * Static utility function to calculate percentage values.
   *
   * Calculates percentage of linesHit based on the total number of lines.
   *
   * @param linesHit Integer value of the hit numbers information
   * @param numLines Integer value of the number of items to calculate the percentage hit coverage
   * @return Percentage value rounded from the linesHit and numLines values
   *         (round(linesHit/numLines * 100)).
   *         Note: returns 0 if numLines == 0.
   */
  static int calculatePercentageCovered(int linesHit, int numLines) {
    // Rounds half up: 2 of 3 gives 66.67, so 67, and 1 of 8 gives 12.5, so 13. The zero check
    // keeps NaN out of the result.
    return (numLines == 0) ? 0 : (int) Math.round(((double) linesHit / numLines) * 100.0);
  }

  /**
   * first holds the hit count, second the total.
   */
  private static class Pair {
    int first = 0;
    int second = 0;
  }

  /**
   * Static utility function to calculate percentage values.
   *
   * Calculates percentage of hit items based on the total number of items in the tree.
   *
   * @param root the tree root
   * @param coverageType the quality of coverage in the report to compute percentage coverage for
   * @return Percentage value rounded from the hit and total item counts.
   *         Note: returns 0 if the total is 0.
   */
  public static int calculatePercentageCovered(ICCCoverageDataBasic root, byte coverageType) {
    Pair p = getHitsAndLinesCount(root, coverageType);
    return calculatePercentageCovered(p.first, p.second);
  }

  private static Pair getHitsAndLinesCount(ICCCoverageDataBasic root, byte coverageType) {
    Pair p = new Pair();
    // Only flow points add counts of their own; other nodes just sum their children. An unknown
    // coverageType adds nothing.
    if (root instanceof ICCFlowPoint) {
      if (coverageType == TYPE_COVERAGE) {
        if (((ICCFlowPoint) root).getType() == ICCFlowPoint.JAVA_CLASS) {
          p.second++;
          p.first += root.isHit() ? 1 : 0;
        }
      } else {
        if (((ICCFlowPoint) root).getType() != ICCFlowPoint.JAVA_CLASS) {
          if (coverageType == METHOD_COVERAGE) {
            p.second++;
            p.first += root.isHit() ? 1 : 0;
          } else if (coverageType == LINE_COVERAGE) {
            p.second += root.getNumExecutableLines();
            p.first += root.getNumHitLines();
          } else if (coverageType == BLOCK_COVERAGE) {
            p.second += ((ICCFlowPoint) root).getNumExecutableBlocks();
            p.first += ((ICCFlowPoint) root).getNumHitBlocks();
          }
        }
      }
    }

    // Recurses over every descendant, so a flow point's own counts and those of its children are
    // both added. Each node is cast to ICCTreeItem and each child to ICCCoverageDataBasic.
    for (ICCTreeItem c : ((ICCTreeItem) root).getChildren()) {
      Pair q = getHitsAndLinesCount((ICCCoverageDataBasic) c, coverageType);
      p.first += q.first;
      p.second += q.second;
    }
    return p;
  }
}
