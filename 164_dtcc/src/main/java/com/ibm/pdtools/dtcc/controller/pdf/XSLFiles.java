/*
 * Keeps one shared instance that compiles three XSLT stylesheets, loaded as classpath resources
 * under /files, into Templates objects used by PDFTransformer. Each getter wraps its resource
 * stream in a StreamSource and compiles it with the instance's TransformerFactory, returning a new
 * Templates object per call.
 */
package com.ibm.pdtools.dtcc.controller.pdf;

import java.io.InputStream;

import javax.xml.transform.Source;
import javax.xml.transform.Templates;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamSource;

public class XSLFiles {
	public static final String COPY_RIGHT = " Licensed Materials - Property of Examplesoft 5655-W70: Debug Tool for z/OS " + 
			"Copyright Examplesoft Corp. 2009, 2014 All Rights Reserved. " +
			"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft Corp."; 
	
	private static final XSLFiles INSTANCE = createInstance();
	
	/**
	 * This is an instance field, created when the singleton is constructed;
	 * TransformerFactory.newInstance picks the implementation through the standard JAXP lookup.
	 */
	TransformerFactory factory = TransformerFactory.newInstance();
	/**
	 * The streams are static and opened once, when the class loads; every getter call reads from
	 * the same stream object for its stylesheet.
	 */
	private static InputStream cuExtractXSL = XSLFiles.class.getResourceAsStream("/files/compilationUnitExtract.xsl");
	private static InputStream addSourceXSL = XSLFiles.class.getResourceAsStream("/files/addSourceNodes.xsl");
	private static InputStream removeIDXSL = XSLFiles.class.getResourceAsStream("/files/removeIDNodes.xsl");
		
	private XSLFiles()
	{}
	
	private static XSLFiles createInstance()
	{
		return new XSLFiles();
	}
	
	public static XSLFiles getSingleton()
	{
		return INSTANCE;
	}
	
	/**
	 * @return the templates compiled from the cuExtractXSL
	 * @throws TransformerConfigurationException 
	 */
	public Templates getCUExtractTemp() throws TransformerConfigurationException {
		// newTemplates parses and compiles the stylesheet, throwing
		// TransformerConfigurationException if the stylesheet cannot be read or compiled.
		Source  xsltSource  = new StreamSource(cuExtractXSL);
		 return factory.newTemplates(xsltSource); 
	}

	/**
	 * @return the templates compiled from the addSourceXSL
	 * @throws TransformerConfigurationException 
	 */
	public Templates getAddSourceTemp() throws TransformerConfigurationException{
		Source  xsltSource  = new StreamSource(addSourceXSL);
		return factory.newTemplates(xsltSource); 		 
	}

	/**
	 * @return the templates compiled from the removeIDXSL
	 * @throws TransformerConfigurationException 
	 */
	public Templates getRemoveIDTemp() throws TransformerConfigurationException {
		Source  xsltSource  = new StreamSource(removeIDXSL);
		 return factory.newTemplates(xsltSource); 		
	}	
}
