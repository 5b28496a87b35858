package com.ibm.etools.iseries.perspective.internal.charset;

import com.ibm.icu.text.MessageFormat;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import org.eclipse.rse.logging.Logger;

public class CharsetTableReader
{
   public static final String Copyright =
      "(C) Copyright Example Corp. 2002, 2003.  All Rights Reserved."; //$NON-NLS-1$
   
   /**
    * Construct an encoding table using the data from in.
    * 
    * @param in a BufferedReader pointing to the source of the encoding table
    * @param logger a Logger for errors found in the file
    * @return an CharsetTable object
    */
   public CharsetTable getEncodingTable(BufferedReader in, Logger logger)
   {
      int lineNumber = 0;
      String line;
      CharsetTableEntry e;
      CharsetTable result;
           
      result = new CharsetTable();
      
      try
      {
         line = in.readLine();
         while (line != null)
         {
            lineNumber++;
            // Every physical line is counted, including blank and comment lines, so logged numbers
            // match the file.
            e = processLine(lineNumber, line, logger);
            if (e != null)
               result.add(e);
            line = in.readLine();
         }
      }
      catch (IOException ioe)
      {
         // A read error ends reading, but the entries read so far are still returned.
         logger.logWarning("Reading encoding table", ioe); //$NON-NLS-1$
      }
      return result;
   }

   private CharsetTableEntry processLine(int lineNumber, String line, Logger logger)
   {
      CharsetTableEntry result;
      String[] words;
      String charSet;
      String ccsid;
      String sourceType;
      int commentIndex;
      
      // A '#' anywhere starts a comment, so no field can contain '#'.
      commentIndex = line.indexOf('#');
      if (commentIndex >= 0)
         line = line.substring(0, commentIndex);
               
      words = line.split("\\s+"); //$NON-NLS-1$
      // workaround: the split method returns the first element as an empty string when the line starts with whitespace.
      if ((words.length > 0) && (words[0].length() == 0))
      {
         List wordList = Arrays.asList(words).subList(1, words.length);
         words = new String[wordList.size()];
         wordList.toArray(words);
      }
      
      // Blank and comment-only lines end up with no words here and are skipped without a warning.
      if (words.length == 0)
         return null;
        
      // A line needs exactly three fields, in the order source type, CCSID, charset.
      if (words.length < 3)
      {
         log(lineNumber, "too few words", logger); //$NON-NLS-1$
         return null;
      }
      else if (words.length > 3)
      {
         log(lineNumber, "too many words", logger); //$NON-NLS-1$
         return null;
      }
      
      charSet = words[2];
      ccsid = words[1];
      sourceType = words[0];
      result = null;
      // NumberFormatException extends IllegalArgumentException, so it must be caught first.
      // Otherwise the "not a number" message could never be reached.
      try
      {
         result = new CharsetTableEntry(sourceType, ccsid, charSet);
      }
      catch (NumberFormatException e)
      {
         log(lineNumber, "CCSID is not a number", logger); //$NON-NLS-1$
      }
      catch (IllegalArgumentException e)
      {
         log(lineNumber, "CCSID is out of range", logger); //$NON-NLS-1$
      }
      
      return result;
   }
   
   private void log(int lineNumber, String message, Logger logger)
   {
      // The line number is passed as a string so that MessageFormat does not add grouping, which
      // would turn 1234 into "1,234".
      Object[] args = { Integer.toString(lineNumber), message };
      String text = MessageFormat.format("Line {0} ignored: {1}.", args); //$NON-NLS-1$
      logger.logWarning(text);
   }
}
