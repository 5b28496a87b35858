package com.ibm.debug.team.client.ui.internal.sourcetransfer;

import com.ibm.debug.team.client.ui.Activator;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.debug.core.model.IDebugTarget;

/**
 * Utility class used for transferring source.
 */
public class SourceUtils
{
	/**
	 * Static and unsynchronized. Saving a second unit for the same target replaces the first, and
	 * entries stay until removeDebugTargetSource.
	 */
	private static HashMap<IDebugTarget, SourceTransferUnit> targetSourceMap = new HashMap<IDebugTarget, SourceTransferUnit>();
	private static final String TEMPORARY_SOURCE_PREFIX = "temp_source"; //$NON-NLS-1$

	/**
	 * Gets the temporary zip file for saving the source.
	 * @param debugSessionId
	 * @return the temporary zip file to put the source in
	 */
	public static File getTemporaryZipFile(String debugSessionId)
	{
		IPath stateLocation = Activator.getDefault().getStateLocation();
		String suffix = ".zip"; //$NON-NLS-1$
		String shortName;
		// Session "42" gives temp_source42.zip in the plugin state location. Every null session
		// shares temp_source.zip.
		if (debugSessionId != null)
			shortName = TEMPORARY_SOURCE_PREFIX + debugSessionId + suffix;
		else
			shortName = TEMPORARY_SOURCE_PREFIX + suffix;
		IPath tempProjectPath = stateLocation.append("/" + shortName); //$NON-NLS-1$
		return tempProjectPath.toFile();
	}
	
	/**
	 * Saves the associated source from the debug target.
	 * @param target
	 * @param sourceData
	 */
	public static void saveDebugTargetSource(IDebugTarget target, SourceTransferUnit sourceData)
	{
		targetSourceMap.put(target, sourceData);
	}
	
	/**
	 * Gets the associated source from the debug target.
	 * @param target
	 * @return the source transfer unit corresponding to the debug target
	 */
	public static SourceTransferUnit getDebugTargetSource(IDebugTarget target)
	{
		return targetSourceMap.get(target);
	}
	
	/**
	 * Remove the debug target source from the map.
	 * @param target - the debug target used to find the source transfer unit and remove it.
	 */
	public static void removeDebugTargetSource(IDebugTarget target)
	{
		targetSourceMap.remove(target);
	}
	
	/**
	 * @param sourceUnit - the unit containing a list file object to transfer or iterate over its contents
	 * @return true if there are files to transfer
	 */
	public static boolean hasSourceToTransfer(SourceTransferUnit sourceUnit)
	{
		if (sourceUnit != null)
		{
			List<File> filesToTransfer = sourceUnit.getFilesToTransfer();
			// True if any listed file exists and is non-empty, but only the first file is measured
			// and sent. If only a later file qualifies, a length of 0 is sent.
			for (int i = 0; i < filesToTransfer.size(); i++)
			{
				File file = filesToTransfer.get(i);
				if (file.exists() && file.length() > 0)
					return true;
			}
		}
		return false;
		
	}

	/**
	 * @return the source length
	 */
	public static long getSourceLength(SourceTransferUnit sourceUnit)
	{
		List<File> filesToTransfer = sourceUnit.getFilesToTransfer();
		if (filesToTransfer.size() > 0)
		{
			File firstFile = filesToTransfer.get(0);
			if (firstFile.exists() && firstFile.length() > 0)
			{
				return firstFile.length();
			}
		}
		// 0 for an empty list or a missing or empty first file.
		return 0;
	}
	
	/**
	 * Writes the source data from file to the stream.
	 * @param runnable
	 * @param sourceUnit
	 * @param sourceLength
	 * @param outputStream
	 * @throws IOException
	 */
	public static void writeSourceToStream(SourceTransferRunnable runnable, SourceTransferUnit sourceUnit, long sourceLength, OutputStream outputStream) throws IOException
	{
		// only the first file is transferred
		List<File> filesToTransfer = sourceUnit.getFilesToTransfer();
		if (filesToTransfer.size() > 0)
		{
			File firstFile = filesToTransfer.get(0); // assumed to be a zip file of source
			FileInputStream inputStream = new FileInputStream(firstFile);
			try
			{
			long byteSizeWritten = 0;
			byte byteBuffer[] = new byte[4096];
			// Sends at most sourceLength bytes in chunks of up to 4096; 10000 bytes go as 4096,
			// 4096 and 1808. End of file stops the loop early, so fewer bytes than announced can
			// be sent.
			while (byteSizeWritten < sourceLength)
			{
				// Checked before each chunk. The file is closed and deleted before the exception
				// leaves.
				if (runnable.isCanceled())
				{
					inputStream.close();
					firstFile.delete();
					throw new OperationCanceledException();
				}
				int byteSize = (int)Math.min(sourceLength - byteSizeWritten, 4096);
				byteSize = inputStream.read(byteBuffer, 0, byteSize);
				if (byteSize > 0)
				{
					outputStream.write(byteBuffer, 0, byteSize);
					byteSizeWritten += byteSize;
				}
				else if (byteSize == -1)
				{
					break;
				}
			} 
			}
			finally
			{
				inputStream.close();
				// The source file is deleted once it has been sent.
				firstFile.delete();
			}
		}
	}
	
	/**
	 * Reads the source from the stream and writes to the temporary file.
	 * @param is
	 * @param file
	 * @param sourceLength
	 * @return true if read succeeded
	 */
	public static boolean readSourceIntoFile(BufferedInputStream is, File file, long sourceLength) throws IOException
	{
		byte[] buffer = new byte[4096];
		FileOutputStream outputStream = new FileOutputStream(file);
		// keeps track of source received to verify against source length from header
		long sourceBytesRead = 0;
		try
		{
		// number of bytes read from the is if result is -1, it is at the end of stream
		int numBytes = 0;
		do 
		{
			// gets the correct length to read
			int len = (int) Math.min(sourceLength - sourceBytesRead, 4096);
			numBytes = is.read(buffer, 0, len);
			if (numBytes > 0)
			{
				sourceBytesRead += numBytes;
				outputStream.write(buffer, 0, numBytes);
			}
		} 
		while (numBytes > 0 && sourceBytesRead < sourceLength);
		}
		finally
		{
			outputStream.close();
		}
		// Only an exact byte count succeeds. A stream ending early returns false and leaves the
		// partial data in the file.
		if (sourceBytesRead == sourceLength)
			return true;
		return false;
	}
}
