package com.ibm.debug.pdt.codecoverage.core.results;

/**
 * Interface to support creating a statement object for import into a code coverage Artifact.
 * 
 *
 */
public interface ICCImportStatement extends ICCStatement 
{
   /**
    * Set the index of the statement
    * @param index
    */
   public void setIndex(int index);
   
   /**
    * Set the column number of the statement
    * @param column
    */
   public void setColumn(int column);

   /**
    * Set the end column of the statement
    * @param endcolumn
    */
   public void setEndColumn(int endcolumn);

   /**
    * Set the contents of the statement
    * @param content
    */
   public void setContent(String content);
   
   /**
    * Set the statement as hit
    */
   public void setHit();
   
   /**
    * Increments a statements hitcount with a specified amount 
    * @param increment
    * @return int - the new hit count
    */
   public int addHitCount (int increment);

   
   /**
    * Set the statement hitcount.
    * If not hitcount is set, the default is 1.
    */
   public void setHitCount(int hitcount);
}
