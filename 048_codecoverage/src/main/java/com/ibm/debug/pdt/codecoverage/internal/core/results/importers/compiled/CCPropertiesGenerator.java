package com.ibm.debug.pdt.codecoverage.internal.core.results.importers.compiled;

import com.ibm.debug.pdt.codecoverage.core.results.CCResultsFactory;
import com.ibm.debug.pdt.codecoverage.core.results.ICCResult;
import com.ibm.debug.pdt.codecoverage.internal.core.results.CCZipFileStream;
import com.ibm.debug.pdt.codecoverage.internal.core.results.XMLUtils;
import com.ibm.debug.pdt.codecoverage.internal.core.results.importers.CCImportUtilities;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.util.Enumeration;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * Generates the information (.properties) file used to store information about a code coverage file.
 */
public class CCPropertiesGenerator {
    /**
     * Successfully completed.
     */
    public static final int RC_OK = 0;

    /**
     * Wrong number of arguments.
     */
    public static final int RC_WRONG_NUMBER_OF_ARGS = -1;

    /**
     * A file does not exist.
     */
    public static final int RC_FILE_DOES_NOT_EXIST = -2;

    /**
     * A directory does not exist.
     */
    public static final int RC_DIR_DOES_NOT_EXIST = -2;

    /**
     * Not authorized to access a directory.
     */
    public static final int RC_NOT_AUTHORIZED = -3;

    /**
     * Problem doing IO.
     */
    public static final int RC_IO_ERROR = -4;

    /**
     * A zip error occurred.
     */
    public static final int RC_ZIP_ERROR = -5;

    /**
     * A file was ignored.
     */
    public static final int RC_FILE_IGNORED = -6;

    /**
     * An XML error occurred.
     */
    public static final int RC_XML_ERROR = -7;

    /**
     * Generate the info files for all of the coverage files in a directory.
     *
     * @param dir The directory to search for coverage files.
     *
     * @return The return code.
     */
    private static int generateInfoFileForDir(File dir) {
        // Children go through generateInfoFiles with ignoreOk true, so subdirectories are walked
        // recursively and unsupported files pass. The first other non-OK code stops the walk,
        // leaves later entries unprocessed and is returned.
        int rc = RC_OK;

        if (dir.exists()) {
            try {
                File[] files = dir.listFiles();

                // listFiles returns null when the path is not a directory or cannot be read.
                if (files == null) {
                    rc = RC_DIR_DOES_NOT_EXIST;
                }
                else {
                    for (File f : files) {
                        rc = generateInfoFiles(f, true);
                        if (rc != RC_OK) {
                            break;
                        }
                    }
                }
            }
            catch (SecurityException e) {
                // Thrown by listFiles when a security manager denies reading the directory.
                rc = RC_NOT_AUTHORIZED;
            }
        }
        else {
            rc = RC_DIR_DOES_NOT_EXIST;
        }

        return rc;
    }

    /**
     * Generates the info file for the provided file if it is a coverage file.
     *
     * @param file The file or directory of coverage files to generate info files for.
     * @param ignoreOk If we should ignore coverage file we don't support.
     *
     * @return The return code.
     */
    private static int generateInfoFileForFile(File file, boolean ignoreOk) {
        int rc = RC_OK;

        if (file.exists()) {
            String extension = getFileExtension(file);
            // The extension keeps its leading dot, as returned by getFileExtension.
            boolean isZip = CompiledCCImporter.isValidExtension(extension);

            // Plain coverage data is matched case-insensitively; archives are recognised by
            // CompiledCCImporter.isValidExtension.
            if (extension.equalsIgnoreCase(".clcoveragedata") || isZip) {
                String propertiesFileName = getPropertiesFileName(file);
                File propertiesFile = new File(propertiesFileName);

                // An existing properties file is never regenerated, and rc stays RC_OK.
                // Non-archive files in one directory share one info.properties, so only the first
                // one processed creates it.
                if (!propertiesFile.exists()) {
                    try {
                        // An archive without a coverage entry gives a null stream, which yields
                        // RC_OK with nothing written; generateInfoFromStream closes the stream.
                        rc = generateInfoFromStream(propertiesFile, getCCResultStream(file, isZip));
                        // A directory will ignore coverage files we don't support.
                        if (ignoreOk && rc == RC_FILE_IGNORED)
                            rc = RC_OK;
                    }
                    catch (FileNotFoundException e) {
                        // FileNotFoundException and ZipException extend IOException, so they must
                        // be caught before it to keep their own codes.
                        rc = RC_FILE_DOES_NOT_EXIST;
                    }
                    catch (ZipException e) {
                        rc = RC_ZIP_ERROR;
                    }
                    catch (IOException e) {
                        rc = RC_IO_ERROR;
                    }
                }
            }
            else {
                // Unsupported files are only an error when they are not to be ignored.
                if (!ignoreOk) {
                    rc = RC_FILE_IGNORED;
                }
            }
        }
        else {
            rc = RC_FILE_DOES_NOT_EXIST;
        }

        return rc;
    }

    /**
     * Generate the information files for a file or all the coverage files in a directory.
     *
     * @param fileOrDir The file or directory to generate info files for.
     * @param ignoreOk If we should ignore coverage file we don't support.
     *
     * @return The return code.
     */
    public static int generateInfoFiles(File fileOrDir, boolean ignoreOk) {
        int rc = RC_OK;

        // Directories always treat unsupported children as ignorable, whatever ignoreOk says.
        if (fileOrDir.isDirectory()) {
            rc = generateInfoFileForDir(fileOrDir);
        }
        else {
            rc = generateInfoFileForFile(fileOrDir, ignoreOk);
        }

        return rc;
    }

    /**
     * Generate the information properties file for a coverage file.
     *
     * @param propertiesFile The file to write the properties to.
     * @param coverageDataStream The coverage data to extract the properties from.
     *
     * @return The return code.
     */
    private static int generateInfoFromStream(File propertiesFile, InputStream coverageDataStream) {
        int errorLevel = RC_OK;

        // A null stream returns RC_OK and writes nothing.
        if (coverageDataStream != null) {
            try {
                DocumentBuilder docBuilder = XMLUtils.getSecureDocumentBuilderFactory().newDocumentBuilder();
                Document coverageDataDoc = docBuilder.parse(coverageDataStream);
                errorLevel = generateProperties(coverageDataDoc, propertiesFile);
            }
            catch (ParserConfigurationException e1) {
                errorLevel = RC_XML_ERROR;
            }
            catch (SAXException e1) {
                errorLevel = RC_XML_ERROR;
            }
            catch (IOException e1) {
                errorLevel = RC_IO_ERROR;
            }
            finally {
                try {
                    // Runs on every path, parse failures included; a failing close is ignored and
                    // does not change the code.
                    coverageDataStream.close();
                }
                catch (IOException e) {
                }
            }
        }

        return errorLevel;
    }

    /**
     * Write the properties file for a parsed coverage results document.
     *
     * @param doc The parsed document containing the coverage results.
     * @param propertiesFile The file to write the properties to.
     *
     * @return The return code.
     */
    private static int generateProperties(Document doc, File propertiesFile) {
        int errorLevel = RC_OK;

        // Extract the properties from the coverage results.
        Properties props = new Properties();
        ICCResult info = CCResultsFactory.getInstance().createResult();

        // Arguments are evaluated left to right, so each message count is taken before that
        // value's getter runs, and setProperty compares it with the count afterwards.
        setProperty(info, getMessageCount(info), props, "cclevel", CCImportUtilities.getLevel(doc).toString());
        setProperty(info, getMessageCount(info), props, "ccView", CCImportUtilities.getCoverageView(doc).toString());
        setProperty(info, getMessageCount(info), props, "engineKey", CCImportUtilities.getEngineKey(doc));
        setProperty(info, getMessageCount(info), props, "testcase", CCImportUtilities.getTestcaseAttribute(doc));
        setProperty(info, getMessageCount(info), props, "tags", CCImportUtilities.getTagAttribute(doc));
        setProperty(info, getMessageCount(info), props, "report_error", CCImportUtilities.getStringNamedItem(doc, ICCResultConstants.ERROR_MESSAGE));
        setProperty(info, getMessageCount(info), props, "elapsedTime", Long.toString(CCImportUtilities.getElapsedTime(doc)));

        try (OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(propertiesFile), "UTF-8")) {
            props.store(writer, "");
        }
        catch (IOException e) {
            errorLevel = RC_IO_ERROR;
        }

        return errorLevel;
    }

    /**
     * Returns the InputStream for reading a results file.
     *
     * @param file The results file.
     * @param isZip Is the results file a zip file.
     *
     * @return The InputStream to read from. Returns null if no coverage file was found in the zip file.
     */
    private static InputStream getCCResultStream(File file, boolean isZip) throws IOException, ZipException {
        InputStream stream;

        if (isZip) {
            try {
                // zFile is closed when this block ends, so the returned stream is built from the
                // archive path and entry, not from zFile. Only the first entry whose lower-cased
                // name ends in ".clcoveragedata" is used; none gives null.
                try (ZipFile zFile = new ZipFile(file)) {
                    Enumeration<? extends ZipEntry> entries = zFile.entries();
                    stream = null;
                    while (entries.hasMoreElements()) {
                        ZipEntry entry = entries.nextElement();

                        if (entry.getName().toLowerCase().endsWith(".clcoveragedata")) {
                            stream = new CCZipFileStream(file.getAbsolutePath(), entry);
                            break;
                        }
                    }
                }
            }
            catch (ZipException e) {
                throw (e);
            }
            catch (IOException e) {
                throw (e);
            }
        }
        else {
            stream = new FileInputStream(file);
        }

        return stream;
    }

    /**
     * Returns the file extension for the provided file.
     *
     * @param file The file.
     *
     * @return The file extension or the empty string if one was not found.
     */
    private static String getFileExtension(File file) {
        // The last '.' is searched in the whole absolute path, so "/r/run.clcoveragedata" yields
        // ".clcoveragedata" but "/a.b/c" yields ".b/c".
        String fileName = file.getAbsolutePath();

        int index = fileName.lastIndexOf('.');
        return (index > -1) ? fileName.substring(index) : "";
    }

    /**
     * Returns the number of messages from an ICCResult object
     *
     * @param info The object to get the message count on.
     *
     * @return The number of messages in the provided object.
     */
    private static int getMessageCount(ICCResult info) {
        // 0 when info reports no messages, matching setProperty's own isMessage test.
        return info.isMessage() ? info.getMessages().length : 0;
    }

    /**
     * Get the name of the properties file for a code coverage results file. This does not perform any
     * validation against the file and is a pure text manipulation.
     *
     * @param file The file being mapped.
     *
     * @return The properties file name.
     */
    public static String getPropertiesFileName(File file) {
        String propertiesFileName;

        String name = file.getName();

        // Only the last extension is removed: "run.a.b" becomes "run.a".
        int index = name.lastIndexOf('.');
        if (index > -1) {
            name = name.substring(0, index);
        }

        String extension = getFileExtension(file);
        boolean isZip = CompiledCCImporter.isValidExtension(extension);

        if (isZip) {
            // An archive gets a hidden file beside it named from the stripped name, so "/r/run.x"
            // maps to "/r/.run..properties" when ".x" is an accepted extension.
            propertiesFileName = file.getParent() + File.separator + "." + name + "..properties";
        }
        else if (file.isDirectory() || extension.isEmpty()) {
            // A directory or an extensionless path gets info.properties inside it.
            propertiesFileName = file.getPath() + File.separator + "info.properties";
        }
        else {
            // Any other file maps to info.properties in its parent, shared by all such files
            // there.
            propertiesFileName = file.getParent() + File.separator + "info.properties";
        }

        return propertiesFileName;
    }

    /**
     * Get the name of the properties file for a code coverage file. This does not perform any validation
     * against the file and is a pure text manipulation.
     *
     * @param filePath The path to the file being mapped.
     *
     * @return The properties file name.
     */
    public static String getPropertiesFileName(String filePath) {
        return getPropertiesFileName(new File(filePath));
    }

    /**
     * Set a property if it has a non-null value.
     *
     * @param info Object to query information from.
     * @param messageCount The number of messages in the info object.
     * @param props The properties object.
     * @param key The key of the property.
     * @param value The value of the property.
     */
    private static void setProperty(ICCResult info, int messageCount, Properties props, String key, String value) {
        // Null values are skipped; a value is also dropped when info has messages and their count
        // differs from messageCount.
        if (( value != null ) && (( !info.isMessage()) || info.getMessages().length == messageCount)) {
            props.setProperty(key, value);
        }
    }

}
