/*
 * Writes a code coverage result into a zip archive: first a "ccdata" entry holding an XML document
 * of modules, parts, files, testcases and flow points, then one "src/" entry per source file it
 * can read. exportResult resolves the destination path, opens a single ZipOutputStream and passes
 * it to doExport and then doSourceExport, so the XML entry always precedes the source entries.
 * doExport builds a DOM tree through helper methods that pack per-file line, signature, flow
 * point, branch and hit data into delimited strings, in both "v2" and "v1" attribute forms. Static
 * helpers give the default extension and check names against the accepted suffixes.
 */
package com.ibm.debug.pdt.codecoverage.internal.core.results.exporters.ccresults;

import com.ibm.debug.pdt.codecoverage.core.results.IAPIMessageConstants;
import com.ibm.debug.pdt.codecoverage.core.results.ICCBase;
import com.ibm.debug.pdt.codecoverage.core.results.ICCBranchPoint;
import com.ibm.debug.pdt.codecoverage.core.results.ICCFile;
import com.ibm.debug.pdt.codecoverage.core.results.ICCFlowPoint;
import com.ibm.debug.pdt.codecoverage.core.results.ICCModule;
import com.ibm.debug.pdt.codecoverage.core.results.ICCPart;
import com.ibm.debug.pdt.codecoverage.core.results.ICCResult;
import com.ibm.debug.pdt.codecoverage.core.results.ICCTestcase;
import com.ibm.debug.pdt.codecoverage.core.results.exporters.CCAbstractExporter;
import com.ibm.debug.pdt.codecoverage.core.results.exporters.CCExportException;
import com.ibm.debug.pdt.codecoverage.core.results.exporters.ICCExporterInfo;
import com.ibm.debug.pdt.codecoverage.core.results.exporters.ICCExporterSettings;
import com.ibm.debug.pdt.codecoverage.internal.core.results.CCFile;
import com.ibm.debug.pdt.codecoverage.internal.core.results.CCResult;
import com.ibm.debug.pdt.codecoverage.internal.core.results.exporters.CCExporterUtilities;
import com.ibm.debug.pdt.codecoverage.internal.core.results.importers.compiled.ICCResultConstants;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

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

/**
 * Export CC Result into the new version 2 XML file format.
 * 
 */
public class CCResultExporter extends CCAbstractExporter
		implements ICCResultConstants, IAPIMessageConstants, ICCResultExporterConstants {

	/**
	 * Value returned by getType to identify this exporter.
	 */
	static public final String CCEXPORTERTYPE                     = "CCRESULT";                          //$NON-NLS-1$
	static public final  int    VERSION                           = 2;
	static public final  String CCRESULT_SUFFIX                   = "ccresult";                          //$NON-NLS-1$
	/**
	 * Built from the suffix, so it is ".ccresult"; isValidExtension accepts this and the ".cczip"
	 * form.
	 */
	static public final  String CCRESULT_EXTENSION                = "."+CCRESULT_SUFFIX;                 //$NON-NLS-1$
	static public final  String CCZIP_SUFFIX                      = "cczip";                             //$NON-NLS-1$
	static public final  String CCZIP_EXTENSION                   = "."+CCZIP_SUFFIX;                    //$NON-NLS-1$
	/**
	 * Create default exporter.
	 */
	public CCResultExporter() {
		super("Result exporter");                      //$NON-NLS-1$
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
		// A fresh settings object on each call; exportResult falls back to it when it is given
		// null settings.
		return new CCResultExporterSettings();
	}

	/* (non-Javadoc)
	 * @see com.ibm.debug.pdt.codecoverage.core.results.exporters.ICCExporter#exportResult(com.ibm.debug.pdt.codecoverage.core.results.ICCResult, com.ibm.debug.pdt.codecoverage.core.results.exporters.ICCExporterSettings, java.lang.String, boolean)
	 */
	@Override
	public ICCExporterInfo exportResult(ICCResult result, ICCExporterSettings settings, String destination, boolean logging) throws CCExportException {
		// Casting null yields null, so the null check below still works; a settings object of
		// another class makes this cast throw before any file is opened.
		CCResultExporterSettings currentSettings = (CCResultExporterSettings) settings;
		if (settings == null) {
			currentSettings = (CCResultExporterSettings) this.getSettings();
		}
		// The logging argument overrides whatever logging value the settings object held.
		currentSettings.setLogging(logging);
		CCResultExporterInfo info = new CCResultExporterInfo(destination);

		//
		// Resolve destination
		//
		File targetFile = new File(destination);
		if (targetFile.isDirectory()) {
			if (!targetFile.exists()) {
				info.addMessage("ACRRDG7221E", targetFile.getPath());                                                                 //$NON-NLS-1$
				throw new CCExportException("ACRRDG7221E", targetFile.getPath());                                                     //$NON-NLS-1$
			}
			// In a directory the file is named ccresult_ plus the timestamp pattern plus the
			// settings extension, so the name changes with each second.
			String dataTimeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());                                        //$NON-NLS-1$
			String fileName = String.format("ccresult_%s%s", dataTimeStamp, currentSettings.getExtension());                          //$NON-NLS-1$
			targetFile = new File(destination + File.separatorChar + fileName);
			info.addMessage("ACRRDG7219I", targetFile.getPath());                                                                     //$NON-NLS-1$
		} else {
			// An existing file is reported and then overwritten, because FileOutputStream
			// truncates it when opened.
			if (targetFile.exists()) {
				info.addMessage("ACRRDG7218I", targetFile.getPath());                                                                 //$NON-NLS-1$
			} else {
				// getParentFile is null for a bare name, which resolves against the working
				// directory and needs no parent check.
				if (targetFile.getParentFile() != null && !targetFile.getParentFile().exists()) {
					info.addMessage("ACRRDG7221E", targetFile.getParentFile().getPath());                                             //$NON-NLS-1$
					throw new CCExportException("ACRRDG7221E", targetFile.getParentFile().getPath());                                 //$NON-NLS-1$
				}
				// add extension to destination, if not provided
				if (!targetFile.getName().endsWith(currentSettings.getExtension())) {
					targetFile = new File(destination + currentSettings.getExtension());
				}
				info.addMessage("ACRRDG7218I", targetFile.getPath());                                                                 //$NON-NLS-1$
			}
		}
		// Callers read the resolved path, which may differ from the destination argument.
		info.setDestination(targetFile.getPath());

		ZipOutputStream zos = null;
		try {
			zos = new ZipOutputStream(new FileOutputStream(targetFile));
			// Order matters: doExport writes the "ccdata" entry, then each putNextEntry in
			// doSourceExport closes the previous entry before starting a new one.
			info = this.doExport(zos, result, info, currentSettings, logging);
			info = this.doSourceExport(zos, result, info, currentSettings, logging);
			zos.close();
			// Clearing the reference keeps the finally block from closing the stream a second time
			// after a successful close.
			zos = null;
		} catch (Exception e) {
			// Any failure, including a ClassCastException from the casts, is recorded and rethrown
			// wrapped. The finally block still closes the zip after a failure, and a failing close there is ignored.
			info.addMessage(e);
			throw new CCExportException(e);
		} finally {
			if (zos != null) {
				try {
					zos.close();
				} catch (IOException e) { }
			}
		}

		return info;
	}

	/**
	 * Export CC Result to file
	 * @param target { ZipOutputStream }
	 * @param result { ICCResult }
	 * @param info { CCResultExporterInfo }
	 * @param settings { CCResultExporterSettings }
	 * @param logging { boolean }
	 * @return CCResultExporterInfo
	 */
	private CCResultExporterInfo doExport(ZipOutputStream target, ICCResult result, CCResultExporterInfo info, CCResultExporterSettings settings, boolean logging) {

		ZipEntry dataEntry = new ZipEntry("ccdata");                      //$NON-NLS-1$
		try {
			// A failure here is only printed; the XML is still written to the stream afterwards.
			target.putNextEntry(dataEntry);
		} catch (IOException e) {
			e.printStackTrace();
		}

		DocumentBuilder docBuilder = null;
		try {
			DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
			docBuilder = docBuilderFactory.newDocumentBuilder();
		} catch (ParserConfigurationException e) {
			info.addMessage(e);
			// Returning here skips setSuccessful, so the info object does not report success and
			// the "ccdata" entry stays empty.
			return info;
		}

		// Create root document element.
		Document doc = docBuilder.newDocument();
		Element root = doc.createElement("LLC");                                                                                              //$NON-NLS-1$
		root.setAttribute("version", Integer.toString(VERSION));                                                                              //$NON-NLS-1$
		root.setAttribute("buildid", "20190328_1450");                                                                                        //$NON-NLS-1$ //$NON-NLS-2$
		root.setAttribute("apiversion", "9.0.1");                                                                                             //$NON-NLS-1$ //$NON-NLS-2$
		// Only CCResult exposes the creation time; any other ICCResult implementation throws
		// ClassCastException, which exportResult catches and wraps.
		long currentDateBin = ((CCResult) result).getResultCreatedTime();
		String currentDate = (new SimpleDateFormat("yyyyMMdd_HHmmss")).format(new Date(currentDateBin));                                      //$NON-NLS-1$
		// The creation time is written twice: formatted with the same pattern used for file names,
		// and as raw milliseconds.
		root.setAttribute("filecreated", currentDate);                                                                                        //$NON-NLS-1$
		root.setAttribute("filecreatedbin", Long.toString(currentDateBin));                                                                   //$NON-NLS-1$
		doc.appendChild(root);

		// Result-level messages come first under the root, ahead of the module and file elements.
		this.addMessages(doc, result, root);

		this.addModulePartElements(doc, root, result, settings);
		this.addFileElements(doc, root, result, settings);

		try {
			Transformer xformer = TransformerFactory.newInstance().newTransformer();
			xformer.setOutputProperty(OutputKeys.INDENT, "yes");                                                                              //$NON-NLS-1$
			StreamResult streamResult = new StreamResult(target);
			DOMSource source = new DOMSource(doc);
			// The transformer writes straight into the open zip entry; setSuccessful is reached
			// only if the whole transform completes.
			xformer.transform(source, streamResult);
			info.setSuccessful();
		} catch (Exception e) {
			info.addMessage(e);
		}
		return info;
	}

	/**
	 * @param doc
	 * @param root
	 * @param result
	 * @param settings
	 */
	private void addModulePartElements(Document doc, Element root, ICCResult result, CCResultExporterSettings settings) {
		ICCModule modules[] = result.getModules();
		for (ICCModule module : modules) {
			Element moduleElement = doc.createElement("module");                         //$NON-NLS-1$
			root.appendChild(moduleElement);
			moduleElement.setAttribute("name", module.getName());                        //$NON-NLS-1$
			moduleElement.setAttribute("debugInfo", Boolean.toString(module.isDebuggable()));    //$NON-NLS-1$
			moduleElement.setAttribute("hit", Boolean.toString(module.isHit()));         //$NON-NLS-1$
			// Properties are added after the fixed attributes, and addProperties skips names
			// already set, so a property cannot override name, debugInfo or hit.
			this.addProperties(module, moduleElement);
			this.addMessages(doc, module, moduleElement);

			ICCPart parts[] = module.getParts();
			for (ICCPart part : parts) {
				Element partElement = doc.createElement("part");                         //$NON-NLS-1$
				moduleElement.appendChild(partElement);
				partElement.setAttribute("name", part.getName());                        //$NON-NLS-1$
				partElement.setAttribute("debugInfo", Boolean.toString(part.isDebuggable()));    //$NON-NLS-1$
				partElement.setAttribute("pgmLang", Integer.toString(part.getLanguage()));    //$NON-NLS-1$
				this.addProperties(part, partElement);
				this.addMessages(doc, part, partElement);
			}
		}
	}

	/**
	 * @param doc
	 * @param root
	 * @param result
	 * @param settings
	 */
	private void addFileElements(Document doc, Element root, ICCResult result, CCResultExporterSettings settings) {
		ICCFile fileItems[] = result.getFiles();
		for (ICCFile file : fileItems) {

			// File elements sit directly under the root, not under their part; the link is only
			// the "part" attribute, written when the parent is an ICCPart.
			Element fileElement = doc.createElement("lineLevelCoverageClass");    //$NON-NLS-1$
			root.appendChild(fileElement);
			if (file.getParent() instanceof ICCPart) {
				fileElement.setAttribute("part", file.getParent().getName());     //$NON-NLS-1$
			}
			fileElement.setAttribute("fileName", file.getQualifiedName());        //$NON-NLS-1$
			fileElement.setAttribute("v2fileLines", this.getV2LinesAttribute(file));    //$NON-NLS-1$
			fileElement.setAttribute("pgmLang", Integer.toString(file.getLanguage()));    //$NON-NLS-1$
			fileElement.setAttribute("v2qualifiedSignatures", this.getV2SignaturesAttribute(file));    //$NON-NLS-1$
			fileElement.setAttribute("v2flowpointInfo", this.getFlowPointInfoAttribute(file));   //$NON-NLS-1$
			fileElement.setAttribute("sourceFile", file.getName());               //$NON-NLS-1$
			fileElement.setAttribute("baseFileName", file.getBaseFileName());     //$NON-NLS-1$
			fileElement.setAttribute("baseName", file.getBaseName());             //$NON-NLS-1$
			fileElement.setAttribute("fileEncoding", file.getEncoding());         //$NON-NLS-1$
			fileElement.setAttribute("branches", this.getBranchesAttribute(file));     //$NON-NLS-1$
			// Both attribute forms go on the same element, so one document carries the v2 and the
			// v1 encodings.
			this.addV1FileAttributes(fileElement, file);
			this.addProperties(file, fileElement);
			this.addMessages(doc, file, fileElement);

			ICCTestcase testcases[] = file.getTestcases();
			for (ICCTestcase testcase : testcases) {
				Element tcElement = doc.createElement("testcase");                     //$NON-NLS-1$
				fileElement.appendChild(tcElement);
				tcElement.setAttribute("id", testcase.getName());                      //$NON-NLS-1$
				// Optional values are written only when non-null, so readers must treat missing
				// tag and engineKey attributes as absent.
				if (testcase.getTag() != null) {
					tcElement.setAttribute("tag", testcase.getTag());                  //$NON-NLS-1$
				}
				if (testcase.getEngineKey() != null) {
					tcElement.setAttribute("engineKey", testcase.getEngineKey());      //$NON-NLS-1$
				}
				tcElement.setAttribute("elapsedTimeMillis", Long.toString(testcase.getElapsedTime()));    //$NON-NLS-1$
				tcElement.setAttribute("currentTimeMillis", Long.toString(testcase.getStartTime()));    //$NON-NLS-1$
				// Stores the enum constant name of the coverage level.
				tcElement.setAttribute("cclevel", testcase.getLevel().name());         //$NON-NLS-1$

				// Hits are computed per file and testcase against the same statements-or-lines
				// choice used for v2fileLines, so the two strings line up.
				tcElement.setAttribute("v2fileHits", this.getV2HitsAttr(file, testcase));//$NON-NLS-1$
				this.addV1TestcaseAttributes(tcElement, file, testcase);

				this.addProperties(testcase, tcElement);
				this.addMessages(doc, testcase, tcElement);
			}

			ICCFlowPoint flowPoints[] = file.getFlowPoints();
			// A flowpoint element is created only when the flow point has at least one
			// String-valued property; flow points without one produce no element. A property
			// called "name" would replace the qualified name set first.
			for (ICCFlowPoint fp : flowPoints) {
				Element fpElement = null;
				for (String propertyName : fp.getProperties()) {
					if (fp.getProperty(propertyName) instanceof String) {
						if (fpElement == null) {
							fpElement = doc.createElement("flowpoint");                      //$NON-NLS-1$
							fileElement.appendChild(fpElement);
							fpElement.setAttribute("name", fp.getName(ICCFlowPoint.QUALIFIED));		//$NON-NLS-1$
						}
						fpElement.setAttribute(propertyName, (String) fp.getProperty(propertyName));
					}
				}
			}
		}
	}

	/**
	 * @param file
	 * @return String
	 */
	private String getV2LinesAttribute(ICCFile file) {
		// Statements are preferred over lines when the file has them; getV2HitsAttr makes the same
		// choice.
		if (file.hasStatements()) {
			return CCExporterUtilities.getLinesAttr(file.getStatements(false));
		}
		return CCExporterUtilities.getLinesAttr(file.getLines(false));
	}

	/**
	 * @param file
	 * @return String
	 */
	private String getV2SignaturesAttribute(ICCFile file) {
		// A file without children gets null; otherwise signatures are joined with '+' and the
		// trailing separator is cut off.
		if (file.getNumChildren() == 0) {
			return null;
		}
		StringBuilder signature = new StringBuilder();
		for (ICCFlowPoint flowPoint : file.getFlowPoints()) {
			// '+' separates the signatures, so a '+' inside a name becomes "&plus;". For example
			// "a+b" and "c" give "a&plus;b+c".
			String temp = flowPoint.getQualifiedName().replaceAll("\\+", "&plus;");                   //$NON-NLS-1$ //$NON-NLS-2$
			signature.append(temp).append("+");                                                       //$NON-NLS-1$
		}
		signature.setLength(signature.length() - 1);
		return signature.toString();
	}
	
	/**
	 * Get flow point info attribute:
	 *  line, last line and type of each flow point
	 * 
	 * @param file
	 * @return String
	 */
	private String getFlowPointInfoAttribute(ICCFile file) {

		if (file.getNumChildren() == 0) {
			return null;
		}

		StringBuilder attr = new StringBuilder();
		for (ICCFlowPoint fp : file.getFlowPoints()) {
			attr.append("#").append(fp.getLine());                  //$NON-NLS-1$
			attr.append("#").append(fp.getLastLine());              //$NON-NLS-1$
			attr.append("#").append(fp.getType());                  //$NON-NLS-1$
			attr.append(",");                                       //$NON-NLS-1$
		}
		attr.setLength(attr.length() - 1);
		return attr.toString();
	}
	
	/**
	 * @param file
	 * @return String
	 */
	private String getBranchesAttribute(ICCFile file) {

		if (file.getNumChildren() == 0) {
			return null;
		}
		
		StringBuilder branches = new StringBuilder();

		boolean branchInfoFound = false;
		// Branch points are joined with ':' and flow points with ';'. For example, a flow point
		// with encodings e1 and e2 followed by one with none gives "e1:e2;" then " ;", and
		// dropping the last ';' leaves "e1:e2; ".
		for (ICCFlowPoint flowPoint : file.getFlowPoints()) {
			branchInfoFound = false;
			for (ICCBranchPoint bp : flowPoint.getBranchPoints()) {
				branchInfoFound = true;
				branches.append(bp.getEncodedFormat());
				branches.append(":");                       //$NON-NLS-1$
			}
			// branchInfoFound is reset per flow point. A flow point with no branch points is
			// written as a single space.
			if (branchInfoFound) {
				branches.setLength(branches.length() - 1);
			} else {
				branches.append(" ");                       //$NON-NLS-1$
			}
			branches.append(";");                           //$NON-NLS-1$
		}
		branches.setLength(branches.length() - 1);
		return branches.toString();
	}

	/**
	 * @return String
	 */
	private String getV2HitsAttr(ICCFile file, ICCTestcase testcase) {
		String hits = "";               //$NON-NLS-1$
		if (file.hasStatements()) {
			hits= CCExporterUtilities.getHitsAttrib(
				file.getStatements(false),
				file.getHitStatements(testcase));
		} else {
			hits= CCExporterUtilities.getHitsAttrib(
				file.getLines(false),
				file.getHitLines(testcase));
		}
		// The raw hit string from getHitsAttrib is passed through encodeHits before it is stored.
		return CCExporterUtilities.encodeHits(hits);
	}

	/**
	 * @param doc
	 * @param msgSource
	 * @param parent
	 */
	private void addMessages(Document doc, ICCBase msgSource, Element parent) {
		// Each message becomes its own errorMessage child, in the order getMessages returns them.
		for (String msg : msgSource.getMessages()) {
			Element msgElement = doc.createElement("errorMessage");             //$NON-NLS-1$
			msgElement.setAttribute("msg", msg);                                //$NON-NLS-1$
			parent.appendChild(msgElement);
		}
	}

	/**
	 * @param propertySource
	 * @param element
	 */
	private void addProperties(ICCBase propertySource, Element element) {
		// Names already present as attributes are left alone, and non-String property values are
		// skipped because XML attributes hold only text.
		for (String property : propertySource.getProperties()) {
			if (!element.hasAttribute(property)) {
				if (propertySource.getProperty(property) instanceof String) {
					element.setAttribute(property, (String) propertySource.getProperty(property));
				}
			}
		}
	}

	/**
	 * @param target
	 * @param result
	 * @param info
	 * @param settings
	 * @param logging
	 * @return CCResultExporterInfo
	 */
	private CCResultExporterInfo doSourceExport(ZipOutputStream target, ICCResult result, CCResultExporterInfo info, CCResultExporterSettings settings, boolean logging) {

		// The buffer wraps the zip stream itself, so it is flushed after every entry; otherwise
		// bytes could land in the following entry.
		BufferedOutputStream bos = new BufferedOutputStream(target);

		ICCFile fileItems[] = result.getFiles();
		ZipFile sourceZipFile = null;

		/**
		 * A map between String (path to source zip) and ZipFile (actual file so we
		 * only have to open each zip file once for the entire export process)
		 */
		HashMap<String, ZipFile> sourceZipMap = new HashMap<>();

		try {
			// Compose zip file with all referenced source files
			for (ICCFile file : fileItems) {
				try {
					InputStream inputStream = null;
					// Source comes from an entry in a source zip when a zip path is set, otherwise
					// from the file's own stream.
					String fileSourceZipPath = file.getSourceZipPath();
					if (fileSourceZipPath != null) {
						try {
							// Opening zip files is expensive, try to use the sourceZipMap
							sourceZipFile = sourceZipMap.get(fileSourceZipPath);
							if (sourceZipFile == null) {

								//
								// Map does not contain the zip file for the given path so open it
								// and add to the map
								//
								sourceZipFile = new ZipFile(fileSourceZipPath);
								sourceZipMap.put(fileSourceZipPath, sourceZipFile);
							}
							// The entry name is the source directory and the qualified name joined
							// with nothing in between, so any separator must already be part of
							// the directory value.
							ZipEntry sourceEntry = sourceZipFile.getEntry(((CCFile) file).getSourceDirectory() + file.getQualifiedName());
							if (sourceEntry != null) {
								inputStream = sourceZipFile.getInputStream(sourceEntry);
							}
						} catch (IOException e) {
							// A zip that cannot be opened or read is recorded with its message;
							// that file is skipped and the loop moves on to the next one.
							info.addMessage("ACRRDG7236E", e.getMessage());           //$NON-NLS-1$
						}
					} else {
						inputStream = file.getStream();
					}
					if (inputStream != null) {
						//
						// Write source file to export file
						//
						ZipEntry outputEntry = new ZipEntry("src/" + file.getQualifiedName());             //$NON-NLS-1$
						target.putNextEntry(outputEntry);
						BufferedInputStream bis = new BufferedInputStream(inputStream);
						int b = 0;
						// Copies one byte at a time; both buffers keep this from becoming one
						// stream call per byte.
						while ((b = bis.read()) != -1) {
							bos.write(b);
						}
						bos.flush();
						// Closing the buffered stream closes the entry's input stream but leaves
						// the cached ZipFile open for other files.
						bis.close();
						target.closeEntry();
					}
				} catch (IOException e) {
					info.addMessage(e);
				}
			}

		} finally {

			// close the source zip files opened above
			for (String file : sourceZipMap.keySet()) {
				sourceZipFile = sourceZipMap.get(file);
				if (sourceZipFile != null) {
					try {
						sourceZipFile.close();
					} catch (IOException e) {
						// ignore failure to close a source zip file
					}
				}
			}
			sourceZipMap.clear();
		}

		return info;
	}

	/**
	 * Get the default filename extension for CC Results
	 * @return { String }
	 */
	public static String getExtension() {
		return CCZIP_EXTENSION;
	}

	/**
	 * Get extension without dot
	 * @return { String }
	 */
	public static String getSuffix() {
		return CCZIP_SUFFIX;
	}

	/**
	 * Checks if string is a valid CC result filename extension
	 * @param nameOrExtension
	 * @return { boolean }
	 */
	public static boolean isValidExtension(String nameOrExtension) {
		// Examples: "cczip" and "CCRESULT" pass as bare suffixes, "zip" fails, "a.CcZip" passes
		// because it is lowercased before the ends-with check, and "x.txt" fails.
		if ((nameOrExtension == null) || nameOrExtension.isEmpty()) {
			return false;
		} else if (nameOrExtension.lastIndexOf('.') == -1) {
			if (nameOrExtension.equalsIgnoreCase(CCRESULT_SUFFIX) || nameOrExtension.equalsIgnoreCase(CCZIP_SUFFIX)) {
				return true;
			}
			return false;
		} else if (!nameOrExtension.toLowerCase().endsWith(CCRESULT_EXTENSION) && !nameOrExtension.toLowerCase().endsWith(CCZIP_EXTENSION)) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * @param fileElement
	 * @param file
	 */
	private void addV1FileAttributes(Element fileElement, final ICCFile file) {
		// The v1 attributes are written next to the v2 ones so both forms appear on the same
		// element.
		fileElement.setAttribute("lines", this.getV1LinesAttribute(file));             //$NON-NLS-1$
		fileElement.setAttribute("signatures", this.getV1SignaturesAttribute(file));   //$NON-NLS-1$
	}

	/**
	 * @param tcElement
	 * @param file
	 * @param testcase
	 */
	private void addV1TestcaseAttributes(Element tcElement, final ICCFile file, final ICCTestcase testcase) {
		tcElement.setAttribute("hits", this.getV1HitsAttr(file, testcase));            //$NON-NLS-1$
	}

	/**
	 * @param file
	 * @return String
	 */
	private String getV1LinesAttribute(ICCFile file) {
		if (file.getNumChildren() == 0) {
			// Unlike the v2 helpers, which return null here, the v1 lines attribute falls back to
			// the literal "+0".
			return "+0";   //$NON-NLS-1$
		}
		StringBuilder linesAttr = new StringBuilder();
		for (ICCFlowPoint flowPoint : file.getFlowPoints()) {
			// Per flow point line strings are joined with commas and the trailing comma is
			// removed, unlike the v2 form, which covers the whole file.
			linesAttr.append(CCExporterUtilities.getLinesAttr(flowPoint.getLines(false)));
			linesAttr.append(",");                                                                           //$NON-NLS-1$
		}
		linesAttr.setLength(linesAttr.length() - 1);
		return linesAttr.toString();
	}

	/**
	 * @param file
	 * @return String
	 */
	private String getV1SignaturesAttribute(ICCFile file) {
		if (file.getNumChildren() == 0) {
			return null;
		}
		StringBuilder signature = new StringBuilder();
		for (ICCFlowPoint flowPoint : file.getFlowPoints()) {
			// Uses the short name rather than the qualified name of the v2 form; the '+' escaping
			// is the same.
			String temp = flowPoint.getName().replaceAll("\\+", "&plus;");                   //$NON-NLS-1$ //$NON-NLS-2$
			signature.append(temp).append("+");                                              //$NON-NLS-1$
		}
		signature.setLength(signature.length() - 1);
		return signature.toString();
	}

	/**
	 * @param file
	 * @param testcase
	 * @return String
	 */
	private String getV1HitsAttr(ICCFile file, ICCTestcase testcase) {
		StringBuilder hits = new StringBuilder();
		// Per flow point hit strings are concatenated with no separator and encoded once, so their
		// boundaries come only from the flow point line lists.
		for (ICCFlowPoint fp : file.getFlowPoints()) {
			Integer[] executableLines = fp.getLines(false);
			Integer[] hitLines = fp.getHitLines(testcase);
			hits.append(CCExporterUtilities.getHitsAttrib(executableLines, hitLines));
		}
		return CCExporterUtilities.encodeHits(hits.toString());
	}
}
