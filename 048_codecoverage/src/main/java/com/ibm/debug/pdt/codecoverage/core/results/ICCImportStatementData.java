package com.ibm.debug.pdt.codecoverage.core.results;

/**
 * Interface to support the import of statement data into a Code Coverage Artifact.
 * 
 *
 */
public interface ICCImportStatementData extends ICCStatementData
{
   /**
    * Create and add a new statement to an import file.<br>
    * Note: Statements are immutable, so if an existing statement is found
    * for that line number, it's returned.
    * 
    * @param line - line number for statement
    * @param columns - columns array should be 2 length, start and stop column.<br> 
    * If nothing passed in, then these values are set to 0.
    * @return ICCImportStatement - statement that was created or found
    */
   public ICCImportStatement createStatement(int line, int...columns);
      
   /**
    * Set a statement as being hit
    * @param line - line of statement
    * @param index - index of statement
    * @param testcase
    * @return boolean - true if statement was found and set
    */
   public boolean setStatementHit(int line, int index, int testcase);
}
