/*
 * Builds the category list for the coverage output tree from the output XML file. A missing or
 * empty file, or one with no coverage entries, gives a single no-results category. Otherwise the
 * file is bound to RunOutput, and each CCFile becomes a category headed by its run details, with
 * one child per compilation unit. A checked parse or binding error shows a message box and yields
 * an empty list.
 */
package com.ibm.pdtools.dtcc.model.output;

import com.ibm.pdtools.common.util.SystemUtility;
import com.ibm.pdtools.dtcc.model.codecoverage.CodeCoverageTags;
import com.ibm.pdtools.dtcc.util.messages.DTCCUIMessages;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class OutputTreeDataProvider {
    public static final String COPY_RIGHT = " Licensed Materials - Property of IBM 5655-W70: Debug Tool for z/OS Copyright IBM Corp. 2009, 2014 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

    public ArrayList<OutputTreeCategory> getCategories() {
        ArrayList<OutputTreeCategory> categories = new ArrayList<OutputTreeCategory>();
        
        File outputFile = new File(CodeCoverageTags.OUTPUT_XML_FILE);
        // isFile is false for a missing path or a directory, and a length of 0 means the file
        // holds nothing. Either case shows the no-results entry without any parsing.
        if(!outputFile.isFile() || outputFile.length() == 0){
            OutputTreeCategory runCategory = new OutputTreeCategory(DTCCUIMessages.NO_RESULTS);
            categories.add(runCategory);
            return categories;
        }
        
        DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
        DocumentBuilder dBuilder;
        try {
            // Do not resolve external entities or DTDs from the output file
            dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false); //$NON-NLS-1$
            dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false); //$NON-NLS-1$
            dbFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false); //$NON-NLS-1$
            dbFactory.setExpandEntityReferences(false);
            dBuilder = dbFactory.newDocumentBuilder(); 
            Document doc = dBuilder.parse(new File(CodeCoverageTags.OUTPUT_XML_FILE));
            
            // This DOM parse only tests whether a DTCODECOVERAGEFILE element exists at any depth;
            // the data itself is read by the JAXB pass below.
            NodeList nList = doc.getElementsByTagName("DTCODECOVERAGEFILE");  //$NON-NLS-1$
            if(nList.getLength() == 0){
                OutputTreeCategory runCategory = new OutputTreeCategory(DTCCUIMessages.NO_RESULTS);
                categories.add(runCategory);
                return categories;
            }
            
            // The file is read a second time, now bound to RunOutput and its nested CCFile,
            // LoadModule, CompilationUnit and CsEct objects.
            JAXBContext context = JAXBContext.newInstance(RunOutput.class);
            Unmarshaller um = context.createUnmarshaller();
            RunOutput run = (RunOutput) um.unmarshal(new File(CodeCoverageTags.OUTPUT_XML_FILE));
            
            if(run != null){
                ArrayList<CCFile> fileList = new ArrayList<CCFile>();
                // A null list and an empty list both produce the single no-results entry.
                if(run.getLoadModuleList() == null || run.getLoadModuleList().isEmpty()){
                    OutputTreeCategory runCategory = new OutputTreeCategory(DTCCUIMessages.NO_RESULTS);
                    categories.add(runCategory);
                } else {
                    fileList = run.getLoadModuleList();
                    for(CCFile file : fileList){
                        LoadModule loadModule = file.getLoadModule();
                        String headerStr = ""; //$NON-NLS-1$
                        // A run date of "*" selects the short header; any other value selects the
                        // full form. For example, date D, time T, groups G1 and G2, user U, member
                        // M and percentage 80 give "D at T, G1, G2, U,M,80%".
                        if(!file.getRunDate().equals("*")){ //$NON-NLS-1$
                            headerStr = headerStr + file.getRunDate() + " at " + file.getRunTime() + ", " + file.getGroupID1() + ", " + file.getGroupID2() + ", " + file.getUserID() + "," + loadModule.getMemberName() + "," + loadModule.getPercentage() + "%"; //$NON-NLS-1$ //$NON-NLS-2$  //$NON-NLS-3$  //$NON-NLS-4$  //$NON-NLS-5$  //$NON-NLS-6$  //$NON-NLS-7$ 
                        } else {
                            // In the short header, each id equal to "*" is left out. With group 1
                            // "*", group 2 "B", user "U", member "M" and percentage 50, the trace
                            // gives "B, U, M,50%".
                            if(!file.getGroupID1().equals("*")){ //$NON-NLS-1$
                                headerStr = headerStr + file.getGroupID1() + ", "; //$NON-NLS-1$
                            }
                            if(!file.getGroupID2().equals("*")){ //$NON-NLS-1$
                                headerStr = headerStr + file.getGroupID2() + ", "; //$NON-NLS-1$
                            }
                            if(!file.getUserID().equals("*")){ //$NON-NLS-1$
                                headerStr = headerStr + file.getUserID() + ", ";   //$NON-NLS-1$
                            }
                            headerStr = headerStr + loadModule.getMemberName() + "," + loadModule.getPercentage() + "%";      //$NON-NLS-1$ //$NON-NLS-2$
                        }
                        // One category is created per CCFile, in file order. A module with no unit
                        // list still gets its header category, just with no children.
                        OutputTreeCategory runCategory = new OutputTreeCategory(headerStr);
                        runCategory.isRun();
                        categories.add(runCategory);
                        ArrayList<CompilationUnit> unitList = loadModule.getUnitList();
                        if(unitList == null){
                            continue;
                        }
                        for(CompilationUnit unit : unitList){
                            String id = unit.getId();
                            CompilationUnitTree cu = new CompilationUnitTree(DTCCUIMessages.COMPILE_DATE + ": " + unit.getCompileDate(),id); //$NON-NLS-1$
                            CsEct csEct = unit.getCsEct();
                            // The child label joins the compile date and time, the CSECT external
                            // name, the executed and unexecuted counts under their message labels,
                            // and the percentage. For example, date X, time Y, name N, counts 3
                            // and 1, and percentage 75 give "X at Y, N, <executed>: 3,
                            // <unexecuted>: 1, 75%".
                            cu = new CompilationUnitTree(unit.getCompileDate() + " at " + unit.getCompileTime() + ", "+  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                                    csEct.getExtName() +  ", " + DTCCUIMessages.EXECUTED  + ": " + unit.getExecuted() + ", " +  DTCCUIMessages.UNEXECUTED + ": " + unit.getUnExecuted() + ", " + unit.getPercentage() + "%", id); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                            runCategory.getUnitList().add(cu);
                        }
                    }
                    // Returns here once every file is processed; the no-results branches fall
                    // through to the final return instead.
                    return categories;
                }
            } else{
                OutputTreeCategory runCategory = new OutputTreeCategory(DTCCUIMessages.NO_RESULTS);
                categories.add(runCategory);
            }
        } catch (JAXBException e) {
            SystemUtility.messagebox(DTCCUIMessages.ERROR, e.getMessage());
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            SystemUtility.messagebox(DTCCUIMessages.ERROR, e.getMessage());
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            SystemUtility.messagebox(DTCCUIMessages.ERROR, e.getMessage());
            e.printStackTrace();
        } catch (IOException e) {
            SystemUtility.messagebox(DTCCUIMessages.ERROR, e.getMessage());
            e.printStackTrace();
        } catch (SAXException e) {
            SystemUtility.messagebox(DTCCUIMessages.ERROR, e.getMessage());
            e.printStackTrace();
        }

        return categories;
    }
}
