package com.ibm.debug.pdt.codecoverage.internal.core.results;

import com.ibm.debug.pdt.codecoverage.internal.core.results.importers.CCImportUtilities;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * Generates a properties file from a results file. It accepts ".clcoveragedata" and ".zip" files.
 * 
 */
public class CCPropertiesGenerator {

    /**
     * main passes these values to System.exit. Every failure code is negative.
     */
    public static final int RC_OK = 0;
    public static final int RC_WRONG_NUMBER_OF_ARGS = -1;
    public static final int RC_FILE_DOES_NOT_EXIST = -2;
    public static final int RC_DIR_DOES_NOT_EXIST = -2;
    public static final int RC_NOT_AUTHORIZED = -3;
    public static final int RC_IO_ERROR = -4;
    public static final int RC_ZIP_ERROR = -5;
    public static final int RC_FILE_IGNORED = -6;
    public static final int RC_XML_ERROR = -7;

    /**
     * List of open ZipFile resources
     */
    private static List<ZipFile> fZipFiles = new ArrayList<ZipFile>();

    /**
     * Defensive cleaning up of zipfiles (just in case)
     */
    private static void cleanZips() {
        // Close failures are ignored so that every remaining zip is attempted, and the list is
        // always emptied.
        for (ZipFile f : fZipFiles) {
            try {
                f.close();
            } catch (IOException ie) {

            }
        }
        fZipFiles.clear();
    }

    /**
     * Generates the properties files for all files of a directory tree.
     * 
     * @param dir the directory to process
     * @return the return code
     */
    private static int generateInfoFileForDir(File dir) {
        if (!dir.exists()) {
            return RC_DIR_DOES_NOT_EXIST;
        }

        try {
            File files[] = dir.listFiles();
            // Stops at the first non-OK code. Entries are processed with ignoreOk true, so files
            // that are not results files are skipped, and subdirectories recurse.
            for (File f : files) {
                int rc = generateInfoFiles(f, true);
                if (rc != RC_OK) {
                    return rc;
                }
            }
        } catch (SecurityException se) {
            return RC_NOT_AUTHORIZED;
        } finally {
            // Runs on every exit path, including early returns, so zips opened during this walk do
            // not stay registered.
            cleanZips();
        }
        return RC_OK;
    }

    /**
     * Generates the properties file for a single results file.
     * 
     * @param file the results file
     * @param ignoreOk whether files which are not results files are treated as OK
     * @return the return code
     */
    private static int generateInfoFileForFile(File file, boolean ignoreOk) {
        if (!file.exists()) {
            return RC_FILE_DOES_NOT_EXIST;
        }

        String extension = getFileExtension(file);
        // Extensions are compared case-insensitively, so "RUN.ZIP" is treated as a zip.
        boolean isZip = extension.equalsIgnoreCase(".zip"); //$NON-NLS-1$
        if ((!extension.equalsIgnoreCase(".clcoveragedata")) && (!isZip)) //$NON-NLS-1$
        {
            return ignoreOk ? RC_OK : RC_FILE_IGNORED;
        }

        String propertiesFileName = getPropertiesFileName(file);
        File propertiesFile = new File(propertiesFileName);
        // An existing properties file is never regenerated, even if the results file has changed
        // since it was written.
        if (propertiesFile.exists()) {
            // already exists, (from a previous load) this really should not occur.
            // Result may be out of date in relation to the toolkit's version.
            // For now, just ignore them
            return RC_OK;
        }

        // find the actual ".clcoveragedata" stream
        try {
            // The stream is opened here and always closed by generateInfoFromStream.
            int result = generateInfoFromStream(propertiesFile, getCCResultStream(file, isZip));
            return (ignoreOk && (result == RC_FILE_IGNORED)) ? RC_OK : result;
        } catch (FileNotFoundException e) {
            return RC_FILE_DOES_NOT_EXIST;
        } catch (ZipException ze) {
            return RC_ZIP_ERROR;
        } catch (IOException e) {
            return RC_IO_ERROR;
        }
    }

    /**
     * Generates the properties files for a file or a directory tree.
     * 
     * @param fileOrDir the results file or directory
     * @param ignoreOk whether files which are not results files are treated as OK
     * @return the return code
     */
    private static int generateInfoFiles(File fileOrDir, boolean ignoreOk) {
        if (fileOrDir.isDirectory()) {
            return generateInfoFileForDir(fileOrDir);
        }

        return generateInfoFileForFile(fileOrDir, ignoreOk);
    }

    /**
     * Parses the coverage data stream and writes the properties file. The stream is closed.
     * 
     * @param propertiesFile the properties file to write
     * @param coverageDataStream the coverage data stream or null
     * @return the return code
     */
    private static int generateInfoFromStream(File propertiesFile, InputStream coverageDataStream) {
        // A zip with no ".clcoveragedata" entry yields null. That counts as success, and no
        // properties file is written.
        if (coverageDataStream == null) {
            return RC_OK;
        }

        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // External entities and external DTD loading are turned off before parsing. If the
            // parser does not support one of these features, setFeature throws
            // ParserConfigurationException, and this method returns RC_XML_ERROR.
            factory.setFeature("http://xml.org/sax/features/external-general-entities", false); //$NON-NLS-1$
            factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false); //$NON-NLS-1$
            factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false); //$NON-NLS-1$
            factory.setExpandEntityReferences(false);
            DocumentBuilder docBuilder = factory.newDocumentBuilder();
            Document coverageDataDoc = docBuilder.parse(coverageDataStream);
            int rc = generateProperties(coverageDataDoc, propertiesFile);
            if (rc != RC_OK) {
                return rc;
            }

        } catch (ParserConfigurationException pe) {
            return RC_XML_ERROR;
        } catch (SAXException se) {
            return RC_XML_ERROR;
        } catch (IOException ie) {
            return RC_IO_ERROR;
        } finally {
            try {
                // Runs on every path, so the caller never has to close the stream.
                coverageDataStream.close();
            } catch (IOException ie) {

            }
        }
        return RC_OK;
    }

    /**
     * Generates an information file from a results Document.
     * 
     * @param doc the results document
     * @param propertiesFile the properties file to write
     * @return the return code
     */
    private static int generateProperties(Document doc, File propertiesFile) {
        Properties p = new Properties();
        CCResultInfo info = new CCResultInfo();
        // Java evaluates arguments left to right, so the message count is read before each getter
        // runs. A getter that adds a message to info therefore suppresses its own key.
        setProperty(info, getMessageCount(info), p, "cclevel", CCResultUtilities.getLevel(doc, info).toString()); //$NON-NLS-1$
        setProperty(info, getMessageCount(info), p, "ccView", CCResultUtilities.getCoverageView(doc, info).toString()); //$NON-NLS-1$
        setProperty(info, getMessageCount(info), p, "engineKey", CCResultUtilities.getEngineKey(doc, info)); //$NON-NLS-1$
        setProperty(info, getMessageCount(info), p, "testcase", CCResultUtilities.getTestcaseAttribute(doc)); //$NON-NLS-1$
        setProperty(info, getMessageCount(info), p, "tags", CCResultUtilities.getTagAttribute(doc)); //$NON-NLS-1$
        setProperty(info, getMessageCount(info), p, "report_error", CCImportUtilities.getStringNamedItem(doc, ICCResultConstants.ERROR_MESSAGE)); //$NON-NLS-1$
        setProperty(info, getMessageCount(info), p, "elapsedTime", //$NON-NLS-1$
                Long.toString(CCResultUtilities.getElapsedTime(doc, info)));

        OutputStreamWriter writer = null;
        try {
            writer = new OutputStreamWriter(new FileOutputStream(propertiesFile), "UTF-8"); //$NON-NLS-1$
            p.store(writer, ""); //$NON-NLS-1$
        } catch (IOException ie) {
            return RC_IO_ERROR;
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ie) {
                }
            }
        }
        return RC_OK;
    }

    /**
     * Returns the InputStream of a ".clcoveragedata" file or the ".clcoveragedata" entry of a zip file.
     * 
     * @param file - coverage data file or ".zip" file of information.
     * @return InputStream. Null is returned if it is NOT a valid result ".clcoveragedata" stream.
     * @throws IOException in case of an unexpected error when reading the input stream.
     */
    private static InputStream getCCResultStream(File file, boolean isZip) throws ZipException, IOException {
        if (isZip) {
            // look for the first ".clcoveragedata" entry of the zip
            ZipFile zFile = new ZipFile(file);
            // The zip must stay open while its entry stream is read, so it is registered here and
            // closed later by cleanZips.
            fZipFiles.add(zFile);
            Enumeration<? extends ZipEntry> entries = zFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                // Names are compared lower-cased, and the first matching entry wins.
                if (entry.getName().toLowerCase().endsWith(".clcoveragedata")) //$NON-NLS-1$
                {
                    return zFile.getInputStream(entry);
                }
            }
            // No matching entry was found, so the zip is closed and unregistered at once.
            zFile.close();
            fZipFiles.remove(zFile);
        } else { // toolkit file of interest, actually
            return new FileInputStream(file);
        }
        // .clcoveragedata entry not found in zip
        return null;
    }

    /**
     * Returns full extension of a file, including the period. The extension is the last chars after the last '.'. Ex
     * "myfile.clcoveragedata" returns ".clcoveragedata". If no extension is found, "" is returned.
     * 
     * @param file the file
     * @return the extension or ""
     */
    private static String getFileExtension(File file) {
        String fileName = file.getAbsolutePath();
        // The path "/r/run.clcoveragedata" gives ".clcoveragedata". Only the text after the last
        // '.' of the absolute path is used.
        int index = fileName.lastIndexOf('.');
        return index > -1 ? fileName.substring(index) : ""; //$NON-NLS-1$
    }

    /**
     * Returns the number of messages of the info.
     * 
     * @param info the result info
     * @return the number of messages
     */
    private static int getMessageCount(CCResultInfo info) {
        return info.isMessage() ? info.getMessages().length : 0;
    }

    /**
     * Returns the name of the results information associated with a results file. The results is the corresponding java
     * properties file. Only the filename is looked at (and manipulated). No attempt to determine for existence or whatever.
     * 
     * @param File file - results file
     * @return String - full path name of the corresponding info file.
     */
    public static String getPropertiesFileName(File file) {
        // grab the file name to derive the info file name
        String name = file.getName();
        // Only the last extension is removed: "/r/a.b.zip" gives "/r/.a.b.properties".
        // A bare name has no parent, so the properties file name then has no directory part.
        int index = name.lastIndexOf('.');
        if (index > -1) {
            name = name.substring(0, index);
        }
        name = (file.getParentFile() == null ? "" : file.getParentFile().getPath() + File.separator) + "." + name + '.' + "properties"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        return name;
    }

    /**
     * Returns the name of the information associated with a resources file. The results is the corresponding java properties
     * file. Only the filename is looked at (and manipulated). No attempt to determine for existence or whatever.
     * 
     * @param String file
     * @return String - full path name of the corresponding info file.
     */
    public static String getPropertiesFileName(String filePath) {
        File file = new File(filePath);
        return getPropertiesFileName(file);
    }

    /**
     * Main entry for generating Java properties files given a code coverage results file or directory tree.
     * 
     * @param args - Specifies the results file or directory tree to process.
     */
    public static void main(String[] args) {
        int returnCode = RC_OK;

        // Exactly one argument is accepted. System.exit ends the process here.
        if (args.length != 1) {
            System.exit(RC_WRONG_NUMBER_OF_ARGS);
        }

        File file = new File(args[0]);
        returnCode = generateInfoFiles(file, false);
        // A single file is not processed inside a directory walk, so its zip is closed here.
        cleanZips();
        System.exit(returnCode);
    }

    /**
     * Set a property into the properties object, unless the value is null or new messages were added to the info.
     * 
     * @param info the result info
     * @param messageCount the number of messages before the value was retrieved
     * @param p the properties
     * @param key the property key
     * @param value the property value
     */
    private static void setProperty(CCResultInfo info, int messageCount, Properties p, String key, String value) {
        // A null value, or one whose retrieval added messages, is skipped. If the count is 2
        // before the getter and 3 after, the key is not set.
        if ((value != null) && (!info.isMessage() || (info.getMessages().length == messageCount))) {
            p.setProperty(key, value);
        }
    }
}
