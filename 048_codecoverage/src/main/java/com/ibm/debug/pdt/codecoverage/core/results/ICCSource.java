package com.ibm.debug.pdt.codecoverage.core.results;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Interface for individual files in a Code Coverage Artifact.
 *  
 * 
 *
 */
public interface ICCSource
{
   /** 
    * Get a fileObject that points to the source code for this testcase.
    * @param getExternalFile - if true, if the file is external, then get the file from the external location. Otherwise, get from the internal <br>
    * location after unzipping the file.
    * 
    * @return File object that points to the source code.
    */
   public File getFile (boolean getExternalFile);
   
   /** 
    * Get a fileObject that points to the source code for this testcase.<br>
    * This will get source from the external path (if one was loaded), otherwise get source from the modified location and then the internal<br>
    * location after unzipping the file.
    * @return File object that points to the source code.
    */
   public File getFile ();
   
   
   /** 
    * Get an inputstream that points to the source code for this testcase.<br>
    * This will get source from the external path (if one was loaded), otherwise get source from the modified location and then the internal<br>
    * location after unzipping the file.
    * @return the inputstream associated to the location of the source
    * @throws IOException
    */
   public InputStream getStream() throws IOException;

   /** 
    * Get an inputstream that points to the source code for this testcase.<br>
    * @param getExternalFile - if true, if the file is external, then get the file from the external location. Otherwise, get from the internal <br>
    * location after unzipping the file.
    * @return the inputstream associated to the location of the source
    * @throws IOException
    */
   public InputStream getStream(boolean getExternalFile) throws IOException;
   
   /**
    * Get the encoding associated with this source file.
    * @return
    */
   public String getEncoding();
   
   
   /** 
    * Since a single file may be part of multiple resources, this method allows the caller to access the line information without having to parse this object.
    * Valid only for ICCFile and ICCSourceRoot objects, otherwise a <code>-1</code> is returned.
    * @return
    */
   public int getLine();
   
   
   /**
    * Since a single file may be part of multiple resources, this method allows the caller to access 
    * only the file information which is either the name or the path (depending if the source is available).
    * @return
    */
   public String getFileName();
   
   
   /**
    * Get the language associated with this file.<br>
    * The following languages are supported
    * <li>COBOL</li>
    * <li>Java</li>
    * <li>PLI</li>
    * <li>OTHER</li>
    */
   public int getLanguage();
   
   
   /**
    * Update this file with a new external entry.<br>
    * Note, if a bad file is passed, we'll try again when the client tries to access the source via <code>getFile()</code> / <code>getStream()</code>.
    */
   public void updateFile(File file);

   /**
    * Set this object as having source available.<br>
    * If true, then getStream and getFile will return the appropriate information
    * @param val
    */
   public void setSourceAvailable (boolean val);
   
   
   /**
    * Determines if source is available or not.  Source may not be available if its an include, or is not part of the extracts folder.
    * @return
    */
   public boolean isSourceAvailable();
   
   /**
    * Add an extended property to this object.<br>
    * <p/>
    * Note: By convention, the key that should be used is the URI (IEE) associated with the extension that uses the property.<br>
    * For example, if this were the special color property for the Magic Editor, the URI would be "com.ibm.debug.logview.magic.editor".
    * 
    * @param key - key value to retrieve this specific property (use "source_object" to add the "object", which will be returned with getProperty("source_object")
    * @param property - the property object to add
    */
   public void setProperty (String key, Object property);
   
   /** Get the property added with the specified key */
   public Object getProperty (String key);
   
   /** Get whether the file was loaded as external or found inside of the toc */
   public boolean isExternal();
   
   /** Get the result (if any) associated with this file */
   public ICCResult getResult();
   
   
   /** If the object has an associated object, this is the key to use get it.<br>
    * ex getProperty(SOURCE_OBJECT)
    */
   public static final String SOURCE_OBJECT = "source_object";
}
