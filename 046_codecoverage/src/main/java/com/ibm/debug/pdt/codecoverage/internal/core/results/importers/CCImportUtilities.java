/*
 * Decodes the compact coverage encodings found in result XML and turns them into flow points,
 * statements and hits on an import file. LinesInfo stores each decoded source line as line*100,
 * plus a statement index for repeats within a group, and getLinesInfo builds one by parsing a
 * lines string. importFlowPoints drives the import: it pairs signature, lines, message and branch
 * tokens by position, registers lines through processLines, nests each new flow point under the
 * nearest existing flow point whose range contains it, then copies extra attributes. getHitLines
 * and processHits map hit strings back to those encoded values. The other helpers rewrite the LLC
 * attribute and info.properties, unzip archives and delete directory trees.
 */
package com.ibm.debug.pdt.codecoverage.internal.core.results.importers;

import com.ibm.debug.pdt.codecoverage.core.results.IAPIMessageConstants;
import com.ibm.debug.pdt.codecoverage.core.results.ICCBase;
import com.ibm.debug.pdt.codecoverage.core.results.ICCConstants;
import com.ibm.debug.pdt.codecoverage.core.results.ICCFlowPoint;
import com.ibm.debug.pdt.codecoverage.core.results.importers.CCDuplicateBranchPointException;
import com.ibm.debug.pdt.codecoverage.core.results.importers.CCDuplicateFlowPointException;
import com.ibm.debug.pdt.codecoverage.core.results.importers.CCImportException;
import com.ibm.debug.pdt.codecoverage.core.results.importers.CCImportFlowPointException;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportFile;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportFlowPoint;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportFlowPointParent;
import com.ibm.debug.pdt.codecoverage.internal.core.results.importers.compiled.ICCResultConstants;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.FileVisitResult;
import java.nio.file.FileVisitor;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Utility class for import support.
 */
public class CCImportUtilities implements IAPIMessageConstants,ICCResultConstants
{

    /** Unknown language code */
    public static final byte LANG_UNKNOWN = 0;
    
    /** No lines */
    private final static int [] NOLINES = new int[2];
    
    /**
     * Encapsulates lines and statements data.
     */
    public static class LinesInfo
    {
        /** Lines and statements */
        private List<Integer> fLines       = new ArrayList<Integer>();
        /** Raw lines */
        private List<Integer> fRawLines       = new ArrayList<Integer>();
        /** Group start positions */
        private List<Integer> fGroupStart  = new ArrayList<Integer>();
        /** Statements */
        private Collection<Integer> fStatements    = new ArrayList<Integer>();
        /** Helper for locating duplicates */
        private Set<Integer> fStatementDetector     = new HashSet<Integer>();
        /** Number of failures */
        private int fFailedLines;
        
        /**
         * Seeds the group list with start position 0, so group 0 exists before any line is added
         * and getNumGroups returns at least 1.
         */
        public LinesInfo()
        {
            fGroupStart.add(0);
        }
        
        /**
         * Recovers source line numbers by integer division by 100, which drops the statement
         * index; the TreeSet removes repeats and sorts. For example, stored values 1200, 1201 and
         * 1500 give [12, 15].
         */
        public Integer[] getBaseLines()
        {
            Set<Integer> baseLineNumbers = new TreeSet<Integer>();
            for (Integer line : fLines)
            {
                baseLineNumbers.add(line/100);
            }
            
            return baseLineNumbers.toArray(new Integer[baseLineNumbers.size()]);
        }
        
        /**
         * Returns the live list of encoded values (line*100 plus statement index), not a copy, so
         * changes made by a caller alter this object.
         */
        public List<Integer> getLines()
        {
        	return fLines;
        }
        
        /**
         * Holds every value passed to add, unencoded and including values that add rejected,
         * because add records it before validating.
         */
        public List<Integer> getRawLines()
        {
            return fRawLines;
        }
        
        /**
         * @return              number of groups
         */
        public int getNumGroups()
        {
            // Counts the initial group, so a lines string containing two commas gives 3 groups.
            return fGroupStart.size();
        }
        
        /**
         * @param   group       group to obtain segment for
         * @return              representative segment values
         */
        public List<Integer> getLines(int group)
        {
            // A group ends where the next group starts, or at the list end for the last group.
            // With starts [0, 3] and 5 lines, group 0 is [0, 3) and group 1 is [3, 5). The result
            // is a subList view, so adding lines after taking it invalidates the view.
            int groupEnd = group + 1 < fGroupStart.size() ? fGroupStart.get(group+1) : fLines.size();
            int groupStart = fGroupStart.get(group);
            return fLines.subList(groupStart, groupEnd);
        }
        
        public Collection<Integer> getStatements()
        {
            return fStatements;
        }
        
        public boolean hasStatements()
        {
            return !fStatements.isEmpty();
        }
        
        public int getFailedLines()
        {
            return fFailedLines;
        }
        
        /**
         * Adds and validates a line.
         * <p>
         * A line repeated within a group is recorded as a further statement of that line.
         * 
         * @param line          line to be added
         * @return              true if the line was added
         */
        public final boolean add(Integer line)
        {
            // Recorded before validation so getRawLines reflects the input exactly.
            fRawLines.add(line);
            Integer statement = line * 100;
            
            // A negative line, or one large enough that line*100 wraps to a negative int, is
            // counted as failed and not stored.
            if (statement < 0)
            {
                fFailedLines++;
                return false;
            }
            
            boolean isStatement = false;
            
            // Probes upward past values already used in the current group: the first 12 in a group
            // is stored as 1200, the second as 1201, the third as 1202.
            while (!fStatementDetector.add(statement))
            {
                ++statement;
                isStatement = true;
            }
            
            // Only repeated occurrences become statements; the first occurrence of a line (index
            // 0) is never added to fStatements.
            if (isStatement)
            {
                fStatements.add(statement);
            }
            
            fLines.add(statement);
            return true;
        }
        
        /**
         * Stores the current line count as the new group's start and clears the detector, so a
         * line already seen in an earlier group encodes again as line*100. fStatements is not
         * cleared and keeps statements from all groups.
         */
        public void startGroup()
        {            
            fGroupStart.add(fLines.size());
            fStatementDetector.clear();
        }
        
    }
    
    /**
     * Returns null when cclevel is absent or empty; valueOf throws IllegalArgumentException for a
     * value that names no COVERAGE_LEVEL constant.
     */
    public static ICCConstants.COVERAGE_LEVEL getLevel(Document doc)
    {
        String level = getStringNamedItem(doc, "cclevel");
        if (level == null || level.isEmpty())
        {
            return null;
        }
        return ICCConstants.COVERAGE_LEVEL.valueOf(level);        
    }
    
    /**
     * Get the coverage view from the ccView attribute.
     * Presumes source view if not specified on the attribute.
     * 
     * @param doc
     * @return - ccView
     */
    public static ICCConstants.COVERAGE_VIEW getCoverageView(Document doc)
    {
        // Same lookup as getLevel, but a missing or empty ccView falls back to SOURCE instead of
        // null.
        String level = getStringNamedItem(doc, "ccView");
        if (level == null || level.isEmpty())
        {
            return ICCConstants.COVERAGE_VIEW.SOURCE;
        }
        return ICCConstants.COVERAGE_VIEW.valueOf(level);        
    }
    
    public static String getTestcaseAttribute(Document doc)
    {
        return getStringNamedItem(doc, "testcase");
    }
    
    public static String getTagAttribute(Document doc)
    {
        return getStringNamedItem(doc, "tag");
    }
    
    public static String getEngineVersionAttribute(Document doc)
    {
    	return getStringNamedItem(doc, "engineVersion");
    }
    
    public static String getEngineKey(Document doc)
    {
    	return getStringNamedItem(doc, "engineKey");
    }
    
    /**
     * Returns 0 when elapsedTimeMillis is missing or not a valid long.
     */
    public static long getElapsedTime(Document doc)
    {
    	return getLongNamedItem(doc, "elapsedTimeMillis");
    }
    
    public static long getStartTime(Document doc)
    {
    	// Returns 0 when currentTimeMillis is missing or not a valid long.
    	return getLongNamedItem(doc, "currentTimeMillis");
    }
    
    public static int getResult(Document doc)
    {
    	// Returns 0 when testResult is missing or not a valid int, which cannot be told apart from
    	// a stored 0.
    	return getIntegerNamedItem(doc, "testResult");
    }
    
    /**
     * A missing attribute and a value Long.parseLong rejects both yield 0L, so callers cannot tell
     * them from a stored "0".
     */
    public static long getLongNamedItem(Document doc, String name)
    {
    	String item = getStringNamedItem(doc, name);
    	
    	if (item != null)
    	{
    		try
    		{
    			return Long.parseLong(item);
    		}
    		catch (NumberFormatException e)
    		{}
    	}
    	
    	return 0L;
    }
    
    /**
     * Same fallback as getLongNamedItem: absent or non-numeric values give 0.
     */
    public static int getIntegerNamedItem(Document doc, String name)
    {
    	String item = getStringNamedItem(doc, name);
    	
    	if (item != null)
    	{
    		try
    		{
    			return Integer.parseInt(item);
    		}
    		catch (NumberFormatException e)
    		{}
    	}
    	
    	return 0;
    }
    
    /**
     * Reads only the first LLC element anywhere in the document. The document must contain one,
     * otherwise nodes.item(0) is null and getAttributes throws NullPointerException. Returns null
     * when that element lacks the attribute.
     */
    public static String getStringNamedItem(Document doc, String name)
    {
        NodeList nodes = doc.getElementsByTagName("LLC");
        
        NamedNodeMap attr = nodes.item(0).getAttributes();
        Node node = attr.getNamedItem(name);
        if (node != null)
        {
        	return node.getNodeValue();        
        }
        
        return null;
    }
    
    /**
     * @param linesAttribute    input lines value
     * @return              array of individual lines
     * @throws CCImportException 
     */
    public static Integer[] getLines(String linesAttribute) throws CCImportException
    {
        return getLines(linesAttribute, 0);
    }
    
    /**
     * @param linesAttribute    input lines value
     * @param startLine     initial line
     * @return              array of individual lines
     * @throws CCImportException 
     */
    public static Integer[] getLines(String linesAttribute, int startLine) throws CCImportException
    {
        // Returns the decoded line numbers as given to LinesInfo.add, in input order with repeats
        // kept and without the x100 encoding.
        List<Integer> lines = getLinesInfo(linesAttribute, startLine).getRawLines();
        return lines.toArray(new Integer[lines.size()]);
    }
    
    /**
     * @param linesAttribute    input lines value
     * @return              representative values
     * @throws CCImportException 
     */
    public static LinesInfo getLinesInfo(String linesAttribute) throws CCImportException
    {
        // Delegates with a start line of 0.
        return getLinesInfo(linesAttribute, 0);
    }
    
    /**
     * @param linesAttribute    input lines value
     * @param startLine     initial line
     * @return              representative values
     * @throws CCImportException 
     */
    public static LinesInfo getLinesInfo(String linesAttribute, int startLine) throws CCImportException
    {
        // The exact string "#0" means no lines and yields a LinesInfo holding only the empty group
        // 0.
        LinesInfo returnInfo = new LinesInfo();
        
        if (linesAttribute.equals("#0")) 
        {
            return returnInfo;
        }

        // The trailing '!' is a sentinel: each case reads the next character after advancing, and
        // the sentinel keeps that read in bounds and ends a '#' digit run at the string's end.
        String tempLinesAttr = linesAttribute + "!";

        // Relative digits add to currentLine, and a ',' does not reset it, so deltas carry across
        // group boundaries.
        int currentLine = startLine;
        char c;
        
        StringBuilder sb = new StringBuilder();
        
        int index = 0;
        
        while (index < tempLinesAttr.length())
        {
            c = tempLinesAttr.charAt(index);
            switch (c)
            {
                case '!':
                    index++;
                    break;
                    
                case '#':
                    sb.setLength(0);
                    index++;  /* Skip the '#' */
                    c = tempLinesAttr.charAt(index);
                    while (Character.isDigit(c))
                    {
                        sb.append(c);
                        index++;
                        c = tempLinesAttr.charAt(index);
                    }
                    currentLine = Integer.parseInt(sb.toString());
                    returnInfo.add(currentLine);
                    break;
                    
                case '+':
                    index++;
                    c = tempLinesAttr.charAt(index);
                    break;
                    
                // Starts a new group; a later repeat of an earlier line is then stored as line*100
                // again, e.g. "#10,0" gives 1000 in group 0 and 1000 in group 1.
                case ',':
                    if (c == ',')
                    {
                    	returnInfo.startGroup();
                    }
                    index++;
                    c = tempLinesAttr.charAt(index);
                    break;
                
                // '0' repeats the current line, which LinesInfo records as the next statement:
                // "#10+0" gives 1000 then 1001.
                case '0':
                    returnInfo.add(currentLine);
                    index++;
                    c = tempLinesAttr.charAt(index);
                    break;
                case '1':
                case '2':
                case '3':
                case '4':
                case '5':
                case '6':
                case '7':
                case '8':
                case '9':
                {
                    // Each digit 1 to 9 advances currentLine by that amount and records the new
                    // line.
                    currentLine += Character.digit(c,10);
                    returnInfo.add(currentLine);
                    index++;
                    c = tempLinesAttr.charAt(index);
                    break;
                }
                
                default:
                    // Any character outside '!', '#', '+', ',' and the digits aborts the parse,
                    // reporting its index.
                    throw new CCImportException("ACRRDG7206E", Integer.toString(index));
            }
        }

        return returnInfo;
    }
    
    /**
     * @param lines         input line values
     * @return              array consisting of first and last
     */
    public static int [] getFirstLastLine(Integer[] lines)
    {
        // Returns the shared NOLINES array of two zeros, so callers must not write into the
        // result.
        if (lines == null || lines.length == 0)
        {
            return NOLINES;
        }
        
        // Sort a copy so the caller's array is left untouched
        Integer[] sortedLines = Arrays.copyOf(lines, lines.length);
        Arrays.sort(sortedLines);
        
        // The last value is the maximum even if it is not positive, while the first is the
        // smallest positive value, or 0 when none exists. For example, [0, 7, 3] sorts to [0, 3,
        // 7] and gives {3, 7}.
        int lastLine = sortedLines[sortedLines.length - 1];
        int firstLine = 0;
        
        // Find the first positive entry
        for (int line : sortedLines)
        {
            if (line > 0)
            {
                firstLine = line;
                break;
            }
        }
        
        return new int[]{firstLine, lastLine};
    }
    
    public static Set<Integer> getHitLines(List<Integer> lines, String hits)
    {
        // "BASELINE" in any letter case means no hits and returns an immutable empty set.
        if (hits.equalsIgnoreCase("BASELINE"))
        {
            return Collections.emptySet();
        }
        
        // The result holds the encoded values from lines, sorted by the TreeSet.
        Set<Integer> hitLines = new TreeSet<Integer>();
        
        int numLines = lines.size();
        int lineIndex = 0;
        int hitIndex = 0;
        byte hitChar;
        
        // Decoding stops at whichever runs out first, lines or hit characters.
        while (lineIndex < numLines && hitIndex < hits.length())
        {
            hitChar = (byte)hits.charAt(hitIndex++);
            // Characters above 'P' are read but consume no lines.
            if (hitChar <= 'P')
            {
                // Characters 'A'..'P' carry four hit bits, one per line;
                // 'A' means none of the next four lines was hit
                hitChar -= 65;
                if (hitChar == 0)
                {
                    lineIndex += 4;
                    continue;
                }
                
                // The mask's high bit maps to the first of the four lines and bit 1 to the fourth.
                // Given lines [100, 200, 300, 400, 500] and "JB", 'J' (9 = 8+1) hits 100 and 400,
                // and 'B' (1) points at index 7, which is past the end and ignored. The loop
                // condition keeps this first index in range; the other three positions need their
                // own checks.
                if ((hitChar & 8) != 0)
                {
                    hitLines.add(lines.get(lineIndex));
                }
                lineIndex++;
                if ((hitChar & 4) != 0)
                {
                    if (lineIndex < numLines)
                    {
                        hitLines.add(lines.get(lineIndex));
                    }
                }
                lineIndex++;
                if ((hitChar & 2) != 0)
                {
                    if (lineIndex < numLines)
                    {
                        hitLines.add(lines.get(lineIndex));
                    }
                }
                lineIndex++;
                if ((hitChar & 1) != 0) 
                { 
                    if (lineIndex < numLines)
                    {
                        hitLines.add(lines.get(lineIndex));
                    }
                }
                lineIndex++;
            }
        }
        
        return hitLines;
    }
    
    /**
     * Update attribute in the LLC element of the specified file.
     * 
     * @param filePath        - absolute path of the file
     * @param key             - name of the attribute
     * @param value           - value of the attribute
     * @return boolean
     * @throws Throwable 
     */
    private static boolean setAttribute(String filePath, String key, String value) throws Throwable
    {
        // Parses the whole file, sets the attribute only when the root element is LLC, then writes
        // the document back over the same file with indentation. It returns false for a null path
        // or missing file, and true after a rewrite even when the root was not LLC.
        DocumentBuilderFactory docFactory = null;
        DocumentBuilder docBuilder = null;
        Document doc = null;
        File coverageFile;
        InputStream coverageDataStream = null;
        FileOutputStream fileOutputStream = null;
        Element rootElement = null;
        Transformer xformer = null;
        Throwable exc = null;
        
        if (filePath != null)
        {
            coverageFile = new File(filePath);
            if (coverageFile.exists())
            {
                try
                {
                    coverageDataStream = new FileInputStream(coverageFile);

                    docFactory = DocumentBuilderFactory.newInstance();
                    // Do not resolve external entities
                    docFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    docFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                    docBuilder = docFactory.newDocumentBuilder();
                    // The document is parsed from the File itself and read completely before the
                    // output stream below is opened.
                    doc = docBuilder.parse(coverageFile);

                    rootElement  = doc.getDocumentElement();
                    if (rootElement.getNodeName().equals("LLC"))
                    {
                        rootElement.setAttribute(key, value);
                    }

                    xformer = TransformerFactory.newInstance().newTransformer();
                    xformer.setOutputProperty(OutputKeys.INDENT, "yes");
                    // Opening this stream truncates the file, so it happens only after parsing has
                    // finished with it.
                    fileOutputStream = new FileOutputStream (coverageFile);
                    
                    StreamResult result = new StreamResult(fileOutputStream);
                    DOMSource source = new DOMSource(doc);
                    xformer.transform(source, result);
                }
                catch (FileNotFoundException e)
                {
                    // Although each handler returns false, the finally block rethrows the recorded
                    // exception, and that throw replaces the return. In practice failures surface
                    // as exceptions, not as false.
                    exc = e;
                    return false;
                }
                catch (ParserConfigurationException e)
                {
                    exc = e;
                    return false;
                }
                catch (SAXException e)
                {
                    exc = e;
                    return false;
                }
                catch (IOException e)
                {
                    exc = e;
                    return false;
                }
                catch (TransformerConfigurationException e)
                {
                    exc = e;
                    return false;
                }
                catch (TransformerFactoryConfigurationError e)
                {
                    exc = e;
                    return false;
                }
                catch (TransformerException e)
                {
                    exc = e;
                    return false;
                }
                finally
                {
                    if (coverageDataStream != null)
                    {
                        try
                        {
                            coverageDataStream.close();
                        }
                        catch (IOException e1)
                        { }
                    }
                    if (fileOutputStream != null)
                    {
                        try
                        {
                            fileOutputStream.close();
                        }
                        catch (IOException e2)
                        {}
                    }
                    // This throw overrides any return false from the catch blocks above.
                    if (exc != null)
                    {
                        throw exc;
                    }
                }
                return true;
            }
        }
        return false;
    }    
    
    /**
     * Set a property in the info.properties file next to the specified file.
     */
    private static boolean setProperty(String filePath, String key, String value) throws Exception
    {
        // Edits info.properties in the directory containing filePath. filePath must have a parent,
        // otherwise getParentFile returns null and getAbsolutePath throws NullPointerException. A
        // missing properties file is not created; its FileNotFoundException is rethrown.
        File propertiesFile;
        Properties properties;
        FileInputStream fis;
        FileOutputStream fos;
        Throwable exc = null;
        
        File f = new File(filePath);
        f = f.getParentFile();
        propertiesFile = new File(f.getAbsolutePath()+File.separator+"info.properties");
        properties = new Properties();
        fis = null;
        
        try
        {
            fis = new FileInputStream(propertiesFile);
            properties.load(fis);
            fis.close();
        }
        catch (FileNotFoundException e)
        {
            exc = e;
        }
        catch (IOException e)
        {
            exc = e;
        }
        finally
        {
        	if (fis != null)
        	{
	            try
	            {
	                fis.close();
	            }
	            catch (IOException e) {}
        	}
            // Load failures stop the method here, before the in-memory properties are changed or
            // written.
            if (exc != null)
            {
                throw (Exception)exc;
            }
        }
        
        // Any existing value under key is replaced and all other loaded entries are written back
        // unchanged.
        properties.put(key, value);
        fos = null;
        try
        {
            fos = new FileOutputStream(propertiesFile);
            properties.store(fos, "");
        }
        catch (FileNotFoundException e)
        {
            // As in setAttribute, the finally block rethrows the recorded exception, so this
            // method either returns true or throws.
            exc = e;
            return false;
        }
        catch (IOException e)
        {
            exc = e;
            return false;
        }
        finally
        {
        	if (fos != null)
        	{
	            try
	            {
	                fos.close();
	            }
	            catch (IOException e) {}
        	}
            if (exc != null)
            {
                throw (Exception)exc;
            }
        }
        
        return true;
    }
    
    /**
     * Update tags attribute in LLC tag of specified file.
     * <p>
     * Update tags property in info.properties file if
     * #setProperty is set to true.
     * @param filePath              full path of specified file
     * @param setProperty           update the properties file
     * @return boolean
     * @throws Throwable
     */
    public static boolean setTags(String filePath, String tags, boolean setProperty) throws Throwable
    {
        // The properties file is touched only after the XML update succeeds. The XML attribute is
        // "tag" but the property key is "tags".
        if (setAttribute(filePath, "tag", tags))
        {
            if (!setProperty)
            {
                return true;
            }
            return setProperty(filePath, "tags", tags);
        }
        return false;    
    }
    
    /**
     * Update testcase name attribute in LLC tag of specified file.
     * <p>
     * Update testcase name property in info.properties file if
     * #setProperty is set to true.
     * @param filePath              full path of specified file _coverage.xml file
     * @param testId                new testcase name 
     * @param setProperty
     * @return boolean
     * @throws Throwable
     */
    public static final boolean setTestId(String filePath, String testId, boolean setProperty) throws Throwable
    {
    	// Same order as setTags; here the attribute and the property are both named "testcase".
    	if (setAttribute(filePath, "testcase", testId))
    	{
    		if (!setProperty)
    		{
    			return true;
    		}
    		return setProperty(filePath, "testcase", testId);
    	}
    	return false;
    }
    
    /**
     * Compare the supplied signatures.
     * <p>
     * Note if either is null, true is returned.
     * @param signature1    first signature
     * @param signature2    second signature
     * @return              true if same
     */
    public static boolean isSame(byte[] signature1, byte[] signature2)
    {
        // A null on either side counts as a match, so an absent signature never reports a
        // mismatch.
        if (signature1 == null || signature2 == null)
        {
            return true;
        }
        return Arrays.equals(signature1, signature2);
    }

    /**
     * Removes signatures whose line groups are empty, together with those groups.
     * @param   rawSignatures   coverage signatures
     * @param   rawLines        coverage lines
     * @return  first array element is the filtered signature, 
     *          second array element is the filtered lines.
     */
    public static String[] filterCoverageSignatures(String rawSignatures, String rawLines)
    {
        // Filtering only applies when some line group is empty and
        // signatures and line groups pair up one to one.
        String[] filteredSigAndLines = new String[]{rawSignatures, rawLines};
        // Only a leading comma or two adjacent commas count as an empty line group. If the
        // signature and group counts differ after splitting, both inputs are returned unchanged.
        if (rawLines.startsWith(",") || rawLines.contains(",,"))
        {
            String[] signatures = rawSignatures.split("\\+");
            String[] lines = rawLines.split(",");
            if (signatures.length == lines.length)
            {
                StringBuilder newSignatures = new StringBuilder();
                StringBuilder newlines = new StringBuilder();
                
                // Keeps signature i only when group i has content. For example, "a+b+c" with
                // ",#5,#7" becomes "b+c" and "#5,#7".
                for (int i = 0; i < lines.length; ++i)
                {
                    // Process only lines with valid coverage data
                    if (lines[i] != null && !lines[i].trim().isEmpty())
                    {
                        newSignatures.append(signatures[i]).append("+");
                        newlines.append(lines[i]).append(",");
                    }
                }
                    
                // Remove trailing delimiter
                if (newSignatures.length() > 0) 
                {
                    newSignatures.deleteCharAt(newSignatures.length() - 1);
                }
                if (newlines.length() > 0)
                {
                    newlines.deleteCharAt(newlines.length() - 1);
                }
                
                // Return with new signatures and lines information
                filteredSigAndLines = new String[]{newSignatures.toString(), newlines.toString()};
            }
        }
        
        return filteredSigAndLines;
    }
    
    /**
     * @param zipFile
     * @param targetDirectory
     * @return un-zipped directory
     * @throws IOException
     */
    public static File unZip(File zipFile, String targetDirectory) throws IOException
    {
        // Extracts into a new uniquely named temporary directory created inside targetDirectory
        // and returns that directory. Entries are written in archive order, and
        // Files.createDirectory needs the parent to exist, so directory entries must precede their
        // contents.
        byte[] buffer = new byte[2048];
        int numBytes = 0;
        ZipFile zf = null;
        String targetDir = Files.createTempDirectory(Paths.get(targetDirectory), null).toString();
        Path targetRoot = Paths.get(targetDir).normalize();
        
        try
        {
            zf=new ZipFile(zipFile);
            
            Enumeration<?> entries = zf.entries();
            
            while(entries.hasMoreElements())
            {
                ZipEntry entry = (ZipEntry)entries.nextElement();
                if(entry.isDirectory())
                {
                    // For example, an entry named "../x" normalizes to the parent of targetDir and
                    // fails the startsWith test.
                    Path dir = Paths.get(targetDir, entry.getName());
                    // Reject entries that would land outside the target directory
                    if (!dir.normalize().startsWith(targetRoot))
                    {
                        throw new IOException(entry.getName());
                    }
                    Files.createDirectory(dir);
                }
                else 
                {
                    Path file = Paths.get(targetDir, entry.getName());
                    // Reject entries that would land outside the target directory
                    if (!file.normalize().startsWith(targetRoot))
                    {
                        throw new IOException(entry.getName());
                    }
                    try (InputStream zin = zf.getInputStream(entry);
                         FileOutputStream fos = new FileOutputStream(file.toFile()))
                    {
                        // read returns -1 at end of entry, which ends the copy. Data moves through
                        // the shared 2048-byte buffer.
                        while ((numBytes = zin.read(buffer)) > 0)
                        {
                            fos.write(buffer, 0 , numBytes);
                        }
                    }
                }
            }
        }
        catch (IOException ioe)
        {
            // Every IOException, including rejected entry paths and failed directory creation, is
            // rethrown as ZipException carrying only the message text, which for rejected entries
            // is the entry name.
            throw new ZipException(ioe.getMessage());
        }
        finally
        {
            try
            {
                if (zf != null)
                {
                    zf.close();
                }
            }
            catch (IOException e1)
            {}
        }
        
        return new File(targetDir);
    }
    
    /**
     * Delete the specified directory tree.
     * @param directory
     * @throws IOException
     */
    public static void deleteDir(String directory) throws IOException
    {
        // Deletes depth first: each file is deleted when visited and each directory in
        // postVisitDirectory after its contents. A file that cannot be visited is skipped, so
        // deleting its directory later fails and that IOException propagates out of walkFileTree.
        Files.walkFileTree(Paths.get(directory), new FileVisitor<Path>()
        {

            @Override
            public FileVisitResult preVisitDirectory(Path dir, BasicFileAttributes attrs) throws IOException
            {
                return FileVisitResult.CONTINUE;
            }
    
            @Override
            public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) throws IOException
            {
                Files.delete(file);
                return FileVisitResult.CONTINUE;
            }
    
            @Override
            public FileVisitResult visitFileFailed(Path file, IOException exc) throws IOException
            {
                return FileVisitResult.CONTINUE;
            }
    
            @Override
            public FileVisitResult postVisitDirectory(Path dir, IOException exc) throws IOException
            {
                Files.delete(dir);
                return FileVisitResult.CONTINUE;
            }
        });
    }
    
    /**
     * Get the simple name from a qualified java name, keeping any ".java" extension.
     * <p>
     * For example, "pkg.Foo.java" returns "Foo.java" and "pkg.Foo" returns "Foo".
     * @param name - java name
     * @return java name without its qualifier
     */
    public static String getJavaBaseName(String name)
    {
        // For ".java" names the search for a dot starts at length-6, just before the extension: in
        // "pkg.Foo.java" it starts at index 6 and finds the dot at 3. A name with no qualifying
        // dot, such as "Foo.java", is returned whole.
        int dotIndex = name.endsWith(".java") ? name.lastIndexOf(".", name.length()-6) : name.lastIndexOf(".");
        
        if (dotIndex != -1)
        {
            return name.substring(dotIndex+1);
        }              
        return name;
    }     
    
    // ---- Flow Point Importing
    
    /**
     * Create and import flow points.
     * @param importFile 
     * @param fileElement
     */
    public static void importFlowPoints(ICCImportFile importFile, Element fileElement)
    {
        // Each attribute is split into a list that is paired with the signatures by position. A
        // missing attribute reads as "" and yields no tokens, and StringTokenizer skips empty
        // tokens, so an empty group between two commas produces no token.
        StringTokenizer lineGroups = new StringTokenizer(fileElement.getAttribute("lines"),",");
        StringTokenizer signatures = new StringTokenizer(fileElement.getAttribute("signatures"),"+");
        StringTokenizer messages   = new StringTokenizer(fileElement.getAttribute("fnErrorMessages"),";");
        StringTokenizer branchGroups = new StringTokenizer(fileElement.getAttribute("branches"),";");
        
        String flowPointName;       // Function / method / block name
        String lines;               // Coverable lines
        String message;             // Error message
        String branchGroup;
        
        // Signatures drive the loop; when another list runs short, the matching value is null.
        while (signatures.hasMoreElements())
        {
            // '+' separates signatures, so a '+' inside a name is written as "&plus;" and restored
            // here.
            flowPointName = signatures.nextToken().replaceAll("&plus;","+");
            lines = lineGroups.hasMoreTokens() ? lineGroups.nextToken() : null;
            message = messages.hasMoreTokens() ? messages.nextToken() : null; 
            branchGroup = branchGroups.hasMoreTokens() ? branchGroups.nextToken() : null;
            
            // The tokens from all four lists are already consumed when an entry is skipped, so
            // later entries stay paired with their own lines, message and branches.
            if (flowPointName == null || flowPointName.isEmpty() || lines == null || lines.isEmpty())
            {
                continue;               // Must have a name and lines
            }
            
            // processLines registers lines and statements on importFile before the flow point
            // exists, so they remain even if creation below fails. A null result means the lines
            // could not be parsed and the error was already reported.
            LinesInfo linesInfo = processLines(importFile, lines);
            
            if (linesInfo == null)
            {
                continue;
            }
            
            Integer[] baseLines = linesInfo.getBaseLines();
            
            // First and last come from base line numbers. A first line of 0, meaning no positive
            // line, makes findParent return null and puts the flow point directly on importFile.
            int[] returnValue = getFirstLastLine(baseLines);
            int fpFirstLine = returnValue[0];
            int fpLastLine = returnValue[1];
            
            // Only flow points already created are searched, so an enclosing flow point listed
            // after its inner one leaves the inner one at a higher level.
            ICCImportFlowPointParent parent = findParent(importFile, fpFirstLine, fpLastLine);
            ICCImportFlowPoint flowPoint = null;
            
            if (parent == null)
            {
                parent = importFile;
            }
            
            try
            {
                flowPoint = parent.createFlowPoint(flowPointName, fpFirstLine, fpLastLine);
            }
            catch (CCDuplicateFlowPointException e1)
            {
                // A duplicate name is reported as a warning with the file and flow point names,
                // and that entry's branches and message are skipped.
                importFile.addMessage("ACRRDG7252W", importFile.getName(),flowPointName);
                continue;
            }
            catch (CCImportFlowPointException e1)
            {
                importFile.addEncodedMessage(e1.getEncodedMessage());
                continue;
            }
            
            if (branchGroup != null && !branchGroup.isEmpty())
            {
                // Branches within one group are separated by ':'. A duplicate branch prints a
                // stack trace and the remaining branches are still created.
                StringTokenizer branches = new StringTokenizer(branchGroup, ":");
                while (branches.hasMoreTokens())
                {
                    try
                    {
                        flowPoint.createBranchPoint(branches.nextToken(), null);
                    }
                    catch (CCDuplicateBranchPointException e)
                    {
                        e.printStackTrace();
                    }
                }
                
            }
            
            if (message != null && !message.isEmpty())
            {
                flowPoint.addMessage(message);
            }
            
        }
        
        // Runs after every flow point exists so attributes can be matched by name. The cache clear
        // that follows casts importFile, so it must be a CCImportFile or a ClassCastException is
        // thrown.
        setFlowPointAttributes(importFile, fileElement);
        
        // Free
        ((CCImportFile)importFile).clearCache();
    }
    
    /**
     * Process the specified lines, reporting any failed lines.
     * @param importFile
     * @param lines
     * @return lines information
     */
    public static LinesInfo processLines(ICCImportFile importFile, String lines)
    {
        // Returns null after reporting a CCImportException on importFile. A NumberFormatException
        // from a '#' without digits is not caught here and propagates to the caller.
        try
        {
            LinesInfo linesInfo = getLinesInfo(lines);  
            if (linesInfo.getFailedLines() > 0)
            {
                // The message carries only the count of rejected lines, not which lines failed.
                importFile.addMessage("ACRRDG7254W", Integer.toString(linesInfo.getFailedLines()));
            }
            importFile.addLines(linesInfo.getBaseLines());
            if (linesInfo.hasStatements())
            {
                // Each repeated statement is split back into line and index, and both the line's
                // statement and the indexed one are created: 1202 gives createStatement(12) and
                // createStatement(12, 2).
                for (Integer statement : linesInfo.getStatements())
                {
                    int lineNumber = statement/100;
                    importFile.createStatement(lineNumber);
                    int index = statement%100;
                    importFile.createStatement(lineNumber, index);
                }
            }
            return linesInfo;
        }
        catch (CCImportException e)
        {
            importFile.addMessage(e);
            return null;
        }
    }
    
    /**
     * @param testID
     * @param hitLines
     */
    public static void processHits(ICCImportFile file, int testID, Set<Integer> hitLines)
    {
        // The set holds encoded values as produced by getHitLines; an empty set records nothing.
        if (hitLines.isEmpty())
        {
            return;
        }
        
        Set<Integer> pendingHitLines = new HashSet<Integer>();
        int lineNumber;
        int index;
        
        for (Integer hitLine : hitLines)
        {
            lineNumber = hitLine/100;
            index = hitLine%100;
            file.setStatementHit(testID, lineNumber, index);
            pendingHitLines.add(lineNumber);
        }
        
        if (!pendingHitLines.isEmpty())
        {
            file.addHitLines(testID, pendingHitLines.toArray(new Integer[pendingHitLines.size()]));
        }
    }
    
    /**
     * Find the nearest enclosing parent of the specified lines.
     * @param importFile    root container
     * @param firstLine     first line of fragment
     * @param lastLine      last line of fragment
     * @return flow point container
     */    
    public static ICCImportFlowPointParent findParent(ICCImportFile importFile, int firstLine, int lastLine)
    {
        // A first line of 0 comes from getFirstLastLine when no line is positive, and such a range
        // is never nested.
        if (firstLine == 0)
        {
            return null;    // Cannot find parent
        }
        return findParent(importFile.getRootFlowPoints(), firstLine, lastLine);
    }
    
    private static ICCImportFlowPointParent findParent(ICCFlowPoint[] flowPoints, int firstLine, int lastLine)
    {
        ICCImportFlowPointParent parent = null;
        
        for (ICCFlowPoint fp : flowPoints)
        {
            if (firstLine >= fp.getLine() && lastLine <= fp.getLastLine())
            {
                parent = findParent(fp.getFlowPoints(), firstLine, lastLine);
                if (parent == null)
                {
                    parent = (ICCImportFlowPointParent)fp;
                }
            }
        }
        
        return parent;
    }
    
    /*
     * Set extra flow point attributes
     */
    private static void setFlowPointAttributes(ICCImportFile file, Element fileElement)
    {
        // Looks only at direct children named "flowpoint". Each is matched to an existing flow
        // point by its name attribute, names with no flow point are skipped, and every other
        // attribute is copied as a property.
        NodeList children = fileElement.getChildNodes();
        
        for (int i=0; i < children.getLength(); ++i)
        {
            Node child = children.item(i);
            if (child.getNodeName().equals("flowpoint"))
            {
                NamedNodeMap attr = child.getAttributes();
                Node name = attr.getNamedItem("name");
                if (name != null)
                {
                    ICCImportFlowPoint fp = (ICCImportFlowPoint)file.getFlowPoint(name.getNodeValue());
                    if (fp != null)
                    {
                        for (int j=0; j < attr.getLength(); ++j)
                        {
                            Node attribute = attr.item(j);
                            if (!attribute.getNodeName().equals("name"))
                            {
                                fp.setProperty(attribute.getNodeName(), attribute.getNodeValue());
                            }
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Return duplicates if any.
     * @param lines - array of lines we want to check
     * @return a list of duplicate lines
     */
    public static List<Integer> findDuplicates(Integer[] lines)
    {
        // Sorts a copy so equal values sit next to each other, then reports each value equal to
        // its predecessor. A value occurring n times therefore appears n-1 times: [3, 1, 3, 3]
        // gives [3, 3]. currentLine starts null, so the first value never matches.
        Integer[] linesCopy = Arrays.copyOf(lines, lines.length);
        Arrays.sort(linesCopy);
        
        List<Integer> duplicates = new ArrayList<Integer>();
        Integer currentLine = null;
        
        for (Integer line : linesCopy)
        {
            if (line.equals(currentLine))
            {
                duplicates.add(line);
            }
            currentLine = line;
        }
        
        return duplicates;
    }
    
 
    /**
     * Retrieve properties from source and add to target.
     * <p>
     * Any specified attributes are ignored.
     * @param source        source element
     * @param target        target for properties
     * @param extraAttributes attributes to be ignored
     * 
     * @return number of properties set on the target
     */
    public static int retrieveProperties(Element source, ICCBase target, String... extraAttributes)
    {
    	// Every attribute of source whose name is not listed, by exact match, becomes a property
    	// on target, and the count of copied attributes is returned.
    	List<String> ignore = new ArrayList<String>();
    	int processed = 0;
    	
    	for (String attribute : extraAttributes)
        {
    		ignore.add(attribute);
        }
    	
    	NamedNodeMap attributes = source.getAttributes();
    	
    	for (int i=0; i < attributes.getLength(); ++i)
    	{
    		Node node = attributes.item(i);
    		String property = node.getNodeName();
    		if (!ignore.contains(property))
    		{
    			target.setProperty(property, node.getNodeValue());
    			++processed;
    		}
    	}
    	
    	return processed;
    }
    
    /**
     * Retrieve messages from element source, add to target element.
     * @param msgSource        source element
     * @param msgTarget        target for messages
     * @return number of messages retrieved
     */
    public static int retrieveMessages(Element msgSource, ICCBase msgTarget)
    {
        // Only direct children named errorMessage count. Each must carry a msg attribute,
        // otherwise getNamedItem returns null and getNodeValue throws NullPointerException.
        NodeList nodes = msgSource.getChildNodes();
        int msgAdded = 0;
        
        for(int i = 0; i < nodes.getLength(); i++)
        {
            Node childNode = nodes.item(i);
            if(childNode.getNodeName().equals("errorMessage"))
            {
                msgTarget.addEncodedMessage(childNode.getAttributes().getNamedItem("msg").getNodeValue());
                msgAdded++;
            }
        }
        
        return msgAdded;
    }    
}
