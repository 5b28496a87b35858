package com.ibm.debug.pdt.codecoverage.internal.core.results.converters.compiled;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;

/**
 * Abstract converter from a compiled code coverage results file into
 * .clcoveragedata code coverage results file format
 * 
 */
public abstract class AbstractCCConverter implements ICCConverter {
    /** name of compiled results file, without extension */
    protected String fName;

    /** creation timestamp */
    protected long fDate = System.currentTimeMillis();

    /** module information */
    protected List<ICCConvertModule> fModules = new ArrayList<ICCConvertModule>();

    /** file information */
    protected List<ICCConvertFile> fFiles = new ArrayList<ICCConvertFile>();

    /**
     * Set by importCodeCoverageData. Until then the file-name getters below build names from an
     * empty base path, so the names begin with the separator.
     */
    private String fPath = ""; //$NON-NLS-1$

    /**
     * A null value makes the bare message ids be used as warning text.
     */
    protected ICCConvertErrorMessages fMessages = null;

    /**
     * Converter constructor.
     * 
     * @param inputFileName
     *            name of the compiled results file
     * @param messages 
     * @throws CCConvertException
     */
    protected AbstractCCConverter(String inputFileName, ICCConvertErrorMessages messages) throws CCConvertException {
        // get module name without extension
        File file = new File(inputFileName);
        // Only the last extension is removed, e.g. "run.cc.dat" gives "run.cc". A dot at index 0
        // or 1 is not treated as a separator, so such names stay whole.
        fName = file.getName();
        int idx = fName.lastIndexOf('.');
        if (idx > 1) {
            fName = fName.substring(0, idx);
        }
        // Parse input file
        parse(inputFileName);
        // Assigned after parse, so parse implementations still see fMessages as null.
        fMessages = messages;
    }

    /**
     * Parse the file.
     * 
     * @param inputFileName
     *            name of the compiled results file
     * @throws CCConvertException
     */
    protected abstract void parse(String inputFileName) throws CCConvertException;

    /**
     * Return the name of the compiled results
     * 
     * @return the name of the compiled results
     */
    public String getCCResultName() {
        return fName;
    }

    /**
     * Return the date of the compiled results
     * 
     * @return long the date of the compiled results
     */
    public long getCCResultDate() {
        return fDate;
    }

    /**
     * Create the compiled .componentMap with the module information.
     * If directory does not exist, it will be created.
     * 
     * @param path the path to write results to
     * @throws CCConvertException
     */
    public boolean writeCCModuleFile(String path) throws CCConvertException {
        boolean success;
        try {
            // Returns false only when the DOM cannot be built; write failures arrive as
            // CCConvertException.
            success = CCConvertUtilities.writeFile(getFileName(path, "componentMap"), getModuleInfo()); //$NON-NLS-1$
        } catch (ParserConfigurationException e) {
            success = false;
            // should not have any parsing errors
        }
        return success;
    }

    /**
     * Build the output file name: path/name_date/name_date.extension
     * 
     * @param path the base path
     * @param extension the file extension
     * @return the full file name
     */
    protected String getFileName(String path, String extension) {
        // Example: path "/out", name "run" and stamp S give "/out/run_S/run_S.componentMap". fDate
        // is fixed at construction, so every file of one converter lands in the same directory.
        StringBuilder b = new StringBuilder();
        b.append(path);
        b.append(File.separator);
        b.append(fName);
        b.append('_');
        b.append(getDateString());
        b.append(File.separator);
        b.append(fName);
        b.append('_');
        b.append(getDateString());
        b.append('.');
        b.append(extension);

        return b.toString();
    }

    private String getDateString() {
        // Formats fDate in the JVM default time zone; SSSS pads the milliseconds to four digits.
        SimpleDateFormat format = new SimpleDateFormat("yyyy_MM_dd_HHmmss_SSSS"); //$NON-NLS-1$
        return format.format(new Date(fDate));
    }

    /**
     * Get the module information as a DOM Document.
     * 
     * @return xml DOM for the module data.
     * @throws ParserConfigurationException
     */
    private Document getModuleInfo() throws ParserConfigurationException {
        return CCConvertUtilities.getModuleXML(fModules.toArray(new ICCConvertModule[fModules.size()]), fMessages);
    }

    /**
     * Create results file. If directory does not exist, it will be created.
     * 
     * @param path the path to write results to
     * @throws CCConvertException
     */
    public boolean writeCCResultsFile(String path) throws CCConvertException {
        boolean success;
        try {
            success = CCConvertUtilities.writeFile(getFileName(path, "clcoveragedata"), getResultInfo()); //$NON-NLS-1$
        } catch (ParserConfigurationException e) {
            success = false;
            // should not have any parsing errors
        }
        return success;
    }

    /**
     * Get the file information as a DOM Document.
     * 
     * @return xml DOM for the results data.
     * @throws ParserConfigurationException
     */
    private Document getResultInfo() throws ParserConfigurationException {

        // false selects full results with packed hits; the metadata variant passes true.
        return CCConvertUtilities.getResultsXML(fFiles.toArray(new ICCConvertFile[fFiles.size()]), fDate,
                getElapsedTime(), getEngineKey(), getEngineVersion(), false, fMessages);
    }

    /**
     * Create .metadata file. If directory does not exist, it will be created.
     * 
     * @param path the path to write results to
     * @throws CCConvertException
     */
    public boolean writeCCMetadataFile(String path) throws CCConvertException {
        boolean success;
        try {
            success = CCConvertUtilities.writeFile(getFileName(path, "metadata"), getMetadataInfo()); //$NON-NLS-1$
        } catch (ParserConfigurationException e) {
            success = false;
        }
        return success;
    }

    /**
     * Get the file information as a baseline DOM Document.
     * 
     * @return xml DOM for the metadata.
     * @throws ParserConfigurationException
     */
    private Document getMetadataInfo() throws ParserConfigurationException {
        // Same files with baseLine true, so hits are written as "BASELINE" and only line data is
        // kept.
        return CCConvertUtilities.getResultsXML(fFiles.toArray(new ICCConvertFile[fFiles.size()]), fDate,
                getElapsedTime(), getEngineKey(), getEngineVersion(), true, fMessages);
    }

    public String importCodeCoverageData(String path) throws CCConvertException {
        // Stored first so the file-name getters return the same paths as the files written here.
        fPath = path;
        // Short-circuits in this order: metadata, componentMap, results, then sources. A false
        // result stops the chain, and files already written are left in place.
        boolean ok = (writeCCMetadataFile(path) && writeCCModuleFile(path) && writeCCResultsFile(path)
                && writeSourceFiles(path));
        return ok ? getFileName(path, "clcoveragedata") : null; //$NON-NLS-1$
    }

    /**
     * Called last by importCodeCoverageData; returning false makes the import return null.
     */
    protected abstract boolean writeSourceFiles(String path) throws CCConvertException;

    protected abstract boolean doWriteSourceFiles(String fullPath) throws CCConvertException;

    public String getComponentMapFilename() {
        return getFileName(fPath, "componentMap"); //$NON-NLS-1$
    }

    public String getResultsFileName() {
        return getFileName(fPath, "clcoveragedata"); //$NON-NLS-1$
    }

    public String getMetatdataFileName() {
        return getFileName(fPath, "metadata"); //$NON-NLS-1$
    }

    /**
     * Written as the elapsedTimeMillis attribute of the results and metadata documents.
     */
    protected abstract long getElapsedTime();

    protected abstract String getEngineKey();

    protected abstract String getEngineVersion();
}
