/*
 * Exports a coverage result as a SonarQube generic coverage XML report, alongside a
 * sonar-project.properties file and a copy of each available source file. exportResult first
 * settles the report path: a directory gets a timestamped file name, and a new file path gets the
 * settings extension if it lacks it. It then writes the properties and sources into the report's
 * parent directory before building and writing the XML. addFileElements and saveSource both read
 * "sonar.sources" (default "src"), so report paths match the copied source layout. Most failures
 * are recorded as messages on the returned info, while a missing target directory raises
 * CCExportException.
 */
package com.ibm.debug.pdt.codecoverage.internal.core.results.exporters.sonar;

import com.ibm.debug.pdt.codecoverage.core.results.CCLabelUtilities;
import com.ibm.debug.pdt.codecoverage.core.results.IAPIMessageConstants;
import com.ibm.debug.pdt.codecoverage.core.results.ICCFile;
import com.ibm.debug.pdt.codecoverage.core.results.ICCResult;
import com.ibm.debug.pdt.codecoverage.core.results.exporters.CCAbstractExporter;
import com.ibm.debug.pdt.codecoverage.core.results.exporters.CCExportException;
import com.ibm.debug.pdt.codecoverage.core.results.exporters.ICCExporterInfo;
import com.ibm.debug.pdt.codecoverage.core.results.exporters.ICCExporterSettings;
import com.ibm.debug.pdt.codecoverage.internal.core.results.CCResult;
import com.ibm.debug.pdt.codecoverage.internal.core.results.XMLUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.stream.Collectors;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Implementation of {@link ICCExporter} interface to export {@link ICCResult} into SonarQube.
 */
public class CCSonarQubeExporter extends CCAbstractExporter implements IAPIMessageConstants, ICCSonarConstants {

    /**
     * Exporter type identifier returned by getType.
     */
    public static final String CCEXPORTERTYPE = "CCSONARQUBE"; //$NON-NLS-1$
    public static final String CCSONAR_SUFFIX = "sonar"; //$NON-NLS-1$
    /**
     * The char is concatenated with a String, so this yields ".sonar".
     */
    public static final String CCSONAR_EXTENSION = '.' + CCSONAR_SUFFIX;
    public static final String XML_SUFFIX = "xml"; //$NON-NLS-1$
    public static final String XML_EXTENSION = '.' + XML_SUFFIX;
    
    /**
     * Written as the version attribute of the coverage root element.
     */
    public static final String EXPORTER_VERSION = "1"; //$NON-NLS-1$

    public CCSonarQubeExporter() {
        super("SonarQube exporter");
    }

    @Override
    public String getType() {
        return CCEXPORTERTYPE;
    }

    @Override
    public ICCExporterSettings getSettings() {
        // Each call returns a fresh settings object; exportResult falls back to it when the caller
        // passes null settings.
        return new CCSonarQubeExporterSettings();
    }

    @Override
    public ICCExporterInfo exportResult(ICCResult result, ICCExporterSettings settings, String destination, boolean logging) throws CCExportException {
        // Casting null is allowed, so the null check that follows still works, but non-null
        // settings must be a CCSonarQubeExporterSettings.
        CCSonarQubeExporterSettings currentSettings = (CCSonarQubeExporterSettings)settings;
        if (settings == null)
            currentSettings = (CCSonarQubeExporterSettings)getSettings();
        // This sets the flag on the caller's settings object, and saveSource reads it to decide
        // whether to print directory and file creation failures.
        currentSettings.setLogging(logging);

        CCSonarQubeExporterInfo info = new CCSonarQubeExporterInfo(destination);

        File targetFile = new File(destination);
        // exportedResultsPath is directory, export to directory/ccsonar_yyyyMMdd_HHmmss<extension>
        if (targetFile.isDirectory()) {
            if (!targetFile.exists()) {
                info.addMessage("ACRRDG7221E", new String[] {targetFile.getPath()} ); //$NON-NLS-1$
                throw new CCExportException("ACRRDG7221E", targetFile.getPath()); //$NON-NLS-1$
            }
            // The file name is "ccsonar_" plus this stamp plus the settings extension, so an
            // extension of ".xml" gives ccsonar_<yyyyMMdd_HHmmss>.xml.
            String dataTimeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()); //$NON-NLS-1$
            String fileName = String.format("ccsonar_%s%s", dataTimeStamp, currentSettings.getExtension()); //$NON-NLS-1$
            targetFile = new File(destination + File.separatorChar + fileName);
            info.addMessage("ACRRDG7219I", new String[] {targetFile.getPath()} ); //$NON-NLS-1$
        } else {
            // exportedResultsPath is a file, overwrite it if it already exists
            if (targetFile.exists())
                info.addMessage("ACRRDG7218I", new String[] {targetFile.getPath()} ); //$NON-NLS-1$
            else {
                // exportedResultsPath is new file but directory doesn't exist, throw an exception
                if (targetFile.getParentFile() != null && !targetFile.getParentFile().exists()) {
                    // A bare file name has no parent file, so this check is skipped and the file
                    // is created relative to the working directory.
                    info.addMessage("ACRRDG7221E", new String[] {targetFile.getParentFile().getPath()} ); //$NON-NLS-1$
                    throw new CCExportException("ACRRDG7221E", targetFile.getParentFile().getPath()); //$NON-NLS-1$
                }
                // exportedResultsPath doesn't contain correct extension, add the settings extension
                if (!targetFile.getName().endsWith(currentSettings.getExtension())) {
                    // The extension is appended to the whole destination: with ".xml",
                    // "out/report" becomes "out/report.xml" and "out/report.txt" becomes
                    // "out/report.txt.xml".
                    targetFile = new File(destination + currentSettings.getExtension());
                }

                info.addMessage("ACRRDG7218I", new String[] {targetFile.getPath()} ); //$NON-NLS-1$
            }
        }

        // This must come before exportSonarProperties, which reads info.getDestination() to fill
        // sonar.coverageReportPaths with the report file name.
        info.setDestination(targetFile.getPath());
        
        // to sonar-project.properties
        exportSonarProperties(currentSettings, info, targetFile.getParentFile());

        // to source
        saveSource(result, targetFile.getParentFile(), info, currentSettings);
        
        // If no builder can be made, the info is returned without being marked successful,
        // although the properties and source files have already been written.
        DocumentBuilder docBuilder = null;
        try {
            docBuilder = XMLUtils.getSecureDocumentBuilderFactory().newDocumentBuilder();
        } catch (ParserConfigurationException e) {
            info.addMessage(e);
            return info;
        } 

        // to sonar
        Document doc = docBuilder.newDocument();
        Element root = doc.createElement("coverage"); //$NON-NLS-1$
        root.setAttribute("version", EXPORTER_VERSION); //$NON-NLS-1$
        
        // The result must be a CCResult, since only that type supplies the creation time used for
        // the filecreated attribute.
        long currentDateBin = ((CCResult) result).getResultCreatedTime();
        String currentDate = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date(currentDateBin)); //$NON-NLS-1$
        root.setAttribute("filecreated", currentDate); //$NON-NLS-1$
        doc.appendChild(root);
        addFileElements(doc, root, result, currentSettings);
        
        try {
            // Any exception while writing the XML is recorded on info, and setSuccessful is then
            // skipped.
            Transformer xformer = TransformerFactory.newInstance().newTransformer();
            xformer.setOutputProperty(OutputKeys.INDENT, "yes"); //$NON-NLS-1$
            StreamResult ros = new StreamResult(targetFile);
            DOMSource source = new DOMSource(doc);
            xformer.transform(source, ros);
            info.setSuccessful();
        } catch (Exception e) {
            info.addMessage(e);
        }
        
        return info;
    }
    
    /**
     * Walks each file's executable lines together with its hit lines, which must be a subset in
     * the same ascending order. For example, lines [3,5,8] with hits [5,8] give 3 covered false, 5
     * true (cntHit becomes 1) and 8 true. A hit line missing from lines would stall cntHit, so
     * every later line would be marked uncovered.
     */
    private void addFileElements(Document doc, Element root, ICCResult result, ICCExporterSettings settings) {
        ICCFile[] files = result.getFiles();
        String srcProp = (String)settings.getProperty("sonar.sources"); //$NON-NLS-1$
        String srcFolderName = srcProp != null ? srcProp : "src";
        for (ICCFile file : files) {
            Element fileElement = doc.createElement("file"); //$NON-NLS-1$
            // The path is built the same way as saveSource lays out the copied files, so SonarQube
            // can match report entries to sources.
            fileElement.setAttribute("path", srcFolderName + "/"  + file.getQualifiedName()); //$NON-NLS-1$ //$NON-NLS-2$
            root.appendChild(fileElement);

            Integer[] lines = file.getLines(false);
            Integer[] hitLines = file.getLines(true);
            int cntHit = 0;
            for (int i = 0; i < lines.length; i++) {
                Element lineElement = doc.createElement("lineToCover"); //$NON-NLS-1$
                lineElement.setAttribute("lineNumber", lines[i].toString()); //$NON-NLS-1$
                if (cntHit < hitLines.length && hitLines[cntHit].intValue() == lines[i].intValue()) {
                    lineElement.setAttribute("covered", "true"); //$NON-NLS-1$ //$NON-NLS-2$
                    cntHit++;
                } else {
                    lineElement.setAttribute("covered", "false"); //$NON-NLS-1$ //$NON-NLS-2$
                }
                fileElement.appendChild(lineElement);
            }
        }
    }
    
    /**
     * Copies each file whose source is available into <root>/<sonar.sources>/<qualified name>,
     * re-encoding it from the file's own encoding to the export encoding.
     */
    private void saveSource(ICCResult result, File root, ICCExporterInfo info, ICCExporterSettings settings) {
        String srcProp = (String)settings.getProperty("sonar.sources"); //$NON-NLS-1$
        String srcFolderName = srcProp != null ? srcProp : "src";
        // When root is null because the destination had no parent, java.io.File treats this as a
        // path relative to the working directory.
        File src = new File(root, srcFolderName);
        // mkdir creates only one level. A failure is just printed when logging is on, and the
        // later writes then fail and are recorded per file.
        if (!src.exists())
            if (!src.mkdir())
                if (((CCSonarQubeExporterSettings)settings).isLogging())
                    System.out.println("Unable to create dir:" + src); //$NON-NLS-1$

        for (ICCFile file : result.getFiles()) {
            if (file.isSourceAvailable()) {
                File savedFile = new File(src, file.getQualifiedName());
                // savedFile always lies under src, so its parent is never null here.
                File parent = new File(savedFile.getParent());
                if (!parent.exists())
                    if (!parent.mkdirs())
                        if (((CCSonarQubeExporterSettings)settings).isLogging())
                            System.out.println("Unable to create dir:" + parent); //$NON-NLS-1$

                try (BufferedReader reader = new BufferedReader(new InputStreamReader(file.getStream(), file.getEncoding()))) {
                    // create file before writing
                    if (!savedFile.exists())
                        if (!savedFile.createNewFile())
                            if (((CCSonarQubeExporterSettings)settings).isLogging())
                                System.out.println("Unable to create file:" + savedFile); //$NON-NLS-1$

                    // Joining with the platform line separator turns every line ending into that
                    // separator and drops any final line terminator.
                    String text = reader.lines().collect(Collectors.joining(System.lineSeparator()));
                    // The charset comes from the export encoding; this should agree with
                    // sonar.sourceEncoding, which exportSonarProperties defaults to the same
                    // value.
                    try (Writer writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(savedFile), Charset.forName(((CCSonarQubeExporterSettings)settings).getExportEncoding())))) {
                        writer.write(text);
                    }
                } catch (IOException e) {
                    // An I/O failure is recorded for this file only, and the loop goes on with the
                    // remaining files.
                    info.addMessage(e);
                }
            }
        }
    }
    
    /**
     * Writes sonar-project.properties next to the report. Explicit "sonar." settings are written
     * first and marked used, then tryPrintProperty adds defaults or commented placeholders for the
     * standard keys not yet written.
     */
    private void exportSonarProperties(ICCExporterSettings settings, ICCExporterInfo info, File root) {
        // The encoding is passed as a charset name, so an unknown name throws
        // UnsupportedEncodingException, an IOException caught below.
        try (Writer writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(new File(root, "sonar-project.properties")), ((CCSonarQubeExporterSettings)settings).getExportPropertiesEncoding()))){   //$NON-NLS-1$
            writer.write(CCLabelUtilities.getLabel("lblSonarPropertiesHeader", new String[] { System.lineSeparator() })); //$NON-NLS-1$
            writer.write(System.lineSeparator());

            Set<String> usedProps = new HashSet<>();
            for (String propKey : settings.getProperties()) {
                // sonar.coverageReportPaths is excluded, so a value supplied in the settings never
                // reaches the file; the report name is always written at the end instead.
                if (propKey.startsWith("sonar.") && !"sonar.coverageReportPaths".equals(propKey)) { //$NON-NLS-1$ //$NON-NLS-2$
                    writer.write(String.format("%s=%s%s", propKey, settings.getProperty(propKey), System.lineSeparator())); //$NON-NLS-1$
                    usedProps.add(propKey);
                }
            }

            // The project key and name have no defaults and comment is true, so each is written as
            // a "#key=" placeholder unless already set.
            tryPrintProperty(writer, settings, "sonar.projectKey", null, true, usedProps); //$NON-NLS-1$
            tryPrintProperty(writer, settings, "sonar.projectName", null, true, usedProps); //$NON-NLS-1$
            // Written commented even with the default, giving "#sonar.projectVersion=1.0".
            tryPrintProperty(writer, settings, "sonar.projectVersion", "1.0", true, usedProps); //$NON-NLS-1$ //$NON-NLS-2$
            tryPrintProperty(writer, settings, "sonar.projectBaseDir", null, true, usedProps); //$NON-NLS-1$
            // Written uncommented, so by default the scanner reads sources in the same encoding
            // that saveSource used to write them.
            tryPrintProperty(writer, settings, "sonar.sourceEncoding", ((CCSonarQubeExporterSettings)settings).getExportEncoding(), false, usedProps); //$NON-NLS-1$
            tryPrintProperty(writer, settings, "sonar.sources", "src", false, usedProps); //$NON-NLS-1$ //$NON-NLS-2$
            // Only the file name is written, which is enough because the properties file sits in
            // the same directory as the report.
            tryPrintProperty(writer, settings, "sonar.coverageReportPaths", new File(info.getDestination()).getName(), false, usedProps); //$NON-NLS-1$
        } catch (IOException e) {
            info.addMessage(e);
        }
    }
    
    /**
     * Writes key=value once per key and comments out the line when value is null or comment is
     * true. For example, ("sonar.sources", "src", false) gives "sonar.sources=src", and
     * ("sonar.projectKey", null, true) gives "#sonar.projectKey=".
     */
    private void tryPrintProperty(Writer writer, ICCExporterSettings settings, String key, String value, boolean comment, Set<String> usedProps) throws IOException {
        if (usedProps.contains(key))
            return;

        // Marking the key before writing keeps a later call with the same key from writing a
        // second line.
        usedProps.add(key);
        // write mandatory even if value is null
        String commentString = (value == null || comment) ? "#" : ""; //$NON-NLS-1$ //$NON-NLS-2$
        if (value != null)
            writer.write(String.format("%s%s=%s%s", commentString, key, value, System.lineSeparator())); //$NON-NLS-1$
        else
            writer.write(String.format("%s%s=%s", commentString, key, System.lineSeparator())); //$NON-NLS-1$
    }

    /**
     * @return extension with leading dot including
     */
    public static String getExtension() {
        // This static method returns ".xml", not the ".sonar" extension; exportResult takes its
        // extension from the settings instead.
        return XML_EXTENSION;
    }

    /**
     * @return extension without leading dot
     */
    public static String getSuffix() {
        return XML_SUFFIX;
    }

    /**
     * @return true if input is or ends with the sonar or xml extension, false otherwise.
     */
    public static boolean isValidExtension(String nameOrExtension) {
        // Null and empty input are rejected before the lastIndexOf and toLowerCase calls.
        if (nameOrExtension == null || nameOrExtension.isEmpty())
            return false;
        
        // contains no "."
        if (nameOrExtension.lastIndexOf('.') == -1)
            return nameOrExtension.equalsIgnoreCase(CCSONAR_SUFFIX) || nameOrExtension.equalsIgnoreCase(XML_SUFFIX);
        // Matching ignores case, so "report.SONAR" and "a.Xml" are accepted and "report.json" is
        // not; input without a dot must equal "sonar" or "xml" exactly, so "notxml" is rejected.
        return nameOrExtension.toLowerCase().endsWith(CCSONAR_EXTENSION) || nameOrExtension.toLowerCase().endsWith(XML_EXTENSION);
    } 

    public static String getDefaultExportEncoding() {
        // Default charset name for the copied sources; exportSonarProperties also writes the
        // export encoding as sonar.sourceEncoding when it is not already set.
        return "UTF-8";
    }

}
