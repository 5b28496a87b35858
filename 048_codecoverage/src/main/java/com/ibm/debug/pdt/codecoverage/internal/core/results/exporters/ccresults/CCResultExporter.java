package com.ibm.debug.pdt.codecoverage.internal.core.results.exporters.ccresults;

import com.ibm.debug.pdt.codecoverage.core.results.IAPIMessageConstants;
import com.ibm.debug.pdt.codecoverage.core.results.ICCBase;
import com.ibm.debug.pdt.codecoverage.core.results.ICCFile;
import com.ibm.debug.pdt.codecoverage.core.results.ICCFlowPoint;
import com.ibm.debug.pdt.codecoverage.core.results.ICCModule;
import com.ibm.debug.pdt.codecoverage.core.results.ICCPart;
import com.ibm.debug.pdt.codecoverage.core.results.ICCResult;
import com.ibm.debug.pdt.codecoverage.core.results.ICCTestcase;
import com.ibm.debug.pdt.codecoverage.core.results.exporters.CCAbstractExporter;
import com.ibm.debug.pdt.codecoverage.core.results.exporters.CCExportException;
import com.ibm.debug.pdt.codecoverage.core.results.exporters.CCExportUtils;
import com.ibm.debug.pdt.codecoverage.core.results.exporters.ICCExporterInfo;
import com.ibm.debug.pdt.codecoverage.core.results.exporters.ICCExporterSettings;
import com.ibm.debug.pdt.codecoverage.internal.core.results.CCFile;
import com.ibm.debug.pdt.codecoverage.internal.core.results.CCResult;
import com.ibm.debug.pdt.codecoverage.internal.core.results.exporters.CCExporterUtilities;
import com.ibm.debug.pdt.codecoverage.internal.core.results.importers.compiled.ICCResultConstants;
import com.ibm.debug.pdt.codecoverage.internal.core.results.utilities.CCCommonUtilities;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class CCResultExporter extends CCAbstractExporter implements ICCResultConstants, IAPIMessageConstants, ICCResultExporterConstants
{
   public static final String  CCEXPORTERTYPE = "CCRESULT"; //$NON-NLS-1$
   
   /**
    * The HCCL output version that is exported by this HCCL exporter class
    */
   public static final int VERSION = 2;

   public static final String CCRESULT_SUFFIX = "ccresult"; //$NON-NLS-1$
   public static final String CCRESULT_EXTENSION = "." + CCRESULT_SUFFIX; //$NON-NLS-1$
   public static final String CCZIP_SUFFIX = "cczip"; //$NON-NLS-1$
   public static final String CCZIP_EXTENSION = "." + CCZIP_SUFFIX; //$NON-NLS-1$
   
   //Attribute names written by this exporter
   final static List<String> RESULT_ATTRIBUTES = new ArrayList<String>();    //$NON-NLS-1$
   final static List<String> MODULE_ATTRIBUTES = new ArrayList<String>();    //$NON-NLS-1$
   final static List<String> PART_ATTRIBUTES = new ArrayList<String>();      //$NON-NLS-1$
   final static List<String> FILE_ATTRIBUTES = new ArrayList<String>();      //$NON-NLS-1$
   final static List<String> TESTCASE_ATTRIBUTES = new ArrayList<String>();  //$NON-NLS-1$
   final static List<String> FLOWPOINT_ATTRIBUTES = new ArrayList<String>(); //$NON-NLS-1$
   
   static 
   {
      RESULT_ATTRIBUTES.add("UUID"); //$NON-NLS-1$
      RESULT_ATTRIBUTES.add("version"); //$NON-NLS-1$
      RESULT_ATTRIBUTES.add("buildid"); //$NON-NLS-1$
      RESULT_ATTRIBUTES.add("apiversion"); //$NON-NLS-1$
      RESULT_ATTRIBUTES.add("filecreated"); //$NON-NLS-1$
      RESULT_ATTRIBUTES.add("filecreatedbin"); //$NON-NLS-1$

      MODULE_ATTRIBUTES.add("UUID"); //$NON-NLS-1$
      MODULE_ATTRIBUTES.add("name"); //$NON-NLS-1$
      MODULE_ATTRIBUTES.add("debugInfo"); //$NON-NLS-1$
      MODULE_ATTRIBUTES.add("hit"); //$NON-NLS-1$
      
      PART_ATTRIBUTES.add("UUID"); //$NON-NLS-1$
      PART_ATTRIBUTES.add("name"); //$NON-NLS-1$
      PART_ATTRIBUTES.add("debugInfo"); //$NON-NLS-1$
      PART_ATTRIBUTES.add("pgmLang"); //$NON-NLS-1$
      
      FILE_ATTRIBUTES.add("UUID"); //$NON-NLS-1$
      FILE_ATTRIBUTES.add("part"); //$NON-NLS-1$
      FILE_ATTRIBUTES.add("fileName"); //$NON-NLS-1$
      FILE_ATTRIBUTES.add("v2fileLines"); //$NON-NLS-1$
      FILE_ATTRIBUTES.add("lines"); //$NON-NLS-1$
      FILE_ATTRIBUTES.add("pgmLang"); //$NON-NLS-1$
      FILE_ATTRIBUTES.add("v2qualifiedSignatures"); //$NON-NLS-1$
      FILE_ATTRIBUTES.add("signatures"); //$NON-NLS-1$
      FILE_ATTRIBUTES.add("v2flowpointInfo"); //$NON-NLS-1$
      FILE_ATTRIBUTES.add("sourceFile"); //$NON-NLS-1$
      FILE_ATTRIBUTES.add("baseFileName"); //$NON-NLS-1$
      FILE_ATTRIBUTES.add("baseName"); //$NON-NLS-1$
      FILE_ATTRIBUTES.add("fileEncoding"); //$NON-NLS-1$

      TESTCASE_ATTRIBUTES.add("id"); //$NON-NLS-1$
      TESTCASE_ATTRIBUTES.add("tag"); //$NON-NLS-1$
      TESTCASE_ATTRIBUTES.add("engineKey"); //$NON-NLS-1$
      TESTCASE_ATTRIBUTES.add("elapsedTimeMillis"); //$NON-NLS-1$
      TESTCASE_ATTRIBUTES.add("currentTimeMillis"); //$NON-NLS-1$
      TESTCASE_ATTRIBUTES.add("cclevel"); //$NON-NLS-1$
      TESTCASE_ATTRIBUTES.add("v2fileHits"); //$NON-NLS-1$
      TESTCASE_ATTRIBUTES.add("hits"); //$NON-NLS-1$
      TESTCASE_ATTRIBUTES.add("platformID");  //$NON-NLS-1$

      FLOWPOINT_ATTRIBUTES.add("name"); //$NON-NLS-1$
   }
   
   /**
    * Constructor.
    */
   public CCResultExporter()
   {
      super("Result exporter"); //$NON-NLS-1$
   }
   
   @Override
   public String getType()
   {
      return CCEXPORTERTYPE;
   }
   
   @Override
   public ICCExporterSettings getSettings()
   {
      return new CCResultExporterSettings();
   }   
   
   @Override
   public ICCExporterInfo exportResult(ICCResult result, ICCExporterSettings settings, String destination, boolean logging) throws CCExportException
   {
      if(result == null) 
      {
         throw new CCExportException("ACRRDG7216E", "null"); //$NON-NLS-1$ //$NON-NLS-2$
      }

      if(destination == null) 
      {
         throw new CCExportException("ACRRDG7221E", "null"); //$NON-NLS-1$ //$NON-NLS-2$
      }

      //Check to see if settings were passed in
      CCResultExporterSettings currentSettings = (CCResultExporterSettings)settings;     
      if (settings == null)currentSettings = (CCResultExporterSettings)getSettings();
      currentSettings.setLogging(logging);
      
      //Initialize exporter info class
      CCResultExporterInfo info = new CCResultExporterInfo(destination);
         
      File targetFile = new File(destination);

      //Check to see if target is a directory
      if (targetFile.isDirectory())
      {
         if (!targetFile.exists())
         {
            // Add message info
            info.addMessage("ACRRDG7221E", targetFile.getPath());  //$NON-NLS-1$
            throw new CCExportException("ACRRDG7221E", targetFile.getPath());  //$NON-NLS-1$
         }
         //Generate a timestamped filename
         String dataTimeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());//$NON-NLS-1$
         
         String fileName = String.format("ccresult_%s%s", dataTimeStamp, currentSettings.getExtension());
         targetFile = new File(destination + File.separatorChar + fileName);
         
         // Add message info
         info.addMessage("ACRRDG7219I", targetFile.getPath()); //$NON-NLS-1$       
      }
      else
      {
         // If file already exists
         if (targetFile.exists())
         {
            // Add message info
            info.addMessage("ACRRDG7218I", targetFile.getPath());  //$NON-NLS-1$
         }
         // If file does not exist
         else
         {
            // Check to see if parent exists
            if (targetFile.getParentFile() != null && !targetFile.getParentFile().exists())
            {
               // Add message info
               info.addMessage("ACRRDG7221E", targetFile.getParentFile().getPath());  //$NON-NLS-1$
               throw new CCExportException("ACRRDG7221E", targetFile.getParentFile().getPath()); //$NON-NLS-1$
            }
         
            // Ensure that target has correct extension
            if (!targetFile.getName().endsWith(currentSettings.getExtension()))
            {
               targetFile = new File(destination + currentSettings.getExtension());
            }
         
            // Add message info
            info.addMessage("ACRRDG7218I", targetFile.getPath());  //$NON-NLS-1$
         }
      }
      
      //Modify info with file path
      info.setDestination(targetFile.getPath());

      //Try to export
      try(ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(targetFile.getCanonicalFile())))
      {
         // Export additional files first
         info = doAddionalFileExport(zos, result, info, currentSettings, logging);
         info = doExport(zos, result, info, currentSettings, logging);
         info = doSourceExport(zos, result, info, currentSettings, logging);
         currentSettings.addFiles(zos);
      }
      catch (Exception e)
      {
         //Add error message
         info.addMessage(e);

         //Throw exception
         throw new CCExportException(e);        
      }
      
      return info;
   }
   
   /**
    * Trigger the actual export
    */
   private CCResultExporterInfo doExport(ZipOutputStream target, ICCResult result, CCResultExporterInfo info, CCResultExporterSettings settings, boolean logging)
   {
      //Create a new zip entry for data
      ZipEntry ze = new ZipEntry("ccdata"); //$NON-NLS-1$
      
      try 
      {
         target.putNextEntry(ze);
      }
      catch (IOException e1) 
      {
         System.err.println(e1.getMessage());
         CCCommonUtilities.log(getClass(), e1, logging);
      }
            
      //Create DOM builder
      DocumentBuilder docBuilder = null;
      try 
      {
         docBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
      }
      catch (ParserConfigurationException e) 
      {
         //Add error message
         info.addMessage(e);
         
         //Error building document
         return info;
      }
      
      //Build document
      Document doc = docBuilder.newDocument();
      
      //Build elements
      Element root = doc.createElement("LLC");  //$NON-NLS-1$
      root.setAttribute("version", Integer.toString(VERSION)); //$NON-NLS-1$
      root.setAttribute("UUID", UUID.randomUUID().toString()); //$NON-NLS-1$         
      root.setAttribute("buildid", getBuildID());  //$NON-NLS-1$
      root.setAttribute("apiversion", getAPIVersion()); //$NON-NLS-1$

      // Use the result creation time for the 'filecreated' attributes
      long currentDateBin = ((CCResult)result).getResultCreatedTime();
      String currentDate = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date(currentDateBin)); //$NON-NLS-1$
      root.setAttribute("filecreated", currentDate);  //$NON-NLS-1$
      root.setAttribute("filecreatedbin", Long.toString(currentDateBin)); //$NON-NLS-1$

      doc.appendChild(root);
            
      //Process toplevel attributes
      addProperties(result, root);
      
      //Process messages
      addMessages(doc, result, root);

      //Add modules and parts
      addModulePartElements(doc, root, result, settings);

      //Add files as linelevelcoverageclass
      addFileElements(doc, root, result, settings);
            
      //Write to zip stream
      try
      {
         //Create Transformer
         Transformer xformer = TransformerFactory.newInstance().newTransformer();
         
         //Use indenting
         xformer.setOutputProperty(OutputKeys.INDENT, "yes");  //$NON-NLS-1$
         
         //Build stream result
         StreamResult ros = new StreamResult(target);
         
         //Pass document to transformer
         DOMSource source = new DOMSource(doc);
         
         //Run transformer
         xformer.transform(source, ros);

         // Set successful after generation and export
         info.setSuccessful(); 
      }
      catch (Exception e)
      {
         //Add error message
         info.addMessage(e);
      }
      
      return info;
   }

   /**
    * Add module/part elements to the document
    * @param doc document to write to 
    * @param root root element
    * @param result result to process
    * @param settings current exporter settings
    */
    private void addModulePartElements(Document doc, Element root, ICCResult result, CCResultExporterSettings settings)
    {
       //Iterate through modules
       for (ICCModule module : result.getModules())
       {
          //Write module to XML
          Element moduleElement = doc.createElement("module"); //$NON-NLS-1$
          root.appendChild(moduleElement);
          
          //Assign module attributes
          moduleElement.setAttribute("name", module.getName()); //$NON-NLS-1$
          CCExportUtils.writeUUID(moduleElement, module);
          moduleElement.setAttribute("debugInfo", Boolean.toString(module.isDebuggable())); //$NON-NLS-1$
          moduleElement.setAttribute("hit", Boolean.toString(module.isHit())); //$NON-NLS-1$
          
          //Process  properties
          addProperties(module, moduleElement);
          
          //Process messages
          addMessages(doc, module, moduleElement);    
                  
          //Iterate through parts
          for (ICCPart part : module.getParts())
          {
             //Write part to XML
             Element partElement = doc.createElement("part"); //$NON-NLS-1$
             moduleElement.appendChild(partElement);
             
             //Assign part attributes
             partElement.setAttribute("name", part.getName()); //$NON-NLS-1$
             CCExportUtils.writeUUID(partElement, part);
             partElement.setAttribute("debugInfo", Boolean.toString(part.isDebuggable())); //$NON-NLS-1$
             partElement.setAttribute("pgmLang", Integer.toString(part.getLanguage())); //$NON-NLS-1$
             
             //Process  properties
             addProperties(part, partElement);
             
             //Process messages
             addMessages(doc, part, partElement);    
          }
       }
    }

   /**
    * Add file elements to the document
    * @param doc document to write to
    * @param root root element
    * @param result result to process
    * @param settings current exporter settings
    */
   private void addFileElements(Document doc, Element root, ICCResult result, CCResultExporterSettings settings)
   {
      //Get all files
      ICCFile[] files = result.getFiles();
      
      //Iterate through files
      for (ICCFile file : files)
      {
         //Write file to XML
         Element fileElement = doc.createElement("lineLevelCoverageClass"); //$NON-NLS-1$
         root.appendChild(fileElement);
         
         // Add part attribute if parent is part
         if(file.getParent() instanceof ICCPart)
         {
            fileElement.setAttribute("part", file.getParent().getName()); //$NON-NLS-1$
         }
         
         //Add file attributes
         fileElement.setAttribute("fileName", file.getQualifiedName()); //$NON-NLS-1$
         CCExportUtils.writeUUID(fileElement, file);
         fileElement.setAttribute("v2fileLines", getV2LinesAttribute(file)); //$NON-NLS-1$
         fileElement.setAttribute("pgmLang", Integer.toString(file.getLanguage())); //$NON-NLS-1$
         fileElement.setAttribute("v2qualifiedSignatures", getV2SignaturesAttribute(file)); //$NON-NLS-1$
         fileElement.setAttribute("v2flowpointInfo", getFlowPointInfoAttribute(file)); //$NON-NLS-1$
         fileElement.setAttribute("sourceFile", file.getName()); //$NON-NLS-1$
         fileElement.setAttribute("baseFileName", file.getBaseFileName()); //$NON-NLS-1$
         fileElement.setAttribute("baseName", file.getBaseName()); //$NON-NLS-1$
         fileElement.setAttribute("fileEncoding", file.getEncoding()); //$NON-NLS-1$

         //Process  properties
         addProperties(file, fileElement);
         
         //Process messages
         addMessages(doc, file, fileElement);
         
         // Write testcases
         for (ICCTestcase testcase : file.getTestcases())
         {
            //Write testcase to XML
            Element tcElement = doc.createElement("testcase"); //$NON-NLS-1$
            fileElement.appendChild(tcElement);
            
            //Add testcase attributes
            tcElement.setAttribute("id", testcase.getName()); //$NON-NLS-1$
            if(testcase.getTag()!=null) tcElement.setAttribute("tag", testcase.getTag()); //$NON-NLS-1$
            if(testcase.getEngineKey()!=null) tcElement.setAttribute("engineKey", testcase.getEngineKey()); //$NON-NLS-1$
            tcElement.setAttribute("elapsedTimeMillis", Long.toString(testcase.getElapsedTime()) ); //$NON-NLS-1$
            tcElement.setAttribute("currentTimeMillis", Long.toString(testcase.getStartTime()) ); //$NON-NLS-1$
            tcElement.setAttribute("cclevel", testcase.getLevel().name()); //$NON-NLS-1$
            tcElement.setAttribute("v2fileHits", getV2HitsAttr(file, testcase)); //$NON-NLS-1$
            
            //Exports the platformID attribute if present
            if(tcElement.hasAttribute("platformID")) tcElement.setAttribute("platformID", testcase.getProperty("platformID").toString()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            
            //Process  properties
            addProperties(testcase, tcElement);
            
            //Process messages
            addMessages(doc, testcase, tcElement);
         }
                 
         //Write flowpoints to XML
         for (ICCFlowPoint fp : file.getFlowPoints())
         {
            Element fpElement = doc.createElement("flowpoint"); //$NON-NLS-1$
            fpElement.setAttribute("name", fp.getQualifiedName()); //$NON-NLS-1$

            //Process properties
            if (addProperties(fp, fpElement)) fileElement.appendChild(fpElement);
         }         
      }
   }   

   /**
    * Gets the lines attribute for a given file (methods, lines, and statements)
    * @param file - the file to inspect
    * @return a string representation of the compacted coverable lines attribute
    */
   private String getV2LinesAttribute(ICCFile file)
   {
      if (file.hasStatements())  //Process statements
      {         
         return CCExporterUtilities.getLinesAttr(file.getStatements(false));
      }
      else //Process lines
      {
         return CCExporterUtilities.getLinesAttr(file.getLines(false));
      }
   }

   /**
    * Gets the signatures attribute for the given file
    * @param file - the given file to be inspected
    * @return a string representation of the method signatures
    */
   private String getV2SignaturesAttribute(ICCFile file)
   {
      //Quick exit if no children are present
      if (file.getNumChildren() == 0) return null;
      
      StringBuilder signature = new StringBuilder();
            
      for (ICCFlowPoint flowPoint : file.getFlowPoints())
      {
         //Fix escape characters and then append to signature with + between flowpoint names         
         String temp = flowPoint.getQualifiedName().replaceAll("\\+", "&plus;").replaceAll("\u000E", "").replaceAll("\u000F", ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
         
         //Add to string builder for processing
         signature.append(temp);
         
         //Add the "+"
         signature.append("+"); //$NON-NLS-1$
      }
      
      //Remove last "+"
      signature.setLength(signature.length() - 1);
      
      return signature.toString(); 
   }

   /**
    * Gets the flowpoint info attribute for the given file
    * @param file - the given file to be inspected
    * @return a string representation of flowpoint info
    */
   private String getFlowPointInfoAttribute(ICCFile file)
   {
      //Quick exit if no children are present
      if (file.getNumChildren() == 0) return null;
   
      StringBuilder attr = new StringBuilder();
      //Write # symbol, flowpoint line, # symbol, flowpoint last line, # symbol, type value, then append a , to all flowpoints
      for (ICCFlowPoint fp : file.getFlowPoints())
      {
         //Flowpoint line number
         attr.append("#").append(fp.getLine());      //$NON-NLS-1$
         //Flowpoint last line number
         attr.append("#").append(fp.getLastLine());  //$NON-NLS-1$
         //Flowpoint type
         attr.append("#").append(fp.getType());      //$NON-NLS-1$
         //Add next flowpoint
         attr.append(","); //$NON-NLS-1$
      }
      
      //Remove last comma
      attr.setLength(attr.length() - 1);
      return attr.toString(); 
   }

   /**
    * Gets the testcase info hits attribute for the given file and testcase
    * @param file - the given file to be inspected
    * @param testcase - the given testcase to be inspected
    * @return a string representation of the hit lines for the given file and testcase
    */
   private String getV2HitsAttr(ICCFile file, ICCTestcase testcase)
   {
      String hits = "";      //$NON-NLS-1$
      if (file.hasStatements())  //Process statements
      {         
         // Get coverable statements and hit statements (false = not effective level)
         hits = CCExporterUtilities.getHitsAttrib(file.getStatements(false), file.getHitStatements(testcase));
      }
      else
      {
         // Get coverable lines and hit lines (false = not effective level)
         hits = CCExporterUtilities.getHitsAttrib(file.getLines(false), file.getHitLines(testcase));
      }
      return CCExporterUtilities.encodeHits(hits);
   }
   
   
   /**
    * Adds an error message element to a parent element for every messages stored in ICCBase.
    * 
    * @param doc - the document to which all new elements belong
    * @param msgSource - the ICCBase object with messages to be inspected
    * @param parent - the parent element to which new message elements are added
    */
   private void addMessages(Document doc, ICCBase msgSource, Element parent)
   {
      for(String msg : msgSource.getMessages())
      {
         Element msgElement = doc.createElement("errorMessage"); //$NON-NLS-1$
         msgElement.setAttribute("msg", msg); //$NON-NLS-1$
         parent.appendChild(msgElement);
      }
   }
  
   /**
    * Adds all key/value property pairs found in ICCBase to a given element.  Properties already
    * present as attributes on the element will be ignored.
    * 
    * @param propertySource - the ICCBase object with properties to be inspected
    * @param element - the source element to which new attributes are added
    * @return true if any property was added to element
    */
   private boolean addProperties(ICCBase propertySource, Element element)
   {
      boolean added = false;
      
      //Add every property that is not already set as an attribute
      for(String property : propertySource.getProperties())
      {
         if(!element.hasAttribute(property))
         {
            added = true;
            element.setAttribute(property, propertySource.getProperty(property).toString());
         }
      }
      
      return added;
   }
      
   /**
    * Exports source files to the src directory
    */
   private CCResultExporterInfo  doSourceExport(ZipOutputStream target, ICCResult result, CCResultExporterInfo info, CCResultExporterSettings settings, boolean logging)
   {
      //Set up buffered output stream to enclose export
      BufferedOutputStream bos = new BufferedOutputStream(target);
      
      final ICCFile[] files = result.getFiles();
      InputStream inputStream;
               
      ZipFile sourceZipFile = null;
      HashMap<String, ZipFile> sourceZipMap = new HashMap<>();
      
      try 
      {
         for(ICCFile file : files)
         {
            try
            {               
               inputStream = null;
               String fileSourceZipPath = file.getSourceZipPath();
                              
               if(fileSourceZipPath!=null)
               {
                  try
                  {
                     // Check if ZIP file is in map
                     if((sourceZipFile = sourceZipMap.get(fileSourceZipPath)) == null)
                     {
                        // Open ZIP and add to map
                        sourceZipFile = new ZipFile(fileSourceZipPath);
                        sourceZipMap.put(fileSourceZipPath, sourceZipFile);
                     }
                     
                     // Attempt to get file entry
                     ZipEntry zie = sourceZipFile.getEntry(((CCFile)file).getSourceDirectory() + file.getQualifiedName());
                     
                     // Grab entry if not null
                     if(zie!=null)inputStream = sourceZipFile.getInputStream(zie);
                  }
                  catch(IOException e)
                  {
                     info.addMessage("ACRRDG7236E", e.getMessage()); //$NON-NLS-1$                     
                  }
               }
               else
               {
                  // Grab file as usual
                  inputStream = file.getStream();
               }                  
               
               // inputStream will only not be null assuming we were able to open it and grab the entry
               if(inputStream!=null)
               {
                  ZipEntry zoe = new ZipEntry("src/" + file.getQualifiedName()); //$NON-NLS-1$
                                
                  //Add the entry and set ready for writing
                  target.putNextEntry(zoe);
                  
                  int b = 0;
                  
                  try (BufferedInputStream bis = new BufferedInputStream(inputStream))
                  {
                     while((b = bis.read()) != -1) bos.write(b);
                     bos.flush();
                  }
                  
                  //Close the entry
                  target.closeEntry();
               }
            }
            catch(IOException e)
            {
                info.addMessage(e);
            }
         }
      }
      finally
      {
         //Ensure all zip files are closed
         for(ZipFile zipFile : sourceZipMap.values())
         {
            sourceZipFile = zipFile;
            if(sourceZipFile != null)
            {
               try 
               {
                  sourceZipFile.close();
               } 
               catch (IOException e) 
               {
                  //Nothing to do
               }
            }
         }
         sourceZipMap.clear();
      }
      
      return info;
   }
   
   /**
    * Exports additional files to the ZIP file
    */
   private CCResultExporterInfo doAddionalFileExport(ZipOutputStream target, ICCResult result, CCResultExporterInfo info, CCResultExporterSettings settings, boolean logging)
   {
      Map<String, String> additionalFiles = null;

      // Get additional files map
      if(result.getProperty("T_additionalFiles") instanceof Map<?, ?>) //$NON-NLS-1$
      {
         additionalFiles = (Map<String, String>) result.getProperty("T_additionalFiles"); //$NON-NLS-1$
      }
      
      // Return info if there are no additional files
      if(additionalFiles == null || additionalFiles.size() == 0) return info;
                    
      //Set up buffered output stream to enclose export
      BufferedOutputStream bos = new BufferedOutputStream(target);
      
      InputStream inputStream;
      
      ZipFile fileZipFile = null;
      HashMap<String, ZipFile> fileZipMap = new HashMap<>();
      
      try 
      {
         for(Map.Entry<String, String> fileEntry : additionalFiles.entrySet())
         {
            try
            {
               inputStream = null;
               String zipPath = fileEntry.getValue();
                              
               // Continue attempting to locate ZIP file if path is not empty or null
               if(zipPath != null && !zipPath.isEmpty())
               {
                  try
                  {
                     // Check if ZIP file is in map
                     if((fileZipFile = fileZipMap.get(zipPath)) == null)
                     {
                        // Open ZIP and add to map
                        fileZipFile = new ZipFile(zipPath);
                        fileZipMap.put(zipPath, fileZipFile);
                     }
                     
                     // Attempt to get file entry
                     ZipEntry zie = fileZipFile.getEntry(fileEntry.getKey());
                     
                     // Grab entry if not null
                     if(zie!=null) inputStream = fileZipFile.getInputStream(zie);
                  }
                  catch(IOException e)
                  {
                     info.addMessage("ACRRDG7272I", fileEntry.getKey()); //$NON-NLS-1$                     
                  }
               }
               else
               {
                  info.addMessage("ACRRDG7272I", fileEntry.getKey()); //$NON-NLS-1$
               }
               
               // inputStream will only not be null assuming we were able to open it and grab the entry
               if(inputStream!=null)
               {
                  ZipEntry zoe = new ZipEntry(fileEntry.getKey());
                                
                  //Add the entry and set ready for writing
                  target.putNextEntry(zoe);
                  
                  int b = 0;
                  
                  try (BufferedInputStream bis = new BufferedInputStream(inputStream))
                  {
                     while((b = bis.read()) != -1) bos.write(b);
                     bos.flush();
                  }
                  
                  //Close the entry
                  target.closeEntry();
               }
            }
            catch(IOException e)
            {
                info.addMessage(e);
            }
         }
      }
      finally
      {
         //Ensure all zip files are closed
         for(ZipFile zipFile : fileZipMap.values())
         {
            fileZipFile = zipFile;
            if(fileZipFile != null)
            {
               try 
               {
                  fileZipFile.close();
               } 
               catch (IOException e) 
               {
                  //Nothing to do
               }
            }
         }
         fileZipMap.clear();
      }
      
      return info;
      
   }

   
   /**
    * Gets the default extension for this exporter
    * @return default extension
    */
   public static String getExtension()
   {
      return CCZIP_EXTENSION;
   }

   /**
    * Gets the suffix of the extension only
    * @return - the suffix of the extension only
    */
   public static String getSuffix()
   {
      return CCZIP_SUFFIX;
   }
   
   /**
    * Tests if the string parameter has the file extension for HCCL data
    * @param nameOrExtension filename or extension
    * @return true if the extension or suffix matches
    */
   public static boolean isValidExtension(String nameOrExtension)
   {
      if(nameOrExtension == null || nameOrExtension.isEmpty()) return false;
 
      if(nameOrExtension.lastIndexOf('.') == -1)
      {
         return ((nameOrExtension.equalsIgnoreCase(CCRESULT_SUFFIX)) ||
                 (nameOrExtension.equalsIgnoreCase(CCZIP_SUFFIX)));
      }
         
      return ((nameOrExtension.toLowerCase().endsWith(CCRESULT_EXTENSION)) ||
              (nameOrExtension.toLowerCase().endsWith(CCZIP_EXTENSION)));
   }
   
   public static List<String> getAttributes()
   {
       return new ArrayList<String>(RESULT_ATTRIBUTES);
   }


   public static List<String> getModuleAttributes()
   {
       return new ArrayList<String>(MODULE_ATTRIBUTES);
   }

   public static List<String> getPartAttributes()
   {
       return new ArrayList<String>(PART_ATTRIBUTES);
   }

   public static List<String> getFileAttributes()
   {
       return new ArrayList<String>(FILE_ATTRIBUTES);
   }

   public static List<String> getTestcaseAttributes()
   {
       return new ArrayList<String>(TESTCASE_ATTRIBUTES);
   }

}
