package com.ibm.debug.pdt.codecoverage.internal.core.results;

import java.io.FileNotFoundException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * An input stream on one entry of a zip file. The zip file is opened by the stream and closed
 * when the stream is closed.
 */
public class CCZipFileStream extends FilterInputStream
{
	private final ZipFile fZipFile;

	/**
	 * Opens the entry with the given name in the zip file at zipPath.
	 * @throws FileNotFoundException if the zip file has no such entry
	 */
	public CCZipFileStream(String zipPath, String entryName) throws IOException
	{
		this(new ZipFile(zipPath), entryName);
	}

	/**
	 * Opens the given entry of the zip file at zipPath.
	 */
	public CCZipFileStream(String zipPath, ZipEntry entry) throws IOException
	{
		this(new ZipFile(zipPath), entry.getName());
	}

	private CCZipFileStream(ZipFile zipFile, String entryName) throws IOException
	{
		super(openEntry(zipFile, entryName));
		fZipFile = zipFile;
	}

	private static java.io.InputStream openEntry(ZipFile zipFile, String entryName) throws IOException
	{
		ZipEntry entry = zipFile.getEntry(entryName);
		if (entry == null)
		{
			zipFile.close();
			throw new FileNotFoundException(zipFile.getName() + "!" + entryName); //$NON-NLS-1$
		}
		try
		{
			return zipFile.getInputStream(entry);
		}
		catch (IOException e)
		{
			try
			{
				zipFile.close();
			}
			catch (IOException closeException)
			{
				e.addSuppressed(closeException);
			}
			throw e;
		}
	}

	@Override
	public void close() throws IOException
	{
		try
		{
			super.close();
		}
		finally
		{
			fZipFile.close();
		}
	}
}
