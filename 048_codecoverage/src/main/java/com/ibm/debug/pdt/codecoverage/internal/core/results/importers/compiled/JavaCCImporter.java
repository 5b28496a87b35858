package com.ibm.debug.pdt.codecoverage.internal.core.results.importers.compiled;

import com.ibm.debug.pdt.codecoverage.core.results.ICCConstants;
import com.ibm.debug.pdt.codecoverage.core.results.ICCFlowPoint;
import com.ibm.debug.pdt.codecoverage.core.results.ICCResult;
import com.ibm.debug.pdt.codecoverage.core.results.ICCTreeItem;
import com.ibm.debug.pdt.codecoverage.core.results.importers.CCDuplicateFlowPointException;
import com.ibm.debug.pdt.codecoverage.core.results.importers.CCDuplicatePartException;
import com.ibm.debug.pdt.codecoverage.core.results.importers.CCFileMismatchException;
import com.ibm.debug.pdt.codecoverage.core.results.importers.CCImportException;
import com.ibm.debug.pdt.codecoverage.core.results.importers.CCImportFlowPointException;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportFile;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportFlowPoint;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportFlowPointParent;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportInput;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportModule;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportPart;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportResult;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportTestcase;
import com.ibm.debug.pdt.codecoverage.internal.core.results.importers.CCImportUtilities;
import com.ibm.debug.pdt.codecoverage.internal.core.results.importers.JavaCCResultFiles;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * A <code>JavaCCImporter</code> instance is used to import Java coverage
 * data files.
 *
 */
public class JavaCCImporter extends BaseCCImporter {
        
    // names of baseline files for current import location and baseline file selected by user
    private List<File>          fBaselineFile = new ArrayList<>();
        
    // flag that identifies whether metadata file for current results was processed
    private static final String METADATA_PROCESSED = "T_metadataProcessed"; //$NON-NLS-1$
        
    public static final String JAVA_MODULE = "Java";   // name of the Java module //$NON-NLS-1$
        
    /* Delimiters used to indicate descriptor parse state in coverage blocks */
    private static final char BLOCKS_BLOCK_DELIMITER = '.';
    private static final char BLOCKS_BRANCH_DELIMITER = '?';
    private static final char BLOCKS_TABLE_DELIMITER = '(';
    private static final char BLOCKS_METHOD_DELIMITER = ',';
    private static final char BLOCKS_ABSTRACT_METHOD_INDICATOR = '#';  //$NON-NLS-1$
        
    /**
     * The file filter used to filter on folders and Zip files
     */
    private FileFilter fFileFilter = new FileFilter() {
        @Override
		public boolean accept(File pathname) {
            // Directories are accepted so that browsing can descend into them.
            if (pathname.isDirectory()) {
                return true;
            } else {
                return ImporterUtil.isJavaZipFile(pathname.getName());
            }
        }
    };
        
    /**
     * The file filter used to filter on JavaCC result files and metadata files
     */
    private FileFilter fJavaCCFileFilter = new FileFilter() {
        @Override
		public boolean accept(File pathname) {
            if (pathname.isFile()) {
                String fileName = pathname.getName();
                return (isJavaCCResultFile(fileName) || isMetadataFile(fileName));
            }
            return false;
        }
    };
        
    /**
     * The file filter used to filter on Java metadata files
     */
    private FileFilter fJavaMetadataFileFilter = new FileFilter() {
        @Override
		public boolean accept(File pathname) {
            return (pathname.isFile() && isMetadataFile(pathname.getName()));
        }
    };
        
        
    //---------------------------------------------------------------------------------------
        
    /**
     * Returns the import inputs found at the given importPath
     * @param importPath
     * @return the import inputs, or EMPTYIMPORTS if there are none
     */
    @Override
	public ICCImportInput[] getImportInput(String importPath ) {
        // A directory is scanned for data and metadata files; any other path is classified by its
        // file name suffix.
        File resultsFile = new File(importPath);
		ArrayList<JavaCCResultFiles> importInputs = new ArrayList < > ();
        
        if (resultsFile.isDirectory()) { // directory
            File[] files = resultsFile.listFiles(fJavaCCFileFilter);
            if (files != null) {
                // Sorting fixes the order of baselines and of the returned inputs, because
                // listFiles gives no set order.
                Arrays.sort(files);
                for (File file : files) {
                    if (isMetadataFile(file.getName())) {
                        // fBaselineFile lives until dispose, so baselines found by earlier calls
                        // are attached to these data files too.
                        fBaselineFile.add(file);
                    }
                }
                // The neighbouring folders are searched only when no baseline is known at all.
                if (fBaselineFile.size() == 0) {
                    // get metadata files from package & global directories
                    File[] metadataFiles = getMetadataFiles(resultsFile);
                    if (metadataFiles != null && metadataFiles.length > 0) {
                        fBaselineFile.addAll(Arrays.asList(metadataFiles));
                    }
                }
                for (File file : files) {
                    if (isJavaCCResultFile(file.getName())) {
                    	JavaCCResultFiles result = new JavaCCResultFiles(importPath);
                        result.setDataFile(file);
                        for (File f: fBaselineFile) {
                            result.setMetadataFile(f);
                        }
                        // Only the directory case filters inputs by isValidForImport.
                        if (result.isValidForImport()) {
                            importInputs.add(result);
                        }
                    }
                }   
            }
            if (importInputs.isEmpty()) {
                return EMPTYIMPORTS;
            } else {
                return importInputs.toArray(new ICCImportInput[importInputs.size()]);
            }
        } else { // not directory
            if (isJavaCCResultFile(importPath)) { // data file
            	JavaCCResultFiles result = new JavaCCResultFiles(importPath);
                result.setDataFile(resultsFile);
                File[] files = getMetadataFiles(resultsFile);
                if (files != null && files.length > 0) {
                    // A single data file takes only the first metadata file found.
                    result.setMetadataFile(files[0]);
                }
                return new ICCImportInput[] { result };
            } else if (isMetadataFile(importPath)) { // metadata file
            	JavaCCResultFiles result = new JavaCCResultFiles(importPath);
                result.setMetadataFile(resultsFile);
                // The baseline is remembered so that later imports before dispose attach it to
                // their data files.
                fBaselineFile.add(resultsFile);
                return new ICCImportInput[] { result };
            } else if (ImporterUtil.isJavaZipFile(importPath)) { // zip folder: javacc.zip
                // The archive is closed on every path, and any failure while reading it yields
                // EMPTYIMPORTS.
                try (ZipFile zfile = new ZipFile(importPath)) {
                    ZipEntry baselineEntry = null;
                    Enumeration<? extends ZipEntry> entries = zfile.entries();
                    while (entries.hasMoreElements()) { // get baseline file before coverage data
                        ZipEntry entry = (ZipEntry)entries.nextElement();
                        if (isMetadataFile(entry.getName())) {
                            baselineEntry = entry;
                            break; // take the first one
                        }
                    }
                    // A second pass over the entries is needed because the baseline must be known
                    // before the first data entry, wherever it sits in the archive.
                    entries = zfile.entries();
                    while (entries.hasMoreElements()) {
                        ZipEntry entry = (ZipEntry)entries.nextElement();
                        if (isJavaCCResultFile(entry.getName())) {
                        	JavaCCResultFiles result = new JavaCCResultFiles(importPath);
                            result.setDataZipFile(resultsFile, entry);
                            if (baselineEntry != null) {
                                result.setMetadataFile(resultsFile, baselineEntry);
                            }
                            importInputs.add(result);
                        }
                    }
                    
                    if (importInputs.isEmpty()) {
                        return EMPTYIMPORTS;
                    } else {
                        return importInputs.toArray(new ICCImportInput[importInputs.size()]);
                    }
                  
                } catch (Throwable e) {
                    // not a JavaCC Zip file anyway
                }
            }
        }
        return EMPTYIMPORTS;
    }
        
    /**
     * Imports results from data file
     * @param result
     * @param input
     * @param logging
     * @throws CCImportException
     */
    @Override
	public int importResults(ICCImportResult result, ICCImportInput input, boolean logging)
            throws CCImportException {
		JavaCCResultFiles  inputFiles = (JavaCCResultFiles)input;
        
        ICCImportTestcase testcase = null;
        try {
            /*
             * If need to get metadata, then do it up front then process function data.
             */
            
            boolean metadataFiles = inputFiles.isMetadataFile();
            // Metadata is imported first so that the flag is set before the testcase decides
            // whether to create files.
            if (metadataFiles) {
                importMetadata(input, result);
                setMetadataProcessed(result); // set flag for metadata
            }
            if (inputFiles.getDataFile() != null) {
                boolean createFiles = !isMetadataProcessed(result);  // create files only if no metadata has been processed for these results
                testcase = importTestcase(input, result, createFiles); 
            }
      
        } catch (CCFileMismatchException fme) { // remove testcase if file mismatch exception
            // The partly imported testcase is removed before the exception is passed on.
            result.removeTestcase(fme.getTestID());
            throw fme;
            
        } catch (CCImportException e) {
            // pass-through our exceptions
            throw e;
        } catch (Exception e) {
            // throw any exceptions wrapped
            throw new CCImportException(e);
        }
        
        // Returns 1 when a testcase was imported; a metadata-only input returns 0.
        return (testcase == null ? 0 : 1);
    }
        
    // set the flag that identifies whether metadata file for current results was processed.
    private void setMetadataProcessed(ICCResult result) {
        // The flag lives on the result, so it covers every later input imported into the same
        // result.
        result.setProperty(METADATA_PROCESSED, true);
    }

    // check whether the metadata file has been processed
    private boolean isMetadataProcessed(ICCResult result) {
        Boolean metadataProcessed = (Boolean) result.getProperty(METADATA_PROCESSED);
        // An unset property means no metadata has been processed yet.
        return (metadataProcessed == null) ? false : metadataProcessed.booleanValue();
    }

    /**
     * Returns the platform ID for platform detection.
     * 
     * @param doc The DOM document
     */
    @Override
	protected String getPlatformID(Document doc) {
       return "JAVA"; //$NON-NLS-1$
    }
    
    /**
     * Returns the coverage level.
     * 
     * @param doc The DOM document
     */
    @Override
	protected ICCConstants.COVERAGE_LEVEL getLevel(Document doc) {
        // Java results are always line level, whatever the document holds.
        return ICCConstants.COVERAGE_LEVEL.LINE;
    }
    
    /**
     *  Returns the file filter for a results importer.
     *
     *  @return file filter for importer
     */
    @Override
	public FileFilter getFileFilter() {
        return fFileFilter;
    }
    
    
    //---------------------------------------------------------------------------------------
        
    /**
     * Answers if the given file is a JavaCC metadata file
     * @param fileName - the fileName to check
     * @return true or false
     */
    private static boolean isMetadataFile(String fileName) {
        return fileName.endsWith(".baseline") || fileName.endsWith(".metadata");    //$NON-NLS-1$ //$NON-NLS-2$
    }
        
    /**
     * Answers if the given file is a JavaCC Result file
     * @param fileName - the fileName to check
     * @return true or false
     */
    private static boolean isJavaCCResultFile(String fileName) {
        return fileName.endsWith(".coveragedata");    //$NON-NLS-1$
    }
        
    /**
     * Extracts information from the metadata files
     * @param input - the import input holding the metadata files
     * @param result - the result to store values in
     * @throws IOException 
     * @throws SAXException 
     * @throws ParserConfigurationException 
     * @throws CCFileMismatchException 
     */  
    protected void importMetadata(ICCImportInput input, ICCImportResult result) throws IOException, ParserConfigurationException, SAXException, CCFileMismatchException {
		JavaCCResultFiles importInput = (JavaCCResultFiles)input;
        // The same zip entry, if any, is used when parsing every metadata file of the input.
        for (File metaDataFile: importInput.getMetadataFile()) {
            // get DOM tree from metadata file
            Document metadataDoc = ImporterUtil.parseFile(metaDataFile, importInput.getMetadataFileZipEntry());
            // import metaData info
            NodeList files = metadataDoc.getElementsByTagName("lineLevelCoverageClass"); //$NON-NLS-1$
            for (int i=0; i < files.getLength(); i++) {
                Element element = (Element)files.item(i);
                // ignore file node if className is not defined or hits start with "X"
                if (!element.getAttribute("className").isEmpty() &&  //$NON-NLS-1$
                    !element.getAttribute("hits").startsWith("X")) {  //$NON-NLS-1$ //$NON-NLS-2$
                    importFile(element, result, importInput, 0, null, true); // importing metadata file; don't need codepage...
                }
			}
        }
    }
    
    /**
     * Uses super-class compacted lines to add executable lines to flow points.
     * 
     */
    @Override
	protected void processLines(ICCImportFile file, int testID, String lines, String hits, boolean lineCheck) throws CCImportException {
        // Line checking is always turned off for Java, whatever the caller passes.
        super.processLines(file, testID, lines, hits, false);
    }
        
    // Returns the position of the first non-digit character at or after curMethodPos
    private static int findLastDigitPos(String encodedMethod, int curMethodPos) {
        while (Character.isDigit(encodedMethod.charAt(curMethodPos))) {
        	curMethodPos++;
        }
        return curMethodPos;
    }
    
    
    /**
     * Decodes the given block string into flow point blocks.
     * @param flowPoint The flow point in the results
     * @param block the list of coded blocks representing method or class blocks
     * @param lines the line data
     */
   @Override
	protected void processBlocks(ICCImportFlowPoint flowPoint, String block, String lines) throws CCImportException {
       // Numbers in the block string are indices into the method's raw line list, not source line
       // numbers. An index past that list, or a "(" table with no closing ")", throws and is
       // rethrown as CCImportException.
       try {
            CCImportUtilities.LinesInfo linesInfo = CCImportUtilities.getLinesInfo(lines);
            List<Integer> rawLines = linesInfo.getRawLines();
            int         blockBase = 0;
            int         displacement = 0;
            int         branchSource = 0;
            int         branchTarget1 = 0;
            int         curMethodPos = 0;
            int         lastDigitPos = 0;
            int         blkLine;
            // Appending the block delimiter also ends the last digit run, so findLastDigitPos
            // always meets a non-digit before the end. For example, "5" becomes "5." and saves the
            // first line at raw line index 5.
            String      encodedMethod = block + BLOCKS_BLOCK_DELIMITER;    // Guarantees at least one block gets saved
            boolean     branch = false;
            Integer     branchSourceLine;
            Integer     branchTargetLine1;
            
            while (curMethodPos < encodedMethod.length()) {
                char nextChar = encodedMethod.charAt(curMethodPos);
                switch (nextChar) {
                // An abstract method has no body, so no block lines are recorded for it.
                case BLOCKS_ABSTRACT_METHOD_INDICATOR:
                	return;
                	
                case BLOCKS_TABLE_DELIMITER:    // Following a calltable
                	curMethodPos++;  //bump past table header to look for table trailer
                	nextChar = encodedMethod.charAt(curMethodPos);
                    while (nextChar != ')') { // Continue until calltable trailer
                    	curMethodPos++;  // advance past char
                    	nextChar = encodedMethod.charAt(curMethodPos);
                    }
                    // This skips the closing ")" as well. The appended delimiter keeps this read
                    // inside the string when ")" is the last character of the block.
                    curMethodPos++; // Go to the trailing block descriptor
                    nextChar = encodedMethod.charAt(curMethodPos);
                    break;
                    
                case BLOCKS_BRANCH_DELIMITER:
                    branch = true;
                    curMethodPos++; //Get to next character
                    
                    // At the appended trailing delimiter no sign can follow, so the sign check is
                    // skipped there.
                    nextChar = (curMethodPos == encodedMethod.length() - 1) ? Character.MAX_VALUE : encodedMethod.charAt(curMethodPos);
                    int ofs = 0;
                    if ('-' == nextChar || '+' == nextChar) { // displacementSign
                        ofs = ('-' == encodedMethod.charAt(curMethodPos) ) ? -1 : 1;
                        curMethodPos++;
                        
                        lastDigitPos = findLastDigitPos(encodedMethod, curMethodPos);
                        if (curMethodPos != lastDigitPos) { // found displacement
                        	ofs = ofs * Integer.parseInt(encodedMethod.substring(curMethodPos, lastDigitPos));
                        }
                        curMethodPos = lastDigitPos;
                    }
                    
                    // The source is the last line of the block and the target is the line after
                    // it. For example, "4+1?." saves raw lines 5 and 6, then blockBase becomes 6.
                    branchSource = blockBase + displacement;
                    branchTarget1 = (blockBase + displacement) + 1;
                    break;
                    
                case '+':
                case '-':
                	// A sign on its own means a displacement of one; any digits after it set the
                	// size.
                	displacement = ('-' == nextChar ) ? -1 : 1;
                	
                	curMethodPos++;   // Go to the next character
                    lastDigitPos = findLastDigitPos(encodedMethod, curMethodPos);
                    if (curMethodPos != lastDigitPos) { // # digits > 0; this is needed to handle case of "-+10+7-.+32.."
                        displacement = displacement * Integer.parseInt(encodedMethod.substring(curMethodPos, lastDigitPos));
                    }
                    curMethodPos = lastDigitPos; // return next char; either +/-/block-end designator
                    break;
                    
                case BLOCKS_BLOCK_DELIMITER:
                  
                    if (branch) {   // Was a branch block;  save that to the list
                    	branchSourceLine = rawLines.get(branchSource);
                    	branchTargetLine1 = rawLines.get(branchTarget1);
                        flowPoint.addBlockFirstLine(branchSourceLine);
                        flowPoint.addBlockFirstLine(branchTargetLine1);
                    } else {
                        blkLine = rawLines.get(blockBase);
                        flowPoint.addBlockFirstLine(blkLine);
                    }
                    // The next block starts one past the last line of this one. For example,
                    // "3+2." saves raw line 3 and moves blockBase to 6.
                    blockBase += displacement+1;
                    displacement = 0;
                   
                    branch = false;
                    curMethodPos++; // next char; can be [0-9] or [+/-]
                    break;
                    
                case BLOCKS_METHOD_DELIMITER:
                    break;
                    
                case '0':
                case '1':
                case '2':
                case '3':
                case '4':
                case '5':
                case '6':
                case '7':
                case '8':
                case '9': // a value like "486"
                  	lastDigitPos = findLastDigitPos(encodedMethod, curMethodPos);
                    // A bare number sets an absolute index; it replaces the current base rather
                    // than adding to it.
                    blockBase = Integer.parseInt(encodedMethod.substring(curMethodPos, lastDigitPos));
                    curMethodPos = lastDigitPos;
                    break;
                    
                default: // all other chars are ignored
                    break;
                }
        
            }
        } catch (Exception e) {
            throw new CCImportException(e);
        }
    }
        
    /**
     * Returns the source file of a class or method.
     * 
     * @param element
     *            Contains the "qualifiedSourceFile" and "sourceFile" attributes where we'll attempt to get the source path
     */
    @Override
	protected String getSourceFileName(Element element) {
        String sourceFileName = element.getAttribute("qualifiedSourceFile");     //$NON-NLS-1$
        // qualifiedSourceFile wins when present. Otherwise sourceFile gets the package path of
        // className, e.g. "pkg/sub/Foo" and "Foo.java" give "pkg/sub/Foo.java". A className
        // without '/' leaves the bare file name.
        if (sourceFileName.isEmpty()) {
            sourceFileName = element.getAttribute("sourceFile");     //$NON-NLS-1$
            String className = element.getAttribute("className");
            if (!className.isEmpty()) {
                int idx = className.lastIndexOf('/');
                if (idx > -1) {
                    sourceFileName = className.substring(0, idx + 1) + sourceFileName;
                }
            }
        }
        return sourceFileName;
    }
    
    /**
     * Sets the file attributes in javacc metadata
     * @param element
     * @param importFile
     * @param result - not used
     */
    @Override
	protected void setFileAttributes(Element element,
                                     ICCImportFile importFile,
                                     ICCResult result,
                                     int testcaseID) {
        importFile.setQualifiedName(importFile.getName());
        importFile.setBaseFileName(element.getAttribute("sourceFile"));     //$NON-NLS-1$
        // For example, "pkg/sub/Foo.java" becomes "pkg.sub.Foo.java".
        importFile.setBaseName(importFile.getName().replace('/', '.'));
        importFile.updateProperty("project", element.getAttribute("project"));
        importFile.updateProperty("srcfolder", element.getAttribute("srcfolder"));
    }
    
    /**
     * Release resources on a results importer.
     *
     * This method is called when importing is complete.
     */
    @Override
	public void dispose() {
        super.dispose();
        // Baselines collected by getImportInput must not carry over into the next import.
        fBaselineFile.clear();
    }
        
    /**
     * Returns the container name, which is the package name for Java results.
     */
    @Override
    String getContainer(String className) {
        return ImporterUtil.getPackageName(className);
    }

    @Override 
    String getDefaultEncoding() {
        // This is the JVM's default charset.
        return Charset.defaultCharset().name();
    }
    
    @Override
	boolean isParsingRequired(ICCImportFile importFile) {
       return false;
    }
    
    @Override
	String processFlowPointName(String name, int language) {
        return name;
    }
    
    @Override
    void postTestcaseRetrieval(ICCImportInput input, ICCImportResult result, ICCImportTestcase testcase) {
    	// nothing to do for Java results
    }
    
    @Override
	ICCImportPart processPart(Element element, ICCImportResult result, ICCImportFile importFile) {
        ICCImportPart owningPart = null;
        // The part is named after the class's package. A missing part is created in the single
        // "Java" module.
        String partName = getContainer(element.getAttribute("className")); //$NON-NLS-1$
        if (partName != null) {
            owningPart = (ICCImportPart)result.getPart(partName);
            if (owningPart == null) {
                owningPart = getNoModulePart(result, partName);
            }
            if (owningPart != null && importFile != null) {
                // The part and the file are linked in both directions.
                owningPart.addChild(importFile);
                importFile.addPart(owningPart);
            }
        }
        return owningPart;
    }
    
    /**
     * Java results don't use modules, so we'll just use a default name
     * @param result
     * @param partName
     * @return the part, or null if it could not be created
     */
    private ICCImportPart getNoModulePart(ICCImportResult result, String partName) {
        ICCImportModule noModule = (ICCImportModule)result.getModule(JAVA_MODULE); 
        if (noModule == null) {
            try {
                noModule = result.createModule(JAVA_MODULE);
            } catch (CCImportException ime) {
                // Any failure here returns null, and the file is then left without a part.
                return null;
            }
        }
        try {
            return noModule.createPart(partName);
        } catch (CCDuplicatePartException e) {
            // A part that already exists is reused instead of failing.
            return e.getExistingPart();
        } catch (CCImportException e) {
            return null;
        }
    }
    
  
    /*
     * Creates the flow points of a class from its signatures, lines, blocks, messages and counts.
     */
    @Override
    void processSignatures(ICCImportFile importFile, String signatures, String lineAttribute, 
                           String blocks, String errorMessages, String counts, String platformID, String classNameAttr) throws CCImportException {
        
        String fullClassName = getFullClassName(classNameAttr);
        String propertyKey = "T_signatureAttr" + fullClassName; //$NON-NLS-1$
        // The key is per class, since one file can hold several classes, nested ones included.
        String baseSignatureAttr = (String)importFile.getProperty(propertyKey);
        /*
         * Test whether signatures have already been processed
         */
        if (baseSignatureAttr == null) {
            // Only the first signature string seen for a class is stored; a later differing one
            // does not replace it.
            importFile.setProperty(propertyKey, signatures);
        } else if (baseSignatureAttr.equals(signatures)) {
            // The signatures match what was stored, so this class's flow points already exist and
            // nothing is redone.
            return;
        }
        
        /*
         * Process the flow points
         */
        String baseClassName = getBaseClassName(fullClassName);
        
        // Nested names such as "Outer$Inner" are resolved through the chain of enclosing class
        // flow points.
        ICCImportFlowPointParent parent = getParentClass(importFile, fullClassName, lineAttribute);
        if (parent == null) {
            importFile.addMessage("ACRRDG7223E", fullClassName); //$NON-NLS-1$
            return;
        }
        
        /*
         * Split all of the attributes by delimiter, and make sure we have enough array elements
         * for iteration.
         */
        String[] signatureTokens = signatures.split("\\+"); //$NON-NLS-1$
        // The extra trailing comma and the limit of -1 keep empty tokens. For example, "a,b"
        // yields ["a","b",""], and an empty blocks string still yields one entry.
        String[] blocksTokens = (blocks + BLOCKS_METHOD_DELIMITER).split(String.valueOf(BLOCKS_METHOD_DELIMITER), -1);
        // Unlike the blocks split, these splits drop trailing empty tokens; a missing line token
        // ends the loop below.
        String[] lineTokens = lineAttribute.split(","); //$NON-NLS-1$
        String[] messageTokens = errorMessages.split(";"); //$NON-NLS-1$
        String[] countTokens = counts.split(","); //$NON-NLS-1$
        
        // This carries the last executable line of the previous method into the next decode. It is
        // reset to 0 after a method with no executable lines.
        int segmentLastLine = 0;
        
        for (int i = 0; i < signatureTokens.length; i++) {
            
            String signature = signatureTokens[i];
            
            String encodedMessage = ((i < messageTokens.length) ? messageTokens[i] : null);
            
            String functionLines = ((i < lineTokens.length) ? lineTokens[i] : null);
            
            String count = ((i < countTokens.length) ? countTokens[i] : null);
            
            // Stop at the first signature that is empty or has no line token; signatures after it
            // are not processed.
            if (signature == null || signature.isEmpty() || functionLines == null) {
                break;
            }
            
            // A method whose line entry is present but empty gets no flow point, and the loop goes
            // on to the next one.
            if (!functionLines.isEmpty()) {
                
                String flowPointName = CCFunctionUtils.decodeSignature(signature, baseClassName, importFile.getLanguage(), platformID);
                /*
                 * The flow point type is taken from the method name: <clinit> for static
                 * initializers, <init> for constructors, anything else is a function.
                 */
                byte fpType = (signature.contains("<clinit>") ? ICCFlowPoint.JAVA_STATIC_INITIALIZER :  //$NON-NLS-1$
                              (signature.contains("<init>") ? ICCFlowPoint.JAVA_CONSTRUCTOR :  //$NON-NLS-1$
                              ICCFlowPoint.JAVA_METHOD));
                
                Integer[] executableLines = null;
                CCImportException getLineException = null;
                try {
                    // A line decode failure is held back so that the flow point is still created
                    // and then carries the message.
                    executableLines = CCImportUtilities.getLinesInfo(functionLines, segmentLastLine).getBaseLines();
                    if (executableLines.length == 0) {
                        segmentLastLine = 0;
                    } else {
                        segmentLastLine = (executableLines[executableLines.length - 1]).intValue();
                    }
                } catch (CCImportException ime) {
                    getLineException = ime;
                }
                int[] returnValue = CCImportUtilities.getFirstLastLine(executableLines);
                
                /*
                 * Create the flow point for the method within its parent class.
                 */
                ICCImportFlowPoint flowPoint = null;
                try {
                    flowPoint = parent.createFlowPoint(flowPointName, returnValue[0], returnValue[1], fpType);
                } catch (CCDuplicateFlowPointException dfe) {
                    // The earlier flow point keeps its data; this entry's messages, count and
                    // blocks are not attached to it.
                    importFile.addMessage("ACRRDG7252W", importFile.getName(), flowPointName); //$NON-NLS-1$
                    flowPoint = (ICCImportFlowPoint)dfe.getExistingFlowPoint();
                    continue; // duplicate; don't go any further, but we will process all other entries.
                } catch (CCImportFlowPointException e) {
                    importFile.addEncodedMessage(e.getEncodedMessage());
                    continue;
                }
                
                if (getLineException != null) {
                    flowPoint.addMessage(getLineException);
                }
                if (encodedMessage != null && !encodedMessage.isEmpty()) {
                    flowPoint.addMessage(encodedMessage);
                }
                // The count is null when there are fewer counts than signatures.
                flowPoint.setProperty("fnCount",count); //$NON-NLS-1$
                
                /*
                 * Process coverage blocks if necessary
                 */
                if (blocks.length() > 0) {
                    // lineTokens[i] exists here because functionLines was non-null.
                    processBlocks(flowPoint, blocksTokens[i], lineTokens[i]);
                }
            }
        }
    }
    
    /**
     * Returns the parent of a flow point. We need to drill down through the nested classes
     * to get the desired parent.
     * 
     * @param parent - parent to search within
     * @param className - name of flow point
     * @param linesAttr - executable lines
     * @return ICCImportFlowPointParent or null if unable to obtain one
     */
    private ICCImportFlowPointParent getParentClass(ICCImportFlowPointParent parent, String className, 
                                                   String linesAttr ) {

        // For example, "A$B$C" creates or finds A, then B under A, and returns C under B.
        int idx = className.indexOf('$');
        if (idx >= 0) {
            ICCTreeItem child = null;
            try {
                // Enclosing classes are created as placeholders spanning line 1 to line 1, with
                // the same type 6 used for the leaf class.
                child = parent.createFlowPoint(className.substring(0, idx), 1, 1, ICCFlowPoint.JAVA_CLASS);
            } catch (CCDuplicateFlowPointException e) {
                child = e.getExistingFlowPoint();
            } catch (CCImportFlowPointException e) {
                return null;
            }
            /*
             * Recursively call this method until we've reached the 'leaf' class - the parent.
             */
            return getParentClass((ICCImportFlowPointParent)child, className.substring(idx + 1, className.length()), linesAttr);

        } else { // we have the parent
            ICCImportFlowPointParent child = (ICCImportFlowPointParent)parent.getChild(className);
            if (child == null) { // doesn't exist yet; create it
                try {
                    int[] lines = CCImportUtilities.getFirstLastLine(CCImportUtilities.getLinesInfo(linesAttr).getBaseLines());
                    child = parent.createFlowPoint(className, lines[0], lines[1], ICCFlowPoint.JAVA_CLASS);
                } catch (CCImportException e) {
                    // If the lines cannot be decoded, no parent is returned and the caller records
                    // an error message for the class.
                    return null;
                }

            } else { // use existing parent to set 1st and last line
                ICCImportFlowPoint fp = (ICCImportFlowPoint) child;
                // A range of 1 to 1 marks a placeholder left by an enclosing-class walk; its real
                // range is filled in once the class itself is processed.
                if (fp.getLine() == 1 && fp.getLastLine() == 1) {
                    try {
                        int[] lines = CCImportUtilities.getFirstLastLine(CCImportUtilities.getLinesInfo(linesAttr).getBaseLines());
                        if (lines[1] != fp.getLastLine()) {
                            fp.setLastLine(lines[1]);
                        }
                        if (lines[0] != fp.getLine()) {
                            fp.setFirstLine(lines[0]);
                        }
                    } catch (CCImportException e) {
                    }
                }
            }

            return child;
        }
    }
        
    /**
     * Returns the className without the package path
     * @param classNameAttr
     * @return the class name after the last '/'
     */
    private String getFullClassName(String classNameAttr) {
    	String fullClassName = classNameAttr;
        // For example, "pkg/sub/Outer$Inner" gives "Outer$Inner"; a name without '/' is returned
        // as is.
        int idx = classNameAttr.lastIndexOf('/');
        if (idx >= 0) {
            fullClassName = classNameAttr.substring(idx + 1);
        }
        return fullClassName;
    }   
    
   /**
    * Returns the base class name without its enclosing classes.
    * @param fullClassName
    */
    private String getBaseClassName(String fullClassName) {
        // For example, "Outer$Inner" gives "Inner", the name used when decoding method signatures.
        int idx = fullClassName.lastIndexOf('$');
        if (idx >= 0) {
            return fullClassName.substring(idx + 1);
        } else {
            return fullClassName;
        }
    }
    
    /*
     * Looks for the metadata files that belong to the given result file.
     * 
     * @param resultFile The result file or directory.
     * @return The metadata file(s) that correspond to the given data file.
     */
    File[] getMetadataFiles(File resultFile) {
    	// first get metadata file(s) 
        File[] files = resultFile.getParentFile().listFiles(fJavaMetadataFileFilter);
        // Metadata files next to the result are preferred; for a directory input, that means its
        // parent folder.
        if (files != null && files.length > 0) {
            return files;
        }
        
        // if there are no metadata files in directory, check the directory named after the result root
        String resultFilePath = resultFile.getPath();
        // For example, "/tmp/run1.junitcoverage/a.coveragedata" falls back to the folder
        // "/tmp/run1". A path that begins with the suffix (index 0) is not matched. listFiles
        // gives null when that folder is absent, and callers check for null.
        int idx = resultFilePath.lastIndexOf(".junitcoverage");    //$NON-NLS-1$
        if (idx > 0) {
        	String resultRoot = resultFilePath.substring(0, idx);
            File resultRootDir = new File(resultRoot);
            return resultRootDir.listFiles(fJavaMetadataFileFilter);
        } else {
            return EMPTYFILES;
        }
    }
            
    @Override
	public String getName() {
        return "Java result"; //$NON-NLS-1$
    }
     
}
