/*
 * Holds an ordered list of charset entries and answers lookups by scanning them in the order they
 * were added, returning the charset of the first entry whose source type and CCSID both match, or
 * the default charset (UTF-8 unless changed) when none does.
 */
package com.ibm.etools.iseries.perspective.internal.charset;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class CharsetTable
{
   public static final String Copyright =
      "(C) Copyright Example Corp. 2005.  All Rights Reserved."; //$NON-NLS-1$

   private List entries = new Vector(10);
   private String defaultCharset = "UTF-8"; //$NON-NLS-1$
   
   /**
    * Package-private, so entries are added only from this package; the order of adding sets which
    * entry wins a lookup.
    */
   void add(CharsetTableEntry e)
   {
      entries.add(e);
   }
  
   /**
    * Find the charset for the given sourcetype and ccsid.
    */
   public String findCharset(String sourceType, String ccsid)
   {
      Iterator iterator = entries.iterator();
      CharsetTableEntry entry;
      while (iterator.hasNext())
      {
         entry = (CharsetTableEntry) iterator.next();
         if (entry.matches(sourceType, ccsid))
            return entry.getCharset();
      }
      return getDefaultCharset();
   }
   
   public void setDefaultCharset(String charset)
   {
      this.defaultCharset = charset;
   }

   public String getDefaultCharset()
   {
      return defaultCharset;
   }
}
