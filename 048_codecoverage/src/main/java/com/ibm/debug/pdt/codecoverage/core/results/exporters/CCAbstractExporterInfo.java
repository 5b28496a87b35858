/*
 * Holds the outcome of one export: a destination path that can be replaced later and a success
 * flag that starts false and can only be switched on.
 */
package com.ibm.debug.pdt.codecoverage.core.results.exporters;

import com.ibm.debug.pdt.codecoverage.core.results.CCAbstractItem;

/**
 * Abstract Exporter Info
 * 
 *
 */
public abstract class CCAbstractExporterInfo extends CCAbstractItem implements ICCExporterInfo
{
   private boolean fSuccessFul = false;
   private String fDestination;
   
   /** Constructor */
   public CCAbstractExporterInfo (String destination)
   {
      super("Exporter info");
      fDestination = destination;
   }

   @Override
   public boolean isSuccessful()
   {
      return fSuccessFul;
   }

   /**
    * This is one-way, since nothing here sets the flag back to false.
    */
   public void setSuccessful()
   {
      fSuccessFul = true;
   }

   
   @Override
   public void setDestination(String destination)
   {
      fDestination = destination;
   }

   @Override
   public String getDestination()
   {
      return fDestination;
   }
}
