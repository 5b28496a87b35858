package com.ibm.debug.pdt.codecoverage.internal.core.results.modifiers;

import com.ibm.debug.pdt.codecoverage.core.results.IAPIMessageConstants;
import com.ibm.debug.pdt.codecoverage.core.results.ICCResult;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportFile;
import com.ibm.debug.pdt.codecoverage.internal.core.results.CCZipFileStream;
import com.ibm.debug.pdt.codecoverage.internal.core.results.importers.CCImportFile;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * This is used to process the value specified in the root option during the unzip or source zip import.
 */
public class CCRootFile extends CCImportFile implements IAPIMessageConstants
{
	private static final String UNZIPTMPDIR = "cc_unzip";			    //$NON-NLS-1$
	/**
	 * Null or empty turns off all path rewriting in the setters. RootRelativePathModifier.dispose
	 * sets it to null.
	 */
	protected String	        fRoot         = null;

	private String fRootLogMessage = null;
	/**
	 * The name before rewriting, set only when the root changed it. Zip lookups use it because
	 * entries in the source zip keep the original path.
	 */
	private String fOldQualifiedName = null;
	private static final String SLASH = "/"; //$NON-NLS-1$

	// source file access
	private boolean fSourceZipChecked = false; // used in isSourceAvailable() to do the open just once
	private boolean fSourceInZip = false;

	// unzipped source file
	private File fLocalFile = null;

	/**
	 * Wrapper class for CCImportFile
	 * @param ccFile file to wrap
	 * @param root the modifier to add to the file path
	 */
	public CCRootFile (ICCImportFile ccFile, String root)
	{
		// fRoot is assigned only after the super constructor returns, so the name is set again
		// below so that the root applies.
		super(ccFile.getName(), getResult(ccFile));
		fRoot = root;
		setName(ccFile.getName());
		addSingletonMsg("ACRRDG7290W"); //$NON-NLS-1$
	}

	/**
	 * Override setQualifiedName to make the name relative to the root specified in the importer
	 * @param name name to make relative
	 */
	@Override
	public void setQualifiedName(String name)
	{
		String adjustedName = name;

		if (fRoot != null && !fRoot.isEmpty())
		{
			adjustedName = makeFilePathRelativeToRoot(name, fRoot);
			// An unchanged name means the root matched nothing, so a warning is added and no old
			// name is remembered.
			if (adjustedName.equals(name)) // no change was made
			{
				addMessage("ACRRDG7290W", name, fRoot); //$NON-NLS-1$
			}
			else
			{
				fOldQualifiedName = name;
			}
			// Recorded for every rewrite attempt, even unchanged ones such as "a/b -> a/b". Only
			// the last call is kept.
			fRootLogMessage = name + " -> " + adjustedName; //$NON-NLS-1$
		}

		fQualifiedName = adjustedName;
	}

	@Override
	public void setBaseFileName(String name)
	{
		String adjustedName = name;

		if (fRoot != null && !fRoot.isEmpty())
		{
			adjustedName = makeFilePathRelativeToRoot(name, fRoot);
		}

		fBaseFileName = adjustedName;
	}

	@Override
	public void setBaseName(String name)
	{
		String adjustedName = name;

		if (fRoot != null && !fRoot.isEmpty())
		{
			adjustedName = makeFilePathRelativeToRoot(name, fRoot);
		}

		fBaseName = adjustedName;
	}

	@Override
	public void setName(String name)
	{
		String adjustedName = name;

		if (fRoot != null && !fRoot.isEmpty())
		{
			adjustedName = makeFilePathRelativeToRoot(name, fRoot);
		}

		super.setName(adjustedName);
	}
	
	// get the input stream immediately for the source browser
	@Override
	public InputStream getStream() throws IOException
	{
		File file = getFile();
		if (file != null)
		{
			return new FileInputStream(file);
		}
		else if (fSourceZipPath != null)
		{
			try (ZipFile zFile = new ZipFile(fSourceZipPath))
			{
				String path = getQualifiedName();
				if (null != fOldQualifiedName)
				{
					path = fOldQualifiedName;
				}
				ZipEntry zipEntry = zFile.getEntry(fSourceDirectory + path);
				if (zipEntry != null)
				{
					// The ZipFile closes when this block exits. The returned stream gets only the
					// zip path and the entry.
					return new CCZipFileStream(fSourceZipPath, zipEntry);
				}
			}
		}
		return null;
	}

	@Override
	public boolean isSourceAvailable()
	{
		// A local file or full path counts as available without checking that it exists.
		if (null == fLocalFile && null == fSourceFullPath)
		{
			if (fSourceZipPath != null) 
			{
				// The zip is opened only once. The answer, including false after an IOException,
				// is cached and never rechecked.
				if (!fSourceZipChecked)
				{
					fSourceZipChecked = true;
					try (ZipFile zFile = new ZipFile(fSourceZipPath))
					{
						String nameInZip = getQualifiedName();
						if (null != fOldQualifiedName)
						{
							nameInZip = fOldQualifiedName;
						}
						fSourceInZip = zFile.getEntry(fSourceDirectory + nameInZip) != null;
					}
					catch (IOException ioe)
					{
						// proceed with fSourceInZip == false
					}
				}
				return fSourceInZip;
			}
		}
		else
		{
			return true;
		}
		return false;
	}
	
	/**
	 * Override getFile to extract the file from the zip first for the source browser.
	 * @return the file specified by the name and unzip dir.
	 */
	@Override
	public File getFile(boolean unzipIt)
	{
		// first see if we already have unzipped this file
		if (null != fLocalFile)
		{
			return fLocalFile;
		}
		// see if it is the local file
		else if (fSourceFullPath != null) 
		{
			fLocalFile = new File(fSourceFullPath);
			return fLocalFile;
		}
		// otherwise see if it is in the zip file that we have not unzipped yet
		else if (unzipIt && fSourceZipPath != null)
		{
			// figure out the temp dir used for unzipping
			String unzipDir = getUnZipDir(true);

			String name = getQualifiedName();
			if (null != fOldQualifiedName)
			{
				name = fOldQualifiedName;
			}

			File newFile = new File(unzipDir + File.separator +  name);
			// The name may contain ".." segments, so anything that resolves outside the unzip
			// directory is refused.
			if (!isInsideDir(new File(unzipDir + File.separator), newFile))
			{
				return null;
			}
			if (!newFile.getParentFile().exists())
			{
				boolean dirCreated = newFile.getParentFile().mkdirs();
				if (!dirCreated)
				{
					return null;
				}
			}
			// Registered before writing, so a partly written file is also removed at JVM exit.
			newFile.deleteOnExit();
					
			// access the zip file and unzip the file to the temp dir
			try (ZipFile zipFile = new ZipFile(fSourceZipPath))
			{
				ZipEntry zipEntry = zipFile.getEntry(fSourceDirectory + name);
				if (zipEntry != null)
				{	
					// Reads and writes character by character in the same encoding, so the text is
					// copied unchanged in that charset.
					try (
							BufferedReader bis = new BufferedReader(new InputStreamReader(zipFile.getInputStream(zipEntry), getEncoding()));
							BufferedWriter bos = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(newFile), getEncoding())))
					{
						int c;
						while ((c = bis.read()) != -1)
						{
							bos.write(c);
						}
					}
				}
				else 
				{
					// fLocalFile stays null here and after an IOException, so a later call tries
					// the extraction again.
					return null;
				}
				// remember unzipped result if it succeeded
				fLocalFile = newFile;
				return fLocalFile;
			}
			catch (IOException ex)
			{
				addMessage(ex);
				if (newFile.exists())
				{
					boolean deleted = newFile.delete();
					if (!deleted)
					{
						addEncodedMessage("Delete of " + newFile.getName() + " failed"); //$NON-NLS-1$ //$NON-NLS-2$
					}
				}
			}
		}
		return null;
	}

	/**
	 * Get the unzip directory
	 * @param createIt true - create a directory if there is none already otherwise do not create.
	 * @return the unzip directory or empty string
	 */
	private String getUnZipDir(boolean createIt)
	{
		// The directory is stored on the result, so all files of one result share one temp
		// directory, created on first need. Returns "" on failure.
		String unzipDir = getResult().getUnZipDir();
		if (unzipDir.isEmpty() && createIt)
		{
			Path tempDirPath;
			try
			{
				tempDirPath = Files.createTempDirectory(UNZIPTMPDIR);
				tempDirPath.toFile().deleteOnExit();
				unzipDir = tempDirPath.toString();
			} 
			catch (IOException e)
			{
				addMessage(e);
				return ""; //$NON-NLS-1$
			}
			getResult().setUnZipOptions(unzipDir);
		}
		return unzipDir;
	}

	public String getRootLogMessage()
	{
		return fRootLogMessage;
	}

	private static boolean isInsideDir(File dir, File file)
	{
		try
		{
			Path base = dir.getCanonicalFile().toPath();
			// Canonical paths resolve ".." and symbolic links. Path.startsWith compares whole name
			// elements, so "/tmp/d1x" is not inside "/tmp/d1". An IOException counts as outside.
			return file.getCanonicalFile().toPath().startsWith(base);
		}
		catch (IOException e)
		{
			return false;
		}
	}

	private static ICCResult getResult(ICCImportFile ccFile)
	{
		// Static and null-tolerant because it runs inside the super(...) argument list.
		return ccFile != null ? ccFile.getResult() : null;
	}

	private String makeFilePathRelativeToRoot(String file, String rootString) {
		String filePath = file;
		// Collapses repeated slashes in the root, e.g. "//a///b" becomes "/a/b". The file path
		// itself is not normalised.
		rootString = rootString.replaceAll("/+", SLASH);
		if (rootString.startsWith(SLASH)) {
			if (!rootString.endsWith(SLASH)) {
				// The trailing slash stops "/a/b" from matching "/a/bc/x" and strips the separator
				// too: "/path/to/file/subdir/f.ext" with "/path/to/file" gives "subdir/f.ext".
				rootString = rootString.concat(SLASH);
			}
			if (filePath.startsWith(rootString)) {
				filePath = filePath.substring(rootString.length());
			}
		} else {
			List<String> filePathSegments = List.of(file.split(SLASH));
			// The root must equal a whole segment. The first match is kept along with everything
			// after it, e.g. root "file" gives "file/subdir/f.ext".
			if (filePathSegments.contains(rootString)) {
				int rootIndex = filePathSegments.indexOf(rootString);
				int endIndex = filePathSegments.size();
				filePath = String.join(SLASH, filePathSegments.subList(rootIndex, endIndex));
			}
		}
		// Returns the input unchanged when the root is not found, which setQualifiedName relies on
		// to detect a miss.
		return filePath;
	}


}
