package com.ibm.debug.pdt.codecoverage.internal.core.results.importers.compiled;

import com.ibm.debug.pdt.codecoverage.core.results.ICCConstants;
import com.ibm.debug.pdt.codecoverage.core.results.ICCFile;
import com.ibm.debug.pdt.codecoverage.core.results.importers.CCInvalidResultDirectory;
import com.ibm.debug.pdt.codecoverage.internal.core.results.XMLUtils;
import com.ibm.debug.pdt.codecoverage.internal.core.results.exporters.CCJavaExporter;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public class ImporterUtil implements ICCResultConstants {

	// The private lookup table.
	private static final HashMap<String, Byte> fLangIDbyExtension = new HashMap<String, Byte>();

	private static final HashMap<String, String> fPreferredExtension;

	/**
	 * Indexed by language id, so a language id must lie in 0..18. Example: 6 gives ".cbl", 17
	 * gives ".plx", and 0 or an unused id gives "".
	 */
	private static final String[] fDefaultExtensions;

	private static final String DOT = "."; //$NON-NLS-1$
	private static final String OPEN_BRACKET = "("; //$NON-NLS-1$
	private static final String CLOSE_BRACKET = ")"; //$NON-NLS-1$

	private static final String ID_LIST = ".list"; //$NON-NLS-1$
	private static final String ID_EXPANDED = ".expanded"; //$NON-NLS-1$

	private static final String SYSADATA = ".SYSADATA"; //$NON-NLS-1$

	private static FileFilter fFileFilter;

	// Language ids by file extension, preferred extensions and default extensions.
	static {

		fLangIDbyExtension.put("c", ICCConstants.LANG_C); //$NON-NLS-1$
		fLangIDbyExtension.put("h", ICCConstants.LANG_C); //$NON-NLS-1$
		fLangIDbyExtension.put("cpp", ICCConstants.LANG_CPP); //$NON-NLS-1$
		fLangIDbyExtension.put("hpp", ICCConstants.LANG_CPP); //$NON-NLS-1$
		fLangIDbyExtension.put("t", ICCConstants.LANG_CPP); //$NON-NLS-1$
		fLangIDbyExtension.put("inl", ICCConstants.LANG_CPP); //$NON-NLS-1$
		fLangIDbyExtension.put("cob", ICCConstants.LANG_COBOL); //$NON-NLS-1$
		fLangIDbyExtension.put("cbl", ICCConstants.LANG_COBOL); //$NON-NLS-1$
		fLangIDbyExtension.put("cblle", ICCConstants.LANG_COBOL); //$NON-NLS-1$
		fLangIDbyExtension.put("sqlcbl", ICCConstants.LANG_COBOL); //$NON-NLS-1$
		fLangIDbyExtension.put("sqlcblle", ICCConstants.LANG_COBOL); //$NON-NLS-1$
		fLangIDbyExtension.put("cpy", ICCConstants.LANG_COBOL); //$NON-NLS-1$
		fLangIDbyExtension.put("pli", ICCConstants.LANG_PLI); //$NON-NLS-1$
		fLangIDbyExtension.put("inc", ICCConstants.LANG_PLI); //$NON-NLS-1$
		fLangIDbyExtension.put("plx", ICCConstants.LANG_PLX); //$NON-NLS-1$
		fLangIDbyExtension.put("asm", ICCConstants.LANG_ALP_ASM); //$NON-NLS-1$
		fLangIDbyExtension.put("s", ICCConstants.LANG_ALP_ASM); //$NON-NLS-1$
		fLangIDbyExtension.put("asmlst", ICCConstants.LANG_ALP_ASM); //$NON-NLS-1$
		fLangIDbyExtension.put("rpg", ICCConstants.LANG_RPG); //$NON-NLS-1$
		fLangIDbyExtension.put("rpgle", ICCConstants.LANG_RPG); //$NON-NLS-1$
		fLangIDbyExtension.put("sqlrpg", ICCConstants.LANG_RPG); //$NON-NLS-1$
		fLangIDbyExtension.put("sqlrpgle", ICCConstants.LANG_RPG); //$NON-NLS-1$
		fLangIDbyExtension.put("java", ICCConstants.LANG_JAVA); //$NON-NLS-1$
		fLangIDbyExtension.put("cl", ICCConstants.LANG_CL_400); //$NON-NLS-1$
		fLangIDbyExtension.put("clle", ICCConstants.LANG_CL_400); //$NON-NLS-1$

		fPreferredExtension = new HashMap<String, String>();

		// Preferred extensions are looked up with the case of the file name as it stands.
		// "prog.cob" becomes "prog.cbl", but "PROG.COB" is kept.
		fPreferredExtension.put("cob", "cbl"); //$NON-NLS-1$ //$NON-NLS-2$
		fPreferredExtension.put("s", "asm"); //$NON-NLS-1$ //$NON-NLS-2$
		fPreferredExtension.put("asmlst", "asm"); //$NON-NLS-1$ //$NON-NLS-2$

		// Some languages do not have extensions as a rule
		fDefaultExtensions = new String[] {
			"",  //$NON-NLS-1$

			".c",  //$NON-NLS-1$
			".cpp",  //$NON-NLS-1$
			".plx",  //$NON-NLS-1$
			".pli",  //$NON-NLS-1$
			".rpg",  //$NON-NLS-1$
			".cbl",  //$NON-NLS-1$
			".asm",  //$NON-NLS-1$
			".rpg",  //$NON-NLS-1$
			".cl",  //$NON-NLS-1$
			".java",  //$NON-NLS-1$

			"",  //$NON-NLS-1$
			"",  //$NON-NLS-1$
			"",  //$NON-NLS-1$
			"",  //$NON-NLS-1$
			"",  //$NON-NLS-1$
			"",  //$NON-NLS-1$
			".plx",  //$NON-NLS-1$

			""  //$NON-NLS-1$
		};

		// Used only for listing a results directory. Sub-folders other than "src" are not
		// searched.
		fFileFilter = new FileFilter() {

			@Override
			public boolean accept(File pathname) {
				String fileName = pathname.getName();

				if (pathname.isFile()) {

					return isCoverageDataFile(fileName) || isComponentMapFile(fileName);

				} else if (pathname.isDirectory()) {

					return ImporterUtil.isSourceFolder(fileName);
				}

				return false;
			}
		};
	}


	/**
	 * Find the files needed for import at the given path: a results directory,
	 * a compiled results zip file or a coverage data file.
	 * @param importPath
	 * @return the files necessary for the import operation, or null if none are found
	 * @throws CCInvalidResultDirectory if a coverage data file is given but the necessary files are missing
	 */
	public static CompiledResultFiles findResultFiles(String importPath) throws CCInvalidResultDirectory {

		File resultsFile = new File(importPath);

		// Three kinds of path are accepted: a directory, a .zip/.cczip file, or a .clcoveragedata
		// file. Anything else returns null.
		CompiledResultFiles results = new CompiledResultFiles(importPath);

		if (resultsFile.isDirectory()) { // results directory is specified explicitly

			File[] files = resultsFile.listFiles(fFileFilter);

			if (files != null) {

				// Prefer to get them in human-understandable order
				Arrays.sort(files);

				for (File file : files) {

					String fileName = file.getName();

					if (file.isFile()) {

						if (isCoverageDataFile(fileName)) {

							results.setDataFile(file);

						} else if (isComponentMapFile(fileName)) {

							results.setComponentMapFile(file);
						}

					} else if (file.isDirectory()) {

						if (isSourceFolder(fileName)) {

							results.setSourceDirectory(file);

						}
					}

				}
			}

			return (results.isValidForImport() ? results : null);

		} else if (isCompiledZipFile(importPath)) { // results zipped up

			try {
				try (ZipFile zFile = new ZipFile(resultsFile)){

					Enumeration<? extends ZipEntry> zipEntries = zFile.entries();

					// number of the files we care about found so far
					int filesFound = 0;
					// The scan stops after three matches. Repeated entries also add to the count,
					// so the stop can come before all three kinds are found.
					while (zipEntries.hasMoreElements()) {

						ZipEntry entry = zipEntries.nextElement();

						if (isCoverageDataFile (entry.getName())) {

							results.setDataZipFile(resultsFile, entry);
							filesFound +=1;

						} else if (isComponentMapFile(entry.getName())) {

							results.setComponentMapZipFile(resultsFile, entry);
							filesFound +=1;

						} else if (isSourceFolder(entry.getName())) {

							results.setSourceDirZip(resultsFile, entry);
							filesFound +=1;
						}

						if (filesFound == 3) { // we found all the files we care about
							break;
						}
					}

				}

			} catch (IOException e) {

				// An unreadable zip is treated as "no results", not as an error.
				return null; // invalid zip file
			}

			return (results.isValidForImport() ? results : null);

		} else if (isCoverageDataFile(importPath)) {

			results.setDataFile(resultsFile);

			// populate componentMap file if it exists
			String componentMapFileName = importPath.substring(0, importPath.lastIndexOf(".clcoveragedata")) + ".componentMap"; //$NON-NLS-1$ //$NON-NLS-2$
			File componentMapFile = new File(componentMapFileName);

			if (componentMapFile.exists()) {

				results.setComponentMapFile(componentMapFile);
			}

			// populate src folder if it exists
			String sourceFolderName = resultsFile.getParent() + File.separator + "src"; //$NON-NLS-1$
			File sourceFolder = new File(sourceFolderName);

			if (sourceFolder.exists()) {

				results.setSourceDirectory(sourceFolder);
			}

			if (results.isValidForImport()) {

				return results;

			} else {

				// Only this path throws. The directory and zip paths return null when files are
				// missing.
				throw new CCInvalidResultDirectory(importPath);
			}
		}

		return null;
	}

	/**
	 * Gets the langID based upon the extension. Takes a language determined by the file
	 * extension and returns a language id or unknown language if it is not found.
	 *
	 * @param extension
	 *            The extension, such as "cpp".
	 * @return The language id.
	 */
	public static int getLangID(String extension) {

		if (extension == null) return 0;

		// Example: ".CPP" and "cpp" both give 2. Unknown or null extensions give 0.
		String temp = extension.startsWith(DOT) ? extension.substring(1) : extension;

		Byte result = fLangIDbyExtension.get(temp.toLowerCase());
		if (result == null) {

			return 0;
		}

		return result;
	}

	public static boolean isCoverageDataFile(String fileName) {

		return fileName.endsWith(".clcoveragedata"); //$NON-NLS-1$
	}

	public static boolean isComponentMapFile(String fileName) {

		return fileName.endsWith(".componentMap"); //$NON-NLS-1$
	}

	public static boolean isSourceFolder(String name) {

		if (name.equalsIgnoreCase("src") || //$NON-NLS-1$
			name.equalsIgnoreCase("src/")) { //$NON-NLS-1$

			return true;
		}

		return false;
	}
	/**
	 * Parse a Document from a file, or from an entry of a zip file.
	 *
	 * @param inputFile
	 *            The file to parse, or the zip file holding the entry.
	 * @param zipEntry
	 *            The zip entry to parse, or null to parse the file itself.
	 * @return the Document object.
	 * @throws ParserConfigurationException
	 * @throws SAXException
	 * @throws IOException
	 */
	public static Document parseFile(File inputFile, ZipEntry zipEntry) throws IOException, ParserConfigurationException, SAXException {

		if (zipEntry == null) {

			return parseFile(inputFile);

		} else {

			// A new ZipFile is opened for each call. Closing it in finally also ends the entry
			// stream, and errors on close are ignored.
			ZipFile zipFile = new ZipFile(inputFile);

			try {

				InputStream inputStream = zipFile.getInputStream(zipEntry);

				return parseStream(inputStream);

			} finally {

				try {if (zipFile != null) zipFile.close();} catch (Exception e) {}
			}
		}
	}

	/**
	 * Parse a Document.
	 *
	 * @param inputFile
	 *            The file to parse.
	 * @return the Document object.
	 * @throws ParserConfigurationException
	 * @throws SAXException
	 * @throws IOException
	 */
	public static Document parseFile(File inputFile) throws ParserConfigurationException, SAXException, IOException {

		InputStream inputStream = null;

		try {

			inputStream = new FileInputStream(inputFile);

			return parseStream(inputStream);

		} finally {

			// The stream is closed on every path, including a parse failure.
			try {if (inputStream != null) inputStream.close();} catch (Exception e) {}
		}
	}

	/**
	 * Parse a Document.
	 *
	 * @param inputStream
	 *            The stream to parse.
	 * @return the Document object.
	 * @throws ParserConfigurationException
	 * @throws SAXException
	 * @throws IOException
	 */
	public static Document parseStream(InputStream inputStream) throws ParserConfigurationException, SAXException, IOException {

		DocumentBuilder docBuilder = XMLUtils.getSecureDocumentBuilderFactory().newDocumentBuilder();

		return docBuilder.parse(inputStream);
	}

	/**
	 * Determines whether the extension (or name) denotes a compiled
	 * results zip file.
	 */
	public static boolean isCompiledZipFile(String fileName) {

		return CompiledCCImporter.isValidExtension(fileName);
	}

	/**
	 * Determines whether the extension (or name) denotes a Java
	 * results zip file.
	 */
	public static boolean isJavaZipFile(String fileName) {

		return CCJavaExporter.isValidExtension(fileName);
	}

	public static String convertToBaseName(ICCFile importFile, String engineKey, boolean logErrors) {

		String adjustedName = importFile.getName();

		// Only "mpy" and "ydy" get name cleaning. A null key logs a warning when asked to, and the
		// extension is adjusted in every case.
		if (engineKey != null) {

			if (engineKey.equals("mpy")) { //$NON-NLS-1$

				adjustedName = doBaseFileNameCleanForZpicl(adjustedName);

			} else if (engineKey.equals("ydy")) { //$NON-NLS-1$

				adjustedName = doBaseFileNameCleanForDT(adjustedName);
			}

		}

		else if (logErrors) {

			importFile.addMessage("ACRRDG7209W"); //$NON-NLS-1$
		}

		adjustedName = doAdjustFileExtension(adjustedName, importFile);

		return adjustedName;
	}

	private static String doBaseFileNameCleanForZpicl(String name) {

		StringBuilder sb = new StringBuilder(name);

		// Matching ignores case, and only the first ".list" and the first ".expanded" are removed.
		int idx = sb.toString().toLowerCase().indexOf(ID_LIST);

		if (idx > -1) {

			sb.delete(idx, idx + ID_LIST.length());
		}

		idx = sb.toString().toLowerCase().indexOf(ID_EXPANDED);

		if (idx > -1) {

			sb.delete(idx, idx + ID_EXPANDED.length());
		}

		// Example: "USER.COBOL.list(PROG)" first becomes "USER.COBOL(PROG)", then "PROG". With
		// language 6, doAdjustFileExtension then makes it "PROG.cbl".
		checkForBracketsInName(sb);

		return sb.toString();
	}

	private static String doAdjustFileExtension(String name, ICCFile importFile) {

		int idx = name.lastIndexOf('.');
		int lang = importFile.getLanguage();

		boolean addExtension = true;

		if (idx > -1) {

			String extension = name.substring(idx + 1);

			// The extension is kept only when it maps to the file's own language. Example:
			// "prog.txt" with language 6 gives "prog.txt.cbl".
			if (getLangID(extension) == lang) { // extension recognized

				String newExtension = fPreferredExtension.get(extension);

				if (newExtension != null) { // but another extension is preferred

					name = name.substring(0, idx + 1) + newExtension;

				}

				addExtension = false;
			}
		}

		if (addExtension) {

			name = name + fDefaultExtensions[lang];
		}

		return name;
	}

	private static void checkForBracketsInName(StringBuilder sb) {

		// Keeps only the text between the first '(' and the next ')'. Example: "LIB(MEMBER).cbl"
		// gives "MEMBER". A name without a closing bracket is left unchanged.
		int idx = sb.indexOf(OPEN_BRACKET);

		if (idx > -1) {

			int idx2 = sb.indexOf(CLOSE_BRACKET, idx);

			if (idx2 > -1) {

				sb.delete(idx2, sb.length());
				sb.delete(0, idx + 1);
			}
		}
	}

	private static String doBaseFileNameCleanForDT(String baseFileName) {

		StringBuilder sb = new StringBuilder(baseFileName);

		checkForBracketsInName(sb);

		int idx = sb.toString().toUpperCase().indexOf(SYSADATA);

		if (idx > -1) {

			int idx2 = sb.lastIndexOf(DOT, idx - 1);

			sb.delete(idx, idx + SYSADATA.length());

			if (idx2 > -1) {

				sb.delete(0, idx2 + 1);
			}
		}

		return sb.toString();
	}

	/**
	 * Return the package name for a file given its class name
	 *
	 * @param classNameAttr
	 * 		may be null or empty
	 * @return the package name
	 */
	public static String getPackageName(String classNameAttr) {

		// Example: "com/x/Y" gives "com.x". A name without '/' gives "".
		if (classNameAttr != null && !classNameAttr.isEmpty()) {

			int index = classNameAttr.lastIndexOf('/');

			if (index == -1) {

				return "";

			} else {

				String pkg = classNameAttr.substring(0, index);

				return pkg.replace('/', '.');
			}

		} else {

			return "";
		}
	}
}
