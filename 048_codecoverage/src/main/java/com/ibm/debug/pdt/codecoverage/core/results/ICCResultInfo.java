package com.ibm.debug.pdt.codecoverage.core.results;

/**
 * ICCResultInfo interface
 * 
 *
 */
public interface ICCResultInfo
{
   /** Get all the user defined tags associated with this result */
   public String[] getTags();
   
   /** Get the time it took to run the testcase in milliseconds */
   public long getElapsedTime();

   /** Return the time (in milliseconds) since Jan 1, 1970 the result completed */
   public long getCompletedTime();
   
   /** Return the time (in milliseconds) since Jan 1, 1970 the result was created */
   public long getCreatedTime();
   
   /** 
    * Gets the import information that exists in this result<br>
    * If there are multiple imports, the importers will be returned in the order in which they were imported.
    * <p>
    * Note: If <code>includeAll</code> is passed in as false, then only imports that failed information will be returned.<br>
    * Use true if you need information about all the imports.<br>
    * If true is passed in, recommend you call isImported() to find out which imports were successful.<br>
    * @param includeAll - whether to include all the imports or just the imports that failed<br> true indicates all imports are returned
    */
   public ICCImportInfo[] getImportInfo (boolean includeAll);
}
