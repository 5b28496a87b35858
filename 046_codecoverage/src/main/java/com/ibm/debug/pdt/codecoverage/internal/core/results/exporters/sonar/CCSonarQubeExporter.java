/*
 * Exports a coverage result as a set of files for a SonarQube scan. It first resolves the report
 * file, then writes sonar-project.properties into that file's parent folder and copies every
 * covered source file under a sources folder there. Next it builds a "coverage" XML document with
 * a file element per result file and a lineToCover element per line, and writes it through a
 * Transformer. The destination must be stored on the info object before the properties are
 * written, because that step reads it to name the report. Only a missing folder throws; every
 * other failure is added to the info object as a message.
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

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class CCSonarQubeExporter extends CCAbstractExporter implements IAPIMessageConstants, ICCSonarConstants {

	public static final String CCEXPORTERTYPE = "CCSONARQUBE"; //$NON-NLS-1$
	public static final String CCSONAR_SUFFIX = "sonar"; //$NON-NLS-1$
	public static final String CCSONAR_EXTENSION = '.' + CCSONAR_SUFFIX;
	public static final String XML_SUFFIX = "xml"; //$NON-NLS-1$
	public static final String XML_EXTENSION = '.' + XML_SUFFIX;
	public static final String EXPORTER_VERSION = "1";
	
	public CCSonarQubeExporter() {
		super("SonarQube exporter"); //$NON-NLS-1$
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
		return new CCSonarQubeExporterSettings();
	}

	/* (non-Javadoc)
	 * @see com.ibm.debug.pdt.codecoverage.core.results.exporters.ICCExporter#exportResult(com.ibm.debug.pdt.codecoverage.core.results.ICCResult, com.ibm.debug.pdt.codecoverage.core.results.exporters.ICCExporterSettings, java.lang.String, boolean)
	 */
	@Override
	public ICCExporterInfo exportResult(ICCResult result, ICCExporterSettings settings, String destination, boolean logging) throws CCExportException {
		// The cast comes before the null check: a null cast is allowed, but any non-null settings
		// must be a CCSonarQubeExporterSettings. Null falls back to fresh default settings.
		CCSonarQubeExporterSettings currentSettings = (CCSonarQubeExporterSettings) settings;
		if (settings == null) {			
			currentSettings = (CCSonarQubeExporterSettings) getSettings();
		}

		currentSettings.setLogging(logging);
		CCSonarQubeExporterInfo info = new CCSonarQubeExporterInfo(destination);

		File targetFile = new File(destination);

		if (targetFile.isDirectory()) {
			// We need to form a filesystem friendly name
			if (!targetFile.exists()) {
	            info.addMessage("ACRRDG7221E", targetFile.getPath()); //$NON-NLS-1$
	            throw new CCExportException("ACRRDG7221E", targetFile.getPath()); //$NON-NLS-1$
			}
			// The name uses the current clock time, not the result's time. Two exports to the same
			// folder within the same second get the same name.
			String dataTimeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()); //$NON-NLS-1$
			String fileName = String.format("ccsonar_%s%s", dataTimeStamp, currentSettings.getExtension()); //$NON-NLS-1$ //$NON-NLS-2$
			targetFile = new File(destination + File.separatorChar + fileName);
	        info.addMessage("ACRRDG7219I", targetFile.getPath()); //$NON-NLS-1$
		}
		else {
			// An existing file is only reported in a message here; the transform later overwrites
			// it.
			if (targetFile.exists()) {
		        info.addMessage("ACRRDG7218I", targetFile.getPath()); //$NON-NLS-1$
		    }
		    else {
				// A bare name such as "report" has no parent, so this check is skipped.
				if (targetFile.getParentFile() != null && !targetFile.getParentFile().exists()) {
		            info.addMessage("ACRRDG7221E", targetFile.getParentFile().getPath()); //$NON-NLS-1$
		            throw new CCExportException("ACRRDG7221E", targetFile.getParentFile().getPath()); //$NON-NLS-1$
				}

				// The settings' extension is appended when missing. If it were ".xml",
				// "out/report" would become "out/report.xml".
				if (!targetFile.getName().endsWith(currentSettings.getExtension())) {
					targetFile = new File(destination + currentSettings.getExtension());
				}
		        info.addMessage("ACRRDG7218I", targetFile.getPath()); //$NON-NLS-1$
				
		    }			
		}
		info.setDestination(targetFile.getPath());
		// A null parent, from a bare file name, makes new File(null, child) resolve against the
		// working directory.
		exportSonarProperties(currentSettings, info, targetFile.getParentFile());
		
		// A failed copy is only recorded, so the XML report is still produced.
		saveSource(result, targetFile.getParentFile(), info, currentSettings);
		
		// Do export of data
		DocumentBuilder docBuilder = null;
		try {
			DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
			docBuilder = docFactory.newDocumentBuilder();
		} catch (ParserConfigurationException e1) {
			info.addMessage(e1);
			return info;
		}
		Document doc = docBuilder.newDocument();
		Element root = doc.createElement("coverage"); //$NON-NLS-1$					
		root.setAttribute("version", EXPORTER_VERSION); //$NON-NLS-1$					
		
		// The cast requires a CCResult.
		long currentDateBin = ((CCResult)result).getResultCreatedTime(); 
		String currentDate = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date(currentDateBin));//$NON-NLS-1$
		root.setAttribute("filecreated", currentDate); //$NON-NLS-1$					
		doc.appendChild(root);
		
		// Populate data here
		addFileElements(doc, root, result, settings);
		
		// Write XML to disk
		try {
			Transformer xformer = TransformerFactory.newInstance().newTransformer();
			xformer.setOutputProperty(OutputKeys.INDENT, "yes"); //$NON-NLS-1$
			StreamResult file = new StreamResult(targetFile);
			DOMSource source = new DOMSource(doc);
			xformer.transform(source, file);
			// Success is marked only when the transform finishes. Any exception leaves the info
			// unsuccessful, with the error recorded.
			info.setSuccessful();
		} catch (Exception e) {
			info.addMessage(e);
		}
		
		return info;
	}

	private void addFileElements(Document doc, Element root, ICCResult result, ICCExporterSettings settings) {
		for (ICCFile file : result.getFiles()) {
			Element fileElement = doc.createElement("file"); //$NON-NLS-1$					
			fileElement.setAttribute("path", file.getQualifiedName()); //$NON-NLS-1$					
			root.appendChild(fileElement);
			
			// Do lines
			Integer[] lines = file.getLines(false);
			// Covered status comes from walking two sorted arrays together, where the hit lines
			// are a subset of all lines.
			Integer[] hitLines = file.getLines(true);
			int cntHit = 0;
			for (int j = 0; j < lines.length; j++) {
				Element lineElement = doc.createElement("lineToCover"); //$NON-NLS-1$					
				lineElement.setAttribute("lineNumber", lines[j].toString()); //$NON-NLS-1$	
				
				if(cntHit < hitLines.length && hitLines[cntHit].intValue() == lines[j].intValue()) {
					// Both line lists must be in sorted order
					lineElement.setAttribute("covered", "true");
					cntHit++;
				} else {
					// Simple case, we are not in our list of hit lines so we are not covered
					lineElement.setAttribute("covered", "false");
				}
				
				
				
				fileElement.appendChild(lineElement);
			}
		}
	}
	
	private void saveSource(ICCResult result, File root, ICCExporterInfo info, ICCExporterSettings settings) {
		
		// Uses the same "src" default that exportSonarProperties writes for sonar.sources, so the
		// scan looks where the sources were copied.
		String srcProp = (String)settings.getProperty("sonar.sources");
		String srcFolderName = (srcProp != null) ? srcProp : "src"; //$NON-NLS-1$
		File src = new File(root, srcFolderName);
		if (!src.exists()) {
			// mkdir creates only one level, but the mkdirs below builds each file's full parent
			// chain anyway.
			src.mkdir();
		}
		
		for (ICCFile file : result.getFiles()) {
			// The qualified name is treated as a relative path, so its folders are mirrored
			// beneath the sources folder.
			File savedFile = new File(src, file.getQualifiedName());		
			File parent = new File(savedFile.getParent());
			parent.mkdirs();
			// Try-with-resources closes each source stream. REPLACE_EXISTING overwrites copies
			// left by an earlier export.
			try (InputStream in = file.getStream()) {
				Files.copy(in, savedFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
			} catch (IOException e) {
				e.printStackTrace();
				info.addMessage(e);
			}
		}		
		
	}
	
	private void exportSonarProperties(ICCExporterSettings settings, ICCExporterInfo info, File root) {
		try {
			// The properties file goes next to the report and replaces any existing one.
			Writer writer = new BufferedWriter(new FileWriter(new File(root, "sonar-project.properties"))); //$NON-NLS-1$ 
			
			writer.write(CCLabelUtilities.getLabel("lblSonarPropertiesHeader", new String[] {System.lineSeparator()})); //$NON-NLS-1$
			writer.write(System.lineSeparator());
			
			Set<String> usedProps = new HashSet<String>();
			
	        // copy special properties
	        for (String key : settings.getProperties()) {
	        	// User-supplied sonar.* keys are copied as they are. The exception is
	        	// sonar.coverageReportPaths, which is always rewritten below from the real report
	        	// file name.
	        	if (key.startsWith("sonar.") && !"sonar.coverageReportPaths".equals(key)) { //$NON-NLS-1$
	        		writer.write(String.format("%s=%s%s",  //$NON-NLS-1$ 
		        			key,
		        			settings.getProperty(key),
		        			System.lineSeparator()));
	        		usedProps.add(key);
	        	}
		    }       	
	        
	        // Keys already written from the settings are skipped. The others appear as templates,
	        // with a "#" prefix except sonar.sources and the report path. For example,
	        // "#sonar.projectKey=" is written with an empty value.
	        tryPrintProperty(writer, settings, "sonar.projectKey", null, true, usedProps);  //$NON-NLS-1$ 
	        tryPrintProperty(writer, settings, "sonar.projectName", null, true, usedProps);  //$NON-NLS-1$ 
	        tryPrintProperty(writer, settings, "sonar.projectVersion", "1.0", true, usedProps);  //$NON-NLS-1$ 
	        tryPrintProperty(writer, settings, "sonar.sourceEncoding", "UTF-8", true, usedProps);  //$NON-NLS-1$ 
	        tryPrintProperty(writer, settings, "sonar.projectBaseDir", null, true, usedProps);  //$NON-NLS-1$ 
	        tryPrintProperty(writer, settings, "sonar.sources", "src", false, usedProps);  //$NON-NLS-1$ 
	        
	        // Only the file name is written, such as "ccsonar_<stamp>.xml", because the report
	        // sits in the same folder as this properties file.
	        tryPrintProperty(writer, settings, "sonar.coverageReportPaths", new File(info.getDestination()).getName(), false, usedProps);  //$NON-NLS-1$ 
	        
			writer.close();
		} catch (IOException e) {
			e.printStackTrace();
			info.addMessage(e);
		}
	}

	/**
	 * Writes a key at most once per properties file and records it in usedProps. The line is
	 * prefixed with "#" when the value is null or comment is true, so
	 * ("sonar.projectVersion","1.0",true) gives "#sonar.projectVersion=1.0".
	 */
	private void tryPrintProperty(Writer writer, ICCExporterSettings settings, String key, String value, boolean comment, Set<String> usedProps) throws IOException {
		if (usedProps.contains(key)) {
			return;
		}
		usedProps.add(key);
		String commentString = ((value == null) || comment) ? "#" : ""; //$NON-NLS-1$ 
		if (value != null) {
			writer.write(String.format("%s%s=%s%s", //$NON-NLS-1$
				commentString,
				key, 
				value,
				System.lineSeparator()));			
		} else {
			// With a null value, the three arguments fill prefix, key and line separator, giving
			// "#key=" followed by a newline.
			writer.write(String.format("%s%s=%s",  //$NON-NLS-1$
				commentString,
				key, 
				System.lineSeparator()));
		}
	}
		
	/**
	 * This static method always returns ".xml" and is separate from the extension that the
	 * settings object supplies.
	 */
	public static String getExtension() {
		return XML_EXTENSION;
	}

	public static String getSuffix() {
		return XML_SUFFIX;
	}

	/**
	 * Returns true if the name/extension is an acceptable extension
	 * @see "file name = NAME EXT | NAME | EXT"
	 *
	 * @param nameOrExtension a name or extension (dot optional)
	 * @return true if valid or false if not
	 */
	public static boolean isValidExtension(String nameOrExtension) 
	{
		if ((nameOrExtension == null) || nameOrExtension.isEmpty()) {
			return false;
		}
		
		// With no dot, the whole string must equal "sonar" or "xml" ignoring case, so "XML" passes
		// and "reportxml" fails.
		if (nameOrExtension.lastIndexOf('.') == -1) {
			// No dot present
			if (!nameOrExtension.equalsIgnoreCase(CCSONAR_SUFFIX) && !nameOrExtension.equalsIgnoreCase(XML_SUFFIX)) {
				return false;
			}
		}
		else {
			// Dot present
			if (!nameOrExtension.toLowerCase().endsWith(CCSONAR_EXTENSION) && !nameOrExtension.toLowerCase().endsWith(XML_EXTENSION)) {
				return false;
			}
		}
		
		return true;
	}

}
