package com.ibm.debug.pdt.codecoverage.core.results;

/**
 * ICCPart interface 
 * 
 *
 */
public interface ICCPart extends ICCTreeItem, ICCStatementDataBasic, ICCCoverageDataBasic, Comparable<ICCPart>
{
   /** Get the files for this part. */
   public ICCFile[] getFiles();
   
   /** Get the file for this part. */
   public ICCFile getFile(String name);

   
   /** Does this part have debug artifacts to highlight source ?*/
   public boolean isDebuggable();
   
   /** Return the language type for this part (CONSTANTS.COBOL, CONSTANTS.JAVA, etc */
   public int getLanguage();
}
