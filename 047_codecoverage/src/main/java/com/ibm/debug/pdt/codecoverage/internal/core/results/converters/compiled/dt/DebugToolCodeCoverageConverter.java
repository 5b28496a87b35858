package com.ibm.debug.pdt.codecoverage.internal.core.results.converters.compiled.dt;

import com.ibm.debug.pdt.codecoverage.internal.core.results.converters.compiled.AbstractCCConverter;
import com.ibm.debug.pdt.codecoverage.internal.core.results.converters.compiled.CCConvertException;
import com.ibm.debug.pdt.codecoverage.internal.core.results.converters.compiled.ICCConvertErrorMessages;
import com.ibm.debug.pdt.codecoverage.internal.core.results.converters.compiled.ICCConvertModule;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.file.Path;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Converts Debug Tool code coverage XML results into the compiled code coverage model.
 */
public class DebugToolCodeCoverageConverter extends AbstractCCConverter {

    private static final String CDATA = "<![CDATA["; //$NON-NLS-1$
    private static final String DAY = "DAY"; //$NON-NLS-1$
    private static final String DD_MMYY = "ddMMyy"; //$NON-NLS-1$
    private static final String DD_MMYYYY = "ddMMyyyy"; //$NON-NLS-1$
    private static final String DTCODECOVERAGEFILE = "DTCODECOVERAGEFILE"; //$NON-NLS-1$
    private static final String E_CDATA = "]]>"; //$NON-NLS-1$
    private static final String E_STMT = "</STMT>"; //$NON-NLS-1$
    private static final String H_HMMSS = "HHmmss"; //$NON-NLS-1$
    private static final String HOURS = "HOURS"; //$NON-NLS-1$
    private static final String LOADMODULE = "LOADMODULE"; //$NON-NLS-1$
    private static final String MINUTES = "MINUTES"; //$NON-NLS-1$
    private static final String MONTH = "MONTH"; //$NON-NLS-1$
    private static final String RUNDATE = "RUNDATE"; //$NON-NLS-1$
    private static final String RUNTIME = "RUNTIME"; //$NON-NLS-1$
    private static final String SCHEMA_LANGUAGE = "http://java.sun.com/xml/jaxp/properties/schemaLanguage"; //$NON-NLS-1$
    private static final String SECONDS = "SECONDS"; //$NON-NLS-1$
    private static final String STMT = "<STMT>"; //$NON-NLS-1$
    private static final String W3C_SCHEMA = "http://www.w3.org/2001/XMLSchema"; //$NON-NLS-1$
    private static final String XML = "<?XML"; //$NON-NLS-1$
    private static final String XML_EXTENSION = ".xml"; //$NON-NLS-1$
    private static final String YEAR = "YEAR"; //$NON-NLS-1$

    private static final String INVALID_XML_CHARS = "[^\u0009\r\n" + //$NON-NLS-1$
                                                    "\u0020-\uD7FF" + //$NON-NLS-1$
                                                    "\uE000-\uFFFD" + //$NON-NLS-1$
                                                    "\ud800\udc00-\udbff\udfff]"; //$NON-NLS-1$

    private Map<String, DTModule> fModuleMap;

    public DebugToolCodeCoverageConverter(String inputFileName, ICCConvertErrorMessages messages) throws CCConvertException {
        super(inputFileName, messages);
    }

    private String cleanupInputFile(String inputFileName) throws CCConvertException {
        File path = new File(inputFileName);
        File newFile = null;
        FileInputStream fis = null;
        FileOutputStream fos = null;

        String eol = System.getProperty("line.separator");//$NON-NLS-1$

        try {
            newFile = File.createTempFile(path.getName(), XML_EXTENSION);

            fis = new FileInputStream(inputFileName);
            fos = new FileOutputStream(newFile);

            BufferedReader r = new BufferedReader(new InputStreamReader(fis));
            BufferedWriter w = new BufferedWriter(new OutputStreamWriter(fos));
            while (r.ready()) {
                String line = r.readLine().trim();
                if (line.startsWith(XML)) {
                    line = line.toLowerCase();
                } else if (line.startsWith(STMT) && line.endsWith(E_STMT)) {
                    String stmt = line.substring(STMT.length());
                    if (!stmt.startsWith(CDATA)) {
                        // not wrapped in cdata do it here
                        line = STMT + CDATA + line.substring(STMT.length(), line.length() - E_STMT.length())
                               + E_CDATA + E_STMT;
                    }
                }

                // remove all characters not valid in XML
                line = line.replaceAll(INVALID_XML_CHARS, " "); //$NON-NLS-1$

                w.write(line);
                w.write(eol);
            }

            r.close();
            w.close();

        } catch (Exception e) {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e1) {}
            }
            if (newFile != null) {
                newFile.delete();
            }
            throw new CCConvertException(e);
        } finally {

            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {}
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {}
            }
        }
        return (newFile != null ? newFile.getAbsolutePath() : null);
    }

    @Override
    protected boolean doWriteSourceFiles(String path) throws CCConvertException {
        boolean result = true;

        for (ICCConvertModule module : fModules) {
            if (module instanceof DTModule) {
                result &= ((DTModule)module).copySourceFiles(path);
            }
        }

        return result;
    }

    @Override
    protected long getElapsedTime() {
        return 0;
    }

    @Override
    protected String getEngineKey() {
        return "ydy"; //$NON-NLS-1$
    }

    @Override
    protected String getEngineVersion() {
        return "Imported Debug Tool Code Coverage - version unknown";//$NON-NLS-1$
    }

    private void parse(Node item) throws Exception {
        NodeList children = item.getChildNodes();

        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            String name = child.getNodeName();

            if (name.equals(RUNDATE)) {
                parseDate(child);
            } else if (name.equals(RUNTIME)) {
                parseTime(child);
            } else if (name.equals(LOADMODULE)) {
                DTModule module = new DTModule(child);
                if (fModuleMap.containsKey(module.getName())) {
                    DTModule oldModule = fModuleMap.get(module.getName());
                    oldModule.merge(module);
                } else {
                    fModuleMap.put(module.getName(), module);
                    fModules.add(module);
                }
            }
        }
    }

    @Override
    protected void parse(String inputFileName) throws CCConvertException {
        if (fModuleMap == null) {
            fModuleMap = new HashMap<String, DTModule>();
        }

        String cleanFile = cleanupInputFile(inputFileName);

        FileInputStream fis = null;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();

            factory.setValidating(false);
            factory.setAttribute(SCHEMA_LANGUAGE, W3C_SCHEMA);
            // do not resolve external entities or DTDs
            factory.setFeature("http://xml.org/sax/features/external-general-entities", false); //$NON-NLS-1$
            factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false); //$NON-NLS-1$
            factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false); //$NON-NLS-1$
            factory.setXIncludeAware(false);
            factory.setExpandEntityReferences(false);

            DocumentBuilder docBuilder = factory.newDocumentBuilder();
            fis = new FileInputStream(cleanFile);
            Document coverageDoc = docBuilder.parse(fis);

            NodeList list = coverageDoc.getElementsByTagName(DTCODECOVERAGEFILE);

            for (int i = 0; i < list.getLength(); i++) {
                parse(list.item(i));
            }
        } catch (Exception e) {
            throw new CCConvertException(e);
        } finally {

            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {}
            }
            if (cleanFile != null) {
                new File(cleanFile).delete();
            }
        }

        // now update the global information
        for (ICCConvertModule module : fModules) {
            fFiles.addAll(Arrays.asList(((DTModule)module).getFiles()));
        }
    }

    private void parseDate(Node item) throws CCConvertException {
        String year = null;
        String month = null;
        String day = null;
        NodeList children = item.getChildNodes();

        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            String name = child.getNodeName();

            if (name.equals(YEAR)) {
                year = child.getTextContent();
            } else if (name.equals(MONTH)) {
                month = child.getTextContent();
            } else if (name.endsWith(DAY)) {
                day = child.getTextContent();
            }
        }

        SimpleDateFormat format = new SimpleDateFormat(year.length() == 4 ? DD_MMYYYY : DD_MMYY);

        try {
            fDate = format.parse(day + month + year).getTime();
        } catch (ParseException e) {
            throw new CCConvertException(e);
        }
    }

    private void parseTime(Node item) throws CCConvertException {
        String hours = null;
        String minutes = null;
        String seconds = null;
        NodeList children = item.getChildNodes();

        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            String name = child.getNodeName();

            if (name.equals(HOURS)) {
                hours = child.getTextContent();
            } else if (name.equals(MINUTES)) {
                minutes = child.getTextContent();
            } else if (name.endsWith(SECONDS)) {
                seconds = child.getTextContent();
            }
        }
        SimpleDateFormat format = new SimpleDateFormat(H_HMMSS);
        format.setTimeZone(TimeZone.getTimeZone("UTC")); //$NON-NLS-1$
        try {
            fDate += format.parse(hours + minutes + seconds).getTime();
        } catch (ParseException e) {
            throw new CCConvertException(e);
        }
    }

    @Override
    protected boolean writeSourceFiles(String path) throws CCConvertException {

        Path sourcePath = new File(getFileName(path, "")).toPath();//$NON-NLS-1$
        sourcePath = sourcePath.getParent();
        sourcePath = new File(sourcePath.toFile().getAbsolutePath() + File.separator + "src").toPath();//$NON-NLS-1$

        if (!sourcePath.toFile().exists()) {
            sourcePath.toFile().mkdirs();
        }
        return doWriteSourceFiles(sourcePath.toFile().getAbsolutePath());
    }
}
