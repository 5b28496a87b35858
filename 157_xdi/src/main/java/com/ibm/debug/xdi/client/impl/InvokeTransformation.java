package com.ibm.debug.xdi.client.impl;

import com.ibm.debug.xdi.common.messages.XDIMessage;

import java.io.PrintWriter;
import java.util.Hashtable;
import java.util.Vector;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.URIResolver;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.xalan.transformer.TransformerImpl;
import org.apache.xerces.parsers.DOMParser;
import org.apache.xml.utils.DefaultErrorHandler;
import org.apache.xml.utils.URI;
import org.apache.xml.utils.WrappedRuntimeException;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/*******************************************************************************/
/*
/*    Helper support class that translates command line arguments to calls on
/*    Transformer.
/*    
/*    -IN <inputXMLfile> 
/*        The input XML file to be transformed.
/*    -XSL <XSLTransformationFile>
/*        The XSL stylesheet used
/*    -OUT <outputFile>
/*        The result output file
/*    -PARAM <name> <value>
/*        Sets a param to be used in the XSL 
/*    -XML, -TEXT, -HTML
/*        Sets the output method used
/*    -VERSION <version>
/*        Sets the value of the version used in the XSL properties
/*    -ENCODING <encoding>
/*        Sets the value of the encoding used in the XSL properties
/*    -INDENT <number|yes|no>
/*        Sets the value of the indent parameter used in the XSL properties
/*    -RECURSION_LIMIT <number>
/*        Sets the recursion limit of the Xalan transformer
/*    -CONTEXT <contextURI>
/*        Sets the URI used to retrieve and parse xdim:include elements
/*
/*******************************************************************************/
public class InvokeTransformation
{

  private final static String IN_ARG = "-IN";
  private final static String XSL_ARG = "-XSL";
  private final static String OUT_ARG = "-OUT";
  private final static String PARAM_ARG = "-PARAM";
  private final static String XML_ARG = "-XML";
  private final static String HTML_ARG = "-HTML";
  private final static String TEXT_ARG = "-TEXT";
  private final static String VERSION_ARG = "-VERSION";
  private final static String ENCODING_ARG = "-ENCODING";
  private final static String INDENT_ARG = "-INDENT";
  private final static String RECURSION_LIMIT_ARG = "-RECURSION_LIMIT";
  private final static String CONTEXT_ARG = "-CONTEXT";
  private final static String OUTPUT_XML = "xml";
  private final static String OUTPUT_HTML = "html";
  private final static String OUTPUT_TEXT = "text";

  public static final String IBMCopyRight = "(C) Copyright IBM Corp. 2004. All rights reserved.";

  /**
   * Command-line entry point. Any failure during the transform is printed by run, and main then
   * returns normally.
   */
  public static void main(String[] args)
  {
    new InvokeTransformation().run(args);
  }

  /**
   * Parses the flags described above, then runs one transform. Flags are case-sensitive, and any
   * unrecognised argument is skipped without error. A flag missing its value, or a missing -IN,
   * throws IllegalArgumentException with no message. This happens outside the try block, so the
   * handler at the end does not report it.
   */
  private void run(String [] args)
  {
		  String inputFilename = null;
		  String xslFilename = null;
		  String resultFilename = null;
		  Vector parameterNames = new Vector();
		  Vector parameterValues = new Vector();
		  String outputMethod = null;
		  String version = null;
		  String encoding = null;
		  String indent = null;
		  int recursionLimit = -1;
    String context = null;
		  
		  // parse arguments 
		  for (int i = 0; i < args.length; )
		  {
		    // The index is advanced here, so each branch that takes a value reads it with
		    // args[i++].
		    String arg = args[i++];
		    if (arg.equals(IN_ARG)) 
		    {
				    if (args.length > i)
				    {
				        inputFilename = args[i++];
				        if ((inputFilename.length() > 2) && (inputFilename.charAt(1) == ':') && (inputFilename.charAt(2) == '\\'))
				        {
				            inputFilename = "file:///" + inputFilename;
				        }
				    }
				    else
				    {
				        throw new IllegalArgumentException();
				    }
			  }
		
		    else if (arg.equals(XSL_ARG))
		    {
		      if (args.length > i)
				    {
				        xslFilename = args[i++];
				        // Same drive-letter rewrite as for -IN. The -OUT path is passed through
				        // unchanged.
				        if ((xslFilename.length() > 2) && (xslFilename.charAt(1) == ':') && (xslFilename.charAt(2) == '\\'))
				        {
				            xslFilename = "file:///" + xslFilename;
				        }
				    }
				    else
				    {
				        throw new IllegalArgumentException();
				    }
		    }
		
		    else if (arg.equals(OUT_ARG))
		    {
		      if (args.length > i)
				    {
				        resultFilename = args[i++];
				    }
				    else
				    {
				        throw new IllegalArgumentException();
				    }
		    }
		
		    else if (arg.equals(PARAM_ARG))
		    {
		      // -PARAM consumes two values, so both a name and a value must follow it.
		      if (args.length > i+1)
				    { 
				        parameterNames.add(args[i++]);
				        parameterValues.add(args[i++]);
				    }
				    else
				    {
				        throw new IllegalArgumentException();
				    }
		    }
		
		    else if (arg.equals(XML_ARG))
		    {
		      // The output method flags override each other, and the last one given wins.
		      outputMethod = OUTPUT_XML;
		    }
		
		    else if (arg.equals(HTML_ARG))
		    {
		      outputMethod = OUTPUT_HTML;
		    }
		
		    else if (arg.equals(TEXT_ARG))
		    {
		      outputMethod = OUTPUT_TEXT;
		    }
		
		    else if (arg.equals(VERSION_ARG))
		    {
		      if (args.length > i)
				    {
				        version = args[i++];
				    }
				    else
				    {
				        throw new IllegalArgumentException();
				    }
		    }
		
		    else if (arg.equals(ENCODING_ARG))
		    {
		      if (args.length > i)
				    {
				        encoding = args[i++];
				    }
				    else
				    {
				        throw new IllegalArgumentException();
				    }
		    }
		
		    else if (arg.equals(INDENT_ARG)) 
		    {
		      if (args.length > i)
				    {
				        indent = args[i++];
				    }
				    else
				    {
				        throw new IllegalArgumentException();
				    }
		    }

		    else if (arg.equals(RECURSION_LIMIT_ARG))
		    {
		      if (args.length > i)
				    {
				        String limit = args[i++]; 
				        try 
				        {
				            // A non-numeric limit falls back to -1, the "not set" value, so it is
				            // ignored just like an explicit -1.
				            recursionLimit = Integer.parseInt(limit);
				        }
				        catch (NumberFormatException exc)
				        {
				            recursionLimit = -1;
				        }
				    }
				    else
		    {
		        throw new IllegalArgumentException();
		    }
		    }
		    else if (arg.equals(CONTEXT_ARG)) 
		    {
		        if (args.length > i)
		        {
			        context = args[i++];
		        }
		        else
		        {
		          throw new IllegalArgumentException();
		        }			    
		    }
		  }
		  
		  if (inputFilename == null)
		    throw new IllegalArgumentException();
		
		  try
		  {
		      TransformerFactory tf = TransformerFactory.newInstance();
				
				    /*
				     *  If xdim:include is used, the context and the xdim reference is 
				     *  used to find the included file name.  The resolver will construct
				     *  a URI to point to the included file, parse and save it for 
				     *  retrieval by the plugin.  Clients of the plugin should 
				     *  retrieve and use the files for generating line numbers for 
				     *  debugging.
				     */
		       
				    if (context != null) 
				    {
						    // This resolver serves hrefs met while the stylesheet is compiled. The
						    // one set on the transformer below serves those met during the
						    // transform. They are separate instances with separate tables of
						    // parsed files.
						    XMLResolver resolver = new XMLResolver(context);
				        tf.setURIResolver(resolver);
				    }	      
		
		      Source source = null;
		      if (xslFilename != null)
		      {
		        source = new StreamSource(xslFilename);
		      }
		      else 
		      {
		        // Without -XSL, the stylesheet comes from the input's xml-stylesheet processing
		        // instruction. The three nulls accept any media, title and charset.
		        source = tf.getAssociatedStylesheet(new StreamSource(inputFilename), null, null, null);
		      }
		
		      Transformer transformer = tf.newTransformer(source);
		      // Names and values were added in pairs, so equal indices belong together.
		      for (int i=0; i < parameterNames.size(); i++)
		          transformer.setParameter((String)parameterNames.elementAt(i), (String)parameterValues.elementAt(i));
		
		      if (outputMethod != null)
		        transformer.setOutputProperty(OutputKeys.METHOD, outputMethod);
		
		      if (version != null)
		        transformer.setOutputProperty(OutputKeys.VERSION, version);
		
		      if (encoding != null) 
		        transformer.setOutputProperty(OutputKeys.ENCODING, encoding);
		
		      if (indent != null) 
		        transformer.setOutputProperty(OutputKeys.INDENT, indent);

		      if (recursionLimit != -1) 
		      {
		          // The recursion limit exists only on Xalan's TransformerImpl. With another JAXP
		          // implementation, -RECURSION_LIMIT has no effect.
		          if (transformer instanceof TransformerImpl)
		          {
		              ((TransformerImpl)transformer).setRecursionLimit(recursionLimit);
		          }
		      }

		      /*
				     *  If xdim:include is used, the context and the xdim reference is 
				     *  used to find the included file name.  The resolver will construct
				     *  a URI to point to the included file, parse and save it for 
				     *  retrieval by the plugin.  Clients of the plugin should 
				     *  retrieve and use the files for generating line numbers for 
				     *  debugging.
				     */
		       
				    if (context != null) 
				    {
						    XMLResolver resolver = new XMLResolver(context);
				        transformer.setURIResolver(resolver);
				    }	      
		
		      // Without -OUT, the result goes to standard output.
		      if (resultFilename != null) 
		        transformer.transform(new StreamSource(inputFilename), new StreamResult(resultFilename));
		      else
		        transformer.transform(new StreamSource(inputFilename), new StreamResult(System.out));
		  }
		  catch (Exception e) 
		  {
		    // Find the root exception
		    Exception e1 = e;
		    // Unwrap nested WrappedRuntimeException layers so the reported error is the underlying
		    // cause.
		    while (e1 instanceof WrappedRuntimeException)
		      e1 = ((WrappedRuntimeException)e1).getException();
		
		    PrintWriter pw = new PrintWriter(System.err, true);
		    // Null pointer and class cast errors get a full stack trace. Every other failure is
		    // reported as its location, when known, followed by its message.
		    if ((e1 instanceof NullPointerException) || (e1 instanceof ClassCastException))
		    {
		      e1.printStackTrace(pw);
		    }
		    else
		    {
		      DefaultErrorHandler.printLocation(pw, e1);
		      pw.println(e1.getMessage());
		    }
		  }
  }

    /*******************************************************************************/
    /**
     * Processes URI references including the xdim:include element to determine the 
     * URI location and returns a Source.  The included file is saved for later 
     * retrieval (after transformation is complete).
     * 
     *******************************************************************************/
    public class XMLResolver implements URIResolver
    {
        /**
         * When non-empty, this replaces the base of every href passed to resolve.
         */
        private String uriContext; 
        /**
         * Hashtable containing the URI of include file and parsed representation.
         */
        private Hashtable referencedFiles = new Hashtable();
        
        /**
         * Constructor - prime with the URI context.  Each referenced href 
         * (xdim:include) element is resolved against this context.
         */
        public XMLResolver(String context) 
        {
            this.uriContext = context;
        }
        
        /**
         * For each href (xdim:include) element, build the file name by appending the
         * href to the URI context if one is set.  Otherwise, use the Apache URI parser
         * to resolve the href against the base URI.
         * Produce a Document which is saved for later Context position processing and
         * a Source which is used as input to the transform instance.
         */
        public javax.xml.transform.Source resolve(java.lang.String href, java.lang.String base) 
            throws javax.xml.transform.TransformerException
        {
            DOMParser parser;
            Document xmlDOM;
            String includedFilename = null;
            try 
            { 
                if (uriContext != null && !uriContext.equals("")) 
                {
                    base = uriContext;
                    includedFilename = base + href;
                }
                else
                {
                    // createURI returns null for a malformed base, leaving href to be parsed
                    // without one.
                    URI baseURI = createURI(base);                
                    URI hrefURI = new URI(baseURI, href);                
                    includedFilename = hrefURI.toString();
                }                
                parser = new  DOMParser();
                // Every call parses the file again. Nothing is looked up in referencedFiles first.
                parser.parse(new InputSource(includedFilename));
                xmlDOM = parser.getDocument();
                // Normalise only after parsing, since the parser needs the full URI. The table key
                // is the shortened form.
                includedFilename = normalizeFilename(includedFilename);
                // A second include of the same file replaces the earlier Document under the same
                // key.
                referencedFiles.put(includedFilename, xmlDOM);
                return new javax.xml.transform.dom.DOMSource(xmlDOM);
            }
            catch (URI.MalformedURIException mue) 
            {
                String msg = XDIMessage.getFormattedString("ER_RESOLVE_HREF", href);
                throw new TransformerException(msg);
            } 
            catch(Exception exc) 
            {
                String msg = XDIMessage.getFormattedString("ER_RESOLVE_URI", includedFilename);
                throw new TransformerException(msg);
            }
        }
        
        /**
         * Return normalized filename, example file:/invoices -> invoices.
         */
        public String normalizeFilename(String filename) 
        {
            if (filename.startsWith("file:/")) 
            {
                int i;
                for (i = 5; i < filename.length(); i++) 
                {
                    if (filename.charAt(i) != '/') break;
                }
                filename = filename.substring(i, filename.length());
                return filename;
            }
            else 
            {
                return filename;
            }
        }
            
        /**
         * Returns null instead of throwing when str is not a valid URI.
         */
        private URI createURI(String str) 
        {
            URI uri;
            try 
            {
                uri = new URI(str);
            } 
            catch (URI.MalformedURIException exc) 
            {
                return null;
            }
            return uri;
        }    
    }
}
