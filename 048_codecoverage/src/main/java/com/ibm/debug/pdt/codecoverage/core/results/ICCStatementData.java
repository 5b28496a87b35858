package com.ibm.debug.pdt.codecoverage.core.results;

/**
 * Interface to get information about Statements such as lines, hit values, etc.
 * 
 *
 */
public interface ICCStatementData extends ICCStatementDataBasic
{  
   /**
    * Get first statement in the Object.
    * @return first Statement or null if no statements are available
    */
   public ICCStatement getStatement();
   
   /**
    * Get last statement in the object.
    * @return last Statement or null if no statements are available
    */
   public ICCStatement getLastStatement();
   
   /** Gets all of the statements.  
    * @param executableOnly - if true, only statements with content are included
    *  If false, all executable and non-executable statements are returned
    */
   public ICCStatement[] getStatements(boolean executableOnly);
   
   /** Gets all the statements hit for a particular testcase */
   public ICCStatement[] getHitStatements(ICCTestcase testcase);

   /** Gets the testcases that executed the specified statement */
   public ICCTestcase[] getTestcases(ICCStatement statement);

   /** Get whether the stmt was hit */
   public boolean isHit(ICCStatement statement);

   /** Gets the statements for a line in the object (like a File or Paragraph) */
   public ICCStatement[] getStatements(int line);

   /** Gets the statement for a line and column in the object (like a File or Paragraph) */
   public ICCStatement getStatement(int line, int column);
}
