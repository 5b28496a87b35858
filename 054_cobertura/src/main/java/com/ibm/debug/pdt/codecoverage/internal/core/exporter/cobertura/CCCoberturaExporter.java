package com.ibm.debug.pdt.codecoverage.internal.core.exporter.cobertura;

import com.ibm.debug.pdt.codecoverage.core.results.IAPIMessageConstants;
import com.ibm.debug.pdt.codecoverage.core.results.ICCFile;
import com.ibm.debug.pdt.codecoverage.core.results.ICCResult;
import com.ibm.debug.pdt.codecoverage.core.results.exporters.CCAbstractExporter;
import com.ibm.debug.pdt.codecoverage.core.results.exporters.CCExportException;
import com.ibm.debug.pdt.codecoverage.core.results.exporters.ICCExporterInfo;
import com.ibm.debug.pdt.codecoverage.core.results.exporters.ICCExporterSettings;
import com.ibm.debug.pdt.codecoverage.internal.core.results.CCResult;
import com.ibm.debug.pdt.codecoverage.internal.core.results.XMLUtils;
import com.ibm.debug.pdt.codecoverage.internal.core.results.utilities.CCCommonUtilities;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Cobertura Exporter
 * Creates an XML file showing the code coverage in the following format:
 * <pre>
 * &lt;coverage&gt;			// document root
 *    &lt;sources>			// list of source file folders
 *    	 &lt;source/>		// folder representing source files
 *    &lt;/sources>
 *    &lt;packages>			// list of packages - always 1
 *    	 &lt;package>		// coverage data found for package
 *          &lt;classes>		// list of classes
 *             &lt;class/>	// coverage data found for class
 *          &lt;/classes>
 *       &lt;/package>
 *    &lt;/packages>
 * &lt;/coverage>
 * </pre>
 */
@SuppressWarnings("nls")
public class CCCoberturaExporter extends CCAbstractExporter implements IAPIMessageConstants {

	public static final String CCEXPORTERTYPE = "CCCOBERTURA"; //$NON-NLS-1$
	public static final String CCEXPORTER_SUFFIX = "xml"; //$NON-NLS-1$
	public static final String CCEXPORTER_EXTENSION = ".xml"; //$NON-NLS-1$
	public static final String EXPORTER_VERSION = "1"; //$NON-NLS-1$
	
	public CCCoberturaExporter() {
		super("Cobertura exporter"); //$NON-NLS-1$
	}
	
	@Override
	public String getType() {
		return CCEXPORTERTYPE;
	}
	
	@Override
	public ICCExporterSettings getSettings() {
		return new CCCoberturaExporterSettings();
	}
	
	@Override
	public ICCExporterInfo exportResult(ICCResult result, ICCExporterSettings settings,
			String destination, boolean logging) throws CCExportException {
		
		// A null cast succeeds here, so the null check below still applies. A settings object of
		// any other type throws ClassCastException.
		CCCoberturaExporterSettings currentSettings = (CCCoberturaExporterSettings) settings;
		if (settings == null) {
			currentSettings = (CCCoberturaExporterSettings) getSettings();
		}
		currentSettings.setLogging(logging);
		
		// Collect messages here.
		CCCoberturaExporterInfo info = new CCCoberturaExporterInfo(destination);
		
		File targetFile = new File(destination); 
		
		if (targetFile.isDirectory()) {
			if (!targetFile.exists()) {
				info.addMessage("ACRRDG7221E", new String[] { targetFile.getPath() });
				throw new CCExportException("ACRRDG7221E",targetFile.getPath());
			}
			
			/*
			 * Path is a directory, so create the datetime stamped report name.
			 */
			String dataTimeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss") //$NON-NLS-1$
					.format(new Date());
			String fileName = String.format("cccobertura_%s%s", //$NON-NLS-1$			
					dataTimeStamp, currentSettings.getExtension());
			// The name has the form cccobertura_yyyyMMdd_HHmmss plus the settings extension, so
			// exports in the same second share a name.
			targetFile = new File(destination + File.separatorChar + fileName);
			info.addMessage("ACRRDG7219I", new String[] { targetFile.getPath() });
		} else if (targetFile.exists()) {
			// The existing file is overwritten when the document is written.
			info.addMessage("ACRRDG7218I", new String[] { targetFile.getPath() });
		} else {
			
			if (targetFile.getParentFile() != null && !targetFile.getParentFile().exists()) {
				info.addMessage("ACRRDG7221E", new String[] { targetFile.getParentFile().getPath() });
				throw new CCExportException("ACRRDG7221E",targetFile.getParentFile().getPath());
			}
			
			/*
			 * Path is a file name, create this.
			 */
			if (!targetFile.getName().endsWith(currentSettings.getExtension())) {
				// Appends the extension to the whole path, so "report" becomes "report" plus the
				// extension. The endsWith check is case-sensitive.
				targetFile = new File(destination + currentSettings.getExtension());
			}
			
			info.addMessage("ACRRDG7218I",
					new String[] { targetFile.getPath() });
		}
		
		info.setDestination(targetFile.getPath());
		
        // Save surrounding source files.
		saveSource(result, targetFile.getParentFile(), info, currentSettings);
		// Create the XML file.
		DocumentBuilder docBuilder = null;
		try {
			docBuilder = XMLUtils.getSecureDocumentBuilderFactory().newDocumentBuilder();
			} catch (ParserConfigurationException e) {
				info.addMessage(e);
				// Failures are reported through the returned info rather than thrown; info is not
				// marked successful.
				return info;
		}  

		Document doc = docBuilder.newDocument();
		DOMImplementation domImpl = doc.getImplementation();

		// Add root type definition.
		DocumentType doctype = domImpl.createDocumentType("coverage", "SYSTEM",
				"http://cobertura.sourceforge.net/xml/coverage-04.dtd");
		
		// Add root element.
		Element root = doc.createElement("coverage");
		// Totals are placeholders; addFileElements overwrites line-rate, lines-covered and
		// lines-valid.
		root.setAttribute("version",EXPORTER_VERSION);
		root.setAttribute("branch-rate","0.0");
		root.setAttribute("branches-covered","0");
		root.setAttribute("branches-valid","0");
		root.setAttribute("complexity","0.0");
		root.setAttribute("line-rate","0.0");
		root.setAttribute("lines-covered","0");
		root.setAttribute("lines-valid","0");
		// Requires the concrete CCResult type; any other ICCResult throws ClassCastException.
		String currentDate = String.valueOf(((CCResult) result).getResultCreatedTime());
		root.setAttribute("timestamp",currentDate);
		doc.appendChild(root);
		// Add source element.
		Element sourcesElement = doc.createElement("sources");
		root.appendChild(sourcesElement);
		Element sourceElement = doc.createElement("source");
		sourcesElement.appendChild(sourceElement);
		// Add package data.
		Element packagesElement = doc.createElement("packages");
		root.appendChild(packagesElement);
		Element packageElement = doc.createElement("package");
		// All classes go into one package with an empty name.
		packageElement.setAttribute("name", "");
		packageElement.setAttribute("line-rate","0.0");
		packageElement.setAttribute("branch-rate","0.0");
		packageElement.setAttribute("complexity", "0.0");
		packagesElement.appendChild(packageElement);
		// Add the classes list.
		Element classesElement = doc.createElement("classes");
		packageElement.appendChild(classesElement);
		addFileElements(doc, classesElement, result, currentSettings);
		
		// Save the newly created document.
		try {
			Transformer xformer = TransformerFactory.newInstance().newTransformer();	
			xformer.setOutputProperty(OutputKeys.INDENT, "yes");
			// The doctype object is never appended to the document; the DOCTYPE is written only
			// through this output property.
			xformer.setOutputProperty(OutputKeys.DOCTYPE_SYSTEM, doctype.getSystemId());		
			StreamResult ros = new StreamResult(targetFile);
			DOMSource source = new DOMSource(doc);
			xformer.transform(source, ros);
			// Marked successful only after the transform completes; any exception leaves info
			// unsuccessful with the message attached.
			info.setSuccessful();
		} catch (Exception e) {
			info.addMessage(e);
		}
		return info;
	}

	/**
	 * Add the file DOM elements.
	 * 
	 * @param doc The Document pointer.
	 * @param root The root element.
	 * @param result The CC result.
	 * @param settings The Exporter settings.
	 */
	private void addFileElements(Document doc, Element root,
			ICCResult result, ICCExporterSettings settings) {
		ICCFile[] files = result.getFiles();
		// Must use the same property and default as saveSource, or the filename attributes point
		// at a folder that was never written.
		String srcProp = (String)settings.getProperty("sonar.sources");
		String srcFolderName = (srcProp!=null? srcProp : "src");
		int fCount = 0;
		int totalLines = 0;
		int totalHits = 0;
		for (ICCFile file: files) {
			// Add file information.
			Element fileElement = doc.createElement("class");
			fileElement.setAttribute ("name",file.getBaseFileName()); 
			// Only files whose source was copied get the source-folder prefix; the others keep the
			// bare qualified name.
			if (file.isSourceAvailable())
				fileElement.setAttribute ("filename",""+srcFolderName+"/"+file.getQualifiedName()); 
				else fileElement.setAttribute ("filename",file.getQualifiedName());
			fileElement.setAttribute("line-rate", "0.0"); // will be set later
			fileElement.setAttribute("branch-rate", "0.0");
			fileElement.setAttribute("complexity","0.0");
			root.appendChild(fileElement);
			
			// Add file optional methods element.
			Element methodsElement = doc.createElement("methods");
			fileElement.appendChild(methodsElement);
			
			// Add file lines.
			Element linesElement = doc.createElement("lines");
			fileElement.appendChild(linesElement);
			Integer[] lines = file.getLines(false); //get all lines
			Integer[] hitLines = file.getLines(true); //just get the hit lines
			int cntHit = 0; // count for hit lines
			for (int i = 0; i < lines.length; i++) {
				Element lineElement = doc.createElement("line");
				lineElement.setAttribute("number",lines[i].toString());
				// Assumes both arrays are sorted the same way and every hit line also appears in
				// lines; the pointer only moves forward, so a hit line out of order is never
				// matched and its line gets hits 0.
				if ((cntHit < hitLines.length) && (hitLines[cntHit].intValue() == lines[i].intValue())) {
					lineElement.setAttribute("hits","1");
					cntHit++;
				}
				else {
					lineElement.setAttribute("hits","0");
				}
				linesElement.appendChild(lineElement);
			}
			Element fElement = null;
			// Add a line-rate to the file entry.
			NodeList fileElementList = doc.getElementsByTagName("class");
			// Class elements are appended in loop order, so index fCount is the element appended
			// in this iteration.
			fElement = (Element)fileElementList.item(fCount);
			// For example, 3 hit lines out of 4 gives 0.75. A file with no lines keeps "0.0".
			if (lines.length != 0) {
				double linerate = (double)hitLines.length/(double)lines.length;
				fElement.setAttribute("line-rate",String.valueOf(linerate));
			}
			fCount++;
			// Track the total number of lines and total number of hits.
			totalLines += lines.length;
			totalHits += hitLines.length;	
		}
		// Fill in the <package> attributes.
		Element element = null;
		NodeList packageElementList = doc.getElementsByTagName("package");
		element = (Element)packageElementList.item(0);
		double linerate = 0.0;
		// With no lines at all, the package keeps "0.0" and the coverage element gets 0.0.
		if (totalLines != 0) {
			linerate = (double)totalHits / (double)totalLines;
			element.setAttribute("line-rate",String.valueOf(linerate));
		}
		// Fill in the <coverage> attributes.
		NodeList coverageElementList = doc.getElementsByTagName("coverage");
		element = (Element)coverageElementList.item(0);
		element.setAttribute("line-rate",String.valueOf(linerate));
		// Sums over all files, so every class's lines count in the overall rate.
		element.setAttribute("lines-covered", String.valueOf(totalHits));
		element.setAttribute("lines-valid", String.valueOf(totalLines));
	}
	
	/**
	 * Save the source files into the appropriate folder.
	 * 
	 * @param result The coverage result.
	 * @param root The root folder used to save the source files.
	 * @param info The exporter info.
	 * @param settings The exporter settings.
	 */
	private void saveSource(ICCResult result, File root, ICCExporterInfo info, ICCExporterSettings settings) {
		String srcProp = (String)settings.getProperty("sonar.sources");
		String srcFolderName = (srcProp!=null? srcProp : "src");
		File src = new File(root, srcFolderName);
		for (ICCFile file: result.getFiles()) {
			if (file.isSourceAvailable()) {
				File savedFile = new File(src, file.getQualifiedName());
				File parent = new File(savedFile.getParent());
				parent.mkdirs();
				try (InputStream in = file.getStream()) {
					// Overwrites sources from earlier exports. A failed copy is logged and
					// recorded, and the loop goes on with the next file.
					Files.copy(in,
							savedFile.toPath(),
							StandardCopyOption.REPLACE_EXISTING);
				} catch (IOException e) {
					CCCommonUtilities.log(getClass(), e);
					info.addMessage(e);
				}
			}
		}
	}

	/**
	 * Get the file extension for Cobertura Exporter.
	 * 
	 * @return Extension.
	 */
	public static String getExtension() {
		return CCEXPORTER_EXTENSION;
	}

	/**
	 * Get the file suffix for Cobertura Exporter.
	 * 
	 * @return Suffix.
	 */
	public static String getSuffix() {
		return CCEXPORTER_SUFFIX;
	}

	/**
	 * Checks if the passed in string is a valid extension or suffix
	 * @param nameOrExtension the file name or extension
	 * @return whether the file is a valid Cobertura extension or suffix
	 */
	public static boolean isValidExtension(String nameOrExtension) {
		if (nameOrExtension == null || nameOrExtension.isEmpty()) {
			return false;
		}
		// The argument isn't a filename
		if (nameOrExtension.lastIndexOf('.') == -1) {
			// Without a dot the whole argument must be the suffix, so "xml" and "XML" pass and
			// "foo" fails.
			return nameOrExtension.equalsIgnoreCase(CCEXPORTER_SUFFIX);
		}
		// Lowercasing first lets "report.XML" pass.
		return nameOrExtension.toLowerCase().endsWith(CCEXPORTER_EXTENSION);
	}
}
