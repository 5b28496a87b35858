package com.ibm.debug.pdt.codecoverage.internal.core.results.exporters.ccresults;

import com.ibm.debug.pdt.codecoverage.core.results.exporters.CCAbstractExporterSettings;
import com.ibm.debug.pdt.codecoverage.internal.core.results.utilities.CCCommonUtilities;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Settings for the CCResult Exporter
 */
public class  CCResultExporterSettings extends CCAbstractExporterSettings
{     
   private static class AddFile
   {
      private String fPath;
      private InputStream fInputStream;

      /**
       * Add the inputStream to be copied to path
       * @param inputStream
       * @param path
       */
      AddFile(InputStream inputStream, String path)
      {
         fPath = path;
         fInputStream = inputStream;
      }
      
      /**
       * Copy the input stream to the zip output stream, and closes the stream
       * @param outputStream
       * @throws IOException
       */
      void copyFile(ZipOutputStream outputStream) throws IOException
      {
         // The path is the entry name as given; reusing a name already in the archive, such as
         // "ccdata", makes putNextEntry throw a ZipException.
         ZipEntry ze = new ZipEntry(fPath);
         outputStream.putNextEntry(ze);
         // Not closed here, since closing it would also close the shared zip stream.
         BufferedOutputStream bos = new BufferedOutputStream(outputStream);
         
         // Closes the caller's stream once the copy ends or fails.
         try(BufferedInputStream bis = new BufferedInputStream(fInputStream))
         {
            int b = 0;
            while((b = bis.read()) != -1) bos.write(b);
            // Flush before closeEntry so buffered bytes land in this entry, not the next one.
            bos.flush();
         }
         outputStream.closeEntry();
      }
   }
   
      // Zip results option
      private boolean fZipResults = true;
      private boolean fLogging = false;
      private String fExtension = CCResultExporter.getExtension();
      private List<AddFile> fAddFiles = Collections.emptyList();
         
      /**
       *  Sets whether results are zipped
       *  @param set - the new zip results option
       */
      void setZipResults(boolean set)
      {
         fZipResults = set;
      }
      
      /**
       * @return - the zip results option
       */
      boolean isZipResults()
      {
         return fZipResults;
      }
      
      //Controls if logging is enabled
      public boolean isLogging()
      {
         return fLogging;
      }
      
      //Set logging on or off
      public void setLogging(boolean logging)
      {
         fLogging = logging;
      }
      
      /**
       * @return - the exporter extension
       */
      public String getExtension()
      {
         return fExtension;
      }
      
      /**
       * Sets a new extension for the exporter
       * @param extension - the new extension to use
       */
      public void setExtension(String extension)
      {
         fExtension = extension;
      }
      
      /**
       * Add a file to be packaged along with the export zip file.
       * 
       * @param inputStream - the inputstream of the text to copy (inputstream closed after copy)
       * @param path - the name of the additional file
       */
      public void addFile(InputStream inputStream, String path)
      {
         // The initial list is the shared immutable empty list, so it is swapped for an ArrayList
         // on the first add; adding to it directly would throw UnsupportedOperationException.
         if(fAddFiles.isEmpty())
         {
            fAddFiles = new ArrayList<AddFile>();
         }
         
         fAddFiles.add(new AddFile(inputStream, path));
      }
      
      /**
       * Add the added files to the zip outputstream
       * @param zos - the zip outputstream to add to
       */
      void addFiles(ZipOutputStream zos)
      {
         for(AddFile addFile : fAddFiles)
         {
            try
            {
               addFile.copyFile(zos);
            }
            catch(IOException e)
            {
               // A failed file is logged and skipped so the remaining files are still written.
               CCCommonUtilities.log(getClass(), e);
            }
         }
      }
      
}
