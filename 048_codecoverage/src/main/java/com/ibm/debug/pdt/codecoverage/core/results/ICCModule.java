package com.ibm.debug.pdt.codecoverage.core.results;

/**
 * ICCModule interface 
 * 
 *
 */
public interface ICCModule extends ICCTreeItem, ICCStatementDataBasic, ICCCoverageDataBasic, Comparable<ICCModule>
{
   /** Get the parts for this module*/
   public ICCPart[] getParts();
   
   /** Does this module have debug artifacts to highlight source ?*/
   public boolean isDebuggable();
}
