package com.ibm.etools.iseries.subsystems.qsys.api;

/**
 * A class to define and manipulate IBM iSeries absolute names.
 * <p>
 * An absolute name (sometimes referred to as abs) defines an object on a given connection 
 * in this format:
 * <p>
 * HostName:Lib/objName OBJTYPE(type:subtype) 
 * <p>
 * Abs names that specify file members have the format:
 * <p>
 * HostName:Lib/fileName(M) where M is the member.
 * <p>
 * Absolute names can also specify qualified record and field names, for example:
 * <p>
 * HostName:Lib/fileName RCDNAME(rcdName) FLDNAME(fName)
 * <p>
 * Database file absolute names use OBJTYPE(*FILE).
 */
public class IBMiAbsoluteName
{
   /**
    * Kinds produced by getObjectNameType. OBJTYPE_UNKNOWN is only its starting value and is never
    * returned.
    */
   public static final int OBJTYPE_UNKNOWN = 0;
   public static final int OBJTYPE_FLD = 1;
   public static final int OBJTYPE_RCD = 2;
   public static final int OBJTYPE_MBR = 3;
   public static final int OBJTYPE_OBJ = 4;
   public static final int OBJTYPE_LIB = 5;
   public static final int OBJTYPE_MSGD = 6;

   private String absName;
   private int objNameType;

   /**
    * String pipe escape character.
    */
   static final String PIPE_REPLACEMENT = "?"; //$NON-NLS-1$
   
   /**
    * Construct the object from an absolute name string.
    */
   public IBMiAbsoluteName(String absoluteName)
   {
      this.absName = absoluteName;
      // The kind is worked out once, here. absName never changes afterwards, so every accessor can
      // rely on it. A null name throws NullPointerException from indexOf.
      this.objNameType = getObjectNameType(absoluteName);
   }
   
   /**
    * Return the absolute name.
    */
   public String toString()
   {
      return absName;
   }

   /**
    * Determine if the qualified object name points to a library, object, file member, or field, and
    * set internal state accordingly.
    * @return OBJTYPE_FLD for fields, OBJTYPE_RCD for records,
    *  OBJTYPE_MBR for file members, OBJTYPE_MSGD for message IDs,
    *  OBJTYPE_OBJ for objects; 
    * otherwise return OBJTYPE_LIB.
    */
   public static int getObjectNameType(
      String remoteObjectAbsoluteName)
   {
      int objNameType = OBJTYPE_UNKNOWN;

      // The order of these tests matters. A field name also contains RCDNAME(, so FLDNAME( must be
      // tested first. OBJTYPE( and MSGID( also contain '(', so both must come before the plain
      // parenthesis test that marks members.
      if (remoteObjectAbsoluteName.indexOf("FLDNAME(") != -1) { //$NON-NLS-1$
         objNameType = OBJTYPE_FLD;
      } 
      else if (remoteObjectAbsoluteName.indexOf("RCDNAME(") != -1) { //$NON-NLS-1$
         objNameType = OBJTYPE_RCD;
      }
      else if (remoteObjectAbsoluteName.indexOf("OBJTYPE(") != -1) { //$NON-NLS-1$
         // OBJTYPE(*LIB counts as a library whether or not an attribute follows, as in
         // OBJTYPE(*LIB:*PROD).
         if (remoteObjectAbsoluteName.indexOf("OBJTYPE(*LIB") != -1) //$NON-NLS-1$
         {
            objNameType = OBJTYPE_LIB;
         }
         else
         {
            objNameType = OBJTYPE_OBJ;
         }
      }
      else if (remoteObjectAbsoluteName.indexOf("MSGID(") != -1) { //$NON-NLS-1$
         objNameType = OBJTYPE_MSGD;
      }   
      else if ((remoteObjectAbsoluteName.indexOf("(") != -1) //$NON-NLS-1$
         && (remoteObjectAbsoluteName.indexOf(")") != -1)) { //$NON-NLS-1$
         // Any remaining name that holds both '(' and ')' anywhere, e.g. "H:L/F(M)", is a member.
         // The order of the two parentheses is not checked.
         objNameType = OBJTYPE_MBR;
      }
      else
      {
         // A name with no parentheses at all, such as "H:LIB", falls back to library.
         objNameType = OBJTYPE_LIB;
      }
      return objNameType;
   }
   
   /**
    * Generate an absolute name for a library.
    * @param libSimplename A library name in simple form.
    * @param hostname A name of the host.
    * @return String A library name in absolute form.
    */
   public static String getAbsoluteLibraryName(String libSimplename, String hostname) {
      StringBuilder stringBuilder = new StringBuilder();
      stringBuilder.append(hostname).append(":").append(libSimplename) 
                    .append(" OBJTYPE(*LIB)"); //$NON-NLS-1$
      return stringBuilder.toString();
   }

   /**
    * Generate an absolute name for a library.
    * @param libSimplename A library name in simple form.
    * @param libAttr The value for the library OBJTYPE(*LIB:*ALL), or OBJTYPE(*LIB:*PROD), or OBJTYPE(*LIB:*TEST)
    * @param hostname A name of the host.
    * @return String A library name in absolute form.
    */
   public static String getAbsoluteLibraryName(String libSimplename, String libAttr, String hostname) {
      StringBuilder stringBuilder = new StringBuilder();
      stringBuilder.append(hostname).append(":").append(libSimplename) 
                    .append(" OBJTYPE(*LIB:").append(libAttr).append(")"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
      return stringBuilder.toString();
   }
   
   /**
    * Generate an absolute name for a library object.
    * @param libName A name of the library.
    * @param objName A name of the object.
    * @param objAttr A required object attribute.
    * @param hostname A name of the host.
    * @return String An object name in absolute form.    
    */
  public static String getAbsoluteObjectName(String libName, String objName, String objAttr, String hostname)
  {
    // String.valueOf turns a null host into the text "null" instead of throwing.
    return new StringBuilder(String.valueOf(hostname)).append(":").append(libName) //$NON-NLS-1$
                                    .append("/").append(objName) //$NON-NLS-1$
                                    .append(" OBJTYPE(").append(objAttr).append(")") //$NON-NLS-1$ //$NON-NLS-2$
                                    .toString();
  }
   
   /**
    * Generate an absolute name for a library file member.
    * @param libName A name of the library.
    * @param fileName A name of the file.
    * @param memberName A name of the member.
    * @param hostname A name of the host.
    * @return String File member name.
    */
   public static String getAbsoluteMemberName(String libName, String fileName, String memberName, String hostname) {
     return new StringBuilder(String.valueOf(hostname)).append(":").append(libName) //$NON-NLS-1$
     .append("/").append(fileName) //$NON-NLS-1$
     .append("(").append(memberName).append(")") //$NON-NLS-1$ //$NON-NLS-2$
     .toString();
   }
   
   /* 
    * Generate an absolute name for a record. 
    * @param libName A name of the library.
    * @param fileName A name of the file.
    * @param recordName A name of the record.
    * @param hostname A name of the host.
    * @return String Record name in absolute form.
    */
  public static String getAbsoluteRecordName(String libName, String fileName, String recordName, String hostname)
  {
    return new StringBuilder(String.valueOf(hostname)).append(":").append(libName) //$NON-NLS-1$
                                    .append("/").append(fileName) //$NON-NLS-1$
                                    .append(" RCDNAME(").append(recordName).append(")")  //$NON-NLS-1$//$NON-NLS-2$
                                    .toString();
  }
   
   /* 
    * Generate an absolute name for a field. 
    * @param libName A name of the library.
    * @param fileName A name of the file.
    * @param recordName A name of the record.
    * @param fieldName ta name of the field.
    * @param hostname A name of the host.
    * @return String Field name in absolute form.
    */
  public static String getAbsoluteFieldName(String libName, String fileName, String recordName, String fieldName, String hostname)
  {
    return new StringBuilder(String.valueOf(hostname)).append(":").append(libName) //$NON-NLS-1$
                                    .append("/").append(fileName) //$NON-NLS-1$
                                    .append(" RCDNAME(").append(recordName).append(")") //$NON-NLS-1$ //$NON-NLS-2$
                                    .append(" FLDNAME(").append(fieldName).append(")") //$NON-NLS-1$ //$NON-NLS-2$
                                    .toString();
  }
   
   /* 
    * Generate an absolute name for a message ID. 
    * @param libName A name of the library where the message file is located.
    * @param filename A name of the message file.
    * @param messageID The name of the message.
    * @param hostname A name of the host.
    * @return String Message ID name in absolute form.
    */
  public static String getAbsoluteMessageIDName(String libName, String filename, String messageID, String hostname)
  {
    return new StringBuilder(String.valueOf(hostname)).append(":").append(libName) //$NON-NLS-1$
                                    .append("/").append(filename) //$NON-NLS-1$
                                    .append(" MSGID(").append(messageID).append(")") //$NON-NLS-1$ //$NON-NLS-2$
                                    .toString();
  }
  
  /**
   * Accessor method to Object name type.
   * @return int Object name type.
   */
  public int getObjectNameType()
  {
    return objNameType;
  }

  /**
   * Accessor method to Library name part.
   * @return String Library name.
   */
  public String getLibraryName()
  {
    if (objNameType == OBJTYPE_LIB)
    {
      // For a library, QSYS is returned as the containing library instead of parsing the name.
      return "QSYS"; //$NON-NLS-1$
    }
    
    String libName = null;
    int idx = indexOfCharNotInQuotes(absName, '/');
    if (idx > 0)
    {
       
    	// Only an unquoted '/' counts, because quoted names may contain it. With no ':' the start
    	// index is -1 + 1 = 0, so "LIB/OBJ" gives "LIB". The result is null when there is no '/'
    	// after position 0.
    	libName = absName.substring(indexOfCharNotInQuotes(absName, ':') + 1, idx);
    }
    
     return libName;
  }
  
  /**
   * Accessor method to Object name part.
   * @return String Object name.
   */
  public String getObjectName() {
     String objName = null;
     if (objNameType == OBJTYPE_LIB)
     {
        // "H:MYLIB OBJTYPE(*LIB)" gives "MYLIB": the text after the host colon, up to the first
        // unquoted space.
        objName = absName.substring(indexOfCharNotInQuotes(absName, ':') + 1);
        int idx = indexOfCharNotInQuotes(objName, ' ');
        if (idx > 0) objName = objName.substring(0, idx);
        return objName;
     }

     int idx = indexOfCharNotInQuotes(absName, '/');
     if (idx > 0)
     {
        objName = absName.substring(idx + 1);
        // A member name ends at its '('. Other kinds end at the space before their keyword.
        if (objNameType != OBJTYPE_MBR)
        {
          idx = indexOfCharNotInQuotes(objName, ' ');
        }
        else
        {
          idx = indexOfCharNotInQuotes(objName, '(');
        }
        // With no separator found, the name is cut at the first '(' instead. If there is none, the
        // rest of the string is kept.
        if (idx == -1) {
          idx = indexOfCharNotInQuotes(objName, '(');
        }
        if (idx > 0) objName = objName.substring(0, idx);
     }
     return objName;
  }

  /**
   * Accessor method to Object absolute name.
   * @return String Object absolute name.
   */
  public String getObjectAbsoluteName()
  {
	if (objNameType == OBJTYPE_LIB)
    {
	   // The name is rebuilt without any library attribute, e.g. "H:MYLIB OBJTYPE(*LIB:*PROD)"
	   // becomes "H:MYLIB OBJTYPE(*LIB)".
	   return getAbsoluteLibraryName(getObjectName(), getHostName());
    }	
    if (objNameType == OBJTYPE_OBJ) {
      return absName;
    }
    
    // Fields, records and members map to their containing *FILE, and message IDs to their *MSGF.
    // Any other kind returns null.
    switch(objNameType)
    {
      case OBJTYPE_FLD: return getAbsoluteObjectName(getLibraryName(), getObjectName(), "*FILE", getHostName()); //$NON-NLS-1$
      case OBJTYPE_RCD: return getAbsoluteObjectName(getLibraryName(), getObjectName(), "*FILE", getHostName()); //$NON-NLS-1$
      case OBJTYPE_MBR: return getAbsoluteObjectName(getLibraryName(), getObjectName(), "*FILE", getHostName()); //$NON-NLS-1$
      case OBJTYPE_MSGD: return getAbsoluteObjectName(getLibraryName(), getObjectName(), "*MSGF", getHostName()); //$NON-NLS-1$
    }
    
    return null;
  }
  
  /**
   * Accessor method to object type, such as *PGM, etc.
   * @return String Object type such as *PGM, etc.
   */
  public String getObjectType()
  {
    String objType = null;
    // The offset idx + 9 skips the nine characters of " OBJTYPE(". For example "H:L/P
    // OBJTYPE(*PGM:CLLE)" gives "*PGM". A missing keyword or ')' gives "*".
    int idx = absName.indexOf(" OBJTYPE("); //$NON-NLS-1$
    if (idx > 0)
    {
       objType = absName.substring(idx + 9);
       idx = objType.indexOf(")"); //$NON-NLS-1$
       if (idx > 0)
       {
          objType = objType.substring(0, idx); // cut off the parens
          // now take off the attribute part, if supplied
          idx = objType.indexOf(":"); //$NON-NLS-1$
          if (idx == -1) return objType;
          // "OBJTYPE(:X)" names no type, so the generic "*" is returned.
          if (idx == 0) return "*"; //$NON-NLS-1$
          return objType.substring(0, idx);
       }
    }
    return "*"; //$NON-NLS-1$
  }
  
  /**
   * Accessor method to object type attribute.
   * @return String object type attribute.
   */
  public String getObjectAttr()
  {
    String objAttr = null;
    int idx = absName.indexOf(" OBJTYPE("); //$NON-NLS-1$
    // The attribute is the part after the colon: "*PGM:CLLE" gives "CLLE", and no colon gives "*".
    if (idx >= 0)
    {
       objAttr = absName.substring(idx + 9);
       idx = objAttr.indexOf(")"); //$NON-NLS-1$
       if (idx > 0)
       {
          objAttr = objAttr.substring(0, idx); // cut off the parens
          // now take off the attribute part, if supplied
          idx = objAttr.indexOf(":"); //$NON-NLS-1$
          if (idx == -1) return "*"; //$NON-NLS-1$
          if (idx == 0) return objAttr.substring(1);
          return objAttr.substring(idx + 1);
       } else {
          return "*"; //$NON-NLS-1$
       }
    }
    
    // OBJTYPE we be missing for field names, records, and message IDs
    idx = absName.indexOf(" RCDNAME("); //$NON-NLS-1$
    // Records and fields both belong to a *FILE, so the order of these two tests does not change
    // the result.
    if (idx >= 0) return "*FILE"; //$NON-NLS-1$
    idx = absName.indexOf(" FLDNAME("); //$NON-NLS-1$
    if (idx >= 0) return "*FILE"; //$NON-NLS-1$
    idx = absName.indexOf(" MSGID("); //$NON-NLS-1$
    if (idx >= 0) return "*MSGF"; //$NON-NLS-1$
    return "*"; //$NON-NLS-1$
  }
  
  /**
   * Accessor method to member name.
   * @return String member name.
   */
  public String getMemberName()
  {
    String mbrName = null;
     
    // The member is the text between the first unquoted '(' and the next unquoted ')'. The kind is
    // not checked, so for "H:L/P OBJTYPE(*PGM)" this returns "*PGM".
    int idx = indexOfCharNotInQuotes(absName, '(');
    if (idx > 0)
    {
       mbrName = absName.substring(idx + 1);
       idx = indexOfCharNotInQuotes(mbrName, ')');
       if (idx > 0) return mbrName.substring(0, idx);
    }
    return null;
  }
  
  /**
   * Accessor method to member type.
   * @return String member type.
   */
  public String getMemberType()
  {
    String mbrType = null;
     
    // The offset idx + 8 skips the eight characters of "MBRTYPE(". Without that keyword the result
    // is "*".
    int idx = absName.indexOf("MBRTYPE("); //$NON-NLS-1$
    if (idx > 0)
    {
      mbrType = absName.substring(idx + 8);
      idx = mbrType.indexOf(")"); //$NON-NLS-1$
      if (idx > 0) return mbrType.substring(0, idx);
    }
    return "*"; //$NON-NLS-1$
  }
  
  /**
   * Accessor method to record name.
   * @return String record name.
   */
  public String getRecordName()
  {
    String recName = null;
    
    // The offset idx + 9 skips " RCDNAME(". The result is null when the keyword or its ')' is
    // missing.
    int idx = absName.indexOf(" RCDNAME("); //$NON-NLS-1$
    if (idx > 0)
    {
       recName = absName.substring(idx + 9);
       idx = recName.indexOf(")"); //$NON-NLS-1$
       if (idx > 0) return recName.substring(0, idx);
    }
    return null;
  }
  
  /**
   * Accessor method to field name.
   * @return String field name.
   */
  public String getFieldName()
  {
    String fldName = null;
    
    int idx = absName.indexOf(" FLDNAME("); //$NON-NLS-1$
    if (idx > 0)
    {
       fldName = absName.substring(idx + 9);
       idx = fldName.indexOf(")"); //$NON-NLS-1$
       if (idx > 0) return fldName.substring(0, idx);
    }
    return null;
  }
  
  /**
   * Find a character which is not part of a double-quoted name string.
   * @param name string to scan.
   * @param c character to find.
   * @return int character offset, or -1 if not found.
   */
  public static int indexOfCharNotInQuotes(String name, char c)
  {
    int iFound = -1;
    int i;
    char cCurrent;
    boolean bInDQuotes = false;
    
    // The loop stops at the first match. Each '"' flips the quoted state, so characters between a
    // pair of quotes are skipped. The target is tested before the quote check, so searching for
    // '"' finds the first quote. An empty string, or an unclosed quote that hides the rest, gives
    // -1.
    for (i = 0; iFound == -1 && i < name.length(); i++)
    {
       cCurrent = name.charAt(i);
       if (!bInDQuotes && cCurrent == c)
       {
          iFound = i;
       }
       else if (cCurrent == '"')
       {
          bInDQuotes = !bInDQuotes;
       }
    }  
        
    return iFound;
  }  

  /**
   * Find last character in the string which is not part of a double-quoted name string.
   * @param name string to scan.
   * @param c character to find.
   * @return int character offset, or -1 if not found.
   */
  public static int lastIndexOfCharNotInQuotes(String name, char c)
  {
    int iFound = -1;
    int i;
    char cCurrent;
    boolean bInDQuotes = false;
    
    // Same rule, scanning from the end. For balanced quotes the quoted ranges are the same in
    // either direction.
    for (i = name.length() - 1; iFound == -1 && i >= 0; i--)
    {
       cCurrent = name.charAt(i);
       if (!bInDQuotes && cCurrent == c)
       {
          iFound = i;
       }
       else if (cCurrent == '"')
       {
          bInDQuotes = !bInDQuotes;
       }
    }  
        
    return iFound;
  }  

  /*** private utility methods ***/

  // get the host name
  private String getHostName()
  {
    // The host is the text before the first colon, found without regard to quotes. The result is
    // null when there is no colon or it sits at position 0.
    int idx = absName.indexOf(":"); //$NON-NLS-1$
    if (idx > 0) return absName.substring(0, idx);
    return null;
  }

  /**
   * Unescape pipe characters which were escaped for interfaces that
   *  use pipe (|) as a delimiter.
   */
   public static String unescapeDelimiters(String name) 
   {
      // This is not an exact inverse of escapeDelimiters: a '?' that was already in the name also
      // becomes '|'.
      return name.replace(PIPE_REPLACEMENT, "|"); //$NON-NLS-1$
   }
   
   /**
    * Escape delimiter characters which are often not allowed in names.
    * This is because interfaces for retrieving lists of objects such as file members and
    *  programs often use a string where fields are delimited by pipe (|) separators, and
    *  a descriptor such as the object type is returned for each name.
    *  With pipes escaped, the name is protected, and can then be safely returned in
    *  an interface using a pipe character separator between the name, type, and whatever
    *  else needs to be returned.
    * 
    */
  public static String escapeDelimiters(String absName) 
  {
     if (absName.contains("|")) { //$NON-NLS-1$
        // replaceAll takes a regex, so the pipe must be written as "\\|". "?" has no special
        // meaning in the replacement text.
        absName = absName.replaceAll("\\|",PIPE_REPLACEMENT); //$NON-NLS-1$
     }
     return absName;
   }

}
