/*
 * Runs a manual trial of the code coverage transforms. main builds selection criteria, rolls up
 * one raw XML file by load module, and prints the result of filtering that output by the criteria.
 * transform is a separate helper that applies a stylesheet to a file with a fixed id parameter;
 * main does not call it.
 */
package com.ibm.pdtools.dtcc.controller.xml;

import com.ibm.pdtools.dtcc.xml.transform.exception.CodeCoverageXMLTransformException;
import com.ibm.pdtools.dtcc.xml.transform.selectioncriteria.SelectionCriteria;
import com.ibm.pdtools.dtcc.xml.transform.transformer.CodeCoverageFileTransformer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

public class XSLTTest {
	public static void main(String args[]){
		// All paths point to one fixed local Windows folder, so main works only where those files
		// exist.
		String dirPath = "C:/Apps/workSpace/RTC4Stream/runtime-VNEXT_RDZ91/dtcc/";
		String stylePath = dirPath + "USER1.CCXSD.CCOUTPUT.COB01.DEV1.xml";
		String outputPath = dirPath +"output.xml";
		String loadModulePath = dirPath +"loadModule.xml";
		String sourcePath = dirPath + "source.xml";
		File rawXML = new File(dirPath +"USER1.CC.CCOUTPUT.COB01.PLUGIN.xml");
		File xmlLoadModule = new File(dirPath + "temp.xml");
		
		SelectionCriteria selections = new SelectionCriteria();
		selections.setGroupID2RollUp(true);
		selections.setProgramName("COB01A");
		selections.setProgramNameCriteria("Equal");
		
		CodeCoverageFileTransformer transformer = new CodeCoverageFileTransformer();
		String lm;
		try {
			// The string returned by rollUpLoadModule is the input to selectionCriteriaTransform,
			// and its result goes to standard output.
			lm = transformer.rollUpLoadModule(rawXML);
			System.out.println(transformer.selectionCriteriaTransform(lm, selections));
		} catch (FileNotFoundException | CodeCoverageXMLTransformException | TransformerException e) {
			e.printStackTrace();
		}
	}
	
	public void transform(File input, InputStream xsl, File output) throws TransformerException {
        TransformerFactory factory = TransformerFactory.newInstance();
        Source xslStream = new StreamSource(xsl);
        if(xslStream == null){
        	System.out.println("xslStream is null");
        }else{
        	System.out.println("OK");
        }
        // The stylesheet is compiled first and then given the fixed id value before the input file
        // is transformed into output.
        Transformer transformer = factory.newTransformer(xslStream);
        transformer.setParameter("id", "N1001B1");
        StreamSource in = new StreamSource(input);
        StreamResult out = new StreamResult(output);
        transformer.transform(in, out);
    }
}
