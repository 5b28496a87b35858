package com.ibm.debug.pdt.codecoverage.core.results.exporters;

import com.ibm.debug.pdt.codecoverage.core.results.ICCTreeItem;

import java.util.UUID;

import org.w3c.dom.Element;

public class CCExportUtils
{
   /**
    * Write out a UUID if the tree item supports UUID 
    * @param uuid
    * @param artifact
    */
   public static void writeUUID(Element uuid, ICCTreeItem artifact)
   {
      // Items without UUID support get no UUID attribute at all.
      if (artifact.supportsUUID())
      {
         String uuidVal = artifact.getUUID();
         // Items with this property get a new random UUID on every export.
         if (artifact.isProperty("T_tempUUID"))
         {
            uuidVal = UUID.randomUUID().toString();
         }

         uuid.setAttribute("UUID", uuidVal);
      }
   }
}
