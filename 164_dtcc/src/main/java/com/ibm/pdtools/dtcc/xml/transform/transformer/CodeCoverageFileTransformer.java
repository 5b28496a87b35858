package com.ibm.pdtools.dtcc.xml.transform.transformer;

import com.ibm.pdtools.dtcc.util.messages.DTCCUIMessages;
import com.ibm.pdtools.dtcc.xml.transform.exception.CodeCoverageXMLTransformException;
import com.ibm.pdtools.dtcc.model.codecoverage.SelectionCriteria;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Turns the raw code coverage data of a data set into the report XML.
 * <p>
 * The raw data holds DTCODECOVERAGEFILE elements (one per run: RUNDATE, RUNTIME, GROUPID1,
 * GROUPID2, USERID and one or more LOADMODULE elements with MEMBERNAME and COMPILATIONUNIT
 * elements: COMPILEDATE, COMPILETIME, CSECT with EXTNAME and DBGOV, EXECUTEDTOTAL,
 * UNEXECUTEDTOTAL and the ANNOTATIONINFO the host annotates the source with).
 * <p>
 * {@link #rollUpLoadModule(File)} gives one DTCODECOVERAGEFILE per run and load module under a
 * DTCODECOVERAGETRANSFORMATION root, each unit with its TOTAL, PERCENTAGE and a unique ID, and the
 * load module with its PERCENTAGE. {@link #selectionCriteriaTransform(String, SelectionCriteria)}
 * keeps the runs and units that meet the selection and merges the runs of a roll-up.
 */
public class CodeCoverageFileTransformer {

	public static final String ROOT = "DTCODECOVERAGETRANSFORMATION"; //$NON-NLS-1$
	public static final String FILE = "DTCODECOVERAGEFILE"; //$NON-NLS-1$
	public static final String LOADMODULE = "LOADMODULE"; //$NON-NLS-1$
	public static final String UNIT = "COMPILATIONUNIT"; //$NON-NLS-1$
	/** The value a rolled-up field takes. */
	public static final String ALL = "*"; //$NON-NLS-1$

	private static final String[] RUN_FIELDS = { "RUNDATE", "RUNTIME", "GROUPID1", "GROUPID2", "USERID" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$

	/**
	 * Rolls up the raw data in input and writes the units that meet the selection to output.
	 */
	public void transform(File input, File output, SelectionCriteria selections)
			throws TransformerException, CodeCoverageXMLTransformException, FileNotFoundException {
		String result = selectionCriteriaTransform(rollUpLoadModule(input), selections);
		File dir = output.getAbsoluteFile().getParentFile();
		if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
			throw new FileNotFoundException(dir.getPath());
		}
		try {
			java.nio.file.Files.write(output.toPath(), result.getBytes(java.nio.charset.StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new CodeCoverageXMLTransformException(e.getMessage(), e);
		}
	}

	/**
	 * Gives one DTCODECOVERAGEFILE per run and load module, with the totals and percentages of the
	 * load module and its units and a unique ID on each unit.
	 */
	public String rollUpLoadModule(File rawXML)
			throws FileNotFoundException, CodeCoverageXMLTransformException, TransformerException {
		if (!rawXML.isFile()) {
			throw new FileNotFoundException(rawXML.getPath());
		}
		Document raw;
		try {
			raw = newBuilder().parse(rawXML);
		} catch (SAXException | IOException e) {
			throw new CodeCoverageXMLTransformException(rawXML.getPath() + ": " + e.getMessage(), e); //$NON-NLS-1$
		}
		Document out = newDocument();
		Element root = out.createElement(ROOT);
		out.appendChild(root);
		int id = 0;
		NodeList runs = raw.getElementsByTagName(FILE);
		for (int i = 0; i < runs.getLength(); i++) {
			Element run = (Element) runs.item(i);
			for (Element lm : children(run, LOADMODULE)) {
				Element file = out.createElement(FILE);
				for (String field : RUN_FIELDS) {
					addText(file, field, text(run, field));
				}
				Element newLm = out.createElement(LOADMODULE);
				addText(newLm, "MEMBERNAME", text(lm, "MEMBERNAME")); //$NON-NLS-1$ //$NON-NLS-2$
				for (Element unit : children(lm, UNIT)) {
					Element newUnit = (Element) out.importNode(unit, true);
					removeChildren(newUnit, "TOTAL", "PERCENTAGE", "ID"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					int executed = number(unit, "EXECUTEDTOTAL"); //$NON-NLS-1$
					int unexecuted = number(unit, "UNEXECUTEDTOTAL"); //$NON-NLS-1$
					addText(newUnit, "TOTAL", String.valueOf(executed + unexecuted)); //$NON-NLS-1$
					addText(newUnit, "PERCENTAGE", percentage(executed, executed + unexecuted)); //$NON-NLS-1$
					addText(newUnit, "ID", "CU" + (++id)); //$NON-NLS-1$ //$NON-NLS-2$
					newLm.appendChild(newUnit);
				}
				file.appendChild(newLm);
				setLoadModulePercentage(newLm);
				root.appendChild(file);
			}
		}
		return serialize(out);
	}

	/**
	 * Keeps the runs and units of a rolled-up document (see {@link #rollUpLoadModule(File)}) that
	 * meet the selection. A run left without units is dropped. With a roll-up, runs that differ
	 * only in the run date and time and the rolled-up fields are merged: those fields read "*",
	 * and a unit that stands in more than one of them (same program, compile date and time) is
	 * kept once, with the counts of the run that executed most of it, since only totals are known
	 * per run.
	 */
	public String selectionCriteriaTransform(String xml, SelectionCriteria selections)
			throws CodeCoverageXMLTransformException, TransformerException {
		Document doc;
		try {
			doc = newBuilder().parse(new InputSource(new StringReader(xml)));
		} catch (SAXException | IOException e) {
			throw new CodeCoverageXMLTransformException(e.getMessage(), e);
		}
		Element root = doc.getDocumentElement();
		if (!ROOT.equals(root.getNodeName())) {
			throw new CodeCoverageXMLTransformException("Not a rolled-up code coverage document: " + root.getNodeName()); //$NON-NLS-1$
		}
		Map<String, Element> merged = new LinkedHashMap<String, Element>();
		for (Element file : children(root, FILE)) {
			root.removeChild(file);
			String runDate = text(file, "RUNDATE") + "T" + text(file, "RUNTIME"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			if (!matches(runDate, selections.getRunDate(), selections.getRunDateCriteria())
					|| !matches(text(file, "GROUPID1"), selections.getGroupID1(), selections.getGroupID1Criteria()) //$NON-NLS-1$
					|| !matches(text(file, "GROUPID2"), selections.getGroupID2(), selections.getGroupID2Criteria()) //$NON-NLS-1$
					|| !matches(text(file, "USERID"), selections.getUserID(), selections.getUserIDCriteria())) { //$NON-NLS-1$
				continue;
			}
			Element lm = first(file, LOADMODULE);
			if (lm == null || !matches(text(lm, "MEMBERNAME"), selections.getLoadModuleName(), //$NON-NLS-1$
					selections.getLoadModuleNameCriteria())) {
				continue;
			}
			for (Element unit : children(lm, UNIT)) {
				Element csect = first(unit, "CSECT"); //$NON-NLS-1$
				String compileDate = text(unit, "COMPILEDATE") + "T" + text(unit, "COMPILETIME"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				if (!matches(text(csect, "EXTNAME"), selections.getProgramName(), selections.getProgramNameCriteria()) //$NON-NLS-1$
						|| !matches(compileDate, selections.getCompileDate(), selections.getCompileDateCriteria())
						|| !matches(text(csect, "DBGOV"), selections.getDebugOverRide(), //$NON-NLS-1$
								selections.getDebugOverRideCriteria())) {
					lm.removeChild(unit);
				} else if (selections.isDebugOverRideRollUp()) {
					setText(csect, "DBGOV", ALL); //$NON-NLS-1$
				}
			}
			if (children(lm, UNIT).isEmpty()) {
				continue;
			}
			if (!selections.isRollUp()) {
				setLoadModulePercentage(lm);
				root.appendChild(file);
				continue;
			}
			setText(file, "RUNDATE", ALL); //$NON-NLS-1$
			setText(file, "RUNTIME", ALL); //$NON-NLS-1$
			if (selections.isGroupID1RollUp())
				setText(file, "GROUPID1", ALL); //$NON-NLS-1$
			if (selections.isGroupID2RollUp())
				setText(file, "GROUPID2", ALL); //$NON-NLS-1$
			if (selections.isUserIDRollUp())
				setText(file, "USERID", ALL); //$NON-NLS-1$
			String key = text(file, "GROUPID1") + '\0' + text(file, "GROUPID2") + '\0' + text(file, "USERID") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					+ '\0' + text(lm, "MEMBERNAME"); //$NON-NLS-1$
			Element into = merged.get(key);
			if (into == null) {
				merged.put(key, file);
				into = file;
				Element intoLm = first(into, LOADMODULE);
				List<Element> units = children(intoLm, UNIT);
				for (Element unit : units) {
					intoLm.removeChild(unit);
				}
				for (Element unit : units) {
					mergeUnit(intoLm, unit);
				}
			} else {
				Element intoLm = first(into, LOADMODULE);
				for (Element unit : children(lm, UNIT)) {
					mergeUnit(intoLm, unit);
				}
			}
		}
		for (Element file : merged.values()) {
			setLoadModulePercentage(first(file, LOADMODULE));
			root.appendChild(file);
		}
		return serialize(doc);
	}

	/**
	 * Adds unit to lm, or where lm holds the same program of the same compile already, keeps the
	 * one of the two that executed more.
	 */
	private void mergeUnit(Element lm, Element unit) {
		String key = unitKey(unit);
		for (Element held : children(lm, UNIT)) {
			if (unitKey(held).equals(key)) {
				if (number(unit, "EXECUTEDTOTAL") > number(held, "EXECUTEDTOTAL")) { //$NON-NLS-1$ //$NON-NLS-2$
					lm.replaceChild(lm.getOwnerDocument().importNode(unit, true), held);
				}
				return;
			}
		}
		lm.appendChild(lm.getOwnerDocument().importNode(unit, true));
	}

	private String unitKey(Element unit) {
		Element csect = first(unit, "CSECT"); //$NON-NLS-1$
		return text(csect, "EXTNAME") + '\0' + text(csect, "DBGOV") + '\0' + text(unit, "COMPILEDATE") + '\0' //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				+ text(unit, "COMPILETIME"); //$NON-NLS-1$
	}

	/**
	 * True when no criteria is chosen ("--", empty or null), or value meets it. Equal and not
	 * equal compare the text; the ordering criteria compare dates of the form yyyy-MM-ddTHH:mm:ss
	 * as text, which orders them in time.
	 */
	static boolean matches(String value, String selected, String criteria) {
		String op = operator(criteria);
		if (op == null || selected == null) {
			return true;
		}
		int cmp = value.trim().compareTo(selected.trim());
		switch (op) {
		case "=": //$NON-NLS-1$
			return cmp == 0;
		case "!=": //$NON-NLS-1$
			return cmp != 0;
		case ">": //$NON-NLS-1$
			return cmp > 0;
		case "<": //$NON-NLS-1$
			return cmp < 0;
		case ">=": //$NON-NLS-1$
			return cmp >= 0;
		default:
			return cmp <= 0;
		}
	}

	/**
	 * The operator of a criteria as the wizard's combos show it (their message text), or its
	 * English name as in "Equal", "Not Equal", "Greater Than or Equal".
	 */
	private static String operator(String criteria) {
		if (criteria == null || criteria.trim().isEmpty() || criteria.trim().equals("--")) { //$NON-NLS-1$
			return null;
		}
		if (criteria.equals(DTCCUIMessages.NOT_EQUAL))
			return "!="; //$NON-NLS-1$
		if (criteria.equals(DTCCUIMessages.GREATER_EQUAL))
			return ">="; //$NON-NLS-1$
		if (criteria.equals(DTCCUIMessages.LESS_EQUAL))
			return "<="; //$NON-NLS-1$
		if (criteria.equals(DTCCUIMessages.EQUAL))
			return "="; //$NON-NLS-1$
		if (criteria.equals(DTCCUIMessages.GREATER))
			return ">"; //$NON-NLS-1$
		if (criteria.equals(DTCCUIMessages.LESS))
			return "<"; //$NON-NLS-1$
		String c = criteria.toLowerCase(Locale.ENGLISH).replaceAll("than|or|to|[^a-z<>=!]", ""); //$NON-NLS-1$ //$NON-NLS-2$
		switch (c) {
		case "equal": case "equals": case "eq": case "=": //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			return "="; //$NON-NLS-1$
		case "notequal": case "ne": case "!=": case "<>": //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			return "!="; //$NON-NLS-1$
		case "greater": case "gt": case ">": //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			return ">"; //$NON-NLS-1$
		case "less": case "lt": case "<": //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			return "<"; //$NON-NLS-1$
		case "greaterequal": case "ge": case ">=": //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			return ">="; //$NON-NLS-1$
		case "lessequal": case "le": case "<=": //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			return "<="; //$NON-NLS-1$
		default:
			return null;
		}
	}

	private void setLoadModulePercentage(Element lm) {
		int executed = 0;
		int total = 0;
		for (Element unit : children(lm, UNIT)) {
			executed += number(unit, "EXECUTEDTOTAL"); //$NON-NLS-1$
			total += number(unit, "TOTAL"); //$NON-NLS-1$
		}
		removeChildren(lm, "PERCENTAGE"); //$NON-NLS-1$
		Element p = lm.getOwnerDocument().createElement("PERCENTAGE"); //$NON-NLS-1$
		p.setTextContent(percentage(executed, total));
		Element name = first(lm, "MEMBERNAME"); //$NON-NLS-1$
		lm.insertBefore(p, name == null ? lm.getFirstChild() : name.getNextSibling());
	}

	/** Whole percent, rounded; 0 with no statements. */
	static String percentage(int executed, int total) {
		return String.valueOf(total == 0 ? 0 : Math.round(executed * 100f / total));
	}

	private static DocumentBuilder newBuilder() throws CodeCoverageXMLTransformException {
		try {
			DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
			dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false); //$NON-NLS-1$
			dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false); //$NON-NLS-1$
			dbFactory.setExpandEntityReferences(false);
			return dbFactory.newDocumentBuilder();
		} catch (ParserConfigurationException e) {
			throw new CodeCoverageXMLTransformException(e.getMessage(), e);
		}
	}

	private static Document newDocument() throws CodeCoverageXMLTransformException {
		return newBuilder().newDocument();
	}

	private static String serialize(Document doc) throws TransformerException {
		removeWhitespace(doc.getDocumentElement());
		Transformer t = TransformerFactory.newInstance().newTransformer();
		t.setOutputProperty(OutputKeys.INDENT, "yes"); //$NON-NLS-1$
		t.setOutputProperty(OutputKeys.ENCODING, "UTF-8"); //$NON-NLS-1$
		StringWriter w = new StringWriter();
		t.transform(new DOMSource(doc), new StreamResult(w));
		return w.toString();
	}

	/** Drops the blank text between elements, so that the output is indented anew. */
	private static void removeWhitespace(Node node) {
		NodeList list = node.getChildNodes();
		for (int i = list.getLength() - 1; i >= 0; i--) {
			Node child = list.item(i);
			if (child.getNodeType() == Node.TEXT_NODE && child.getTextContent().trim().isEmpty()
					&& list.getLength() > 1) {
				node.removeChild(child);
			} else if (child.getNodeType() == Node.ELEMENT_NODE) {
				removeWhitespace(child);
			}
		}
	}

	private static List<Element> children(Element parent, String name) {
		List<Element> list = new ArrayList<Element>();
		if (parent == null)
			return list;
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE && n.getNodeName().equals(name)) {
				list.add((Element) n);
			}
		}
		return list;
	}

	private static Element first(Element parent, String name) {
		List<Element> list = children(parent, name);
		return list.isEmpty() ? null : list.get(0);
	}

	/** The trimmed text of the first child named name, or "" where there is none. */
	private static String text(Element parent, String name) {
		Element e = first(parent, name);
		return e == null ? "" : e.getTextContent().trim(); //$NON-NLS-1$
	}

	private static int number(Element parent, String name) {
		String t = text(parent, name);
		try {
			return t.isEmpty() ? 0 : Integer.parseInt(t);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static void setText(Element parent, String name, String value) {
		Element e = first(parent, name);
		if (e == null) {
			addText(parent, name, value);
		} else {
			e.setTextContent(value);
		}
	}

	private static void addText(Element parent, String name, String value) {
		Element e = parent.getOwnerDocument().createElement(name);
		e.setTextContent(value);
		parent.appendChild(e);
	}

	private static void removeChildren(Element parent, String... names) {
		for (String name : names) {
			for (Element e : children(parent, name)) {
				parent.removeChild(e);
			}
		}
	}
}
