package com.ibm.debug.team.client.ui.internal.sourcetransfer;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;

/**
 * Writes workspace files into a zip, either a file or a byte stream.
 */
public class ZipFileExporter
{
	private ZipOutputStream fOutputStream;

	public ZipFileExporter(File file) throws IOException
	{
		this(new FileOutputStream(file));
	}

	public ZipFileExporter(ByteArrayOutputStream baos)
	{
		this((OutputStream) baos);
	}

	private ZipFileExporter(OutputStream out)
	{
		fOutputStream = new ZipOutputStream(out);
	}

	/**
	 * Adds the file's contents to the zip under the given entry name.
	 */
	public void write(IFile file, String destinationPath) throws IOException, CoreException
	{
		ZipEntry entry = new ZipEntry(destinationPath);
		long stamp = file.getLocalTimeStamp();
		if (stamp > 0)
		{
			entry.setTime(stamp);
		}
		fOutputStream.putNextEntry(entry);
		InputStream in = new BufferedInputStream(file.getContents(true));
		try
		{
			byte[] buffer = new byte[8192];
			int count;
			while ((count = in.read(buffer)) >= 0)
			{
				fOutputStream.write(buffer, 0, count);
			}
		}
		finally
		{
			in.close();
		}
		fOutputStream.closeEntry();
	}

	/**
	 * Ends the zip and closes the destination.
	 */
	public void finished() throws IOException
	{
		fOutputStream.close();
	}
}
