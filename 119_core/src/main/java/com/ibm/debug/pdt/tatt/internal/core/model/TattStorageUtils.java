package com.ibm.debug.pdt.tatt.internal.core.model;

import com.ibm.debug.pdt.codecoverage.core.results.CCResultException;
import com.ibm.debug.pdt.codecoverage.core.results.CCResultsFactory;
import com.ibm.debug.pdt.codecoverage.core.results.ICCResult;
import com.ibm.debug.pdt.tatt.internal.core.TattPlugin;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URI;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

/**
 ** Utilities for managing TATT storage.
 ** 
 */
public class TattStorageUtils
{
   /** Folder name for single .ttanalysis files **/
   public static final String SINGLE_ANALYSIS = "SingleAnalysis";

   /** Folder name for merged .ttanalysis files **/
   public static final String MERGED_ANALYSIS = "MergedAnalysis";
   
   /** The file extension for TATT analysis files **/
   public static final String TATT_EXTENSION = "ttanalysis";

   /**
    ** Generates the URI of the location for a .ttanalysis file using the
    ** the imported or recorded name
    ** 
    ** @param ccResultLocation  The imported or recorded name
    ** @return the folder location URI for the .ttanalysis file
    */
   public static URI generateLocation(String ccResultLocation)
   {
      //do nothing if data incomplete
      if (ccResultLocation == null)
      {
         return null;
      }
      // use plug-in storage location to store file for import/recorded data
      String filename = getCCNameFromPath(ccResultLocation);
      // This call creates the SingleAnalysis folder under the plug-in state location if it is
      // missing. It returns null only when that creation fails.
      IPath root = TattStorageUtils.getSingleFileDirectory();
      // something wrong and the directory is not available
      if (root == null)
      {
         return null;
      }
      // The name keeps no extension: "/d/run1.ext" becomes <state>/SingleAnalysis/run1 as a file
      // URI.
      return root.append(filename).toFile().toURI();
   }

   /**
    * Get the path to the single analysis files directory
    * <br><br><b>Note:</b> calling this method will create the directory
    * if it does not already exist.
    * 
    * @return the path to the directory,
    * 		or null if the directory creation failed
    */
   public static IPath getSingleFileDirectory()
   {
      IPath root = getRootPath();
      IPath path = root.append(TattStorageUtils.SINGLE_ANALYSIS);
      boolean exist = path.toFile().exists();
      // The exists check must come first, because mkdirs returns false for a directory that
      // already exists. Without the check, an existing folder would be reported as null.
      return (exist || path.toFile().mkdirs()) ? path : null;
   }

   /**
    * Get the path to the merged analysis files directory
    * <br><br><b>Note:</b> calling this method will create the directory
    * if it does not already exist.
    * 
    * @return the path to the directory,
    * 		or null if the directory creation failed
    */
   public static IPath getMergeFileDirectory()
   {
      IPath root = getRootPath();
      IPath path = root.append(TattStorageUtils.MERGED_ANALYSIS);
      boolean exist = path.toFile().exists();
      // Same rule as the single folder: an existing path is returned, a missing one is created,
      // and a failed creation gives null.
      return (exist || path.toFile().mkdirs()) ? path : null;
   }

   /**
    * Gets the path to the root output directory.
    * 
    * @return the state location of the plug-in
    */
   private static IPath getRootPath()
   {
      return TattPlugin.getDefault().getStateLocation();
   }

   /**
    * Extracts the name of a recorded or imported code coverage result
    * from the given file path.
    * 
    * @param ccResultFilePath The path to the file location
    * @return the recorded name
    */
   private static String getCCNameFromPath(String ccResultFilePath)
   {

      IPath ccPath = new Path(ccResultFilePath);
      // The extension is dropped before the last segment is taken: "/a/b/run1.x" gives "run1".
      return ccPath.removeFileExtension().lastSegment();
   }

   /**
    * Returns date in a string form
    * 
    * @param date
    *            Date in long form
    * @return String Date in yyyy_MM_dd_HHmmss_SSSS format
    */
   public static String getDateString(long date)
   {
      // A new formatter is made per call because SimpleDateFormat is not thread-safe. SSSS pads
      // milliseconds to four digits (42 ms gives "0042"). The pattern must stay equal to the one
      // getShortDate parses.
      SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy_MM_dd_HHmmss_SSSS");
      return dateFormat2.format(new java.util.Date(date));
   }

   /**
    * Returns short date
    * 
    * @param dateString Date in yyyy_MM_dd_HHmmss_SSSS format
    * @return String Short date format
    */
   public static String getShortDate(String dateString)
   {
      String date = "";
      SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy_MM_dd_HHmmss_SSSS");
      try
      {
         // The output is a short date in the default locale. Parsing and formatting both use the
         // default time zone, so only the date part survives.
         date = SimpleDateFormat.getDateInstance(DateFormat.SHORT).format(dateFormat1.parse(dateString));
      }
      catch (ParseException e)
      {
         // Input that does not start with the expected pattern is returned unchanged rather than
         // failing.
         date = dateString;
      }
      return date;
   }

   /**
    * Returns a CC result object
    * 
    * @param uri
    *            The path of the metadata file.
    * @return ICCResult The CC result object
    */
   public static ICCResult generateResult(IPath uri)
   {
      // create a new Properties from the metadata file
      Properties props = new Properties();

      FileInputStream fis = null;
      try
      {
         fis = new FileInputStream(uri.toFile());
         // A missing or unreadable file is only logged. Loading then goes on with empty
         // properties, which ends in a null result below.
         props.load(fis);
      }
      catch (FileNotFoundException e)
      {
         TattPlugin.log(e);
      }
      catch (IOException e)
      {
         TattPlugin.log(e);
      }
      finally
      {
         if (fis != null)
         {
            try
            {
               // A failure to close is ignored, so it cannot hide the properties already loaded.
               fis.close();
            }
            catch (Exception ex)
            {
               // most likely already closed, nothing to do here
            }
         }
      }

      // Without an includedResults key no result can be built, and the method returns null.
      if (props.containsKey("includedResults"))
      {
         // included results
         String files = props.getProperty("includedResults");
         // An empty value also gives null. The list is split on File.pathSeparator, so an entry
         // containing that character would be cut in two.
         if (files == null || files.isEmpty())
         {
        	// if no included results, cannot load file
            return null;
         }
         // break list into files
         String[] fileArray = files.split(File.pathSeparator);

         // create array of directories for each file
         String[] resultDirs = getResultDirectories(fileArray);

         // A factory failure is logged and falls through to the null return.
         try
         {
            // create result
            return CCResultsFactory.getInstance().createResult(resultDirs);

         }
         catch (CCResultException e)
         {
            TattPlugin.log(e);
         }
      }
      return null;
   }

   /**
    * Get the directories for java and PDT results
    * 
    * @param fileArray
    * @return Array of directories for Java and PDT results
    */
   private static String[] getResultDirectories(String[] fileArray)
   {
      // There is one directory per listed file, in the same order.
      String[] retval = new String[fileArray.length];

      for (int i = 0; i < fileArray.length; i++)
      {
         // build Eclipse path from result file
         IPath filePath = new Path(fileArray[i]);

         // A .coveragedata file is passed as itself. Any other entry is replaced by its parent
         // folder, e.g. "/r/a/b.x" becomes "/r/a".
         boolean isJava = "coveragedata".equals(filePath.getFileExtension());
         retval[i] = isJava ? filePath.toOSString() : filePath.removeLastSegments(1).toOSString();
      }

      return retval;
   }
}
