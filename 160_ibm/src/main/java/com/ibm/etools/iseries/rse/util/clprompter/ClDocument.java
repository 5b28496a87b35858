package com.ibm.etools.iseries.rse.util.clprompter;

import com.ibm.etools.iseries.rse.ui.IBMiRSEPlugin;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;
import com.ibm.etools.iseries.subsystems.qsys.prompter.ClParseException;
import com.ibm.etools.iseries.subsystems.qsys.prompter.ClStatement;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.util.Enumeration;
import java.util.Locale;
import java.util.MissingResourceException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.widgets.Control;
import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.XMLFilterImpl;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 * This class is the CL Prompter runtime structure.  It is constructed from the
 * QCDRCMDD XML.
 */
class ClDocument implements ContentHandler
{
	public static final String Copyright = "(C) Copyright IBM Corp. 2003  All Rights Reserved."; //$NON-NLS-1$		

	// Private data...
	private           transient ClDocNode           m_rootNode;
	/**
	 * The node whose children are being parsed. startElement descends into each new node and
	 * endElement moves back to the parent.
	 */
	private           transient ClDocNode           m_currentNode;
	private           transient String              m_docName;      // Command name.
	private           transient ClSpecificationException  m_ClSpecificationException;

	/**
	 * Links consecutive PmtCtl elements into a chain. Any tag other than PmtCtl or PmtCtlCond
	 * resets it, so the next PmtCtl starts a new chain.
	 */
	private           transient ClPmtCtl            m_lastPmtCtl = null;
	/**
	 * Type of the last Parm, Elem or Qual. Value nodes are built with it, and 0 lets addLabelNode
	 * insert a label parm.
	 */
	private           transient int                 m_lastType = 0;
	/**
	 * Starts at 1 and rises once per Parm. The comment parm takes the current value as its PosNbr.
	 */
	transient                   int                 m_commentPosition = 1;

	private boolean _showError = true;
	
	// The m_commentAdded flag indicates if a comment node has been added to the tree
	private boolean             m_commentAdded = false;


	/**
	 * Constructor for the ClDocument class.
	 */
	ClDocument(ClStatement statement, IBMiConnection connection, ClPanel panel, boolean callChangeExit, boolean showError, IProgressMonitor monitor)
		throws MissingResourceException, IOException, ParseException, ClSpecificationException, ClChangeExitException, ClCommandException, ClParseException
	{
		// Passed on to the ClCommand and to every Parm, Elem and Qual node created during parsing.
		_showError = showError;

		// Begin constructing.
		m_rootNode           = null;
		m_currentNode        = null;
		String docName = statement.getCommand();
		// strip the ".cdml" from the document name
		// if it ends with ".cdml"
		if ((docName.toUpperCase(Locale.ENGLISH)).endsWith(".CDML")) //$NON-NLS-1$
		{
			// Only the final extension is removed: "A.B.cdml" gives "A.B".
			m_docName = docName.substring(0, docName.lastIndexOf('.'));
		}
		else
		{
			m_docName = docName;
		}

		m_ClSpecificationException = null;		

		XMLFilterImpl parser = new XMLFilterImpl();
		try {
			// Validation enforces the DTD placed ahead of the system XML. With namespaces off,
			// startElement gets plain qualified names in tagName.
			parser.setParent(XMLReaderFactory.createXMLReader());
			parser.setFeature("http://xml.org/sax/features/validation", true); //$NON-NLS-1$
			parser.setFeature("http://xml.org/sax/features/namespaces", false); //$NON-NLS-1$
		} catch (SAXException e) {
			e.printStackTrace();
		}             
		// This object receives the parse events and builds the node tree from them.
		parser.setContentHandler(this);
		
		if (monitor != null)
		{
			// Progress advances one unit after parser setup, one after the command loads, and one
			// after parsing.
			monitor.worked(1);
		}
		
		try 
		{
			// Retrieve an XML document from the connection that represents the current ClStatement 
			// and parse it into the structure represented by this ClDocument.
			ClCommand command = new ClCommand(statement, panel, _showError);
			command.load();
			
			if (monitor != null)
			{
				monitor.worked(1);
				monitor.subTask(CLPrompterResources.CLPROMPTER_PARSE_COMMAND_DEFINITION);
			}
		
			// Get the XML stream from the system.
			byte[] xml = command.getXML();
		
			// Create a SequenceInputStream using two InputStreams, the first from a locally
			// loaded DTD file and the second being the XML stream from the system.
			// Then call the parser to process the SequenceInputStream.
			InputStream dtdStream = getLoader().getResourceAsStream("com/ibm/etools/iseries/rse/util/clprompter/qcdrcmdd.dtd"); //$NON-NLS-1$
			// A missing DTD resource ends construction with IOException.
			if (dtdStream == null)
			{
				throw new IOException();
			}
		
			InputStream isCDML = new ByteArrayInputStream(xml);
			// The DTD is read first and the system XML second, so the parser sees them as one
			// document with the DTD ahead of the root element.
			SequenceInputStream sis = new SequenceInputStream(dtdStream, isCDML);
		
			// Create an error handler and then set the parser to use to check for errors.
			ClXMLErrorHandler xh = new ClXMLErrorHandler(m_docName, 0);
			// Validation errors collect in xh and are examined once parsing stops.
			parser.setErrorHandler(xh);  			
		
			// Parse the SequenceInputStream (wrapped in an InputSource). If SAXException is thrown, report the errors 
			// and throw a ClParseException.
			try 
			{
				parser.parse(new InputSource(sis));
				if (monitor != null)
				{
					monitor.worked(1);
				}
			} 
			catch (SAXException sax) 
			{			        
				// On a fatal SAX error, any collected errors are reported before ClParseException
				// is thrown.
				ParseException exc = xh.getException();
				if (exc != null)
					exc.reportErrors();
					
				sis.close();
				throw new ClParseException(sax.getMessage());
			}
		
			sis.close();	
			// Parsing can end normally and still leave recorded errors. These are reported and
			// rethrown as ParseException.
			ParseException exc = xh.getException();
			if (exc != null) 
			{
				exc.reportErrors();
				throw exc;
			}
		} 
		// ClCommandException is thrown while loading the command
		catch(ClCommandException pe)
		{
			// Types 3 and 4, and any exception carrying a system message, propagate unchanged.
			// Everything else is logged and turned into IOException.
			if (pe.getType() == ClCommandException.TYPE_NOT_FOUND)
			{
				throw pe;
			}
			else if (pe.getType() == ClCommandException.TYPE_NOT_AUTHORIZED)
			{
				throw pe;
			}
			else if (pe.getSystemMessage()!=null)
			{
				throw pe;
			}			
			else
			{
				IBMiRSEPlugin.logInfo("ClDocument.  Parse Exception in ClDocument."); //$NON-NLS-1$
				throw new IOException();
			}
		}

		if (m_ClSpecificationException != null)
			throw m_ClSpecificationException;	      	

		// Set the command name into the Cmd object in the tree
		Enumeration children = m_rootNode.getChildren();
		while (children.hasMoreElements())
		{
			ClNode child = (ClNode) children.nextElement();			
			if (child instanceof ClCmd)
			{				
				((ClCmd) child).setCmdName(statement.getCommand());				
				break;
			}
		}				

		// Call the change command exit program.
		if (callChangeExit)
		{
			// When the ClCmd requests the change exit, the exit program runs and construction
			// always ends with ClChangeExitException carrying the changed command.
			Enumeration children1 = m_rootNode.getChildren();
			while (children1.hasMoreElements())
			{
				ClNode child = (ClNode) children1.nextElement();			
				if (child instanceof ClCmd)
				{
					if (((ClCmd) child).getChgCmdExit())
					{
						ClChangeExit ce = new ClChangeExit(statement.getQualifiedCommand(), panel);
						ce.callProgram();
						throw new ClChangeExitException(ce.getCommand());
					}
				}
			}		
		}
	}

  /**
   * Finds the class loader that holds the DTD resource. SystemClassLoader is used when the lookup
   * fails or the class reports the bootstrap loader as null.
   */
  private static ClassLoader getLoader()
  {
  	  Class c = null;
	  try 
	  {
		c = Class.forName("com.ibm.etools.iseries.rse.util.clprompter.ClDocument"); //$NON-NLS-1$
	  } 
	  catch (ClassNotFoundException e) 
	  {
		
		e.printStackTrace();
	  }
	  ClassLoader cl = null;
	  if(c != null)
	  {
	  	cl = c.getClassLoader();
	  	if(cl == null)
	  	{
	  		cl = new SystemClassLoader();
	  	}
	  }
	  else
	  {
  		cl = new SystemClassLoader();
	  }
      return cl;
  }

	/**
	 * Method to layout the panel.
	 *
	 * @param panel A background ClLayoutPanel onto which we'll add components.
	 */
	void layoutPanel(ClLayoutPanel panel, ClStatement statement)
	throws ClParseException, ClCommandException, ClSyntaxException
	{
		// This and the delegating methods below act only on the first ClCmd child of the root.
		// With no ClCmd they do nothing or return a default: null, false, true or "".
		Enumeration children = m_rootNode.getChildren();
		while (children.hasMoreElements())
		{
			ClNode child = (ClNode) children.nextElement();			
			if (child instanceof ClCmd)
			{				
				((ClCmd) child).layoutPanel(panel, statement, _showError);
				break;
			}
		}
	}	    
	
	boolean hasAdvanced()
	{
		Enumeration children = m_rootNode.getChildren();
		while (children.hasMoreElements())
		{
			ClNode child = (ClNode) children.nextElement();			
			if (child instanceof ClCmd) 
			{			
				return ((ClCmd) child).hasAdvanced();
			}
		}
		return false;
	}

	/**
	 * Method to hide all the parms that have advanced specified.
	 *
	 * @param panel The ClLayoutPanel to hide or show things on.
	 * @param bShow <I>true</I> to show the panel, <I>false</I> to hide the panel.
	 *
	 * @exception ClSyntaxException Thrown if syntax error occurs when hiding or showing various assigned parms.
	 */
	void showAdvanced(ClLayoutPanel panel, boolean bShow)
	throws ClSyntaxException
	{
		Enumeration children = m_rootNode.getChildren();
		while (children.hasMoreElements())
		{
			ClNode child = (ClNode) children.nextElement();			
			if (child instanceof ClCmd)
			{				
				((ClCmd) child).showAdvanced(panel, bShow);
				break;
			}
		}
	}	    
	
	void showAll(ClLayoutPanel panel, boolean bShow)
	throws ClSyntaxException
	{
		Enumeration children = m_rootNode.getChildren();
		while (children.hasMoreElements())
		{
			ClNode child = (ClNode) children.nextElement();			
			if (child instanceof ClCmd)
			{				
				((ClCmd) child).showAll(panel, bShow);
				break;
			}
		}
	}

	boolean processPromptOverride()
		throws ClCommandException, ClSyntaxException
	{
		Enumeration children = m_rootNode.getChildren();
		while (children.hasMoreElements())
		{
			ClNode child = (ClNode) children.nextElement();			
			if (child instanceof ClCmd)
			{				
				return ((ClCmd) child).processPromptOverride();
			}
		}
		return false;
	}
	
	/**
	 * Method to enable or disable parm labels.
	 *
	 * @param bShow <I>true</I> to show parm names, <I>false</I> to hide parm names.
	 */
	void showParmNames(boolean bShow)
	{
		Enumeration children = m_rootNode.getChildren();
		while (children.hasMoreElements())
		{
			ClNode child = (ClNode) children.nextElement();			
			if (child instanceof ClCmd)
			{				
				((ClCmd) child).showParmNames(bShow);
				break;
			}
		}
	}

	/**
	 * Method to obtain the command's help IDs.
	 *
	 * @return The array of help IDs.
	 */
	ClHelpId[] getHelpIds()
	{		
		Enumeration children = m_rootNode.getChildren();
		while (children.hasMoreElements())
		{
			ClNode child = (ClNode) children.nextElement();			
			if (child instanceof ClCmd)
			{				
				return ((ClCmd) child).getHelpIds();
			}
		}
		return null;
	}

	/**
	 * Method for assigning focus to the first reasonable object.
	 */
	Control assignFocus()
	{		
		Enumeration children = m_rootNode.getChildren();
		while (children.hasMoreElements())
		{
			ClNode child = (ClNode) children.nextElement();			
			if (child instanceof ClCmd)
			{				
				return ((ClCmd) child).assignFocus();
			}
		}
		return null;
	}

	/**
	 * Method to perform a recursive "refresh" on all the objects managed by this one.
	 */
	void refresh()
	{
		Enumeration children = m_rootNode.getChildren();
		while (children.hasMoreElements())
		{
			ClNode child = (ClNode) children.nextElement();			
			if (child instanceof ClCmd)
			{				
				((ClCmd) child).refresh();
				break;
			}		
		}
	}

	String getPrdLib()
	{
		Enumeration children = m_rootNode.getChildren();
		while (children.hasMoreElements())
		{
			ClNode child = (ClNode) children.nextElement();			
			if (child instanceof ClCmd)
			{				
				return ((ClCmd) child).getPrdLib();
			}	
		}
		return null;
	}

	/**
	 * Method to return the command description for this command.
	 *
	 * @return The command description string.
	 */
	String getCommandDescription()
	{
		Enumeration children = m_rootNode.getChildren();
		while (children.hasMoreElements())
		{
			ClNode child = (ClNode) children.nextElement();			
			if (child instanceof ClCmd)
			{				
				return ((ClCmd) child).getPrompt();
			}
		}
		return null;
	}

	boolean verify()
		throws ClSyntaxException
	{
		Enumeration children = m_rootNode.getChildren();
		while (children.hasMoreElements())
		{
			ClNode child = (ClNode) children.nextElement();			
			if (child instanceof ClCmd)
			{				
				return ((ClCmd) child).verify();
			}		
		}
		// With no ClCmd in the tree, verification passes.
		return true;
	}

	String getCLString(String library)
	{			
		return getCLString(false, library);
	}
	
	/**
	 * Returns the current ClDocument in CL command string format.
	 */
	String getCLString(boolean isCommandPreview, String library)
	{		
		ClNode child = null;
		
		Enumeration children = m_rootNode.getChildren();
		while (children.hasMoreElements())
		{
			child = (ClNode) children.nextElement();			
			if (child instanceof ClCmd)
			{				
				return ((ClCmd) child).getCLString(isCommandPreview, library);
			}					
		}
		return ""; //$NON-NLS-1$
	}

	boolean isBatchCommand()
	{
		Enumeration children = m_rootNode.getChildren();
		while (children.hasMoreElements())
		{
			ClNode child = (ClNode) children.nextElement();			
			if (child instanceof ClCmd)
			{				
				return ((ClCmd) child).getExecBatch();
			}
		}
		return false;
	}

	String getDocName()
	{
		return m_docName;
	}

	// ContentHandler interface implementation  These get called by the
	// XML parser.
	public void startPrefixMapping(String prefix, String uri) {;}
	/**
	 * These events are ignored, so character data never reaches the tree; only elements and their
	 * attributes do.
	 */
	public void endPrefixMapping(String prefix) {;}
	public void skippedEntity(String name) {;}
	public void characters(char[] ch, int start, int length) {;}
	public void startDocument() {;}
	public void processingInstruction(String target, String data) {;}
	public void ignorableWhitespace(char[] ch, int start, int length) {;}
	public void setDocumentLocator(Locator locator) {;}
	public void startElement(String namespaceURI, String localeName,
			 String tagName, Attributes xmlAttrs) {
		
		ClDocNode newNode = null;		
		// Attributes are keyed by qualified name, which is what the parser supplies with
		// namespaces off.
		ClAttributeList attrs = new ClAttributeList(xmlAttrs.getLength());
		for (int attr = 0; attr < xmlAttrs.getLength(); attr++)  {
			attrs.addAttribute(new ClAttribute(xmlAttrs.getQName(attr), xmlAttrs.getValue(attr), true));
		}

		//if the last pmtctl is done being processed
		//set it to null so the next one will be added to the tree
		if (!tagName.equals("PmtCtl") && !tagName.equals("PmtCtlCond")) //$NON-NLS-1$ //$NON-NLS-2$
		{
			m_lastPmtCtl = null;	
		}

		if (tagName.equals("Cmd")) //$NON-NLS-1$
		{			
			newNode = new ClCmd(attrs);  // The command name
		}
		else if (tagName.equals("Parm")) //$NON-NLS-1$
		{
			// Runs before the new Parm is built, so it sees the type of the preceding Parm, Elem
			// or Qual. The label is added to the current node ahead of the Parm.
			addLabelNode();
			
			newNode = new ClParm(attrs, _showError);
			m_lastType = ((ClParm)newNode).getType();
			m_commentPosition++;
		}
		else if (tagName.equals("Elem")) //$NON-NLS-1$
		{
			newNode = new ClElem(attrs, _showError);
			m_lastType = ((ClElem)newNode).getType();
		}
		else if (tagName.equals("Qual")) //$NON-NLS-1$
		{
			newNode = new ClQual(attrs, _showError);
			m_lastType = ((ClQual)newNode).getType();
		}
		else if (tagName.equals("PmtCtl")) //$NON-NLS-1$
		{
			newNode = new ClPmtCtl(attrs);
			// A PmtCtl following another one, with only PmtCtlCond between them, becomes that
			// one's successor.
			if (m_lastPmtCtl != null)
			{
				m_lastPmtCtl.setNextPmtCtl((ClPmtCtl)newNode);
			}
			m_lastPmtCtl = (ClPmtCtl)newNode;
		}
		else if (tagName.equals("PmtCtlCond")) //$NON-NLS-1$
		{
			newNode = new ClPmtCtlCond(attrs);
		}
		else if (tagName.equals("Values")) //$NON-NLS-1$
		{
			newNode = new ClValues(attrs);
		}
		else if (tagName.equals("SngVal")) //$NON-NLS-1$
		{
			newNode = new ClValues(attrs);
			// SngVal, SpcVal and ChoicePgmValues all build ClValues and differ only in node type.
			newNode.setNodeType(8);
		}
		else if (tagName.equals("SpcVal")) //$NON-NLS-1$
		{
			newNode = new ClValues(attrs);
			newNode.setNodeType(9);
		}
		else if (tagName.equals("ChoicePgmValues")) //$NON-NLS-1$
		{
			newNode = new ClValues(attrs);
			newNode.setNodeType(10);
		}
		else if (tagName.equals("ChoicePgmText")) //$NON-NLS-1$
		{
			// The text is handed to the enclosing node, which must be a ClPQEElementNode or the
			// cast fails.
			newNode = new ClChoicePgmText(attrs);
			((ClPQEElementNode) m_currentNode).setChoice(((ClChoicePgmText) newNode).getText());
		}
		else if (tagName.equals("Value")) //$NON-NLS-1$
		{
			// Takes its type from the most recent Parm, Elem or Qual.
			newNode = new ClValue(attrs, m_lastType);
		}
		else if (tagName.equals("Dep")) //$NON-NLS-1$
		{
			newNode = new ClDep(attrs);
		}
		else if (tagName.equals("DepParm")) //$NON-NLS-1$
		{
			newNode = new ClDepParm(attrs);
		}
		else if (tagName.equals("QcdCLCmd")) //$NON-NLS-1$
		{
			newNode = new ClDocRoot(attrs);
		}
		else
		{
			// Unknown tags are ignored.
			newNode = null;
		}

		if (newNode != null) {
			// If this is the first ClDocNode in the document tree, set the 
			// root node and set the current node to the new node.
			if (m_rootNode == null) {
				// The first recognized element becomes both the root and the current node.
				m_rootNode = newNode;
				m_currentNode = newNode;
			}
			// Otherwise, add the new node as a child of the current node.
			else {
				// The first non-Parm child of the Cmd triggers the single comment parm, so it is
				// placed after the Cmd's Parm children.
				if (m_currentNode instanceof ClCmd && !(newNode instanceof ClParm))
				{				
					addCommentNode(m_currentNode);
				}
				m_currentNode.addChild(newNode);
				m_currentNode = newNode;
				
				if (newNode instanceof ClParm)
				{
					((ClParm)newNode).updateHiddenParms();
				}
			}
		}
	}
	
	public void endElement(String namespaceURI, String localeName, String rawName) {
		m_currentNode = (ClDocNode)m_currentNode.getParent();
	}
	
	public void endDocument()
	{
		// If the Cmd had only Parm children, no comment was inserted during parsing. In mode 0 a
		// label and the comment are added here instead.
		if (!m_commentAdded)
		{
			// Add comment node if not done already 
			if (ClPanel.m_mode == 0)
			{
				Enumeration nodes = m_rootNode.getChildren();
				while(nodes.hasMoreElements())
				{
						ClDocNode node = (ClDocNode) nodes.nextElement();
						if (node instanceof ClCmd)
						{
								m_currentNode = node;
								addLabelNode();
								addCommentNode(m_currentNode);
						}
				}
			}	
		}		
		
		m_currentNode = null;
	}
	// End of ContentHandler i/f Implementation.

	private void addLabelNode()
	{
		// A label is inserted only when the last type was 0 and the panel is in mode 0. m_lastType
		// is also 0 before any Parm, Elem or Qual is seen.
		if (m_lastType == 0 && ClPanel.m_mode == 0)
		{
			ClDocNode newNode = new ClParm(new ClLabelAttributes(), _showError);				
			if (m_rootNode == null) 
			{
				m_rootNode = newNode;
			}
			else
			{
				m_currentNode.addChild(newNode);
			}			
		}
	}	
	
	private void addCommentNode(ClNode currentNode)
	{					
		// m_commentAdded limits the tree to one comment parm. After three Parms it gets PosNbr 4,
		// and the counter then advances to 5.
		if (m_currentNode != null && !m_commentAdded && ClPanel.m_mode == 0)
		{
			ClCommentAttributes commentAttr = new ClCommentAttributes();
			commentAttr.addAttribute(new ClAttribute("PosNbr", new Integer(m_commentPosition++).toString(), true)); //$NON-NLS-1$
			ClDocNode newNode = new ClParm(commentAttr, _showError); 
			currentNode.addChild(newNode);
			
			m_commentAdded = true;
		}
	}

	public String getHlpPnlGrp()
	{
		Enumeration children = m_rootNode.getChildren();
		while (children.hasMoreElements())
		{
			ClNode child = (ClNode) children.nextElement();			
			if (child instanceof ClCmd)
			{				
				return ((ClCmd) child).getHlpPnlGrp();
			}		
		}	
		return null;
	}

	public String getHlpPnlGrpLib()
	{
		Enumeration children = m_rootNode.getChildren();
		while (children.hasMoreElements())
		{
			ClNode child = (ClNode) children.nextElement();			
			if (child instanceof ClCmd)
			{				
				return ((ClCmd) child).getHlpPnlGrpLib();
			}						
		}			
		return null;	 
	}
	
	Enumeration getRootNodeChildern()
	{
		return m_rootNode.getChildren();
	}
}
