package com.ibm.debug.pdt.codecoverage.internal.core;

import com.ibm.debug.pdt.codecoverage.core.results.ICCConstants;
import com.ibm.debug.pdt.codecoverage.core.results.InvalidResultDirectory;
import com.ibm.debug.pdt.codecoverage.internal.core.results.CCResultFiles;
import com.ibm.debug.pdt.codecoverage.internal.core.results.CCResultUtilities;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.StringTokenizer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.osgi.util.NLS;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Holds one earlier run's results: module and file elements from its XML, plus per-function hit
 * lines derived on demand. A file's element is dropped once its results are loaded.
 */
public class CCPreviousResults {

	// key created by combining partName and fileName
	// value is element reading from XML results
	private HashMap<String, Element> fModuleElements = new HashMap<String, Element>();
	/**
	 * Keyed by each file element's className attribute. Lookups build the key as "part/file", so
	 * the attribute must use that same form to be found.
	 */
	private HashMap<String, Element> fFileElements = new HashMap<String, Element>();

	// Hash map of function name with value of line numbers hit
	private HashMap<String, int[]> fFunctionHitLines = new HashMap<String, int[]>();
	/**
	 * Signature keys of functions whose every line was hit. A key is only added when the function
	 * also has at least one hit line.
	 */
	private HashSet<String> fFunctionAllHit = new HashSet<String>();

	// Previous test case and tag
	private String fPrevTestCase = ""; //$NON-NLS-1$
	private String fPrevTag = ""; //$NON-NLS-1$

	// Empty list used for functions when no results found
	private static final int[] EMPTYLINES = new int[0];

	/**
	 * Accepts directories next to the current results whose name starts with the program's last
	 * path segment, for example "PGM" for "lib/PGM". The current results directory itself is
	 * rejected.
	 */
	private static class PrevFileFilter implements FileFilter {

		private String fPgmName;
		private String fResultsDir;

		PrevFileFilter(String pgmName, IPath currentResultPath) {
			// Program name is expected to have path separators as '/'
			String fileName = new Path(pgmName).lastSegment();
			fPgmName = (fileName != null) ? fileName : pgmName;

			// Must be careful to exclude the current results just being processed
			fResultsDir = currentResultPath.lastSegment();
		}

		@Override
		public boolean accept(File pathname) {
			String fileName = pathname.getName();

			// Filter for baseline must start with all or part of the name of the program
			// and not be the current results directory
			if (fileName.startsWith(fPgmName) && !fileName.equals(fResultsDir)) {
				return true;
			}
			return false;
		}
	}

	/**
	 * Compares full path strings. Rejects the current results path and anything beneath it, and
	 * any entry ending in ".workspace".
	 */
	private static class PrevFileFilter2 implements FileFilter {

		private String fResultsDir;

		PrevFileFilter2(IPath resultsPath) {
			fResultsDir = resultsPath.toString();
		}

		@Override
		public boolean accept(File pathname) {
			String fileName = pathname.toString();

			if (fileName.startsWith(fResultsDir) || fileName.endsWith(".workspace")) { //$NON-NLS-1$
				return false;
			}
			return true;

		}
	}

	/**
	 * Returns false when no earlier results are found, their streams are unavailable, or their
	 * coverage level differs from this run. Parser and I/O exceptions propagate to the caller.
	 */
	public boolean importResults(CCData data) throws ParserConfigurationException, SAXException, IOException {

		CCResultFiles resultFiles = null;
		String prevResultsPath = data.getPrevResultsPath();

		try {
			// If previous results are requested, we need the most previous results directory
			if (data.isUsePreviousResults()) {
				resultFiles = processPREV(data);
			} else {
				resultFiles = CCResultUtilities.findResultFiles(prevResultsPath);
			}
		} catch (InvalidResultDirectory e) {
			// An error will be issued below
		}

		// An InvalidResultDirectory leaves resultFiles null, so it is reported here the same way
		// as "nothing found".
		if (resultFiles == null) {
			System.out.println(NLS.bind(Messages.CRRDG7008, prevResultsPath));
			return false;
		}

		if (!resultFiles.isInputStreamsAvailable()) {
			System.out.println(NLS.bind(Messages.CRRDG7008, prevResultsPath));
			return false;
		}

		// Do not resolve external entities from the results files
		DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
		docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false); //$NON-NLS-1$
		docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false); //$NON-NLS-1$
		docBuilderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false); //$NON-NLS-1$
		docBuilderFactory.setXIncludeAware(false);
		docBuilderFactory.setExpandEntityReferences(false);
		DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
		Document doc;
		try {
			doc = docBuilder.parse(resultFiles.getCoverageDataInputStream());
		} catch (SAXException | IOException e) {
			resultFiles.closeStreams();
			throw e;
		}

		// Validate the level
		if (!chkLevel(doc, data.getLevel())) {
			resultFiles.closeStreams();
			return false;
		}

		// Only capture initial time if processing results
		if (CCUtilities.fTiming) {
			CCUtilities.logTiming("Import started", data); //$NON-NLS-1$
		}

		// Get lists of modules
		Document xmlDocument;
		try {
			xmlDocument = docBuilder.parse(resultFiles.getComponentMapInputStream());
		} catch (SAXException | IOException e) {
			resultFiles.closeStreams();
			throw e;
		}

		NodeList list = xmlDocument.getElementsByTagName("component"); //$NON-NLS-1$
		for (int i = 0; i < list.getLength(); i++) {
			Element element = (Element) list.item(i);
			addModule(element);
		}

		// Get the tag and testcase
		try {
			NodeList xml = doc.getElementsByTagName("LLC"); //$NON-NLS-1$
			// With no LLC element, item(0) is null and the resulting exception is absorbed by the
			// catch below, leaving tag and testcase as empty strings.
			Node node = xml.item(0).getAttributes().getNamedItem("tag"); //$NON-NLS-1$
			if (node != null) {
				String temp = node.getNodeValue();
				if (!temp.isEmpty()) {
					fPrevTag = node.getNodeValue();
				}
			}

			node = xml.item(0).getAttributes().getNamedItem("testcase"); //$NON-NLS-1$
			if (node != null) {
				String temp = node.getNodeValue();
				if (!temp.isEmpty()) {
					fPrevTestCase = node.getNodeValue();
				}
			}
		} catch (Exception e) {
			// tag and testcase are optional
		}

		// Get lists of files
		NodeList filelist = doc.getElementsByTagName("lineLevelCoverageClass"); //$NON-NLS-1$
		for (int j = 0; j < filelist.getLength(); j++) {
			Element fileElement = (Element) filelist.item(j);
			addFile(fileElement);
		}

		resultFiles.closeStreams();

		// Only capture final time if processing results
		if (CCUtilities.fTiming) {
			CCUtilities.logTiming("Import completed", data); //$NON-NLS-1$
		}

		System.out.println(NLS.bind(Messages.CRRDG7005, resultFiles.getCoverageData().getAbsoluteFile()));

		return true;
	}

	private static boolean chkLevel(Document doc, ICCConstants.COVERAGE_LEVEL currentLevel) {
		ICCConstants.COVERAGE_LEVEL level = CCResultUtilities.getLevel(doc, null);

		if (level.equals(currentLevel)) {
			return true;
		}

		System.out.println(NLS.bind(Messages.CRRDG7037, level, currentLevel));

		return false;
	}

	private CCResultFiles processPREV(CCData data) throws InvalidResultDirectory {

		File[] files = null;

		// If an output directory was forced, then this is treated a little differently
		if (data.isForcedOutputDir()) {
			IPath resultsPath = data.getResultsPath(false);

			// Parent of output directory is where previous directories reside
			File dir = data.getOutputDir().removeLastSegments(1).toFile();

			files = dir.listFiles(new PrevFileFilter2(resultsPath));
		} else {
			IPath resultsPath = data.getResultsPath(false);
			File dir = resultsPath.removeLastSegments(1).toFile();

			// Every sibling directory whose name starts with the program name is a candidate.
			files = dir.listFiles(new PrevFileFilter(data.getPgmName(), resultsPath));
		}

		// Sort the names of the files
		Arrays.sort(files);

		// No candidates gives null, which the caller reports as "no previous results".
		if (files.length == 0) {
			return null;
		}

		// The most previous directory should be the last in the list
		return CCResultUtilities.findResultFiles(files[files.length - 1].getPath());
	}

	private void addModule(Element element) {

		String name = element.getAttribute("name"); //$NON-NLS-1$
		fModuleElements.put(name, element);
	}

	public void removeModule(String name) {
		fModuleElements.remove(name);
	}

	private void addFile(Element element) {
		String name = element.getAttribute("className"); //$NON-NLS-1$
		fFileElements.put(name, element);
	}

	public void removeFile(String partName, String fileName) {
		String fileKey = getFileKey(partName, fileName);
		fFileElements.remove(fileKey);
	}

	public Element[] getModules() {

		return fModuleElements.values().toArray(new Element[fModuleElements.size()]);
	}

	/**
	 * With baseline set, each element is deep-cloned and its hits set to "BASELINE", so the stored
	 * elements keep their real hits. Otherwise the stored elements themselves are returned.
	 */
	public Element[] getFiles(boolean baseline) {

		Collection<Element> files = fFileElements.values();

		if (baseline) {
			ArrayList<Element> elements = new ArrayList<Element>();

			for (Element element : files) {
				Element elem = (Element) element.cloneNode(true);
				elem.setAttribute("hits", "BASELINE"); //$NON-NLS-1$ //$NON-NLS-2$
				elements.add(elem);
			}
			return elements.toArray(new Element[elements.size()]);
		}

		return files.toArray(new Element[fFileElements.size()]);
	}

	/**
	 * Gives lines only after loadFileResults has run for this file. Unknown or unencodable
	 * functions get an empty array.
	 */
	public int[] getFunctionHitLines(String partName, String fileName, String functionName) {
		String fileKey = getFileKey(partName, fileName);

		String signatureKey = getSignatureKey(fileKey, functionName);
		if (signatureKey == null) {
			return EMPTYLINES;
		}

		if (fFunctionHitLines.containsKey(signatureKey)) {
			return fFunctionHitLines.get(signatureKey);
		}

		return EMPTYLINES;
	}

	private Element getFile(String fileKey) {
		return fFileElements.get(fileKey);
	}

	/**
	 * For example ("PART", "a.c") gives "PART/a.c".
	 */
	private static String getFileKey(String partName, String fileName) {
		StringBuilder temp = new StringBuilder(partName);
		temp.append("/").append(fileName); //$NON-NLS-1$

		return temp.toString();
	}

	/**
	 * Returns null when the function name cannot be encoded; the parse error is logged.
	 */
	private static String getSignatureKey(String fileKey, String functionName) {
		String signature = null;

		try {
			signature = JNIMethodSignatureEncoder.encodeFunction(functionName);
		} catch (CLParseException e) {
			CCUtilities.log(e);
			return null;
		}

		return new StringBuilder(fileKey).append("/").append(signature).toString(); //$NON-NLS-1$
	}

	public boolean isFunctionAllHit(String partName, String fileName, String functionName) {
		String fileKey = getFileKey(partName, fileName);
		String signatureKey = getSignatureKey(fileKey, functionName);
		if (signatureKey == null) {
			return false;
		}

		return fFunctionAllHit.contains(signatureKey);
	}

	/**
	 * Hit lines are parsed at most once per file; the EMPTYLINES entry under the file key marks it
	 * as done. The file element is then removed, so it no longer appears in getFiles.
	 */
	public void loadFileResults(String partName, String fileName) {
		String fileKey = getFileKey(partName, fileName);

		if (fFileElements.containsKey(fileKey)) {
			// Is file already processed?
			if (!fFunctionHitLines.containsKey(fileKey)) {
				// Process file
				fFunctionHitLines.put(fileKey, EMPTYLINES);
				processHitLines(fileKey);
			}

			// Cannot be used again once it has been cleared
			removeFile(partName, fileName);
		}
	}

	/*
	 * Parse the hit  line details into lists of hit line numbers per function
	 */
	private void processHitLines(String fileKey) {
		Element element = getFile(fileKey);

		if (element == null) {
			return;
		}

		String signaturesAttribute = element.getAttribute("signatures"); //$NON-NLS-1$
		
		StringTokenizer signatureTokens = new StringTokenizer(signaturesAttribute, "+"); //$NON-NLS-1$

		String linesAttribute = element.getAttribute("lines"); //$NON-NLS-1$
		String hitsAttribute = element.getAttribute("hits"); //$NON-NLS-1$

		// If any of the three attributes is empty, nothing is recorded for this file.
		if (signaturesAttribute.isEmpty() || hitsAttribute.isEmpty() || linesAttribute.isEmpty()) {
			return;
		}

		// Create a string denoting whether lines are hit or not hit
		StringBuilder hitMask = new StringBuilder();

		int length = hitsAttribute.length();
		for (int i = 0; i < length; i++) {

			// The hits are ASCII encoded and composed of 4 numbers
			int hitChar = hitsAttribute.charAt(i) - 65;
			String mask = Integer.toBinaryString(hitChar);

			// Ensure there are always 4 digits in the mask
			int pad = 4 - mask.length();
			for (int j = 0; j < pad; j++) {
				hitMask.append('0');
			}

			hitMask.append(mask);
		}

		// Scan the lines results
		int lineNumber;
		// Lines grammar: '#' starts an absolute number, ended by the next '#', '+' or ','. Outside
		// a number, each other character is a relative step added to the last line. Each ','
		// closes one function. For example "#10#12+3,#20" gives 10, 12 and 15 for the first
		// function, and 20 for the second.
		int hitMaskPosn;
		char currentChar;
		ArrayList<Integer> lineNumbers = new ArrayList<Integer>();
		StringBuilder number;
		boolean absolute;
		boolean addLine;

		// Tracks whether all lines of the current function were hit
		boolean allLinesHit = true;

		// Add a trailing comma to ensure loop can process final details
		linesAttribute += ',';
		length = linesAttribute.length();

		absolute = false;
		addLine = false;
		lineNumber = 0;
		hitMaskPosn = 0;
		number = new StringBuilder();
		boolean addResults = false;

		for (int linesPosn = 0; linesPosn < length; linesPosn++) {
			currentChar = linesAttribute.charAt(linesPosn);

			switch (currentChar) {
			case '#':
				if (absolute) {
					addLine = true;
				} else {
					absolute = true;
					number.setLength(0);
				}
				break;
			case '+':
				if (absolute) {
					addLine = true;
				}
				break;
			case ',':
				if (absolute) {
					addLine = true;
				}
				addResults = true;
				break;
			default:
				if (absolute) {
					number.append(currentChar);
				} else {
					addLine = true;
				}
			}

			if (addLine) {
				addLine = false;
				if (absolute) {

					// Absolute line number
					lineNumber = Integer.parseInt(number.toString());
					number.setLength(0);

					if (currentChar != '#') {
						absolute = false; // reset
					}
				} else {
					// relative line number
					lineNumber += Character.getNumericValue(currentChar);
				}

				// One mask flag per decoded line, consumed in order across all functions of the
				// file.
				if (hitMask.charAt(hitMaskPosn) == '1') {
					lineNumbers.add(lineNumber);
				} else {
					allLinesHit = false;
				}

				hitMaskPosn++;
			}

			if (addResults) {
				addResults = false;

				// Comma groups pair one-to-one with '+'-separated signatures. A group without a
				// signature makes nextToken throw.
				String signature = signatureTokens.nextToken();

				// Built from the stored signature as is, while lookups encode the function name
				// first. The stored signatures must already be in encoded form.
				String signatureKey = new StringBuilder(fileKey).append("/").append(signature).toString(); //$NON-NLS-1$

				// A function with no hit lines gets no entry, so lookups return EMPTYLINES and
				// report it as not all hit.
				if (lineNumbers.size() > 0) {
					int[] hitLineNumbers = new int[lineNumbers.size()];
					int hitIdx = 0;
					for (int i : lineNumbers) {
						hitLineNumbers[hitIdx++] = i;
					}

					fFunctionHitLines.put(signatureKey, hitLineNumbers);
					if (allLinesHit) {
						fFunctionAllHit.add(signatureKey);
					}
				}

				lineNumbers.clear();
				allLinesHit = true;
			}

		}
	}

	public String getPrevTag() {
		return fPrevTag;
	}

	public String getPrevTestCase() {
		return fPrevTestCase;
	}

}
