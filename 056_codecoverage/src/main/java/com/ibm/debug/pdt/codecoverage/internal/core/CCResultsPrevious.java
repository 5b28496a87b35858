package com.ibm.debug.pdt.codecoverage.internal.core;

import com.ibm.debug.pdt.codecoverage.internal.core.item.FunctionCCItem;
import com.ibm.debug.pdt.codecoverage.internal.core.item.ModuleCCItem;
import com.ibm.debug.pdt.codecoverage.internal.core.item.PartCCItem;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.osgi.util.NLS;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * The collection of results from previous runs and methods to help with importing and processing
 * results from existing (old) results.
 */
public class CCResultsPrevious extends CCResults
{
	/**
	 * Maps part name to the id from super.add. A later part with the same name replaces the
	 * earlier mapping, so getPart(String) finds the last one added.
	 */
	private HashMap<String, Integer> fPartLookup = new HashMap<>();
	private static final InputStream[] EMPTYSTREAMS = new InputStream[0];
	private static final File[] EMPTYFILES = new File[0];
	/**
	 * Slot indices shared by the file array and the stream array. findPrevFiles fills slots 0 and
	 * 1 in this same order.
	 */
	private static final int COVERAGEDATAFILE_IDX = 0;
	private static final int COMPONENTMAPFILE_IDX = 1;


	/**
	 * File extension filter to find previous results.
	 * <ul>
	 * <li>Files that end with *.clcoveragedata
	 * <li>Files that end with *.componentMap
	 * </ul>
	 *
	 */
	private static class FileExtensionFilter implements FileFilter
	{
		@Override
		public boolean accept(File pathname)
		{
			if (pathname.isFile() &&
				(pathname.getName().endsWith(".clcoveragedata") || pathname.getName().endsWith(".componentMap")))
			{
				return true;
			}
			
			return false;
		}
	}

	/**
	 * Filters files from the previous results search that don't match the program name or result name.
	 */
	private static class PrevFileFilter implements FileFilter
	{
		private String fPgmName, fResultsDir;

		PrevFileFilter(String pgmName, IPath resultsPath)
		{
			// Only the last segment is matched, e.g. "LIB/PGM" gives "PGM". lastSegment is null
			// for a path with no segments, and the raw name is used then.
			String lastSegment = new org.eclipse.core.runtime.Path(pgmName).lastSegment();
			fPgmName = lastSegment != null ? lastSegment : pgmName;
			fResultsDir = resultsPath.lastSegment();
		}

		@Override
		public boolean accept(File pathname)
		{
			String fileName = pathname.getName();
			// Entries starting with the program name are candidates, except the directory of the
			// current results.
			if (fileName.startsWith(fPgmName) && !fileName.equals(fResultsDir))
			{
				return true;
			}
			return false;
		}
	}

	private static class PrevFileFilter2 implements FileFilter
	{
		private String fResultsDir;

		PrevFileFilter2(IPath resultsPath)
		{
			fResultsDir = resultsPath.toString();
		}

		@Override
		public boolean accept(File pathname)
		{
			String fileName = pathname.toString();
			// Compares full path strings, dropping the current results and any ".workspace" entry.
			if (!fileName.startsWith(fResultsDir) && !fileName.endsWith(".workspace"))
			{
				return true;
			}
			return false;
		}
	}

	@Override
	int add(PartCCItem part)
	{
		// Keeps the name lookup in step with the id the superclass assigns.
		int id = super.add(part);
		fPartLookup.put(part.getName(), id);
		return id;
	}

	public PartCCItem getPart(String partName)
	{
		Integer id = fPartLookup.get(partName);
		if (id == null)
		{
			return null;
		}

		return getPart(id);
	}

	void addLineNumbers(int partId, int functionId, Integer[] lineNumbers, boolean allHit)
	{
		PartCCItem partItem = getPart(partId);
		FunctionCCItem functionItem = partItem.getFunctionItem(functionId);
		if (allHit)
		{
			functionItem.setHit();
		}
		for (Integer lineNumber : lineNumbers)
		{
			// A negative stored number marks a hit line, and its absolute value is the line
			// number.
			functionItem.addLine(Math.abs(lineNumber), lineNumber < 0);
		}
	}

	public FunctionCCItem getFunctionByName(PartCCItem partItem, String functionName)
	{
		String encodeFunction = null;
		try
		{
			// Functions are keyed by encoded signature, so the plain name is encoded before
			// lookup. A name that does not parse gives null.
			encodeFunction = JNIMethodSignatureEncoder.encodeFunction(functionName);
		}
		catch (CLParseException e)
		{
			CCUtilities.log(e);
			return null;
		}
		return partItem.getFunctionItem(encodeFunction);
	}

	/*
	 * From the content of the lines and the hits attributes create the list of line numbers
	 * along with the indication of this line being hit or not.
	 */
	private static void processHitLines(CCResultsPrevious results, int partId,FunctionCCItem[] functionItems, String linesAttribute,String hitsAttribute)
	{
		/*
		 * Process the string of hit bits. Each letter A-P corresponds to a value 0-15, whose
		 * four binary digits are appended to the hit mask. A line is marked as hit if its
		 * position in the mask holds a 1.
		 */
		StringBuilder hitMask = new StringBuilder();
		// Example: "BK" gives 1 -> "0001" and 10 -> "1010", so the mask is "00011010". There is
		// one bit per line, in order across all functions of the part, and the position is never
		// reset per function.
		int length = hitsAttribute.length();
		for (int i = 0; i < length; i++)
		{
			int hitChar = hitsAttribute.charAt(i) - 'A';
			String mask = Integer.toBinaryString(hitChar);
			int pad = 4 - mask.length();
			for (int j = 0; j < pad; j++)
			{
				hitMask.append('0');
			}
			hitMask.append(mask);
		}

		/*
		 * Process the lines attribute. Each section between ',' delimiters holds the lines of one
		 * function. A '#' followed by decimal digits gives an absolute line number, ended by '+',
		 * ',' or another '#'. Any other single digit is an offset added to the previous line
		 * number.
		 */
		ArrayList<Integer> lineNumbers = new ArrayList<>();
		boolean useAbsolute = false;
		int lineNumber = 0;
		int hitMaskPosn = 0;
		// The trailing ',' closes the last section so its lines are flushed like the others.
		linesAttribute = linesAttribute + ',';
		length = linesAttribute.length();
		StringBuilder number = new StringBuilder();
		int functionIndex = 0;
		boolean allLinesHit = true;
		// Example: "#10+21,#30+1" gives lines 10, 12, 13 for the first function and 30, 31 for the
		// second.
		for (int linesPosn = 0; linesPosn < length; linesPosn++)
		{
			char currentChar = linesAttribute.charAt(linesPosn);

			boolean addLineNumber = false;
			boolean addResults = false;
			switch (currentChar)
			{
				case '#':
				{
					// A second '#' ends the current absolute number and begins the next one.
					if (useAbsolute)
					{
						addLineNumber = true;
					}
					else
					{
						useAbsolute = true;
						number.setLength(0);
					}
					break;
				}
				case '+':
				{
					if (useAbsolute)
					{
						addLineNumber = true;
					}
					break;
				}
				case ',':
				{
					if (useAbsolute)
					{
						addLineNumber = true;
					}
					addResults = true;
					break;
				}
				default:
				{
					if (useAbsolute)
					{
						number.append(currentChar);
					}
					else
					{
						addLineNumber = true;
					}
				}
			}

			if (addLineNumber)
			{
				if (useAbsolute)
				{
					lineNumber = Integer.valueOf(number.toString());
					number.setLength(0);
					if (currentChar == '#')
					{
						// stay in useAbsolute
					}
					else
					{
						useAbsolute = false;
					}
				}
				else
				{
					lineNumber += Character.getNumericValue(currentChar);
				}

				// Hit lines are stored negated and decoded in addLineNumbers.
				if (hitMask.charAt(hitMaskPosn) == '1')
				{
					lineNumbers.add(lineNumber * -1);
				}
				else
				{
					lineNumbers.add(lineNumber);
					allLinesHit = false;
				}
				hitMaskPosn++;
			}

			if (addResults)
			{
				addResults = false; // reset for next set of lines

				Integer[] ln = lineNumbers.toArray(new Integer[lineNumbers.size()]);
				// Sections are paired with functionItems in order, so there must be at least as
				// many function items as ',' sections. An empty section still calls addLineNumbers
				// with no lines and allHit true.
				results.addLineNumbers(partId, functionItems[functionIndex++].getId(), ln, allLinesHit);
				lineNumbers.clear();
				allLinesHit = true; // assume all hit, reset to false if 1 not hit
			}
		}
	}

	public static CCResultsPrevious importResults(CCData data, String prevResultsPath) throws ParserConfigurationException, SAXException, IOException
	{
		File[] files = EMPTYFILES;
		// With PREV set, the output directory is searched for earlier results. Otherwise the given
		// path is used directly.
		if (data.isPREVset())
		{
			files = processPREV(data.getOutputDir(), data.getPgmName(), data.getResultsPath(true), data.isForcedOutputDir());
		}
		else
		{
			files = findPrevFiles(prevResultsPath);
		}

		if (files.length == 0)
		{
			System.out.println(NLS.bind(Messages.Error_Previous_Result_File_Not_Exist, prevResultsPath));
			return null;
		}

		InputStream[] inputStreams = getInputStreams(files);
		CCResultsPrevious importedResults = new CCResultsPrevious();

		int moduleIdCounter = 1, partIdCounter = 1;
		// A zip without both entries gives no streams.
		if (inputStreams.length == 0)
		{
			System.out.println(NLS.bind(Messages.Error_Previous_Result_File_Not_Exist, prevResultsPath));
			return null;
		}

		DocumentBuilderFactory fac = DocumentBuilderFactory.newInstance();
		// do not resolve external entities
		fac.setFeature("http://xml.org/sax/features/external-general-entities", false); //$NON-NLS-1$
		fac.setFeature("http://xml.org/sax/features/external-parameter-entities", false); //$NON-NLS-1$
		DocumentBuilder docBuilder = fac.newDocumentBuilder();

		// <module/> has:
		// <part/>s has:
		// <function/>s has:
		// <coverageLevel/>s

		// drive the file parse from the manifest, called componentMap
		if (CCUtilities.fTiming)
		{
			CCUtilities.logTiming("Import started", data); //$NON-NLS-1$
		}

		// The component map is parsed first because it creates the parts that the coverage data
		// looks up by name.
		Document doc = docBuilder.parse(inputStreams[COMPONENTMAPFILE_IDX]);

		/* create the part structure */
		NodeList modules = doc.getElementsByTagName("component");
		for (int i = 0; i < modules.getLength(); i++)
		{
			Element module = (Element) modules.item(i);
			String moduleName = module.getAttribute("name");
			// A component with no name is skipped along with its packages, so their parts are
			// never created.
			if (!moduleName.isEmpty())
			{
				int moduleId = importedResults.add(new ModuleCCItem(moduleIdCounter++, moduleName, data));
				NodeList parts = module.getElementsByTagName("includePackage");
				for (int j = 0; j < parts.getLength(); j++)
				{
					Element part = (Element) parts.item(j);
					String partName = part.getAttribute("name");
					importedResults.add(new PartCCItem(partIdCounter++, partName, moduleId, data));
				}
			}
		}

		/* port the results in from the file */
		try
		{
			inputStreams[COMPONENTMAPFILE_IDX].close();
		}
		catch (Exception e2)
		{
		}

		doc = docBuilder.parse(inputStreams[COVERAGEDATAFILE_IDX]);

		// <file/>s has:
		// <lineLevelCoverageClass/>s has:
		// <line/>s

		NodeList parts = doc.getElementsByTagName("lineLevelCoverageClass");
		for (int i = 0; i < parts.getLength(); i++)
		{
			Element part = (Element) parts.item(i);
			String partName = part.getAttribute("className");
			// The part key is the class name up to its last '/', e.g. "com/x/Foo" gives "com/x",
			// to match the includePackage names.
			partName = partName.substring(0, partName.lastIndexOf('/'));
			PartCCItem partItem = importedResults.getPart(partName);

			// add all the functions for this part
			String signatures = part.getAttribute("signatures");
			boolean more = true;
			// Signatures are '+'-separated, and function ids start at 1 in that order, e.g. "a+b"
			// gives 1 "a" and 2 "b". An empty attribute still yields one function with an empty
			// signature.
			int sigIdx = 0, fIdx = 1;
			do
			{
				int idx = signatures.indexOf('+', sigIdx);
				if (idx < 0)
				{
					more = false;
					idx = signatures.length();
				}
				partItem.add(new FunctionCCItem(fIdx++, signatures.substring(sigIdx, idx), partItem.getId(), data));
				sigIdx = idx + 1;
			} while (more);

			String hits = part.getAttribute("hits");
			String lines = part.getAttribute("lines");
			processHitLines(importedResults, partItem.getId(), partItem.getFunctionItems(), lines, hits);
		}

		try
		{
			inputStreams[COVERAGEDATAFILE_IDX].close();
		}
		catch (Exception e2)
		{
		}

		if (CCUtilities.fTiming)
		{
			CCUtilities.logTiming("Import completed", data); //$NON-NLS-1$
		}

		// For a zip both slots hold the archive, so the archive path is reported.
		System.out.println(NLS.bind(Messages.UsePreviousResults, files[COVERAGEDATAFILE_IDX].getAbsoluteFile()));
		return importedResults;
	}

	/*
	 * Open the coverage data and component map streams, either from a zip archive or from the two
	 * separate files. Returns an empty array if the archive does not contain both entries.
	 */
	private static InputStream[] getInputStreams(File[] files) throws IOException
	{
		InputStream[] inputStreams = new InputStream[2];
		Path filePath = new Path(files[COVERAGEDATAFILE_IDX].getAbsolutePath());
		// Zip is detected from slot 0 only. findPrevFiles puts the archive in both slots.
		boolean zipped = "zip".equalsIgnoreCase(filePath.getFileExtension());
		if (zipped)
		{
			ZipFile zipFile = new ZipFile(files[COVERAGEDATAFILE_IDX]);
			Enumeration<? extends ZipEntry> entries = zipFile.entries();
			// Entries are read until both streams are found. A duplicate met before that replaces
			// the earlier stream.
			do
			{
				if (!entries.hasMoreElements())
				{
					return EMPTYSTREAMS;
				}
				ZipEntry entry = entries.nextElement();
				if (entry.getName().endsWith(".clcoveragedata"))
				{
					inputStreams[COVERAGEDATAFILE_IDX] = zipFile.getInputStream(entry);
				}
				else if (entry.getName().endsWith(".componentMap"))
				{
					inputStreams[COMPONENTMAPFILE_IDX] = zipFile.getInputStream(entry);
				}
			} while (inputStreams[COVERAGEDATAFILE_IDX] == null || inputStreams[COMPONENTMAPFILE_IDX] == null);
			return inputStreams;
		}

		inputStreams[COVERAGEDATAFILE_IDX] = new FileInputStream(files[COVERAGEDATAFILE_IDX]);
		inputStreams[COMPONENTMAPFILE_IDX] = new FileInputStream(files[COMPONENTMAPFILE_IDX]);
		return inputStreams;
	}

	/*
	 * Return the coverage data file and the component map file of the latest previous results
	 * found in the output directory, or an empty array if none are found.
	 */
	private static File[] processPREV(IPath outputDirectory, String pgmName, IPath resultsPath, boolean forceOutputDir)
	{
		File outputDir = null;
		File[] files = null;
		if (forceOutputDir)
		{
			// With a forced output directory, the parent is listed so that sibling results are
			// found.
			outputDir = outputDirectory.removeLastSegments(1).toFile();
			files = outputDir.listFiles(new PrevFileFilter2(resultsPath));
		}
		else
		{
			outputDir = outputDirectory.toFile();
			files = outputDir.listFiles(new PrevFileFilter(pgmName, resultsPath));
		}

		// listFiles gives null when the directory does not exist or cannot be read.
		if (files == null)
		{
			return EMPTYFILES;
		}

		// sort it
		Arrays.sort(files);
		if (files.length == 0)
		{
			return EMPTYFILES;
		}

		return findPrevFiles(files[files.length - 1].getPath());
	}

	private static File[] findPrevFiles(String value)
	{
		IPath prevPath = new org.eclipse.core.runtime.Path(value);
		File prevFile = prevPath.toFile();
		File prevFiles[] = new File[2];
		if (prevFile.isDirectory())
		{
			// The first match of each kind in listing order is kept.
			File[] files = prevFile.listFiles(new FileExtensionFilter());
			for (File file : files)
			{
				if (file.getName().endsWith(".clcoveragedata"))
				{
					prevFiles[0] = file;
				}
				else if (file.getName().endsWith(".componentMap"))
				{
					prevFiles[1] = file;
				}
				if (prevFiles[0] != null && prevFiles[1] != null)
				{
					break;
				}
			}
		}
		else
		{
			// An archive holds both files, so it fills both slots.
			if ("zip".equalsIgnoreCase(prevPath.getFileExtension()))
			{
				prevFiles[0] = prevFile;
				prevFiles[1] = prevFile;
			}
			else if ("clcoveragedata".equalsIgnoreCase(prevPath.getFileExtension()))
			{
				prevFiles[0] = prevFile;
				IPath prevComponentMapPath = prevPath.removeFileExtension();
				// The map is taken from beside the data file with the same base name, e.g.
				// "run.clcoveragedata" -> "run.componentMap". Its existence is not checked here.
				prevFiles[1] = prevComponentMapPath.addFileExtension("componentMap").toFile();
			}
		}

		// Any other extension, or a directory missing either file, yields the empty array.
		if (prevFiles[0] == null || prevFiles[1] == null)
		{
			return EMPTYFILES;
		}

		return prevFiles;
	}
}
