/*
 * Keeps one shared registry that maps export type strings to exporters, seeded with the CCRESULT
 * exporter when the class loads. Callers look exporters up by type, add or remove them, or reset
 * the map to its defaults, and every access locks the map itself.
 */
package com.ibm.debug.pdt.codecoverage.core.results.exporters;

import com.ibm.debug.pdt.codecoverage.internal.core.results.exporters.ccresults.CCResultExporter;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class CCExporterFactory
{
   private final static CCExporterFactory fInstance = new CCExporterFactory();
   private final Map<String, ICCExporter> fExporters;

   /** private constructor */
   private CCExporterFactory()
   {
      // The map must exist before resetRegisteredExporters runs, since that call locks and fills
      // it.
      fExporters = new HashMap<String, ICCExporter>();

      resetRegisteredExporters();
   }

   public static CCExporterFactory getInstance()
   {
      return fInstance;
   }

   /**
    * Check for and get the relevant exporter
    * 
    * @param exportType
    * @return
    */
   public ICCExporter getExporter(String exportType)
   {
      synchronized (fExporters)
      {
         // Returns null for a type that was never registered or has been deregistered.
         return fExporters.get(exportType);
      }
   }

   /**
    * @return the types of exporter types available for export
    */
   public String[] getExporterTypes()
   {
      synchronized (fExporters)
      {
         Set<String> types = fExporters.keySet();

         // Copied under the lock, so later registry changes don't affect the array, and HashMap
         // gives no fixed order.
         return types.toArray(new String[types.size()]);
      }
   }

   /**
    * Register an exporter.
    * 
    * @param exporter
    * @param exportType
    */
   public boolean registerExporter(ICCExporter exporter, String exportType)
   {
      synchronized (fExporters)
      {
         if (!fExporters.containsKey(exportType))
         {
            fExporters.put(exportType, exporter);
         }
         else
         {
            // An existing type keeps its first exporter; deregister it first to replace it.
            return false;
         }
         
         return true;
      }

   }

   public void deregisterExporter(String exportType)
   {
      synchronized (fExporters)
      {
         fExporters.remove(exportType);
      }
   }

   /** Register the initial exporters */
   public void resetRegisteredExporters()
   {
      synchronized (fExporters)
      {
         // Both nested calls take the same lock again, which Java monitors allow, so other threads
         // see the clear and re-add as one step.
         clearRegisteredExporters();
         registerExporter(new CCResultExporter(), ICCExporterTypes.CCRESULT); 
      }
   }

   /** Clear all registered exporters (including the default exporters) */
   public void clearRegisteredExporters()
   {
      synchronized (fExporters)
      {
         fExporters.clear();
      }
   }
}
