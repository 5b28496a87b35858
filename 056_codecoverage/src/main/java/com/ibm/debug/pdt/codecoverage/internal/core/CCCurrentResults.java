/*
 * Holds the coverage items of one test session, keyed by id, and writes them out as XML and
 * properties files. Module and part items are registered by id. Module names met during the
 * session go into a pending set, and registering a module item removes its name from that set;
 * processModuleList then makes an item for each remaining name. exportResults builds three DOM
 * documents in turn (baseline, coverage data and component map). Each document holds elements for
 * the current items, plus imported elements from any previous results, and is written to the file
 * that CCData names. Unless results are zipped, a properties info file follows.
 */
package com.ibm.debug.pdt.codecoverage.internal.core;

import com.ibm.debug.pdt.codecoverage.internal.core.item.FileCCItem;
import com.ibm.debug.pdt.codecoverage.internal.core.item.ModuleCCItem;
import com.ibm.debug.pdt.codecoverage.internal.core.item.PartCCItem;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 *	This class contains basic CC results for an entire test session
 *
 */
public class CCCurrentResults implements ICCCoreConstants {
	
	protected static Integer [] EMPTYLINES = new Integer [0];

	/**
	 * Both maps are keyed by item id, so adding an item whose id is already present replaces the
	 * earlier one.
	 */
	private final HashMap<Integer, ModuleCCItem> fModulesById = new HashMap<Integer, ModuleCCItem>();
	private final HashMap<Integer, PartCCItem> fPartsById = new HashMap<Integer, PartCCItem>();
	/**
	 * Names of modules seen during the session that have no item yet; duplicates collapse because
	 * this is a set.
	 */
	private final Set<String> fModuleList = new HashSet<String>();
	
	/**
	 * Removing the name here keeps processModuleList from creating a second, coverage-less item
	 * for a module that already has one.
	 */
	int add (ModuleCCItem module) {
		int id = module.getId();
		fModulesById.put(id, module);
		fModuleList.remove(module.getName());
		return id;
	}
	
	ModuleCCItem getModule(int id) {
		return fModulesById.get(id);
	}
	
	public int add (PartCCItem part) {
		int id = part.getId();
		fPartsById.put(id, part);
		return id;
	}
	
	PartCCItem getPart (int id) {
		return fPartsById.get(id);
	}

	/**
	 * A new array on each call; its order follows HashMap iteration, not the order in which items
	 * were added.
	 */
	public ModuleCCItem[] getModules () {
		return fModulesById.values().toArray(new ModuleCCItem [fModulesById.size()]);
	}
	
	/**
	 * One DocumentBuilder and one Transformer serve all three documents. Each output stream is
	 * closed in a finally block, so a failed transform still releases the file before the
	 * exception propagates. The files are written as baseline, coverage data, then map, but the
	 * returned array lists coverage data first.
	 */
	static File [] exportResults(CCData data) throws ParserConfigurationException, TransformerFactoryConfigurationError, TransformerException, IOException {		
		
		DocumentBuilder docBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
		Document doc;
		Element root;
		
		///
		/// Baseline
		///
		doc = docBuilder.newDocument();
		root = doc.createElement("LLC");
		doc.appendChild(root);
		
		// Passing true asks each file item, and the previous results, for the baseline form of
		// their elements.
		addFileElements (doc, root, true, data);

		Transformer xformer = TransformerFactory.newInstance().newTransformer();
		xformer.setOutputProperty(OutputKeys.INDENT, "yes");

		OutputStream fos = getBaseLineOutputStream(data);
		StreamResult result = new StreamResult(fos);
		DOMSource source = new DOMSource(doc);
		try {
			xformer.transform(source, result);
		} finally {
			fos.close();
		}
		
		///
		/// Coverage data
		///
		doc = docBuilder.newDocument();
		root = doc.createElement("LLC");
		// Stays -1 when timestamps are off; generateInfoFile writes elapsedTime only when it is
		// above zero, so the key is then left out.
		long elapsedTime = -1L;
		
		if (data.isTimeStamps()) {
			long currentTime = System.currentTimeMillis();
			root.setAttribute("currentTimeMillis", String.valueOf(currentTime));
			// Elapsed time is the current clock minus the session start, e.g. start 1000 and now
			// 4500 give 3500 ms.
			root.setAttribute("elapsedTimeMillis", String.valueOf(currentTime - data.fStartTime));
			elapsedTime = (currentTime - data.fStartTime);
			root.setAttribute("engineVersion", data.getEngineVersion());
			root.setAttribute("pluginVersion", data.getPluginVersion());
		}
		root.setAttribute("cclevel", data.getLevel().toString()); //$NON-NLS-1$
		root.setAttribute("ccView", data.getCoverageView().toString()); //$NON-NLS-1$
		root.setAttribute("engineKey", data.getEngineSession().getUniqueEngineKey()); //$NON-NLS-1$
		// The testcase and tag attributes are written only when non-empty, so readers must treat
		// them as optional.
		if (!data.getTestCase().isEmpty())
			root.setAttribute("testcase", data.getTestCase()); //$NON-NLS-1$
		if (!data.getTag().isEmpty())
			root.setAttribute("tag", data.getTag()); //$NON-NLS-1$
		doc.appendChild(root);
		
		addFileElements (doc, root, false, data);

		fos = getCoverateDataOutputStream(data);
		result = new StreamResult(fos);
		source = new DOMSource(doc);
		try {
			xformer.transform(source, result);
		} finally {
			fos.close();
		}
		
		///
		/// Map
		///
		doc = docBuilder.newDocument();
		root = doc.createElement("components"); //$NON-NLS-1$
		if (data.getSessionMessage() != null) {
			root.setAttribute("errorMessage", data.getSessionMessage());
		}
		doc.appendChild(root);
 		// Unlike the other two documents, the map lists module elements rather than file elements,
 		// built with no part and the non-baseline form.
 		ModuleCCItem[] modules = data.getCurrentResults().getModules();
 		for (ModuleCCItem module : modules) {
 			root.appendChild(module.getElement(doc, null, false));
		}
 		// Previous-result elements belong to another Document, so they are deep-copied with
 		// importNode before they can be appended.
 		if (data.isPreviousResults()) {
 			Element [] elements = data.getPreviousResults().getModules();
 			for (Element element : elements) {
 				root.appendChild(doc.importNode(element, true));
 			}
 		}
		fos = getComponentMapOutputStream(data);
		result = new StreamResult(fos);
		source = new DOMSource(doc);
		try {
			xformer.transform(source, result);
		} finally {
			fos.close();
		}
		
		// Must be set before generateInfoFile, which reads the elapsed time back from data.
		data.setElapsedTime(elapsedTime);
		if (!data.isZipResults()) {
			generateInfoFile(data);
		}

		return new File[] { data.getCoverageDataFile(), data.getBaseLineFile(), data.getComponentMapFile()};
	}
	
	/**
	 * Walks module, then part, then file, and builds each file element with its owning part. It
	 * then appends deep copies of the previous results' file elements of the same kind (baseline
	 * or not).
	 */
	private static void addFileElements (Document doc, Element root, boolean baseLine, CCData data) {
		ModuleCCItem[] modules = data.getCurrentResults().getModules();
		for (ModuleCCItem module : modules) {
			PartCCItem[] parts = module.getParts();
			for (PartCCItem part : parts) {
				FileCCItem[] files = part.getFiles();
				for (FileCCItem file : files) {
					root.appendChild(file.getElement(doc, part, baseLine));
				}
			}
		}
		if (data.isPreviousResults()) {
			Element [] elements = data.getPreviousResults().getFiles(baseLine);
			for (Element element : elements) {
				root.appendChild(doc.importNode(element, true));
			}
		}		
	}
	
	/**
	 * True when no module has parts, which includes having no modules at all.
	 */
	public boolean isEmpty() {
		for (ModuleCCItem item : getModules()) {
			if (item.hasParts()) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Each of these three helpers opens a new FileOutputStream, replacing any existing file; the
	 * caller owns the stream and must close it.
	 */
	private static OutputStream getCoverateDataOutputStream(CCData data) throws FileNotFoundException {
		return new FileOutputStream(data.getCoverageDataFile());
	}
	
	private static OutputStream getBaseLineOutputStream(CCData data) throws FileNotFoundException {
		return new FileOutputStream(data.getBaseLineFile());
	}
	
	private static OutputStream getComponentMapOutputStream(CCData data) throws FileNotFoundException {
		return new FileOutputStream(data.getComponentMapFile());
	}

	/**
	 * Called during coverage session to add any modules encountered
	 * @param name the module name
	 */
	public void addModuleList (String name) {
		fModuleList.add(name);
	}
	
	/**
	 * Called during module saving to process any modules that were encountered
	 * but for which modules no coverage
	 */
	public void processModuleList (CCData data) {
    	// Each leftover name becomes a new ModuleCCItem, stored under the id that item reports.
    	for (String moduleName : fModuleList) {
    		ModuleCCItem mItem = new ModuleCCItem(moduleName, data);
    		fModulesById.put(mItem.getId(), mItem);
    	}
	}
	
    /**
     * The property keys differ from the XML attribute names ("tags", "report_error"). An
     * IOException while writing is logged rather than thrown, and a failure on close is ignored.
     */
    public static void generateInfoFile (CCData data) {
        Properties p = new Properties();
        p.setProperty("cclevel", data.getLevel().toString()); //$NON-NLS-1$
        p.setProperty("ccView", data.getCoverageView().toString());
        if (data.getEngineSession().getUniqueEngineKey() != null) {
        	p.setProperty("engineKey", data.getEngineSession().getUniqueEngineKey()); //$NON-NLS-1$
        }
        if (data.getTestCase() != null) {
        	p.setProperty("testcase", data.getTestCase()); //$NON-NLS-1$
        }
        if (data.getTag() != null) { 
        	p.setProperty("tags", data.getTag()); //$NON-NLS-1$
        }
        if (data.getSessionMessage() != null) {
        	p.setProperty("report_error", data.getSessionMessage()); //$NON-NLS-1$
        }
        // Both -1 (timestamps off) and 0 leave elapsedTime out.
        if (data.getElapsedTime() > 0) {
            p.setProperty("elapsedTime", Long.toString(data.getElapsedTime()));//$NON-NLS-1$
        }

        IPath propertiesPath = new Path(data.getCCPropertiesFilePath());
        OutputStreamWriter writer = null;
        try {
        	// The file is written as UTF-8 through a Writer; Properties.store also adds a
        	// timestamp comment line after the empty comment.
        	writer = new OutputStreamWriter(new FileOutputStream(propertiesPath.toFile()), "UTF-8");
        	p.store(writer, ""); //$NON-NLS-1$
        } catch(IOException e) {
            CCUtilities.log(e);
        } finally {
        	if (writer != null) {
        		try {
        			writer.close();
        		} catch (IOException e) {
        		}
        	}        		
        }
    }

}
