package com.ibm.debug.pdt.codecoverage.core.results;

/**
 * Interface to get statement information about Statements such as # executable, # hit, etc
 * 
 *  
 * 
 *
 */
public interface ICCStatementDataBasic extends ICCPercentItem
{
   /** 
    * Return the total number of executable statements for this object (testcase, file, etc) 
    */
   public int getNumExecutableStatements();

   /** Return the total number of hit statements for this object (testcase, file, etc) 
    */
   public int getNumHitStatements();
   
   /** Check to see if there are any captured statement (lines with content */
   public boolean hasStatements();
}
