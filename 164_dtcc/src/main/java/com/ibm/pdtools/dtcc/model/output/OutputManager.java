/*
 * Reads the coverage output file and turns program source from the server into files and text. One
 * instance is built eagerly when the class loads and is shared through getSingleton. getOutput
 * unmarshals the whole run. saveProgramSource and displayProgramSource each run the extract
 * stylesheet for a unit id into source.xml and then fetch program source from
 * CommonServerResManager. saveProgramSource writes that source to a named text file;
 * displayProgramSource flattens its count tags into readable lines.
 */
package com.ibm.pdtools.dtcc.model.output;

import com.ibm.pdtools.common.util.FileUtil;
import com.ibm.pdtools.common.util.ReturnValue;
import com.ibm.pdtools.dtcc.controller.conn.CommonServerControlException;
import com.ibm.pdtools.dtcc.controller.conn.CommonServerResManager;
import com.ibm.pdtools.dtcc.controller.session.SessionManager;
import com.ibm.pdtools.dtcc.controller.xml.FileManager;
import com.ibm.pdtools.dtcc.model.codecoverage.CodeCoverageTags;
import com.ibm.pdtools.dtcc.ui.actions.LogManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import org.apache.commons.io.FileUtils;
import org.xml.sax.SAXException;

public class OutputManager {
    public static final String COPY_RIGHT = " Licensed Materials - Property of IBM 5655-W70: Debug Tool for z/OS Copyright IBM Corp. 2009, 2014 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$
    /**
     * Built during class initialisation, so the constructor and initialise run once per class
     * loader, before any caller can reach the instance.
     */
    private static final OutputManager INSTANCE           = createInstance();

    private boolean                    hasInited          = false;

    private OutputManager() {

    }

    private static OutputManager createInstance() {
        OutputManager singleton = new OutputManager();
        singleton.initialise();
        return singleton;
    }

    public static OutputManager getSingleton() {
        return INSTANCE;
    }

    public ReturnValue initialise() {
        if (hasInited) {
            return ReturnValue.OK;
        }

        return ReturnValue.OK;
    }

    public RunOutput getOutput() throws JAXBException, FileNotFoundException {
        // A new JAXB context is built and the file is reread on every call, so the result always
        // reflects the file's current contents.
        JAXBContext context = JAXBContext.newInstance(RunOutput.class);
        Unmarshaller um = context.createUnmarshaller();
        // The FileReader constructor throws FileNotFoundException before the try block is entered,
        // so a missing file leaves nothing open to close.
        FileReader reader = new FileReader(CodeCoverageTags.OUTPUT_XML_FILE);
        RunOutput run;
        try {
            run = (RunOutput) um.unmarshal(reader);
        } finally {
            // Closing in finally releases the file even when unmarshalling fails. A close error is
            // dropped because the result has already been built.
            try {
                reader.close();
            } catch (IOException e) {
                // nothing more to do once the file has been read
            }
        }
        return run;
    }

    public void openProgramSourceViewer(String id) {

    }
    public void saveProgramSource(String id, String name) throws TransformerException, CommonServerControlException, IOException, ParserConfigurationException, SAXException {
        // Loaded from the classpath; the stream is passed to transformProgramNode together with
        // the output file, the source.xml path and the unit id.
        final InputStream extractXSL = this.getClass().getResourceAsStream("/files/compilationUnitExtract.xsl"); //$NON-NLS-1$

        String sourceXML = CodeCoverageTags.DATASET_FOLDER_NAME + "source.xml"; //$NON-NLS-1$
        FileManager.getSingleton().transformProgramNode(CodeCoverageTags.OUTPUT_XML_FILE, extractXSL, sourceXML, id);
        String smStr = SessionManager.getSingleton().getSourceMarkerString();
        // When a source marker string exists, every closing ANNOTATIONINFO tag is removed, the
        // marker is appended to the trimmed text, and one closing tag is put back at the end. For
        // example, "<ANNOTATIONINFO>a</ANNOTATIONINFO>" with marker "<M/>" becomes
        // "<ANNOTATIONINFO>a<M/></ANNOTATIONINFO>". These commons-io calls use the platform
        // default charset.
        if(smStr.isEmpty() == false && smStr.length() > 0) {
        	String sourceStr = FileUtils.readFileToString(new File(sourceXML));
        	sourceStr = sourceStr.replace("</ANNOTATIONINFO>", "");
        	sourceStr = sourceStr.trim()+smStr.trim()+"</ANNOTATIONINFO>";
        	FileUtils.writeStringToFile(new File(sourceXML), sourceStr);
        }
        // The server's program source is first written to annotatedSource.xml. getSourceXMLFile
        // then turns that file into the text that is saved as <name>.txt in the dataset folder.
        String source = CommonServerResManager.getSingleton().getProgramSource();
        File annotatedSourceFile = new File(CodeCoverageTags.DATASET_FOLDER_NAME + "annotatedSource.xml"); //$NON-NLS-1$
        FileUtil.writeFile(annotatedSourceFile, source);
        source = FileManager.getSingleton().getSourceXMLFile(annotatedSourceFile);
        File targetFile = new File(CodeCoverageTags.DATASET_FOLDER_NAME + name + ".txt"); //$NON-NLS-1$
        // A false result from writeFile becomes an IOException, so the caller learns that the save
        // failed.
        if (FileUtil.writeFile(targetFile, source)) {
            LogManager.info("program source file saved: "+name);
        } else {
            throw new IOException("Problem saving program "+name+" file");
        }       
    }

    public String displayProgramSource(String id) throws TransformerException, CommonServerControlException, IOException  {
        String lineBreak = System.getProperty("line.separator");
        String unqueIDXML = CodeCoverageTags.DATASET_FOLDER_NAME + "uniqueID.xml";        //$NON-NLS-1$
        final InputStream extractXSL = this.getClass().getResourceAsStream("/files/compilationUnitExtract.xsl"); //$NON-NLS-1$

        String sourceXML = CodeCoverageTags.DATASET_FOLDER_NAME + "source.xml"; //$NON-NLS-1$
        // Unlike saveProgramSource, this transform reads uniqueID.xml rather than the main output
        // file.
        FileManager.getSingleton().transformProgramNode(unqueIDXML, extractXSL, sourceXML, id);
        String source = CommonServerResManager.getSingleton().getProgramSource();
        // Flattens the source into plain text: each statement ends at a line break, and each count
        // tag becomes its name plus a colon. For example, "<TOTSTMTS>12</TOTSTMTS>" becomes
        // "TOTSTMTS:12" followed by a newline. replaceAll treats its arguments as regular
        // expressions, but these patterns hold no special characters and the line separator holds
        // no $ or backslash, so every match and replacement is literal.
        source = source.replaceAll("</STMT>", lineBreak);
        source = source.replaceAll("<STMT>", "");
        source = source.replaceAll("<TOTSTMTS>", "TOTSTMTS:");
        source = source.replaceAll("</TOTSTMTS>", lineBreak);
        source = source.replaceAll("<TOTEXECD>", "TOTEXECD:");
        source = source.replaceAll("</TOTEXECD>", lineBreak);
        source = source.replaceAll("<INCSTMTS>", "INCSTMTS:");
        source = source.replaceAll("</INCSTMTS>", lineBreak);
        source = source.replaceAll("<INCEXECD>", "INCEXECD:");
        source = source.replaceAll("</INCEXECD>", lineBreak);
        source = source.replaceAll("<EXCSTMTS>", "EXCSTMTS:");
        source = source.replaceAll("</EXCSTMTS>", lineBreak);
        source = source.replaceAll("<EXCEXECD>", "EXCEXECD:");
        source = source.replaceAll("</EXCEXECD>", lineBreak);
        source = source.replaceAll("<IECSTMTS>", "IECSTMTS:");
        source = source.replaceAll("</IECSTMTS>", lineBreak);
        source = source.replaceAll("<IECEXECD>", "IECEXECD:");
        source = source.replaceAll("</IECEXECD>", lineBreak);
        return source;
    }
    
}
