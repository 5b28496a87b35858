/*
 * Represents one rule of a source-type-to-charset table. The constructor lowercases the source
 * type, turns a trailing asterisk into a prefix flag, and checks and canonicalizes the CCSID, so
 * matches can test a candidate pair with plain string comparisons.
 */
package com.ibm.etools.iseries.perspective.internal.charset;

/**
 * An entry in the sourcetype to encoding table.
 */
class CharsetTableEntry
{
   public static final String Copyright = 
      "(C) Copyright Example Corp. 2005.  All Rights Reserved."; //$NON-NLS-1$

   private boolean isGeneric; // is the sourcetype a generic text string (ends with an asterisk)?
   private String sourceType; // sourcetype (or generic string)
   private String ccsid;   // ccsid (must be 0-65535, or *)
   private String charset; // encoding for matching sourcetype/ccsids
   
   public CharsetTableEntry(String sourceType, 
                            String ccsid, 
                            String charset) 
   throws NumberFormatException, IllegalArgumentException
   {
      setSourceType(sourceType);
      setCCSID(ccsid); 
      setCharset(charset);  
   }
   
   private boolean matchSourceType(String type)
   {
      // Lowercasing mirrors setSourceType, so matching ignores case.
      type = type.toLowerCase();
      boolean result = false;
      if (isGeneric)
         result = type.startsWith(sourceType);
      else
      {
         // The stored type "-" matches only an empty type string.
         if (sourceType.equals("-")) //$NON-NLS-1$
           result = type.length() == 0;
         else
            result = type.equals(sourceType);
      }
      
      return result;
   }
   
   private boolean matchCCSID(String value)
   {
      // The candidate is compared as given, so "037" does not match a stored "37".
      return ccsid.equals("*") || ccsid.equals(value); //$NON-NLS-1$
   }
   
   public boolean matches(String sourceType, String ccsid)
   {
      if (matchSourceType(sourceType) && matchCCSID(ccsid))
         return true;
      else
         return false;
   }

   private void setSourceType(String type)
   {
      sourceType = type.toLowerCase();
      // A generic "rpg*" is stored as the prefix "rpg" and then matches "rpg" and "rpgle".
      isGeneric = sourceType.endsWith("*"); //$NON-NLS-1$
      if (isGeneric)
         sourceType = sourceType.substring(0, sourceType.length() - 1);
   }
   
   private void setCCSID(String ccsid) 
   throws NumberFormatException, IllegalArgumentException
   {
      if (ccsid.equals("*")) //$NON-NLS-1$
         this.ccsid = ccsid;
      else
      {
         int ccsidInt = Integer.parseInt(ccsid);
         // A negative value such as "-1" parses but fails this range check and throws
         // IllegalArgumentException.
         if ((ccsidInt >= 0) && (ccsidInt <= 65535))
            this.ccsid = Integer.toString(ccsidInt);
         else
            throw new IllegalArgumentException("ccsid out of range"); //$NON-NLS-1$
      }
   }
   
   private void setCharset(String charset)
   {
      this.charset = charset;
   }
   
   public String getCharset()
   {
      return charset;
   }
}
