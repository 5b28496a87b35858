package com.ibm.debug.pdt.codecoverage.core.results.exporters;

public interface ICCExporterTypes
{
   /**
    * Key under which the factory registers its default exporter.
    */
   public static final String CCRESULT = "CCRESULT";
   
   /** This exporter is no longer available. */
   @Deprecated
   public static final String CCSONARQUBE = "CCSONARQUBE";
}
