package com.ibm.debug.pdt.codecoverage.internal.core.results.modifiers;

import com.ibm.debug.pdt.codecoverage.core.results.CCModifierException;
import com.ibm.debug.pdt.codecoverage.core.results.IAPIMessageConstants;
import com.ibm.debug.pdt.codecoverage.core.results.ICCModifier;
import com.ibm.debug.pdt.codecoverage.core.results.ICCResultModifier;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportFile;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportModule;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportPart;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportResult;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportTestcase;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * This class modifies the file paths passed in to be relative to the given root parameter.  
 * There are two possibilities here:
 *   1. root is an absolute path, i.e. starts with '/'
 *      In this case, the file path must start with the root and the file path is 
 *      modified to start with the characters after the root, i.e.
 *      e.g. /path/to/file/subdir/filename.ext, root=/path/to/file
 *           results in subdir/filename.ext
 *   2. root is not an absolute path
 *      In this case, everything to the left of the root segment is removed from the file 
 *      path, i.e.
 *      e.g. /path/to/file/subdir/filename.ext, root=file
 *           results in file/subdir/filename.ext
 */
public class RootRelativePathModifier implements ICCResultModifier, IAPIMessageConstants 
{
	private static final String ID = "ROOT"; //$NON-NLS-1$
	private static final String SLASH = "/"; //$NON-NLS-1$
	private String fRoot = null;

	/**
	 * Every wrapped file is kept here for the log and for dispose. HashSet iteration order is
	 * unspecified, so log lines do not follow import order.
	 */
	private Set<CCRootFile> fCCFiles = new HashSet<>();

	/**
	 * Constructs a RootRelativePathModifier to be used in the import filter chain.
	 * @param root String with the root path, can be empty
	 */
	public RootRelativePathModifier(String root)
	{
		fRoot = root;
	}

	/**
	 * Gets a input stream containing a formatted version of any log messages that were written during the import.
	 * @return Input stream containing the lines of the formatted log messages
	 */
	@Override
	public InputStream getLogInputStream() 
	{
		List<String> messages = getRootLogMessages();
		InputStream inputStream = null;

		// Returns null, not an empty stream, when no file recorded a message. Otherwise a header
		// line comes first, and everything is encoded as UTF-8.
		if (messages != null && !messages.isEmpty())
		{
			try (ByteArrayOutputStream baos = new ByteArrayOutputStream())
			{
				PrintStream ps = new PrintStream(baos, true, StandardCharsets.UTF_8);
				ps.println("<original file path> -> <modified file path>");	 //$NON-NLS-1$

				for (String msg : messages)
				{
					ps.println(msg);
				}

				inputStream = new ByteArrayInputStream(baos.toByteArray());
			}
			catch (IOException e)
			{
				// Swallow IOException
				inputStream = null;
			}
		}

		return inputStream;
	}

	private List<String> getRootLogMessages()
	{
		List<String> messages = new ArrayList<>();

		for (CCRootFile ccFile : fCCFiles)
		{
			if (null != ccFile.getRootLogMessage() && !ccFile.getRootLogMessage().isEmpty())
			{
				messages.add(ccFile.getRootLogMessage());
			}
		}

		// Returns null instead of an empty list, and the caller checks for both.
		return messages.isEmpty() ? null : messages;
	}
	
	@Override
	public void addModifier(ICCModifier modifier)
	{
	}

	@Override 
	public String getId()
	{
		return ID;
	}

	@Override
	public void dispose() 
	{
		for (CCRootFile ccFile : fCCFiles)
		{
			// With the root cleared, later calls to the file's setters leave names unchanged.
			ccFile.fRoot = null;
		}
		fRoot = null;
	}

	/**
	 * Only files are rewritten; results, modules, parts and testcases pass through as they are.
	 */
	@Override
	public ICCImportResult modify(ICCImportResult ccResult) 
	{
		return ccResult;
	}

	@Override
	public ICCImportModule modify(ICCImportModule module) throws CCModifierException 
	{
		return module;
	}

	@Override
	public ICCImportPart modify(ICCImportPart part) throws CCModifierException
	{
		return part;
	}

	@Override
	public ICCImportTestcase modify(ICCImportTestcase testcase)
	{
		return testcase;
	}

	@Override
	public ICCImportFile modify(ICCImportFile ccFile) 
	{
		ICCImportFile modifiedCCFile = ccFile;
		// An empty root passes isRootValid, so files are still wrapped, though CCRootFile leaves
		// names unchanged for an empty root. The warning below is given only for a non-empty
		// rejected root.
		if (isRootValid())
		{
			modifiedCCFile = new CCRootFile(ccFile, fRoot);    
			fCCFiles.add((CCRootFile) modifiedCCFile);
		}
		else if (fRoot != null && !fRoot.isEmpty())
		{
			ccFile.getResult().addMessage("ACRRDG7291W", fRoot); //$NON-NLS-1$
		}
		return modifiedCCFile;
	}
	
	private boolean isRootValid()
	{
		final String PATH_TRAVERSAL = ".."; //$NON-NLS-1$
		// A relative root must be a single segment, since CCRootFile matches it against one path
		// segment: "src" passes, "src/main" fails. Roots like "..", "../x" or "/a/../b" are also
		// rejected, while "/a/b" is accepted.
		if (!fRoot.startsWith(SLASH) && fRoot.contains(SLASH))
		{
			return false;
		}
		else if (fRoot.startsWith(PATH_TRAVERSAL) || fRoot.contains(SLASH + PATH_TRAVERSAL))
		{
			return false;
		}
		else
		{
			return true;
		}
	}

}
