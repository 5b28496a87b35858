package com.ibm.debug.pdt.codecoverage.internal.core.results.parsers;

import com.ibm.debug.pdt.codecoverage.core.results.ICCConstants;
import com.ibm.debug.pdt.codecoverage.core.results.ICCFile;
import com.ibm.debug.pdt.codecoverage.core.results.ICCTreeItem;
import com.ibm.debug.pdt.codecoverage.core.results.importers.CCDuplicateFlowPointException;
import com.ibm.debug.pdt.codecoverage.core.results.importers.CCImportException;
import com.ibm.debug.pdt.codecoverage.core.results.importers.CCImportFlowPointException;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportFile;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportFlowPoint;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportFlowPointParent;
import com.ibm.debug.pdt.codecoverage.internal.core.results.CCFile;
import com.ibm.debug.pdt.codecoverage.internal.core.results.importers.CCImportUtilities;
import com.ibm.debug.pdt.codecoverage.internal.core.results.parsers.cobol.CobolCopybookEntryPointParser;
import com.ibm.debug.pdt.codecoverage.internal.core.results.parsers.cobol.CobolEntryPointParser;
import com.ibm.debug.pdt.codecoverage.internal.core.results.parsers.pl1.Pl1Parser;

import java.io.IOException;
import java.io.InputStream;

/**
 * Utilities used for helping to calculate possible entry points.
 */
public class ParserEntryPointUtils
{
	/**
	 * Shared by every call, since a zero-length array has no elements to change.
	 */
	private static final ICCLanguageEntryPoint[] EMPTYFLOWPOINTS = new ICCLanguageEntryPoint[0];

	
	/**
	 * Use the language parser relvant to the specified source file to locate & return all the entry points.
	 * 
	 * @param importFile The source file requiring parsing.
	 * @param executableLines Executable lines.
	 * @return An array of ICCLanguageEntryPoint objects. 
	 * @throws CCImportException 
	 */
	static public ICCLanguageEntryPoint[] getParserFlowPoints(ICCFile importFile, Integer[] executableLines) throws CCImportException
	{
		// If no parser exists for the language, or the parse returns false, the result is the
		// empty array, never null.
		ICCLanguageParser parser = ParserEntryPointUtils.getParser(importFile.getLanguage());
		if (parser != null)
		{
			// try-with-resources closes the source stream even when parse throws. The IOException
			// is wrapped so callers only see CCImportException.
			try (InputStream sourceStream = importFile.getStream())
			{
				if (parser.parse(sourceStream, importFile.getEncoding(), executableLines))
				{
					return parser.getEntryPoints();
				}
			} 
		    catch (IOException e)
			{
		    	throw new CCImportException(e);
			}
		}
		return EMPTYFLOWPOINTS;
	}

	
	/**
	 * Use the language parser relvant to the specified source file to locate & return all the tree structure
	 * representing the entry points.
	 * 
	 * <p> All entry points in the file will be analysed.
	 * 
	 * @param importFile The source file requiring parsing.
	 * 
	 * @return An array of ICCLanguageEntryPoint objects, or null. 
	 * @throws IOException 
	 */
	static public ICCLanguageEntryPoint[] getRoots(ICCImportFile importFile) throws IOException
	{
		return getRoots(importFile, null);
	}

	
	/**
	 * Use the language parser relvant to the specified source file to locate & return all the tree structure
	 * representing the entry points.
	 * 
	 * An array of valid lines will be passed allowing the parser to ignore potential entry points that fall
	 * outside the list and to adjust the last line values of each entry point.
	 * 
	 * @param importFile The source file requiring parsing.
	 * @param executableLines Executable lines.
	 * 
	 * @return An array of ICCLanguageEntryPoint objects, or null. 
	 * @throws IOException 
	 */
	static public ICCLanguageEntryPoint[] getRoots(ICCImportFile importFile, Integer[] executableLines) throws IOException
	{
		// Unlike getParserFlowPoints, this returns null when there is no parser or the parse
		// fails, and it lets IOException through.
		ICCLanguageParser parser = ParserEntryPointUtils.getParser(importFile.getLanguage());
		if (parser != null)
		{
			try (InputStream sourceStream = importFile.getStream())
			{
				if (parser.parse(sourceStream, importFile.getEncoding(), executableLines))
				{
					return parser.getRoot();
				}
			}
		}
		return null;
	}
	
	
	/**
	 * Parse the content of the specified ICCImportFile instance.
	 * 
	 * @param importFile The ICCImportFile instance to be parsed.
	 * @param classNameAttr The XML attribute name used to store the entry point name
	 * 
	 * @return True if the unparsed source file is exclusive to the parser (i.e no unassigned lines)
	 */
	static public boolean parseFlowPoints(ICCImportFile importFile, String classNameAttr)
	{
		// This instance is used only to decide whether to parse and to ask isExclusive. getRoots
		// creates and uses its own parser.
		ICCLanguageParser parser = ParserEntryPointUtils.getParser(importFile.getLanguage());
		
		if (parser != null)
		{
			String parserError = "INFO - Parser failed to find flowpoints";
			ICCLanguageEntryPoint[] roots;
			
			try
			{
				roots = getRoots(importFile);	
				// A failed parse and a read error are recorded as the same informational message,
				// and the file is reported as not exclusive.
				if (roots == null)
				{
					importFile.addMessage(parserError);
					return false;
				}
			} 
			catch (IOException e)
			{
				importFile.addMessage(parserError);
				return false;
			}
			
			// Each root builds its own subtree. A rejected root is skipped so the remaining roots
			// are still created.
			for (ICCLanguageEntryPoint ep : roots)
			{
				try
				{
					ParserEntryPointUtils.createFlowPoint(importFile, importFile, ep, classNameAttr);
				}
				catch (CCDuplicateFlowPointException e)
				{
					// This is running through a list of parser flow points and some
					// of the names might be duplicated - this should be ignored 
				}
				catch (CCImportFlowPointException e)
				{
				}
			}
			// Marked as parsed once every root has been attempted, even if some flow points were
			// rejected.
			importFile.setProperty("parsed", true);
			
			return parser.isExclusive();
		}
		
		return false;
	}
	
	
	/**
	 * Add the specified ICCLanguageEntryPoint to the specified parent object and all its children.
	 * 
	 * @param importFile The file that contains all the code.
	 * @param parent The parent object (either ICCImportFile or ICCImportFlowPoint object). 
	 * @param ep The ICCLanguageEntryPoint to be added.
	 * @param classNameAttr The XML attribute name used to store the entry point name
	 * @return The created flow point.
	 * 
	 * @throws CCDuplicateFlowPointException
	 * @throws CCImportFlowPointException
	 */
	static private ICCImportFlowPoint createFlowPoint(ICCImportFile importFile, ICCTreeItem parent, ICCLanguageEntryPoint ep, String classNameAttr) throws CCDuplicateFlowPointException, CCImportFlowPointException
	{															
		// Requires the import file to be a CCFile. The flow point takes its first and last lines
		// from the lines the file holds in the parser's range, not from the raw parser numbers.
		Integer[] lines = ((CCFile)importFile).getLinesInRange(ep.getLine(), ep.getLastLine());
		int[] firstLastLines = CCImportUtilities.getFirstLastLine(lines);
		
		// parent is either the file or a flow point created earlier in this recursion; both must
		// implement ICCImportFlowPointParent.
		ICCImportFlowPoint fp = ((ICCImportFlowPointParent)parent).createFlowPoint(ep.getEntryPoint(), 
															 		   		 	   firstLastLines[0], 
															 		   		 	   firstLastLines[1],
															 		   		 	   ep.getType());
		
		// Depth first. A child that fails with CCImportFlowPointException is skipped, and its
		// siblings are still added.
		for (ICCLanguageEntryPoint child : ep.getChildren(false))
		{
			try
			{
				createFlowPoint(importFile, fp, child, classNameAttr);
			}
			catch (CCImportFlowPointException e)
			{
			}
		}
		
		return fp;
	}
	
	
	/**
	 * Return the parser to be used for parcing the specifed launguage.
	 * 
	 * @param language
	 * @return valid parser or null if no parser is available.
	 */
	static public ICCLanguageParser getParser(int language)
	{
		// Each call returns a new instance, so parse state from one file never carries over to
		// another. Codes with no case have no parser.
		switch(language)
		{
			case ICCConstants.LANG_PLI:
				return new Pl1Parser();
			case ICCConstants.LANG_COBOL:
				return new CobolEntryPointParser();
			case ICCConstants.LANG_COBOL_COPYBOOK:
				return new CobolCopybookEntryPointParser();
			default:
				return null;
		}
	}
	
	
	/**
	 * Return the parser to be used for parcing the specifed ICCImportFile instance.
	 * 
	 * @param importFile
	 * @return valid parser or null if no parser is available.
	 */
	static public ICCLanguageParser getParser(ICCImportFile importFile)
	{
		return getParser(importFile.getLanguage());
	}
	
	
	/**
	 * Is there a parser available which can be used to process
	 * the specifed ICCImportFile instance?.
	 * 
	 * @param importFile
	 * @return true or false.
	 */
	static public boolean isParserAvailable(ICCImportFile importFile)
	{
		return getParser(importFile) != null;
	}
	 
}
