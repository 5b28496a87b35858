package com.ibm.debug.pdt.codecoverage.internal.core.results.utilities;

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
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class CCCommonUtilities {

	private static MessageDigest fMD = null;

	static {
		try {
			fMD = MessageDigest.getInstance("MD5"); //$NON-NLS-1$
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the hexadecimal string representation of the given signature.
	 * 
	 * @param input
	 * @return String
	 */
	public final static String encodeSignature(byte[] input) {

		StringBuilder signature = new StringBuilder(input.length * 2);
		for (byte b : input) {
			// Each byte becomes two lowercase hex digits, e.g. 10 -> "0a", -1 -> "ff".
			signature.append(String.format("%02x", b)); //$NON-NLS-1$
		}

		return signature.toString();
	}

	public final static byte[] decodeSignature(String input) {

		byte[] signature = new byte[input.length() / 2];
		for (int i = 0, j = 0; i < input.length() / 2; ++i, j += 2) {
			// Parsed as short because values like "ff" (255) exceed the byte range; the cast then
			// wraps 255 to -1. With odd input length the last character is ignored.
			signature[i] = (byte) Short.parseShort(input.substring(j, j + 2), 16);
		}
		return signature;
	}

	public final static byte[] generateSignature(InputStream inputStream) throws NoSuchAlgorithmException, IOException {

		if (inputStream == null)
			return null;

		// The digest object is shared by all callers and keeps state between update calls, so the
		// lock keeps concurrent reads from mixing. digest() also resets it for the next caller.
		synchronized (fMD) {
			try {
				fMD.reset();
				byte[] buffer = new byte[4096];
				int bytesRead = 0;

				do {
					bytesRead = inputStream.read(buffer);
					if (bytesRead > 0) {
						fMD.update(buffer, 0, bytesRead);
					}
				} while (bytesRead > 0);
				return fMD.digest();
			} finally {
				try {
					inputStream.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Zip a folder or file
	 * 
	 * @param zipFile the zip file path
	 * @param source the folder or file to add in the zip
	 * @throws IOException
	 */
	public static void zipFolder(File zipFile, File source) throws IOException {
		if (source.isDirectory()) {
			File[] allDir = source.listFiles();
			String[] sourceFiles = new String[allDir.length];
			for (int i = 0; i < allDir.length; i++) {
				sourceFiles[i] = allDir[i].getPath();
			}
			// The directory's children are placed at the zip root; the directory itself gets no
			// entry.
			addFilesToZip(zipFile.getPath(), sourceFiles);

		} else {
			addFilesToZip(zipFile.getPath(), new String[] { source.getPath() });
		}
	}

	/**
	 * Add files to a given zip
	 * @param zipPath The zip path
	 * @param sourceFiles The files to put in the zip
	 * @throws IOException
	 */
	public static void addFilesToZip(String zipPath, String[] sourceFiles) throws IOException {
		File zipFile = new File(zipPath);
		ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zipFile), Charset.forName("UTF-8")); //$NON-NLS-1$
		try {
			for (String sourceFile : sourceFiles) {
				addFileToZip("", zos, sourceFile); //$NON-NLS-1$
			}

		} finally {
			zos.flush();
			zos.close();
		}
	}

	/**
	 * Adds a file, or a directory recursively, to the zip.
	 * 
	 * @param zipParentPath zipped parent path
	 * @param zos the zip stream to write to
	 * @param sourcePath the path of the file or directory to add
	 * @throws IOException
	 */
	private static void addFileToZip(String zipParentPath, ZipOutputStream zos, String sourcePath) throws IOException {
		zipParentPath = zipParentPath.trim();
		File sourceFile = new File(sourcePath);
		// Entry names always use '/', whatever the platform separator; top-level entries get no
		// prefix.
		String prefix = zipParentPath.isEmpty() ? "" : zipParentPath + '/'; //$NON-NLS-1$
		if (sourceFile.isFile()) {
			BufferedOutputStream bos = new BufferedOutputStream(zos);
			zos.putNextEntry(new ZipEntry(prefix + sourceFile.getName()));
			FileInputStream in = new FileInputStream(sourceFile);

			BufferedInputStream bis = new BufferedInputStream(in);
			try {
				for (int b = 0; (b = bis.read()) != -1;) {
					bos.write(b);
				}
			} finally {
				// The flush must come before closeEntry, so that bytes still buffered are written
				// into this entry and not the next one.
				bos.flush();
				bis.close();
				zos.closeEntry();
			}

		} else if (sourceFile.isDirectory()) {
			// The trailing '/' marks a directory entry, so empty directories still appear in the
			// zip.
			ZipEntry ze = new ZipEntry(prefix + sourceFile.getName() + '/');
			zos.putNextEntry(ze);
			zos.closeEntry();
			for (String file : sourceFile.list()) {
				addFileToZip(prefix + sourceFile.getName(), zos, sourcePath + File.separator + file);
			}
		}
	}
}
