package com.ibm.debug.pdt.codecoverage.core.results;

import java.util.Collection;

/**
 * Contains branch information
 */
public interface ICCBranchData
{
    /**
     * Retrieves all branch points in the branch data
     */
    Collection<ICCBranchPoint> getBranchPoints();
    
    /**
     * Retrieves a specific branch point based on it's ID
     * @param id specific branch point ID
     */
    ICCBranchPoint getBranchPoint(int id);
    
    /**
     * Retrieves a branch point based on the statement location where it occurs
     */
    ICCBranchPoint getBranchPoint(ICCStatement statementAtBranchPoint);
    
    /**
     * Retrieves the encoded format of the branch data
     */
    String getEncodedFormat();
}
