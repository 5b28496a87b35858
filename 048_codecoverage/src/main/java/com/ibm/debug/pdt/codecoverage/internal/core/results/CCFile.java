/*
 * Holds the coverage data for one source file of a coverage result: executable and hit line sets,
 * lines and statements hit per testcase, and a tree of flow points stored as its children. The
 * source text comes from a full path, a cached local file, or a zip entry that is extracted into
 * an unzip directory shared through the result; getStream, the marked stream and getSignature all
 * build on that lookup. Flow points are flattened lazily into an array and an ID map under one
 * lock, and addChild and clearCache drop both so they are rebuilt. Subclasses supply statements
 * through getStatements() and createStatementInternal, which getStatements(int) calls per line on
 * demand. Equality and ordering use the qualified name.
 */
package com.ibm.debug.pdt.codecoverage.internal.core.results;

import com.ibm.debug.pdt.codecoverage.core.results.CCAbstractTreeItem;
import com.ibm.debug.pdt.codecoverage.core.results.ICCFile;
import com.ibm.debug.pdt.codecoverage.core.results.ICCFlowPoint;
import com.ibm.debug.pdt.codecoverage.core.results.ICCImportStatement;
import com.ibm.debug.pdt.codecoverage.core.results.ICCPart;
import com.ibm.debug.pdt.codecoverage.core.results.ICCResult;
import com.ibm.debug.pdt.codecoverage.core.results.ICCStatement;
import com.ibm.debug.pdt.codecoverage.core.results.ICCTestcase;
import com.ibm.debug.pdt.codecoverage.core.results.ICCTreeItem;
import com.ibm.debug.pdt.codecoverage.internal.core.results.utilities.CCCommonUtilities;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public abstract class CCFile extends CCAbstractTreeItem implements ICCFile
{
	/**
	 * Prefix for the temporary directory that getUnZipDir creates when the result has no unzip
	 * directory yet.
	 */
	private static final String UNZIPTMPDIR = "cc_unzip";

	/**
	 * Returned by getLanguage; subclasses may overwrite it.
	 */
	protected int fLanguage = 1;
	protected String fBaseFileName = null;
	protected String fBaseName = null;

	private static final Integer[] EMPTYLINES = new Integer[0];
	private static final ICCStatement[] EMPTYSTATEMENTS = new ICCStatement[0];
	private static final ICCTestcase[] EMPTYTESTCASES = new ICCTestcase[0];

	/**
	 * Sorted ascending, which the marker loop in getStream(boolean), getLinesInRange and
	 * getLastStatement (via last()) rely on.
	 */
	protected TreeSet<Integer> fExecutableLines = new TreeSet<>();
	/**
	 * Union of all testcase hit line sets; removeTestcase rebuilds it from fTestcaseHits.
	 */
	protected Set<Integer> fHitLines = new TreeSet<>();
	/**
	 * Filled per line by subclasses; hasStatements only checks whether this map has any entry.
	 */
	protected Map<Integer, List<ICCImportStatement>> fStatementsByLine = new HashMap<>();
	/**
	 * Testcase ID mapped to the line numbers that testcase hit in this file.
	 */
	protected Map<Integer, Set<Integer>> fTestcaseHits = new HashMap<>();
	/**
	 * Testcase ID mapped to the statements that testcase hit in this file.
	 */
	protected Map<Integer, Set<ICCImportStatement>> fTestcaseHitsStatements = new HashMap<>();
	/**
	 * Built lazily together with fFlowPointsByID; both are read and reset only while holding
	 * fGetFlowPointsLock.
	 */
	private ICCFlowPoint[] fFlattenedListFlowPoints = null;
	private Object fGetFlowPointsLock = new Object();
	private Map<Integer, ICCFlowPoint> fFlowPointsByID = null;
	protected final Set<ICCPart> fParts = new HashSet<>();

	protected String fSourceZipPath = null;
	/**
	 * Together with fSourceInZip, caches the single zip probe made by isSourceAvailable.
	 */
	private boolean fSourceZipChecked = false;
	private boolean fSourceInZip = false;
	protected String fSourceDirectory = null; //optional
	protected String fSourceFullPath = null; //optional
	protected boolean fSignatureRetrieved = false;
	protected byte[] fSignature = null;
	/**
	 * Once set, by extraction, by the full path or by updateFile, getFile returns it whatever
	 * unzip flag is passed.
	 */
	private File fLocalFile = null;

	/**
	 * Set only through setSourceAvailable; when true, isSourceAvailable skips the zip probe.
	 */
	private boolean fSourceAvailable = false;
	protected boolean fSourceExternal = false;
	protected String fEncoding = null;

	private ICCTreeItem fParent;

    /**
     * Both markers are two characters wide, like SPACING, so source columns stay aligned in the
     * marked stream.
     */
    private static final String HITLINEMARKER = "H "; //$NON-NLS-1$
    private static final String EXECUTABLELINEMARKER = "X "; //$NON-NLS-1$
    private static final String SPACING = "  "; //$NON-NLS-1$

	protected CCFile(String name, ICCResult result)
	{
		super(name, result);

		// The same message ID that getEncoding reports when it falls back to the default charset.
		addSingletonMsg("ACRRDG7251I");
	}

	@Override
	public String getQualifiedName()
	{
		// Falls back to the simple name when no qualified name has been set.
		if (fQualifiedName == null)
			return getName();
		else
			return fQualifiedName;
	}

	@Override
	public String getBaseFileName() {
		return fBaseFileName;
	}

	@Override
	public File getFile()
	{
		// getUnZipDir(false) never creates a directory, so a file that exists only in a zip is
		// extracted here only when the result already has an unzip directory.
		return getFile(!getUnZipDir(false).isEmpty());
	}

	@Override
	public File getFile(boolean unzip)
	{
		//Use cached value
		if (fLocalFile != null)
			return fLocalFile;

		// A full path takes priority over the zip and is not checked for existence.
		if (fSourceFullPath != null)
		{
			fLocalFile = new File(fSourceFullPath);
			return fLocalFile;
		}

		if ( (!unzip) || (fSourceZipPath == null) )
			return null;

		// Forces creation of a temporary unzip directory if the result has none.
		String unzipDir = getUnZipDir(true);

		final File file = new File(unzipDir + File.separator + getQualifiedName());

		// The qualified name is appended to the unzip directory, so a name that resolves outside
		// it after canonicalisation is rejected before anything is written.
		if (!isInsideDirectory(new File(unzipDir + File.separator), file))
		{
			return null; /* file outside of the unzip directory error */
		}

		if (!file.getParentFile().exists())
		{
			if (!file.getParentFile().mkdirs())
			{
				return null; /* tmp directory was not created error */
			}
		}

		//Delete the temporarily created file when the JVM exits
		file.deleteOnExit();

		try (ZipFile zFile = new ZipFile(fSourceZipPath))
		{
			// The directory and the name are concatenated with no separator added, so any
			// separator must already end fSourceDirectory.
			ZipEntry entry = zFile.getEntry(fSourceDirectory + getQualifiedName());
			if (entry == null)
			{
				return null; /* file not found error */
			}

			// Copies character by character, decoding and re-encoding with the same encoding, so
			// the extracted file keeps the charset of the entry.
			try (BufferedReader bis = new BufferedReader(new InputStreamReader(zFile.getInputStream(entry), getEncoding()));
				 BufferedWriter bos = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), getEncoding())))
			{
				int i;

				while ((i = bis.read()) != -1)
				{
					bos.write(i);
				}
			}

			// Cached only after a complete copy, so a failed extraction is attempted again on the
			// next call.
			fLocalFile = file;

			return file;
		}
		catch (IOException e)
		{
			// Removes any partial output so a truncated file is not left in the unzip directory.
			addMessage(e);
			if (file.exists())
			{
				if (!file.delete())
					this.addEncodedMessage("Delete of " + file.getName() + " failed"); // don't translate error message
			}
		}

		return null; /* IOException error */
	}

	private static boolean isInsideDirectory(File dir, File file)
	{
		try
		{
			Path base = dir.getCanonicalFile().toPath();
			Path target = file.getCanonicalFile().toPath();
			return !target.equals(base) && target.startsWith(base);
		}
		catch (IOException e)
		{
			// A path that cannot be canonicalised is treated as outside.
			return false;
		}
	}

	private String getUnZipDir(boolean force)
	{
		// The result holds the unzip directory shared by all files; an empty string means none has
		// been set.
		String unzipDir = getResult().getUnZipDir();

		if (unzipDir.isEmpty() && force)
		{
			try
			{
				Path tempDirPath = Files.createTempDirectory(UNZIPTMPDIR);
				tempDirPath.toFile().deleteOnExit();
				unzipDir = tempDirPath.toString();
			}
			catch (IOException e)
			{
				addMessage(e);
				return "";
			}

			// Stored back into the result so later files reuse the same temporary directory.
			getResult().setUnZipOptions(unzipDir);
		}

		return unzipDir;
	}

	@Override
	public InputStream getStream() throws IOException
	{
		// getFile() may extract the entry when an unzip directory already exists.
		File file = getFile();
		if (file != null) {
			return new FileInputStream(file);
		}

		// With no local file, the stream is served straight from the zip entry; the ZipFile opened
		// here closes when the try block ends, so CCZipFileStream receives the path and the entry
		// instead.
		if (fSourceZipPath != null)
		{
			try (ZipFile zFile = new ZipFile(fSourceZipPath))
			{
				ZipEntry entry = zFile.getEntry(fSourceDirectory + getQualifiedName());

				if (entry != null)
				{
					return new CCZipFileStream(fSourceZipPath, entry);
				}
			}
		}

		return null;
	}

	@Override
	public InputStream getStream(boolean includeMarkers) throws IOException {
		// Forces extraction, because the marked copy needs a readable file.
		File file = getFile(true);
		if (file == null) {
			return null;
		}
		if (!includeMarkers)
		{
			return new FileInputStream(file);
		}

		File markedFile = File.createTempFile("MarkedSupport", ".txt", null); //$NON-NLS-1$ //$NON-NLS-2$
		markedFile.deleteOnExit();

		int executablelineCounter = 0;
		int lineNumber = 1;
		// Walked with a single index that moves forward as each executable line is reached; this
		// works because the array is ascending.
		Integer[] executableLines = this.getLines(false);
		try (BufferedWriter bWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(markedFile), getEncoding()));
			 BufferedReader reader =  new BufferedReader(new InputStreamReader(new FileInputStream(file), getEncoding())))
		{
			String data;
			// With no executable lines, the loop is skipped and the returned marked file is empty.
			if (executableLines.length > 0)
			{
				while ((data = reader.readLine()) != null)
				{
					if(lineNumber == executableLines[executablelineCounter])
					{
						if (this.isHit(lineNumber))
							bWriter.write(HITLINEMARKER);
						else
							bWriter.write(EXECUTABLELINEMARKER);

						// The index stays on the last element so it never runs past the array.
						if(executablelineCounter < (executableLines.length) - 1)
							executablelineCounter++;
					}
					else
					{
						bWriter.write(SPACING);
					}
					bWriter.write(data);
					bWriter.newLine();
					lineNumber++;
				}
			}
		}
		return new FileInputStream(markedFile);
	}

	@Override
	public int getLanguage()
	{
		return fLanguage;
	}

	@Override
	public boolean addChild(ICCTreeItem child)
	{
		//Clear the flattened flow point cache since a child is being added to the tree hierarchy
		clearCache();

		return super.addChild(child);
	}

	@Override
	public ICCFlowPoint[] getFlowPoints()
	{
		synchronized(fGetFlowPointsLock)
		{
			//Use cached value
			if (fFlattenedListFlowPoints == null)
			{
				// Each root flow point is followed directly by all its descendants; the casts
				// assume every child is a CCFlowPoint.
				List<ICCFlowPoint> flattenedList = new ArrayList<>();
				for (ICCTreeItem fp : getChildren())
				{
					//Add children to the flattened list
					flattenedList.add((ICCFlowPoint) fp);
					List<ICCFlowPoint> temp = Arrays.asList(((CCFlowPoint) fp).getChildren(true));
					flattenedList.addAll(temp);
				}

				// Built from the same flattened list; if two flow points share an ID, the later
				// one replaces the earlier.
				fFlowPointsByID = new HashMap<>();
				for (ICCFlowPoint fp : flattenedList)
				{
					fFlowPointsByID.put(fp.getID(), fp);
				}

				fFlattenedListFlowPoints = flattenedList.toArray(new ICCFlowPoint[flattenedList.size()]);
			}

			// The cached array instance itself is returned to every caller until clearCache runs.
			return fFlattenedListFlowPoints;
		}
	}

	@Override
	public Integer[] getLines(boolean hit)
	{
		if (hit)
		{
			if (fHitLines.isEmpty())
			{
				return EMPTYLINES;
			}
			return fHitLines.toArray(new Integer[fHitLines.size()]);
		}
		else
		{
			if (fExecutableLines.isEmpty())
			{
				return EMPTYLINES;
			}
			return fExecutableLines.toArray(new Integer[fExecutableLines.size()]);
		}
	}

	@Override
	public Integer[] getHitLines(ICCTestcase testcase)
	{
		// No entry means the testcase hit nothing in this file.
		Collection<Integer> testcaseHitLines = fTestcaseHits.get(testcase.getID());

		if (testcaseHitLines == null)
			return EMPTYLINES;

		return testcaseHitLines.toArray(new Integer[testcaseHitLines.size()]);
	}

	@Override
	public ICCTestcase[] getTestcases(int lineNumber)
	{
		ArrayList<ICCTestcase> testcases = new ArrayList<>();

		if (getResult() != null)
		{
			// The order follows HashMap iteration over the testcase IDs, not the order of the IDs.
			for (Map.Entry<Integer, Set<Integer>> entry : fTestcaseHits.entrySet()) {
				if (entry.getValue().contains(lineNumber))
				{
					testcases.add(getResult().getTestcase(entry.getKey()));
				}
			}
		}

		return testcases.toArray(new ICCTestcase[testcases.size()]);
	}

	@Override
	public ICCTestcase[] getTestcases()
	{
		ArrayList<ICCTestcase> testcases = new ArrayList<>();

		if (getResult() != null)
		{
			// IDs that the result cannot resolve are skipped.
			for (Integer testcaseID : fTestcaseHits.keySet())
			{
				ICCTestcase test = getResult().getTestcase(testcaseID);
				if (test != null) {
					testcases.add(test);
				}
			}
		}

		return testcases.toArray(new ICCTestcase[testcases.size()]);
	}

	@Override
	public boolean isHit(int lineNumber)
	{
		return fHitLines.contains(lineNumber);
	}

	@Override
	public ICCFlowPoint getFlowPoint(String name)
	{
		// For a dotted name such as "a.b", the first flow point named "a" is found, then "b" is
		// searched again across all flow points of the file, not only those under "a".
		int idx = name.indexOf('.');
		String searchName = (idx == -1) ? name : name.substring(0, idx);

		for (ICCFlowPoint fp : getFlowPoints())
		{
			if (fp.getName().equals(searchName))
			{
				if (idx == -1)
				{
					return fp;
				}
				else
				{
					return getFlowPoint(name.substring(idx + 1));
				}
			}
		}
		return null;
	}

	@Override
	public ICCFlowPoint getFlowPointByQualifiedName(String qualifiedName)
	{
		for (ICCFlowPoint fp : getFlowPoints())
		{
			if (fp.getQualifiedName().equals(qualifiedName))
			{
				return fp;
			}
		}
		return null;
	}

	@Override
	public ICCFlowPoint getFlowPoint(int id)
	{
		synchronized(fGetFlowPointsLock)
		{
			// Building the flattened list fills the map as a side effect; the lock is reentrant,
			// so calling getFlowPoints while holding it does not block.
			if (fFlowPointsByID == null) {
				// generate the map
				getFlowPoints();
			}
			return fFlowPointsByID.get(id);
		}
	}

	@Override
	public void removeTestcase(int id)
	{
		// Hit lines are rebuilt as the union of the remaining testcases; fTestcaseHitsStatements
		// is not changed here.
		fTestcaseHits.remove(id);

		fHitLines.clear();

		for (Collection<Integer> lines : fTestcaseHits.values())
		{
			fHitLines.addAll(lines);
		}
	}

	@Override
	public String getBaseName()
	{
		return fBaseName;
	}

	@Override
	public int getPercentCoverage()
	{
		// Hit lines over executable lines, both counted from the line sets.
		return CCPercentUtilities.calculatePercentageCovered(getLines(true).length, getLines(false).length);
	}

	@Override
	public boolean isNameMatch(String fileName)
	{
		return getBaseName().equalsIgnoreCase(fileName);
	}

	@Override
	public byte[] getSignature()
	{
		// The flag is set before the attempt, so a failure is not retried and the signature stays
		// null.
		if (!fSignatureRetrieved)
		{
			fSignatureRetrieved = true;
			try
			{
				fSignature = CCCommonUtilities.generateSignature(getStream());
			}
			catch (Exception e)
			{
				addMessage("ACRRDG7214W", getName(), e.getMessage()); //$NON-NLS-1$
			}
		}

		// Returns a copy so callers cannot change the cached signature.
		return (fSignature == null) ? null : Arrays.copyOf(fSignature, fSignature.length);
	}

	@Override
	public ICCFlowPoint[] getRootFlowPoints()
	{
		// Holds only the top-level flow points, whereas getFlowPoints also includes their
		// descendants.
		return getChildren(new ICCFlowPoint[getNumChildren()]);
	}

	@Override
	public String getSourceZipPath()
	{
		return fSourceZipPath;
	}

	@Override
	public String getSourceDirectory()
	{
		return fSourceDirectory;
	}

	@Override
	public boolean isSourceAvailable()
	{
		// The explicit flag, a cached local file or a full path each count as available without
		// checking the disk.
		if (!fSourceAvailable && (fLocalFile == null) && (fSourceFullPath == null))
		{
			if (fSourceZipPath != null)
			{
				if (!fSourceZipChecked)
				{
					// Only one probe is made; an IOException leaves fSourceInZip false for later
					// calls.
					fSourceZipChecked = true;

					try (ZipFile zFile = new ZipFile(fSourceZipPath))
					{
						fSourceInZip = zFile.getEntry(fSourceDirectory + getQualifiedName()) != null;
					}
					catch (IOException e)
					{
						// ignore
					}
				}

				return fSourceInZip;
			}

			return false;
		}

		return true;
	}

	@Override
	public int getLine()
	{
		return 1;
	}

	@Override
	public String getFileName()
	{
		return getName();
	}

	@Override
	public void updateFile(File file)
	{
		// Only the first file given is kept, and it marks the source as external.
		if (fLocalFile == null) {
			fLocalFile = file;
			fSourceExternal = true;
		}
	}

	@Override
	public boolean isExternal()
	{
		return fSourceExternal;
	}

	@Override
	public void setSourceAvailable(boolean available)
	{
		this.fSourceAvailable = available;
	}

	@Override
	public int getNumExecutableLines()
	{
		return fExecutableLines.size();
	}

	@Override
	public int getNumHitLines()
	{
		return fHitLines.size();
	}

	@Override
	public boolean isHit()
	{
		return !fHitLines.isEmpty();
	}

	@Override
	public ICCPart[] getParts()
	{
		return fParts.toArray(new ICCPart[fParts.size()]);
	}

	@Override
	public String getEncoding()
	{
		if (fEncoding == null)
		{
			fEncoding = Charset.defaultCharset().name();
			addMessage("ACRRDG7251I", getName(), fEncoding);
		}
		return fEncoding;
	}

	@Override
	public ICCFlowPoint[] getFlowPoints(String name)
	{
		ArrayList<ICCFlowPoint> matches = new ArrayList<>();

		for (ICCFlowPoint fp : getFlowPoints())
		{
			if (fp.getName().equals(name))
			{
				matches.add(fp);
			}
		}

		return matches.toArray(new ICCFlowPoint[matches.size()]);
	}

	@Override
	public int getNumFlowPoints()
	{
		return getNumFlowPoints(false);
	}

	@Override
	public int getNumHitFlowPoints()
	{
		return getNumFlowPoints(true);
	}

	private int getNumFlowPoints(boolean hit)
	{
		ICCFlowPoint[] fps = getFlowPoints();

		if (hit)
		{
			int count = 0;

			for (ICCFlowPoint fp : fps)
			{
				if (fp.isHit())
					count++;
			}

			return count;
		}

		return fps.length;
	}

	@Override
	public boolean isRoot() {
		return getParent() == null;
	}

	@Override
	public ICCTreeItem getParent() {
		return fParent;
	}

	@Override
	public void setParent(ICCTreeItem parent) {
		this.fParent = parent;
	}

	public Integer[] getLinesInRange(int firstLine, int lastLine)
	{
		// Both bounds are inclusive: executable lines {2,4,7,9} with range 3..8 give [4,7];
		// TreeSet.subSet throws IllegalArgumentException if firstLine is greater than lastLine.
		TreeSet<Integer> allLines = new TreeSet<>(fExecutableLines);
		Set<Integer> subSet = allLines.subSet(firstLine, true, lastLine, true);
		return subSet.toArray(new Integer[subSet.size()]);
	}

	@Override
	public ICCStatement[] getHitStatements(ICCTestcase testcase)
	{
		if (fTestcaseHitsStatements == null)
			return EMPTYSTATEMENTS;

		Collection<ICCImportStatement> statements = fTestcaseHitsStatements.get(testcase.getID());
		if (statements == null)
		{
			return EMPTYSTATEMENTS;
		}
		return statements.toArray(new ICCStatement[statements.size()]);
	}

	@Override
	public int getNumExecutableStatements()
	{
		return getStatements(false).length;
	}

	@Override
	public int getNumHitStatements()
	{
		return getStatements(true).length;
	}

	@Override
	public ICCTestcase[] getTestcases(ICCStatement statement)
	{
		if (fTestcaseHitsStatements == null)
			return EMPTYTESTCASES;

		List<ICCTestcase> testcases = new ArrayList<>();

		for (Map.Entry<Integer, Set<ICCImportStatement>> entry : fTestcaseHitsStatements.entrySet()) {
			if (entry.getValue().contains(statement))
			{
				testcases.add(getResult().getTestcase(entry.getKey()));
			}
		}

		return testcases.toArray(new ICCTestcase[testcases.size()]);
	}

	@Override
	public boolean isHit(ICCStatement statement)
	{
		return statement.isHit();
	}

	@Override
	public ICCStatement[] getStatements(boolean hit)
	{
		// The full set comes from the subclass and is filtered by each statement's own hit flag.
		Collection<ICCImportStatement> statements = getStatements();
		if (hit)
		{
			List<ICCImportStatement> hitStatements = new ArrayList<>();

			for (ICCImportStatement statement : statements)
			{
				if (statement.isHit())
				{
					hitStatements.add(statement);
				}
			}

			return hitStatements.toArray(new ICCStatement[hitStatements.size()]);
		}
		else
		{
			return statements.toArray(new ICCStatement[statements.size()]);
		}
	}

	@Override
	public ICCStatement getStatement()
	{
		return getStatement(getLine(), 0);
	}

	@Override
	public ICCStatement[] getStatements(int line)
	{
		// While the map is empty, even executable lines return no statements, because on-demand
		// creation happens only after at least one statement exists.
		if (!hasStatements())
			return EMPTYSTATEMENTS;

		if (fExecutableLines.contains(line)) {
			//create statements on demand
			createStatementInternal(line);

			List<ICCImportStatement> statements = fStatementsByLine.get(line);
			return statements.toArray(new ICCStatement[statements.size()]);
		}

		return EMPTYSTATEMENTS;
	}

	@Override
	public ICCStatement getLastStatement()
	{
		if (!hasStatements())
			return null;

		// The last statement on the highest executable line.
		ICCStatement[] statements = getStatements(fExecutableLines.last());

		return statements[statements.length - 1];
	}

	@Override
	public ICCStatement getStatement(int line, int index) {
		ICCStatement[] statements = getStatements(line);
		if (statements.length == 0)
		{
			return null;
		}

		// An index out of range, including a negative one, gives null instead of an exception.
		try
		{
			return statements[index];
		}
		catch (ArrayIndexOutOfBoundsException e)
		{
			return null;
		}
	}

	protected abstract Set<ICCImportStatement> getStatements();

	/**
	 * Creates a statement for the specified line in
	 * the source file
	 *
	 * @param line line number in the source file
	 *
	 * @return {@link ICCImportStatement} if the line
	 * is executable and if the statement can be created.
	 */
	protected abstract ICCImportStatement createStatementInternal(int line);

	@Override
	public boolean hasStatements()
	{
		return !fStatementsByLine.isEmpty();
	}

	@Override
	public int compareTo(ICCFile o)
	{
		// Throws NullPointerException for a null argument.
		Objects.requireNonNull(o);

		//Objects are compared based on their qualified names.

		return getQualifiedName().compareTo(o.getQualifiedName());
	}

	@Override
	public boolean equals(Object obj)
	{
		if (obj instanceof ICCFile)
		{
			// Any ICCFile implementation with the same qualified name counts as equal.
			return getQualifiedName().equals(((ICCFile) obj).getQualifiedName());
		}
		else
		{
			return false;
		}
	}

	/**
	 * Must run after the child tree changes so that getFlowPoints and getFlowPoint(int) rebuild
	 * from it; addChild already calls it.
	 */
	public void clearCache()
	{
		synchronized(fGetFlowPointsLock)
		{
			fFlattenedListFlowPoints = null;
			fFlowPointsByID = null;
		}
	}

    @Override
    public boolean supportsUUID()
    {
    	return true;
    }

    @Override
    public void setName(String name)
    {
        // The result re-registers this child under the new name using the old one, which must be
        // read before super.setName replaces it.
        String oldName = getName();
		((CCAbstractTreeItem) getResult()).setChildName(this, oldName, name);

        super.setName(name);
    }

}
