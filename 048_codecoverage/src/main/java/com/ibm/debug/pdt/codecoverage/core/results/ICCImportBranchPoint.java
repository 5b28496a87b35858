package com.ibm.debug.pdt.codecoverage.core.results;

/**
 * Interface to support the import of a branch into a code coverage Artifact.
 * 
 *
 */
public interface ICCImportBranchPoint extends ICCBranchPoint, ICCImportBranchData
{
   /**
    * Add a target to this branch
    * @param line - line at which the target is called
    * @return - int - number of targets for this branch point
    */
   public int addTarget(int line);
   
   /**
    * Add a target to this branch for the supplied statement
    * @param statement
    * @return - int - number of targets for this branch point
    */
   public int addTarget (ICCStatement statement);
   
   /**
    * Set a target as being hit
    * @param line - line number of target
    * @param testcase - testcase to execute for this importer
    */
   public void setTargetHit(int line, ICCTestcase testcase);
}
