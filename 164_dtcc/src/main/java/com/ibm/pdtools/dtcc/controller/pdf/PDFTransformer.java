/*
 * Runs XML documents, given as a file or a string, through three compiled XSLT stylesheets and
 * returns each result as a string. The constructor fills three static Templates fields from
 * XSLFiles whenever a field is still null, so all instances share them. Each public method checks
 * that its template is set and throws PDFTransformException if it is not. Otherwise it delegates
 * to a private helper, which builds a fresh Transformer, optionally passes the id and source
 * stylesheet parameters, and collects the output in a StringWriter.
 */
package com.ibm.pdtools.dtcc.controller.pdf;

import java.io.File;
import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.transform.Templates;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

public class PDFTransformer
{
	public static final String COPY_RIGHT = " Licensed Materials - Property of Examplesoft 5655-W70: Debug Tool for z/OS " + 
			"Copyright Examplesoft Corp. 2009, 2014 All Rights Reserved. " +
			"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft Corp."; 
	
	/**
	 * The three fields are static, so one compiled template serves every instance. A field stays
	 * null while compiling it fails, and the matching transform method then throws
	 * PDFTransformException.
	 */
	private static Templates cachedCUExtract = null;
	private static Templates cachedAddSource = null;
	private static Templates cachedRemoveID = null;
	
	public PDFTransformer()
	{
		try
		{
			// Only null fields are requested again. If one getter throws, the getters after it are
			// skipped in this call, and those fields stay null until a later construction tries
			// again.
			if( cachedCUExtract == null )
				cachedCUExtract = XSLFiles.getSingleton().getCUExtractTemp();
			if( cachedAddSource == null )
				cachedAddSource = XSLFiles.getSingleton().getAddSourceTemp();
			if( cachedRemoveID == null )
				cachedRemoveID = XSLFiles.getSingleton().getRemoveIDTemp();
		}
		catch (TransformerConfigurationException e)
		{
			// The failure is printed, not rethrown, so construction still succeeds and the problem
			// shows up later as PDFTransformException.
			e.printStackTrace();
		}
	}

	/**
	 * The file is transformed with the extract template; the id is passed as the "id" parameter
	 * only when it is non-null.
	 */
	public String cuExtractTransform(File file, String id) throws TransformerException,
			PDFTransformException
	{
		if (cachedCUExtract != null)
			return templateTransformFile(file, cachedCUExtract, id);
		else
			throw new PDFTransformException("CU Extract XSL is null");
	}
	
	public String addSourceTransform(File file, String id, String source) throws TransformerException,
			PDFTransformException
	{
		if (cachedAddSource != null)
			return templateTransformFile(file, cachedAddSource, id, source);		
		else
			throw new PDFTransformException("Add source  XSL is null");
	}
	
	/**
	 * This string overload lets XMLFileManager feed the output of one pass straight into the next,
	 * once per ID, without writing it to a file.
	 */
	public String addSourceTransform(String xml, String id, String source) throws TransformerException,
			PDFTransformException
	{
		if (cachedAddSource != null)
			return templateTransformFile(xml, cachedAddSource, id, source);		
		else
			throw new PDFTransformException("Add source  XSL is null");
	}
	
	public String removeIDTransform(File file) throws TransformerException,
			PDFTransformException
	{
		if (cachedRemoveID != null)
			return templateTransformFile(file, cachedRemoveID);
		else
			throw new PDFTransformException("Remove ID  XSL is null");
	}
	
	/**
	 * This is the string form of the ID-removal pass; no parameters are passed to the stylesheet.
	 */
	public String removeIDTransform(String xml) throws TransformerException,
			PDFTransformException
	{
		if (cachedRemoveID != null)
			return templateTransformFile(xml, cachedRemoveID);
		else
			throw new PDFTransformException("Remove ID  XSL is null");
	}
	
	private String templateTransformFile(File file, Templates cachedXSLT, String id) throws TransformerException
	{
		StreamSource in = new StreamSource(file);
		StreamResult stringOutput = new StreamResult(new StringWriter());
		// A new Transformer is built on every call, because parameters set on it belong to that
		// transform, while one Templates object can hand out any number of Transformers.
		Transformer trans = cachedXSLT.newTransformer();
		if (id != null)
			trans.setParameter("id", id);
		trans.transform(in, stringOutput);
		// getWriter returns the StringWriter made above, so toString gives the whole transformed
		// document.
		return stringOutput.getWriter().toString();
	}

	private String templateTransformFile(File file, Templates cachedXSLT, String id, String source) throws TransformerException
	{
		StreamSource in = new StreamSource(file);
		StreamResult stringOutput = new StreamResult(new StringWriter());
		Transformer trans = cachedXSLT.newTransformer();
		// The "source" parameter is set only together with "id". When id is null, neither
		// parameter reaches the stylesheet, even if source is non-null.
		if (id != null)
		{
			trans.setParameter("id", id);
			trans.setParameter("source", source);
		}
		trans.transform(in, stringOutput);
		return stringOutput.getWriter().toString();
	}
	
	private String templateTransformFile(String xml, Templates cachedXSLT, String id, String source) throws TransformerException
	{
		// The XML text is read from memory through a StringReader instead of from a file.
		StringReader reader = new StringReader(xml);
		StreamSource in = new StreamSource(reader);
		StreamResult stringOutput = new StreamResult(new StringWriter());
		Transformer trans = cachedXSLT.newTransformer();
		if (id != null)
		{
			trans.setParameter("id", id);
			trans.setParameter("source", source);
		}
		trans.transform(in, stringOutput);
		return stringOutput.getWriter().toString();
	}
	
	private  String templateTransformFile(File file, Templates cachedXSLT) throws TransformerException
	{
		StreamSource in = new StreamSource(file);
		StreamResult stringOutput = new StreamResult(new StringWriter());
		Transformer trans = cachedXSLT.newTransformer();
		trans.transform(in, stringOutput);		
		return stringOutput.getWriter().toString();
	}
	
	private  String templateTransformFile(String xml, Templates cachedXSLT) throws TransformerException
	{
		StringReader reader = new StringReader(xml);
		StreamSource in = new StreamSource(reader);
		StreamResult stringOutput = new StreamResult(new StringWriter());
		Transformer trans = cachedXSLT.newTransformer();
		trans.transform(in, stringOutput);		
		return stringOutput.getWriter().toString();
	}
	
}
