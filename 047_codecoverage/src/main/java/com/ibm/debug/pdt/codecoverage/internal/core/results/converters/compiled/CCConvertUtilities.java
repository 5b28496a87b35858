package com.ibm.debug.pdt.codecoverage.internal.core.results.converters.compiled;

import com.ibm.debug.pdt.codecoverage.core.results.ICCConstants;
import com.ibm.debug.pdt.codecoverage.internal.core.results.importers.compiled.CLParseException;
import com.ibm.debug.pdt.codecoverage.internal.core.results.importers.compiled.ICCResultConstants;
import com.ibm.debug.pdt.codecoverage.internal.core.results.importers.compiled.JNIMethodSignatureEncoder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.TreeMap;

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

/**
 * Utility to generate the .clcoveragedata format.
 * 
 *
 */
public class CCConvertUtilities {

    /**
     * Lines and hits for a function with no line data. This array is shared, and callers only read
     * it.
     */
    private static final String[] EMPTYFUNCTION = new String[] { "+0", "0" }; //$NON-NLS-1$ //$NON-NLS-2$
    private static final String EMPTYSTRING = ""; //$NON-NLS-1$
    private static final String PAD1 = "0"; //$NON-NLS-1$
    private static final String PAD2 = "00"; //$NON-NLS-1$
    private static final String PAD3 = "000"; //$NON-NLS-1$
    /**
     * Used both as the length of a function Object[] and as the number of hits packed into one
     * letter, so changing it changes both.
     */
    private final static int FUNCTION_LENGTH = 4;


    /**
     * Create the results file specified
     * 
     * @param path the file path for the results file
     * @param doc the Document with the XML data
     * @return true if the file was written
     * @throws CCConvertException if the file could not be created or written
     */
    public static boolean writeFile(String path, Document doc) throws CCConvertException {
        // A null document is rejected before any file or directory is touched.
        if (doc == null) {
            throw new CCConvertException("Not able to generate " + path); //$NON-NLS-1$
        }

        File file = new File(path);
        // An existing file is not recreated; the FileOutputStream below truncates and overwrites
        // it.
        if (!file.exists()) {
            // make sure path exists
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                // A failed mkdirs shows up as an IOException from createNewFile, which is wrapped
                // below.
                parent.mkdirs();
            }
            // create new file
            try {
                if (!file.createNewFile()) {
                    throw new CCConvertException("Unable to create file: " + file.getAbsolutePath()); //$NON-NLS-1$
                }
            } catch (IOException e) {
                throw new CCConvertException(e);
            }
        }

        // write file
        FileOutputStream fos = null;

        try {
            Transformer xformer = TransformerFactory.newInstance().newTransformer();
            fos = new FileOutputStream(file);
            StreamResult result = new StreamResult(fos);
            DOMSource source = new DOMSource(doc);
            xformer.setOutputProperty(OutputKeys.INDENT, "yes"); //$NON-NLS-1$
            xformer.transform(source, result);
        } catch (FileNotFoundException e) {
            throw new CCConvertException(e);
        } catch (TransformerConfigurationException e) {
            throw new CCConvertException(e);
        } catch (TransformerFactoryConfigurationError e) {
            throw new CCConvertException(e);
        } catch (TransformerException e) {
            throw new CCConvertException(e);
        } finally {
            // Closing runs on both success and failure; a close error is ignored.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    // don't care
                }
            }
        }

        // Always true when it returns; every failure is thrown as CCConvertException.
        return true;

    }

    /**
     * Extract the files, parts programs flow information to generate a
     * DOM for the compiled results file
     * 
     * @param files the list of files
     * @param analysisTime the time of the analysis
     * @param elapsedTime the time spent to generate the coverage results
     * @param engineKey the engine key that generated the results
     * @param engineVersion the engine version that generated the results
     * @param baseLine if generating baseline results (only program flow information will be added)
     * @return Document for the results
     * @throws ParserConfigurationException
     */
    public static Document getResultsXML(Object[] files, long analysisTime, long elapsedTime, String engineKey,
            String engineVersion, boolean baseLine, ICCConvertErrorMessages messages) throws ParserConfigurationException {
        DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
        DocumentBuilder docBuilder;
        docBuilder = docBuilderFactory.newDocumentBuilder();

        // Create new document
        Document doc = docBuilder.newDocument();

        // set level and view
        Element root = doc.createElement("LLC"); //$NON-NLS-1$
        doc.appendChild(root);
        root.setAttribute("currentTimeMillis", String.valueOf(analysisTime)); //$NON-NLS-1$
        root.setAttribute("elapsedTimeMillis", String.valueOf(elapsedTime)); //$NON-NLS-1$
        root.setAttribute("engineVersion", engineVersion); //$NON-NLS-1$
        root.setAttribute("engineKey", engineKey); //$NON-NLS-1$
        // Every document is tagged as line level and source view, whatever the input.
        root.setAttribute("cclevel", ICCConstants.COVERAGE_LEVEL.LINE.toString()); //$NON-NLS-1$
        root.setAttribute("ccView", ICCConstants.COVERAGE_VIEW.SOURCE.toString()); //$NON-NLS-1$

        // get files and populate DOM
        for (Object file : files) {
            // Items other than an ICCConvertFile or a 7-element Object[] yield null here.
            root.appendChild(getFileElement(doc, file, baseLine, messages));
        }

        return doc;
    }

    /**
     * Create the element for one file of the compiled results
     * 
     * @param item
     *            the file information to be added
     * @param baseLine
     *            if generating baseline results (only program flow information will be
     *            added)
     * @return Element for the file, or null if the item is not recognized
     */
    private static Element getFileElement(Document doc, Object item, boolean baseLine,ICCConvertErrorMessages messages) {
        if (item instanceof ICCConvertFile) {
            ICCConvertFile file = (ICCConvertFile) item;
            String name = file.getName();
            String part = file.getPart();
            String path = file.getPath();
            int language = file.getLanguage();
            Object[] functions = file.getFunctions();
            boolean isErrorSet = file.isErrorSet();
            String errorMessage = file.getErrorMessage();
            return getFileElement(doc, name, part, path, language, functions, isErrorSet, errorMessage, baseLine, messages);
        }
        else if (item instanceof Object[]) {
            // Array layout: name, part, path, language (Integer), functions (Object[]), error flag
            // (Boolean), error message (String).
            Object[] file = (Object[]) item;
            if (file.length == 7) {
                return getFileElement(doc, (String) file[0], (String) file[1], (String) file[2], ((Integer) file[3]).intValue(),
                        (Object[]) file[4], ((Boolean) file[5]).booleanValue(), (String) file[6], baseLine, messages);
            }
        }
        return null;
    }
    private static Element getFileElement(Document doc, String fileName, String partName, String path, int language, Object[] functions, boolean isError, String errorMessage,
            boolean baseLine,ICCConvertErrorMessages messages) {
        // file entry
        Element fileElement = doc.createElement("lineLevelCoverageClass"); //$NON-NLS-1$
        fileElement.setAttribute("mode", "Pass"); //$NON-NLS-1$ //$NON-NLS-2$
        String sourceFile = path;
        // For example, part "P1" and file "a.cbl" give "P1/a.cbl".
        String className = partName + '/' + fileName;
        fileElement.setAttribute("className", className); //$NON-NLS-1$
        fileElement.setAttribute("sourceFile", sourceFile); //$NON-NLS-1$
        fileElement.setAttribute("pgmLang", String.valueOf(language)); //$NON-NLS-1$

        // if file does not have function info, add warning message
        if (functions.length != 0) {
        	StringBuilder signature = new StringBuilder();
        	StringBuilder lines = new StringBuilder();
        	StringBuilder hits = new StringBuilder();
        	StringBuilder fnErrorMessage = new StringBuilder();
        	
        	boolean foundError = false;
            // scan function data
            boolean isFirstTime = true;
            // Each function adds one signature, one lines segment followed by ',', its hit
            // characters, and one ';' in fnErrorMessage, so all four stay in function order.
            for (Object function : functions) {
                boolean errorSet = isFunctionError(function);
                String fnMessage = getFunctionErrorMessage(function);
            	
            	 // get function signature to be encoded
                try {
                	if (isFirstTime) {
                		isFirstTime = false;
                	}
                	else{
                        // Signatures are joined by '+', e.g. "f1+f2+*error*".
                        signature.append('+');
                	}
                    String functionToEncode = getFunctionName(function);
                    String encodedFName = JNIMethodSignatureEncoder.encodeFunction(functionToEncode);

                    signature.append(encodedFName);
                }
                // encoding error
                catch (CLParseException e) {
                    // use default function name
                    signature.append("*error*"); //$NON-NLS-1$

                    // A function that already carries an error keeps its own message instead of
                    // the encoding warning.
                    if (!errorSet) {
                        errorSet = true;
                        fnMessage = getError( ICCResultConstants.MSGLEVEL.WARNING, (messages == null) ? 
                        		"CRRDG7120" : messages.getMessage("CRRDG7120", new Object[] { getFunctionName(function) })); //$NON-NLS-1$ //$NON-NLS-2$
                    }
                }

                // get lines and hits
                String[] attrs = getLinesAndHitsAttributes(function, baseLine);

                lines.append(attrs[0]);
                lines.append(',');

                hits.append(attrs[1]);
                
                // function with error causes file error
                if (errorSet) {
                	foundError = true;
                	fnErrorMessage.append(fnMessage);
                }                       
            	// Appended even for functions without an error, so the n-th ';'-separated entry
            	// belongs to the n-th function.
            	fnErrorMessage.append(';');
            }
            
            // eliminate last ','
            if (lines.lastIndexOf(",") > 0) { //$NON-NLS-1$
                lines.deleteCharAt(lines.length() - 1);
            }
            
            fileElement.setAttribute("signatures", signature.toString()); //$NON-NLS-1$
            fileElement.setAttribute("lines", lines.toString()); //$NON-NLS-1$
            // Written only when at least one function reported an error.
            if (foundError) {
                fileElement.setAttribute("fnErrorMessages", fnErrorMessage.toString()); //$NON-NLS-1$ 
            }
            if (baseLine) {
                fileElement.setAttribute("hits", "BASELINE"); //$NON-NLS-1$ //$NON-NLS-2$
            }
            else {
                // Hits from all functions are concatenated with no separator before packing.
                fileElement.setAttribute("hits", encodeHits(hits.toString())); //$NON-NLS-1$
            }
            
            // no data in lines
            if (!validLines(lines.toString()) && !isError) {
                isError = true;
                errorMessage = getError(ICCResultConstants.MSGLEVEL.WARNING, (messages == null) 
                		? "CRRDG7119" : messages.getMessage("CRRDG7119")); //$NON-NLS-1$ //$NON-NLS-2$
            }
        }
        else {
            // A file with no functions gets warning CRRDG7118 only if it has a name and no earlier
            // error.
            if (fileName != null && !isError) {
                isError = true;
                errorMessage = getError(ICCResultConstants.MSGLEVEL.WARNING, (messages == null) 
                		? "CRRDG7118" : messages.getMessage("CRRDG7118")); //$NON-NLS-1$ //$NON-NLS-2$
            }
            // set default values if no function info in file
            fileElement.setAttribute("hits", (baseLine) ? "BASELINE" : "A"); //$NON-NLS-1$ //$NON-NLS-2$
            // These are the placeholders for a file with no functions; the hits value "A" is the
            // packed form of value 0.
            fileElement.setAttribute("lines", "#0"); //$NON-NLS-1$ //$NON-NLS-2$
            fileElement.setAttribute("signatures", EMPTYSTRING);           //$NON-NLS-1$
        }
        // set error attribute
        setErrorAttribute(fileElement, isError, errorMessage);
        return fileElement;

    }
    
	private static String getFunctionErrorMessage(Object function) {
		if (function instanceof ICCConvertProgramFlow) {
			return ((ICCConvertProgramFlow) function).getErrorMessage();
		}
		else if (function instanceof Object[]) {
			Object[] fn = (Object[]) function;
			// Function array layout: name (String), lines (TreeMap<Integer,Integer>), error flag
			// (Boolean), error message (String).
			if (fn.length == FUNCTION_LENGTH) {
				return (String) fn[3];
			}
		}
		return null;
	}

    private static boolean isFunctionError(Object function) {
		if (function instanceof ICCConvertProgramFlow) {
			return ((ICCConvertProgramFlow) function).isErrorSet();
		}
		else if (function instanceof Object[]) {
			Object[] fn = (Object[]) function;
			if (fn.length == FUNCTION_LENGTH) {
				return (Boolean) fn[2];
			}
		}
		return false;
	}

	private static String[] getLinesAndHitsAttributes(Object function, boolean baseLine) {
		if (function instanceof ICCConvertProgramFlow) {
			return getLinesAndHitsAttributes(((ICCConvertProgramFlow) function).getLineInformation(), baseLine);
		}
		else if (function instanceof Object[]) {
			Object[] fn = (Object[]) function;
			if (fn.length == FUNCTION_LENGTH) {
				return getLinesAndHitsAttributes((TreeMap<Integer,Integer>) fn[1], baseLine);
			}
		}
		return null;
	}

	/**
	 * Translates the programs flow information in a TreeMap into the line+hit 
	 * representation expected by the compiled code coverage results codec.
	 * 
	 *  lines: the first line and lines more than 9 after the previous one are
	 *  written as absolute values, starting with #. Other lines are written as
	 *  the difference to the previous line; the first difference after an
	 *  absolute line is prefixed with +.
	 *  
	 *  hits: program flow has a hit indication, which is <0 for hits, >=0 for
	 *        no hits. hits have one character ('1'), no-hits have '0'.
	 *        For baseline, hits is not built.
	 * @param lines the program flow information, line to hit indication
	 * @param baseLine if generating baseline results
	 * @return the lines and hits attributes
	 */
	private static String[] getLinesAndHitsAttributes(TreeMap<Integer, Integer> lines, boolean baseLine) {
		// An empty map yields "+0" and "0", which validLines later treats as no data.
		if (lines.isEmpty()) {
			return EMPTYFUNCTION;
		}

		StringBuilder mLines = new StringBuilder();
		StringBuilder mHits = new StringBuilder();

		int lastLine = 0;
		boolean plus = false;
		boolean notIncrement = true;
		// Example: keys 5,6,8,20,21 give "#5+12#20+1". Line 5 is absolute, then steps +1 and 2; 20
		// is absolute because 12 > 9, then +1. Keys are ascending and unique, so each step is a
		// single digit from 1 to 9.
		for (Integer line : lines.keySet()) {
			int lineDiff = (line - lastLine);
			
			// new block or line difference > 9
			if (notIncrement || (lineDiff > 9)) {
				notIncrement = false;
				plus = true;
				mLines.append('#');
				mLines.append(line);
			}
			else {
				// possible first incremental line
				if (plus) {
					plus = false;
					mLines.append('+');
					mLines.append(lineDiff);
				}
				// incremental
				else {
					mLines.append(lineDiff);
				}
			}

			// append hit information
			if (!baseLine) {
				// A negative value means the line was hit ('1'); zero or positive gives '0'. For
				// example, values -1, 0, 3 give "100".
				mHits.append((lines.get(line) < 0) ? '1' : '0');
			}
			lastLine = line;
		}

		String[] returnValue = new String[] { mLines.toString(), mHits.toString() };

		return returnValue;
	}

	/**
	 * Return the qualified function name.
	 * @param function
	 * @return
	 */
	private static String getFunctionName(Object function) {
		if (function instanceof ICCConvertProgramFlow) {
			return ((ICCConvertProgramFlow) function).getName();
		}
		else if (function instanceof Object[]) {
			Object[] fn = (Object[]) function;
			if (fn.length == FUNCTION_LENGTH) {
				return (String) fn[0];
			}
		}
		return null;
	}

	/**
     * Determine if line data contains lines different than the lines added
     * for empty functions.
     * @param attribute - lines attribute
     * @return boolean - true if anything is left after removing separators
     *                   and "+0" entries, otherwise false.
     */
    private static boolean validLines(String attribute) {
        
        // remove extraneous information
        String temp = attribute.replace(",", ""); //$NON-NLS-1$ //$NON-NLS-2$
        // Real steps are 1 to 9, so "+0" comes only from empty functions, and any "#" entry
        // survives.
        temp = temp.replace("+0", ""); //$NON-NLS-1$ //$NON-NLS-2$
        
        if (temp.length() != 0) {
            return true;
        }
        return false;
    }

    /**
     * Pack the hit string into one letter per four hits, starting at 'A'.
     */
    private static String encodeHits(String inString) {
        if (inString.length() == 0) {
            return EMPTYSTRING;
        }

        String outString;
        // Pads on the right with '0' to a multiple of four.
        int padding = inString.length() % FUNCTION_LENGTH;
        switch (padding) {
        case 1:
            outString = inString + PAD3;
            break;
        case 2:
            outString = inString + PAD2;
            break;
        case 3:
            outString = inString + PAD1;
            break;
        default:
            outString = inString;
            break;
        }

        int endPosn = outString.length() - (FUNCTION_LENGTH - 1);
        StringBuilder encodedHits = new StringBuilder();
        for (int posn = 0; posn < endPosn; posn += FUNCTION_LENGTH) {
            String chunk = outString.substring(posn, posn + FUNCTION_LENGTH);
            // Each group of four is read as binary and mapped to 'A' + value, so letters run from
            // 'A' to 'P'. Example: "10101" pads to "10101000", giving 10 → 'K' and 8 → 'I', so
            // "KI".
            Integer value = Integer.valueOf(chunk, 2);
            int hexDigit = value.intValue() + 65;
            encodedHits.append((char) hexDigit);
        }
        return encodedHits.toString();
    }

    /**
     * Extract the module information to generate a DOM for the module file
     * 
     * @param modules
     *            the list of modules
     * @return Document for module information
     * @throws ParserConfigurationException
     */
    public static Document getModuleXML(Object[] modules, ICCConvertErrorMessages messages) throws ParserConfigurationException {
        DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
        DocumentBuilder docBuilder;
        docBuilder = docBuilderFactory.newDocumentBuilder();

        // Create new document
        Document doc = docBuilder.newDocument();
        Element root = doc.createElement("components"); //$NON-NLS-1$
        doc.appendChild(root);

        // get modules and populate DOM
        for (Object item : modules) {
        	 // Items that are neither an ICCConvertModule nor a 6-element Object[] are skipped
        	 // silently.
        	 if (item instanceof ICCConvertModule) {
        		 ICCConvertModule m = (ICCConvertModule)item;
        		 root.appendChild(getModuleElement(doc, m.getName(), m.isDebuggable(), m.isHit(), m.isErrorSet(), m.getErrorMessage(), m.getParts(), messages));
        	 }
        	 else if (item instanceof Object[]) {
        		 Object[] m = (Object[]) item;
        		 if (m.length == 6) {
        			 // Array layout: name, then debuggable, hit and error flag (Booleans), then
        			 // error message, then parts (Object[]).
        			 root.appendChild(getModuleElement(doc, (String)m[0], (Boolean)m[1], (Boolean)m[2], (Boolean)m[3], (String)m[4], (Object[])m[5], messages));
        		 }
        	 }
		}
        return doc;
    }

    /**
     * Create the element for one module of the module file
     * 
     * @param moduleName
     *            the name of the module
     * @param parts
     *            the parts of the module
     * @return Element for the module
     */
    private static Element getModuleElement(Document doc, String moduleName, boolean isDebuggable, boolean isHit,
            boolean isErrorSet, String errorMessage, Object[] parts, ICCConvertErrorMessages messages) {
        Element element = doc.createElement("component"); //$NON-NLS-1$

        // add module information
        element.setAttribute("name", moduleName); //$NON-NLS-1$
        element.setAttribute("debugInfo", (isDebuggable) ? "yes" : "no"); //$NON-NLS-1$ //$NON-NLS-2$
        element.setAttribute("hit", (isHit) ? "yes" : "no"); //$NON-NLS-1$ //$NON-NLS-2$

        // add parts
        if (parts.length != 0) {
            for (Object part : parts) {
            	element.appendChild(getPartElement(doc, part));
			}
        }
        // add warning if no part is found
        else {
            // A module with no parts gets warning CRRDG7122 unless it already carries an error.
            if (!isErrorSet) {
                isErrorSet = true;
                errorMessage = getError(ICCResultConstants.MSGLEVEL.WARNING, 
                		(messages == null) ? "CRRDG7122" : messages.getMessage("CRRDG7122")); //$NON-NLS-1$ //$NON-NLS-2$
            }
        }

        // set error attribute
        setErrorAttribute(element, isErrorSet, errorMessage);

        return element;
    }

    private static String getError(ICCResultConstants.MSGLEVEL level, String message) {
        // The level's string form is prefixed directly to the message, with no separator.
        return level + message;
    }

    private static Element getPartElement(Document doc, Object item) {
    	if (item instanceof ICCConvertPart) {
    		ICCConvertPart part = (ICCConvertPart) item;
            return getPartElement(doc, part.getName(), part.isDebuggable(), part.getLanguage(), part.isErrorSet(), part.getErrorMessage());
    	}
    	else if (item instanceof Object[]) {
    		Object[] part = (Object[]) item;
    		// Array layout: name, debuggable (Boolean), language (Integer), error flag (Boolean),
    		// error message.
    		if (part.length ==5) {
                return getPartElement(doc, (String) part[0], ((Boolean) part[1]).booleanValue(), ((Integer) part[2]).intValue(), ((Boolean) part[3]).booleanValue(), (String) part[4]);
    		}
    	}
    	return null;
    }
    private static Element getPartElement(Document doc, String partName, boolean isDebuggable, int language,
            boolean isErrorSet, String errorMessage) {
        Element element = doc.createElement("includePackage"); //$NON-NLS-1$
        element.setAttribute("name", partName); //$NON-NLS-1$
        element.setAttribute("debugInfo", (isDebuggable) ? "yes" : "no"); //$NON-NLS-1$ //$NON-NLS-2$
        element.setAttribute("pgmLang", String.valueOf(language)); //$NON-NLS-1$

        // set error attribute
        setErrorAttribute(element, isErrorSet, errorMessage);

        return element;
    }

    /**
     * Set the error info to an element, if it is set in the element.
     * 
     * @param element the element to set the error message
     * @param isErrorSet true if the error is set in the element
     * @param errorMessage the error message to set
     */
    private static void setErrorAttribute(Element element, boolean isErrorSet, String errorMessage) {
        // set error
        if (isErrorSet) {
            // The message is written only when the flag is set; a message without the flag is
            // dropped.
            element.setAttribute("errorMessage", errorMessage); //$NON-NLS-1$
        }

    }
}
