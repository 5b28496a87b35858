package com.ibm.debug.pdt.codecoverage.core.results;

/**
 * Basic interface for an importer. 
 * 
 *
 */
public interface ICCImportInfo
{
   /** Import path for the file importer */
   public String getImportPath();
   
   /** Flag to see if the importer is imported successfully */
   public boolean isImported();
   /** Error or warning message */
   public String getMessage();
   /** Record elapsed import time */
   void setImporterElapsedTime(long milliSeconds);
   /** Report the name of the importer for this file (if one was used) */
   public void setImportName(String importReaderName);
   
   /** Get the elapsed time (in milliseconds) to import this file - this applies when an importer is used */
   public long getImporterElapsedTime();

   /** Get the importer name, if an importer was used */
   public String getImporterName();
   
}
