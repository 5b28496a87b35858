package com.ibm.debug.pdt.codecoverage.core.results;

import java.util.List;

/**
 * Contains branch point information
 */
public interface ICCBranchPoint extends ICCTreeItem, ICCCoverageDataBasic, ICCBranchData, Comparable<ICCBranchPoint>
{
    /**
     * Values from getTargets are statement IDs only when hasStatements is true. Otherwise they are
     * branch indexes for getTestcases(int), so check hasStatements before resolving them as
     * statements.
     */
    public static final String BASENAME = "branch_"; //$NON-NLS-1$
    
    /**
     * Retrieves the Statement ID where the branch point occurs
     * @see ICCStatement#getID()
     */
    int getOrigin();
    
    /**
     * Retrieves the Statement where the branch point occurs
     * If no statements exist or are unknown, null is returned
     * @see #getOrigin()
     */
    ICCStatement getOriginStatement();
  
    /**
     * Retrieves target statements IDs 
     * @param logicalOrderingHint Whether to return targets ordered based on code logic,
     * i.e. if, else if, else. If false, ordering is based on index of branch counters.
     * @return list of statement targets IDs or if no statement with the retrieved ID exists, 
     * the branch index, see {@link #getTestcases(int)}.  
     * @see ICCStatement#getID()
     * @see #hasStatements()
     */
    List<Integer> getTargets(boolean logicalOrderingHint);
    
    /**
     * Retrieves target statements 
     * @param logicalOrderingHint Whether to return targets ordered based on code logic,
     * i.e. if, else if, else. If false, ordering is based on index of branch counters.
     * @return list of statement targets
     * @see ICCStatement#getID()
     * @see #hasStatements()
     */
    List<ICCStatement> getTargetStatements(boolean logicalOrderingHint);    
    
    /**
     * Retrieves all testcases hitting the index of the branch point
     */
    List<ICCTestcase> getTestcases(int branchIndex);
    
    /**
     * Retrieves all testcases hitting the statement location.
     * If the statement is unknown null is returned. 
     * @see ICCStatementData#getStatementByID(int)
     */
    List<ICCTestcase> getTestcases(ICCStatement statement);
    
    /**
     * Whether the targets of this branch-point are statements, or just branch-index flags.
     */
    boolean hasStatements();
}
