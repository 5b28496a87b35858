package com.ibm.debug.pdt.codecoverage.internal.core.results.exporters.compiled;

import com.ibm.debug.pdt.codecoverage.core.results.ICCResult;
import com.ibm.debug.pdt.codecoverage.core.results.exporters.CCExportException;
import com.ibm.debug.pdt.codecoverage.core.results.exporters.ICCExporter;
import com.ibm.debug.pdt.codecoverage.core.results.exporters.ICCExporterInfo;
import com.ibm.debug.pdt.codecoverage.core.results.exporters.ICCExporterSettings;
import com.ibm.debug.pdt.codecoverage.internal.core.results.importers.compiled.ICCResultConstants;

import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;

/**
 * In charge of the export of the compiled binary results
 */
public class CompiledCCExporter implements ICCExporter, ICCResultConstants {

	/**
	 * The type string returned by getType.
	 */
	public final static String CCEXPORTERTYPE = "COMPILED"; //$NON-NLS-1$

	public static final String ZIP_SUFFIX = "zip";
	/**
	 * Because the right operand is a String, the char is concatenated rather than added as a
	 * number, giving ".zip". The same applies to ".cczip".
	 */
	public static final String ZIP_EXTENSION = '.' + ZIP_SUFFIX;
	public static final String CCZIP_SUFFIX = "cczip";
	public static final String CCZIP_EXTENSION = '.' + CCZIP_SUFFIX;

	/**
	 * CompiledCCExporter constructor
	 */
	public CompiledCCExporter() {}

	@Override
	public String getType() {
		return CCEXPORTERTYPE;
	}

	@Override
	public ICCExporterSettings getSettings() {
		return null;
	}

	@Override
	public ICCExporterInfo exportResult(ICCResult result, ICCExporterSettings settings, String destination, boolean txt)
			throws CCExportException {

		// If destination is an existing directory, the output file is named after the result
		// inside it. Otherwise destination itself is the file path. For example, directory "/out"
		// and result "run1" give "/out/run1".
		File target = new File(destination);
		if (target.isDirectory()) {
			Path targetPath = Paths.get(destination, result.getName());
			target = targetPath.toFile();
		}

		CompiledCCExporterInfo exportInfo = new CompiledCCExporterInfo(target.getPath());
		// The return value of doExport is not used. The info created above is what the caller
		// receives.
		doExport(target, result, exportInfo);
		return exportInfo;
	}

	private ICCExporterInfo doExport(final File targetFile, final ICCResult result, final ICCExporterInfo info) {

		DocumentBuilder docBuilder = null;
		try {
			docBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();

		} catch (ParserConfigurationException pce) {
			// A parser configuration failure is recorded in the info's messages instead of being
			// thrown.
			info.addMessage(pce);
			return info;
		}

		Document doc = docBuilder.newDocument();

		// ///////////////////////////
		// Creating LLC
		// ///////////////////////////
		doc.createElement("LLC"); //$NON-NLS-1$

		return null;

	}

	/**
	 * Get the zip extension, including the dot. Ex: ".zip"
	 * 
	 * @return The file extension
	 */
	public static String getExtension() {
		return ZIP_EXTENSION;
	}

	/**
	 * Get the zip suffix. No dot. Ex: "zip"
	 * 
	 * @return The file suffix
	 */
	public static String getSuffix() {
		return ZIP_SUFFIX;
	}

	/**
	 * Check if the name is a valid zip extension
	 * 
	 * @param name
	 *            The name to check
	 * 
	 * @return True, if the file name has a valid extension
	 */
	public static boolean isValidExtension(String name) {
		// A null name is treated as invalid instead of throwing.
		if (name == null) {
			return false;
		}

		// The check ignores case, so "Run.CCZIP" passes. The dot is required, so a name ending in
		// "zip" without a dot fails.
		if (name.toLowerCase().endsWith(ZIP_EXTENSION) || (name.toLowerCase().endsWith(CCZIP_EXTENSION))) {
			return true;
		}

		return false;
	}
}
