package com.ibm.debug.pdt.codecoverage.core.results;

/**
 * ICCResult interface
 * 
 *
 */
public interface ICCResult extends ICCTreeItem, ICCConstants, ICCCoverageDataBasic, ICCStatementDataBasic, ICCCompareSource
{
   /* Get the result information */
   public ICCResultInfo getInfo();
   
   /* Get the total number of files */
   public int getNumFiles();
   
   /** Get all the files part of this result */
   public ICCFile[] getFiles();
   
   /** Get the file based on the fully qualified filename */
   public ICCFile getFile(String file);

   /** Get the file based on the passed in value */
   public ICCFile getFile(int language);

   /** Get all the testcases */
   public ICCTestcase[] getTestcases();
   
   /**
    * Get the testcases for a single result tag. This is the one-tag form of
    * getTestcases(String[]). The no-argument getTestcases() returns every testcase whatever its
    * tag. After removeTestcase, read the testcases again rather than reusing an array returned
    * earlier, because the set of testcases for the result has changed. getPercentCoverage(null)
    * covers all testcases and is not limited to the ones returned here.
    */
   public ICCTestcase[] getTestcases(String resultTag);
   
   /** Get the testcases that are passed in */
   public ICCTestcase[] getTestcases(String[] resultTags);
   
   /** Get the testcase based on the index value */
   public ICCTestcase getTestcase(int index);
   
   /** Get the testcase based on the name */
   public ICCTestcase getTestcase(String testcaseName);
   
   /** 
    * Remove a single testcase based on the index.<br>
    * After a testcase has been removed, you should call getNumTestcases again to determine the number of testcases for this result.<br>
    * @param index
    * @return - the testcase that was removed
    *  */ 
   public ICCTestcase removeTestcase(int index);
   
   /** Result status (complete, waiting to be processed, etc) */
   public byte getStatus();
   
   /** Set the name value */
   public void setName(String name);
   
   /** Get the coverage level of the testcase */
   public COVERAGE_LEVEL getLevel();
   
   /**
    * Get the percent coverage of the testcase.<br>
    * 
    * If the overall coverage is required for all testcases, then pass in null for testcase.<br>
    * 
    * @return -1 if percent coverage cannot be computed, 0-100 is the percent coverage
    */
   public int getPercentCoverage(ICCTestcase testcase);
   
   /** Get whether the file was merged from an existing file on disk */
   public boolean isMerged();
   
   /** Whether the result was completely created or written to disk */
   public boolean isComplete();
   
   /** Get the modules for the result */
   public ICCModule[] getModules();
   
   /** Get the module based on the name */
   public ICCModule getModule(String name);

   /** Set the options for unzipping this result file.
    *  This should only be set when isExternal == false  (see ICCSource) */
   public void setUnZipOptions(String options);  
   
   /** Get the directory where we should unzip the file to */
   public String getUnZipDir();
   
   /** Get the parts for the overall result */
   public ICCPart[] getParts();
   
   /** Get the part based on the name */
   public ICCPart getPart(String name);
   
   /** Add filter to this result object */
   public void addFilter(byte type, String...filter);   
   
   /** Remove all filter(s) from this result object */
   public void clearFilters();
   
   /** If data in the result has modified (such as lines/statements), use getItem to get the new object */
   public ICCTreeItem getItem(String name);
   
   
   /** Exclude zero lined file. 
    *  Note: The use of this constant is deprecated. Use the new addFilter API to filter out entries. 
    */
   public final static byte EXCLUDE_ZEROLINES = 1;
}
