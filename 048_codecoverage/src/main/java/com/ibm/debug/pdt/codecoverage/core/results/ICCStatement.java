package com.ibm.debug.pdt.codecoverage.core.results;

/**
 * Statement interface where each entry represents a line value. 
 * 
 *
 */
public interface ICCStatement extends Comparable<ICCStatement>
{
   /** Get the associated line number */
   public int getLine();
   
   /** Get the index value of the statement when multiple statements exist on the same line */
   public int getIndex();
   
   /**Get the column number of the statement */
   public int getColumn();
   
   /**Get the end column number of the statement*/
   public int getEndColumn();
  
   /** Was this particular statement hit */
   public boolean isHit();

   /** The hit count value for a statement 
    * 1 is returned if the statement is not a loop */
   public int getHitCount();

   /** The contents of the statement */
   public String getContent();

   /** The statement is an incomplete entry. It may be from a BP importer.
    * No content nor column values are valid.
    */
   public boolean hasExtendedInfo();
}
