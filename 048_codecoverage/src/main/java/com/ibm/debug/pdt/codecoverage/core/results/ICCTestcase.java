package com.ibm.debug.pdt.codecoverage.core.results;

/**
 * ICCTestcase interface
 * 
 *
 */
public interface ICCTestcase extends ICCBase, ICCConstants
{
   /** Return the tag */
   public String getTag();
   
   /** Get the engine key */
   public String getEngineKey();
   
   /** Get the elapsed time in milliseconds for the testcase */
   public long getElapsedTime();

   /** Get the time in milliseconds when the testcase started for this result */
   public long getStartTime();
   
   /** Get the coverage level */
   public COVERAGE_LEVEL getLevel();
   
   /** Get whether the run for this testcase was successful or not */
   public boolean isSuccessful();
   
   /** Get the engine result code for this testcase */
   public int getResult();
}
