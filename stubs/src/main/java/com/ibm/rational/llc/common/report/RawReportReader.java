// Stand-in for the line-level coverage library's RawReportReader (outside product, not on any registry): only the members this program calls.
package com.ibm.rational.llc.common.report;

import com.ibm.rational.llc.internal.common.report.LLCClass;
import com.ibm.rational.llc.internal.common.report.LLCComponent;
import com.ibm.rational.llc.internal.common.report.LLCSrcFile;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.XMLConstants;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads raw coverage files (baselines first, then data files) into a tree of packages, source
 * files and classes under {@link #getRootComponent()}. Readings of the same class are merged.
 */
public class RawReportReader extends DefaultHandler {

	/** The raw files to read; the first numBaselines of them are baselines. */
	public static class DataFilesWrapper {
		private final String[] fFiles;
		private final int fNumBaselines;

		public DataFilesWrapper(String[] files, int numBaselines) {
			fFiles = files;
			fNumBaselines = numBaselines;
		}

		public String[] getFiles() {
			return fFiles;
		}

		public int getNumBaselines() {
			return fNumBaselines;
		}
	}

	protected final IReportGenerationConfiguration config;
	protected final List<LLCClass> llcClasses = new ArrayList<LLCClass>();
	protected final Map<String, LLCClass> llcClassesForName = new HashMap<String, LLCClass>();
	protected final List<LLCSrcFile> llcUnits = new ArrayList<LLCSrcFile>();
	protected final Map<String, LLCSrcFile> llcUnitsForName = new HashMap<String, LLCSrcFile>();
	protected final Map<String, LLCComponent> llcPackagesForName = new HashMap<String, LLCComponent>();
	protected final LLCComponent rootComponent = new LLCComponent(null, null, null, null);

	private String fCurrentFile;
	private boolean fCurrentIsBaseline;
	private boolean fHasBaselines;
	private long fTimeStamp;
	private final List<String> fReports = new ArrayList<String>();

	public RawReportReader(IReportGenerationConfiguration configuration) {
		config = configuration;
	}

	public void readRawReports(DataFilesWrapper files) throws InvocationTargetException {
		String[] names = files.getFiles();
		fHasBaselines = files.getNumBaselines() > 0;
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
			for (int i = 0; i < names.length; i++) {
				if (names[i] == null)
					continue;
				File file = new File(names[i]);
				fCurrentFile = names[i];
				fCurrentIsBaseline = i < files.getNumBaselines();
				SAXParser parser = factory.newSAXParser();
				parser.parse(file, this);
				if (!fCurrentIsBaseline) {
					fReports.add(names[i]);
					fTimeStamp = Math.max(fTimeStamp, file.lastModified());
				}
			}
		} catch (Exception e) {
			throw new InvocationTargetException(e);
		} finally {
			fCurrentFile = null;
		}
	}

	@Override
	public void startElement(String namespaceURI, String localName, String elementName, Attributes atts) throws SAXException {
		if ("lineLevelCoverageClass".equals(elementName)) { //$NON-NLS-1$
			addClass(atts);
		}
	}

	private void addClass(Attributes atts) {
		String hits = atts.getValue("hits"); //$NON-NLS-1$
		if (hits != null && hits.startsWith("X")) //$NON-NLS-1$
			return;
		LLCClass llcClass = new LLCClass(atts.getValue("mode"), atts.getValue("className"), //$NON-NLS-1$ //$NON-NLS-2$
				atts.getValue("sourceFile"), atts.getValue("signatures"), atts.getValue("lines"), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				atts.getValue("blocks"), hits, config, fCurrentIsBaseline); //$NON-NLS-1$
		String className = llcClass.getClassName();
		LLCClass existing = llcClassesForName.get(className);
		if (existing != null) {
			existing.merge(llcClass);
			return;
		}
		if (fHasBaselines && !fCurrentIsBaseline && config != null && config.ignoreEntriesNotInBaseline())
			return;
		llcClasses.add(llcClass);
		llcClassesForName.put(className, llcClass);
		String packageName = "(default package)"; //$NON-NLS-1$
		int idx = className.lastIndexOf('/');
		if (idx == -1)
			idx = className.lastIndexOf('.');
		if (idx != -1)
			packageName = className.substring(0, idx);
		String unitKey = packageName + '/' + llcClass.getSourceFile();
		LLCSrcFile unit = llcUnitsForName.get(unitKey);
		if (unit == null) {
			unit = new LLCSrcFile(llcClass.getSourceFile());
			llcUnits.add(unit);
			llcUnitsForName.put(unitKey, unit);
		}
		unit.addClass(llcClass);
		llcClass.setParent(unit);
		LLCComponent pkg = llcPackagesForName.get(packageName);
		if (pkg == null) {
			pkg = new LLCComponent(rootComponent, packageName, null, null);
			llcPackagesForName.put(packageName, pkg);
			rootComponent.addChild(pkg);
		}
		pkg.addLLCClass(unit);
		unit.setParent(pkg);
		pkg.consolidate();
	}

	/** The file being read, or null outside {@link #readRawReports(DataFilesWrapper)}. */
	public String getCurrentRawReportFileName() {
		return fCurrentFile;
	}

	public IComponent getRootComponent() {
		return rootComponent;
	}

	/** The newest modification time of the data files read. */
	public long getTimeStamp() {
		return fTimeStamp;
	}

	/** The data files (not baselines) that were read. */
	public String[] getReportsWithTimeStamp() {
		return fReports.toArray(new String[0]);
	}
}
