package com.ibm.debug.pdt.codecoverage.internal.core.results.utilities;

import com.ibm.debug.pdt.codecoverage.internal.core.results.CCResult;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * This class provides some common utility methods.
 * 
 */
@SuppressWarnings("nls")
public class CCCommonUtilities {

	private static final String traceString = System.getProperty("trace");
	/**
	 * Read once at class load. Any case of "true" enables tracing.
	 */
	private static boolean 		TRACE_ON = traceString != null && Boolean.TRUE.equals(Boolean.parseBoolean(traceString));
	
	/**
	 * One shared digest. If MD5 is not available it stays null.
	 */
	private static MessageDigest fMD      = null;
	
	static {
		try {
			fMD = MessageDigest.getInstance("MD5"); 
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns the encoded (hexadecimal) String representation of the byte array
	 * signature provided
	 *
	 * @param signature the byte array of MD5 hash
	 * @return the hexadecimal string
	 */
	public static final String encodeSignature(byte[] signature) {
		// Two hex digits per byte. %02x treats bytes as unsigned, e.g. -1 gives "ff" and 10 gives
		// "0a".
		StringBuilder sb = new StringBuilder(signature.length * 2);
		for (byte b : signature) {
			sb.append(String.format("%02x", b));
		}
		return sb.toString();
	}
	
	/**
	 * Returns the decoded (byte array) version of the md5 signature passed in as a string
	 * 
	 * @param signature the hexadecimal signature string
	 * @return the signature bytes
	 */
	
	public static final byte[] decodeSignature(String signature) {
		// Expects an even-length hex string, and an odd last character is ignored. "0aff" gives
		// {10, -1}.
		byte[] sigBytes = new byte[signature.length() / 2];
		for(int i = 0, j = 0; i < signature.length()/2; i++, j+=2) {
			sigBytes[i] = (byte)(Short.parseShort(signature.substring(j, j + 2), 16));
		}
		return sigBytes;
	}
	
	/**
	 * Encodes the supplied string to an MD5 hash. The hash is encoded as a hexadecimal
	 * number and returned as a string
	 * 
	 * @param string the string to encode
	 * @return a hexadecimal string version of the encoded string
	 */
	public static final String encodeMD5String(String string) {
		// Uses the platform default charset, so non-ASCII input hashes according to that charset.
		byte[] array;
		synchronized (fMD) {
			array = fMD.digest(string.getBytes());
		}
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < array.length; ++i) {
			// OR-ing 0x100 forces three hex digits so the leading zero survives, e.g. 0x0A gives
			// "10a" and then "0a".
			sb.append(Integer.toHexString((array[i] & 0xFF) | 0x100).substring(1,3));
		}
		return sb.toString();
	}

	/**
	 * Generates MD5 byte array hash signature for the provided input stream
	 * 
	 * @param inputStream the stream to read from
	 * @return the MD5 byte array value
	 * @throws NoSuchAlgorithmException
	 * @throws IOException
	 */
	public static final byte[] generateSignature(InputStream inputStream) throws NoSuchAlgorithmException, IOException {
		if (inputStream == null) {
			return null;
		}
		
		// MessageDigest keeps state between update and digest, so callers sharing fMD must not
		// interleave.
		synchronized (fMD) {
			// Create MD5 Hash
			try {
				byte[] digestBytes = new byte[4096];
				int bytesRead = 0;
				do {
					bytesRead = inputStream.read(digestBytes);
					if (bytesRead > 0) {
						fMD.update(digestBytes, 0, bytesRead);
					}
				} while (bytesRead > 0);
				// digest() also resets fMD for the next caller.
				return fMD.digest();
			}
			finally {
				fMD.reset();
				// The stream is closed even when reading fails. Close errors are dropped.
				try {
					inputStream.close();
				} catch (Exception ex1) {
					// Ignore
				}
			}
		}
	}
	/**
	 * Zip the contents of the source to zipFile.
	 *
	 * @param zipFile	The zip file.
	 * @param source	The directory or file to zip.
	 * @exception IOException
	 */
	public static void zipFolder(File zipFile, File source) throws IOException {
		// A directory's children are added at the top of the zip without the directory itself. If
		// listing fails, no zip is written.
		if(source.isDirectory()) {
			File[] allDir = source.listFiles();
			if(allDir != null) {
				String[] sourceFiles = new String[allDir.length];
				for(int i=0;i<allDir.length;i++) {
					sourceFiles[i] = allDir[i].getPath();
				}
				addFilesToZip(zipFile.getPath(), sourceFiles);
			}
		}else {
			addFilesToZip(zipFile.getPath(), new String[] { source.getPath() });
		}
		
	}
	
	
	/**
	 * Adds a set of files to a zip file.
	 *
	 * @param zipPath		The path to the zip file.
	 * @param sourceFiles	The array of files to add.
	 * @exception IOException
	 */
	public static void addFilesToZip(String zipPath, String[] sourceFiles) throws IOException {
		File zipFile = new File(zipPath);

		// Creates or overwrites the zip, writes entry names in UTF-8 and closes it when done.
		try ( ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zipFile), Charset.forName("UTF-8"))) {
			int count = sourceFiles.length;

			for (int i = 0; i < count; i++) {
				addFileToZip("", zos, sourceFiles[i]);
			}
		}
	}	
	
	private static void addFileToZip(String zipParentPath, ZipOutputStream zos, String sourcePath)
			throws IOException {

		zipParentPath = zipParentPath.trim();
		File sourceFile = new File(sourcePath);
		// Builds nested entry names such as "dir/sub/file".
		String prefix = zipParentPath.isEmpty() ? "" : zipParentPath + "/";

		if (sourceFile.isFile()) {
			// the buffered stream is flushed, not closed, so the zip stream stays open
			BufferedOutputStream bos = new BufferedOutputStream(zos);
			try (FileInputStream in = new FileInputStream(sourceFile)) {
				zos.putNextEntry(new ZipEntry(prefix + sourceFile.getName()));

				try ( BufferedInputStream bis = new BufferedInputStream(in)) {
					int b = 0;
					while ((b = bis.read()) != -1) {
						bos.write(b);
					}
				}
				bos.flush();
			}
		} else if (sourceFile.isDirectory()) {
			// The trailing slash marks a directory entry. It is written empty so empty directories
			// are kept.
			ZipEntry ze = new ZipEntry(prefix + sourceFile.getName() + "/");
			zos.putNextEntry(ze);
			zos.closeEntry();
			String[] files = sourceFile.list();
			if (files != null) {
				for (String file : files) {
					addFileToZip(prefix + sourceFile.getName(), zos, sourcePath + File.separator + file);
				}
			}
		}
	}
	
	/**
	 * Log the exception
	 * 
	 * @param classObj	The class
	 * @param t		The throwable
	 */
	public static void log(Class classObj, Throwable t) {
		log(classObj, t, false);
	}
	
	/**
	 * Log the exception
	 * 
	 * @param classObj	The class
	 * @param t		The throwable
	 * @param force	Log even if logging and tracing are off
	 */
	public static void log(Class classObj, Throwable t, boolean force) {
		// The level is set on the shared logger for that class name, so it affects every user of
		// that logger.
		if (CCResult.isLogging() || force || TRACE_ON) {
			Logger logger = Logger.getLogger(classObj.getName());
			logger.setLevel(Level.SEVERE);
			logger.log(Level.SEVERE, t.getMessage(), t);
		}
	}		
}
