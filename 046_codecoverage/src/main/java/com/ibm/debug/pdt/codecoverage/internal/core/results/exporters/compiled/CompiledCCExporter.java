/*
 * Works out where a coverage result would be exported and records that path in a new exporter info
 * object. It then starts an XML document whose root element carries the result's creation time.
 * Static helpers report the zip file extension and check whether a name ends in one of the
 * accepted archive extensions. Any settings object passed to the export is ignored.
 */
package com.ibm.debug.pdt.codecoverage.internal.core.results.exporters.compiled;

import com.ibm.debug.pdt.codecoverage.core.results.ICCResult;
import com.ibm.debug.pdt.codecoverage.core.results.exporters.CCAbstractExporter;
import com.ibm.debug.pdt.codecoverage.core.results.exporters.CCExportException;
import com.ibm.debug.pdt.codecoverage.core.results.exporters.ICCExporterInfo;
import com.ibm.debug.pdt.codecoverage.core.results.exporters.ICCExporterSettings;
import com.ibm.debug.pdt.codecoverage.internal.core.results.CCResult;
import com.ibm.debug.pdt.codecoverage.internal.core.results.importers.compiled.ICCResultConstants;

import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class CompiledCCExporter extends CCAbstractExporter implements ICCResultConstants {
    
    public static final String CCEXPORTERTYPE = "COMPILED";

    public static final String ZIP_SUFFIX = "zip"; //$NON-NLS-1$
    /**
     * Adding the char '.' to a String concatenates them, so this is ".zip" and the dotted and bare
     * forms stay in step.
     */
    public static final String ZIP_EXTENSION = '.' + ZIP_SUFFIX;

    public static final String CCZIP_SUFFIX = "cczip"; //$NON-NLS-1$
    public static final String CCZIP_EXTENSION = '.' + CCZIP_SUFFIX;

	public CompiledCCExporter() {
		super("Compiled"); //$NON-NLS-1$
	}

	/* (non-Javadoc)
	 * @see com.ibm.debug.pdt.codecoverage.core.results.exporters.ICCExporter#getType()
	 */
	@Override
	public String getType() {
		return CCEXPORTERTYPE;
	}

	/* (non-Javadoc)
	 * @see com.ibm.debug.pdt.codecoverage.core.results.exporters.ICCExporter#getSettings()
	 */
	@Override
	public ICCExporterSettings getSettings() {
		return null;
	}

	/* (non-Javadoc)
	 * @see com.ibm.debug.pdt.codecoverage.core.results.exporters.ICCExporter#exportResult(com.ibm.debug.pdt.codecoverage.core.results.ICCResult, com.ibm.debug.pdt.codecoverage.core.results.exporters.ICCExporterSettings, java.lang.String, boolean)
	 */
	@Override
	public ICCExporterInfo exportResult(ICCResult result, ICCExporterSettings settings, String destination, boolean logging) throws CCExportException {
		File target = new File(destination);
		// If the destination is an existing folder, the result name is joined onto it with no
		// extension added, so folder "out" and result "run1" give "out/run1". Any other path is
		// used exactly as given.
		if (target.isDirectory()) {
			// For a folder, the target is the result name appended to the folder
			Path targetPath = Paths.get(destination, result.getName());
			target = targetPath.toFile();
		}
		// The info object records the resolved path, not the raw destination string.
		CompiledCCExporterInfo exportInfo = new CompiledCCExporterInfo(target.getPath());
		
		doExport(target, result, exportInfo);
		
		return exportInfo;
	}

	private ICCExporterInfo doExport(File targetFile, ICCResult result, ICCExporterInfo info)
	{

			DocumentBuilder docBuilder = null;
			try {
				DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
				docBuilder = docFactory.newDocumentBuilder();
			} catch (ParserConfigurationException e1) {
				// If no parser can be configured, the error is stored in the info object as a
				// message rather than thrown.
				info.addMessage(e1);
				return info;
			}
			// Create root tag
			Document doc = docBuilder.newDocument();
			Element root = doc.createElement("LLC"); //$NON-NLS-1$					
			// The cast requires a CCResult; other ICCResult implementations fail here. The time is
			// formatted in the default time zone as year, month and day, an underscore, then
			// hours, minutes and seconds.
			String currentDate = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date(((CCResult) result).getResultCreatedTime()));//$NON-NLS-1$
			root.setAttribute("filecreated", currentDate); //$NON-NLS-1$

			return null;
	}

	public static String getExtension()
	{
		return ZIP_EXTENSION;
	}

	public static String getSuffix()
	{
		return ZIP_SUFFIX;
	}

	/**
	 * Returns true if the name/extension is an acceptable extension
	 * @see "file name = NAME EXT | EXT"
	 *
	 * @param nameOrExtension a name or extension including the dot
	 * @return true if valid or false if not
	 */
	public static boolean isValidExtension(String nameOrExtension)
	{
		boolean result = true;

		if (nameOrExtension == null)
		{
			return false;
		}

		// Both sides are lower-cased, so "Run.CCZIP" is accepted. Both endings are tested because
		// ".cczip" does not end with ".zip". A bare "zip" with no dot is rejected.
		if (!nameOrExtension.toLowerCase().endsWith(ZIP_EXTENSION) && !nameOrExtension.toLowerCase().endsWith(CCZIP_EXTENSION))
		{
			result = false;
		}

		return result;
	}

}
