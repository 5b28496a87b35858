package com.ibm.debug.xsl.internal.core;

import com.ibm.debug.xdi.client.XDINode;
import com.ibm.debug.xdi.client.values.XDIItemValue;
import com.ibm.debug.xsl.XSLDebugPlugin;
import com.ibm.debug.xsl.internal.ui.views.ContextViewBaseElement;
import com.ibm.debug.xsl.internal.ui.views.ContextViewLine;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.regex.Pattern;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.debug.ui.IDebugView;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public class XSLUtils {

    private static Pattern emptyStringPattern = Pattern.compile("[\\s]+"); //$NON-NLS-1$

    private static ImageRegistry imageRegistry;
    private static HashMap imageDescriptors;

    private static final String DLCL = "dlcl16/"; //$NON-NLS-1$
    private static final String ELCL = "elcl16/"; //$NON-NLS-1$
    private static final String OBJECT = "obj16/"; //$NON-NLS-1$

    private static boolean registryInitialized = false;
    private static Object initializationMutex = new int[1]; 
    private static URL ICON_BASE_URL = null;

    static {
        ICON_BASE_URL = XSLDebugPlugin.getPluginBundle().getEntry("icons/full/"); //$NON-NLS-1$
    }

    public static ResourceBundle getResourceBundle() {
        try {
            return ResourceBundle.getBundle("com.ibm.debug.xsl.internal.core.XSLMessages"); //$NON-NLS-1$
        } catch (MissingResourceException x) {
            // A missing message bundle yields null, so callers must handle the absent case.
            return null;
        }
    }

    public static void logError(Exception e) {
        if (XSLDebugPlugin.logging) {
            String msg = e.getMessage();
            // Keeps the logged message non-null when the exception carries none. Nothing is logged
            // unless plugin logging is switched on.
            if (msg == null) msg = ""; //$NON-NLS-1$
            Status sts = new Status(IStatus.INFO, XSLDebugPlugin.getPluginID(), IStatus.OK, msg, e);
            XSLDebugPlugin.logFile.log(sts);
            e.printStackTrace();
            System.out.println();
        }
    }

    public static void logText(String text) {
        if (XSLDebugPlugin.logging) {
            String fullText = "XSL Debug - " + text; //$NON-NLS-1$
            Status sts = new Status(IStatus.INFO, XSLDebugPlugin.getPluginID(), IStatus.OK, fullText, null);
            XSLDebugPlugin.logFile.log(sts);
            System.out.println(fullText);
        }
    }
  
    public static void logEvent(String text, Object originator) {
        if (XSLDebugPlugin.events) {
            // The originator's class base name tags each event; a null originator shows as "null".
            // Events are only logged when event tracing is on.
            String s = "EVENT(" + getBaseName(originator) + ")-> " + text; //$NON-NLS-1$ //$NON-NLS-2$
            Status sts = new Status(IStatus.INFO, XSLDebugPlugin.getPluginID(), IStatus.OK, s, null);
            XSLDebugPlugin.logFile.log(sts);
            System.out.println(s);
        }
    }
    
    /**
     * Return the base name of the objects class.
     */
    public static String getBaseName(Object obj) {
        if (obj == null) {
            return null;
        }
        String qualifiedClassName = obj.getClass().getName();
        // The name is taken after the last dot, so "a.b.Outer$Inner" gives "Outer$Inner". A name
        // without a dot gives -1 + 1 = 0, which returns the whole name.
        return qualifiedClassName.substring(qualifiedClassName.lastIndexOf(".")+1); //$NON-NLS-1$
    }

    /**
	 * Returns the debug model identifier.
	 */
	public static String getModelIdentifier() {
      return "com.ibm.debug.xsl";
	}
   
	public static ImageRegistry getImageRegistry() {
		if (imageRegistry == null) {
			imageRegistry = new ImageRegistry();
		}
		return imageRegistry;                            
	}
    
	public static ImageRegistry initializeImageRegistry() {
		// The mutex keeps two threads from declaring images at the same time. The first call
		// replaces any registry that getImageRegistry created earlier with a fully declared one;
		// later calls only return it.
		synchronized (initializationMutex) {	
			if (!registryInitialized) {
				imageRegistry = new ImageRegistry();
				imageDescriptors = new HashMap(30);
				declareImages(); 
			}
			registryInitialized = true;
		}
		return imageRegistry;
	}    
   
	private static final void declareRegistryImage(String key, String path) {
		// The missing-image descriptor is the fallback when no icon URL can be built, so every
		// declared key still resolves to a placeholder image rather than null.
		ImageDescriptor desc = ImageDescriptor.getMissingImageDescriptor();
		try {
			desc = ImageDescriptor.createFromURL(makeIconFileURL(path));
		} catch (MalformedURLException me) {}
		// Both maps get the same descriptor, so getImage and getImageDescriptor stay consistent
		// for each key.
		imageRegistry.put(key, desc);
		imageDescriptors.put(key, desc);
	}
    
    private static URL makeIconFileURL(String iconPath) throws MalformedURLException {
        // The icon base URL is null when the plugin bundle has no icons/full/ entry; this turns
        // that case into the exception the caller already handles.
        if (ICON_BASE_URL == null) {
            throw new MalformedURLException();
        }
        return new URL(ICON_BASE_URL, iconPath);
    }   
   
	public static ImageDescriptor getImageDescriptor(String key) {
		if(imageDescriptors == null){
			initializeImageRegistry();
		}		
		return (ImageDescriptor)imageDescriptors.get(key);
	}   
   
	public static Image getImage(String key) {
		if (imageRegistry == null) {
			initializeImageRegistry();
		}
		return getImageRegistry().get(key);    
	}  
	/**
     * Set up all of the images we will need in the image registry to save time later
     */
    private static void declareImages()
    {                          
		// Toolbar Disabled Images
		declareRegistryImage("XSL_ICON_DLCL_COPY_VIEW_TO_CLIPBOARD", DLCL + "copyviewtoclipboard_tsk.gif");    
		declareRegistryImage("XSL_ICON_DLCL_PRINT_VIEW", DLCL + "printview_tsk.gif");    
		declareRegistryImage("XSL_ICON_DLCL_GOTO_FILE", DLCL + "gotoobj_tsk.gif"); 
		declareRegistryImage("XSL_ICON_DLCL_SHOW_FULL_PATHS", DLCL + "full_path.gif");
		
		// Toolbar Enabled Images
		declareRegistryImage("XSL_ICON_ELCL_COPY_VIEW_TO_CLIPBOARD", ELCL + "copyviewtoclipboard_tsk.gif");    
		declareRegistryImage("XSL_ICON_ELCL_PRINT_VIEW", ELCL + "printview_tsk.gif");    
		declareRegistryImage("XSL_ICON_ELCL_GOTO_FILE", ELCL + "gotoobj_tsk.gif"); 
		declareRegistryImage("XSL_ICON_ELCL_SHOW_FULL_PATHS", ELCL + "full_path.gif");
		
		// Model / Object Images	       
		declareRegistryImage("XSL_ICON_VARIABLE", OBJECT + "variable_obj.gif");    
		declareRegistryImage("XSL_ICON_VARIABLE_CHANGED", OBJECT + "variablechanged_obj.gif");   
		declareRegistryImage("XSL_ICON_VARIABLE_DISABLED", OBJECT + "variabledisabled_obj.gif");
		ImageDescriptor disabledBreakpointDesc = DebugUITools.getImageDescriptor("IMG_OBJS_BREAKPOINT_DISABLED");
		imageRegistry.put("XSL_ICON_BREAKPOINT_DISABLED", disabledBreakpointDesc);
		imageDescriptors.put("XSL_ICON_BREAKPOINT_DISABLED", disabledBreakpointDesc);
		declareRegistryImage("XSL_ICON_BREAKPOINT_ENABLED", OBJECT + "activebreakpoint_obj.gif");	    
		declareRegistryImage("XSL_ICON_CONTEXT_POINTER", OBJECT + "context_ptr.gif");		
		declareRegistryImage("XSL_ICON_NODE_ELEMENT", OBJECT + "element.gif");		
		declareRegistryImage("XSL_ICON_NODE_ATTRIBUTE", OBJECT + "attribute.gif");		
		declareRegistryImage("XSL_ICON_NODE_CDATA_SECTION", OBJECT + "cdatasection.gif");		
		declareRegistryImage("XSL_ICON_NODE_COMMENT", OBJECT + "comment.gif");		
		declareRegistryImage("XSL_ICON_NODE_ENTITY", OBJECT + "entity.gif");		
		declareRegistryImage("XSL_ICON_NODE_NOTATION", OBJECT + "notation.gif");	
		declareRegistryImage("XSL_ICON_NODE_PROCESSING_INSTRUCTION", OBJECT + "processinginstruction.gif"); 	
		declareRegistryImage("XSL_ICON_NODE_TEXT", OBJECT + "txtext.gif");	
		declareRegistryImage("XSL_ICON_EXPRESSION", OBJECT + "insp_sbook.gif");	 	          		     
		declareRegistryImage("XSL_ICON_NAMESPACE", OBJECT + "xslnamespace.gif");	
		declareRegistryImage("XSL_ICON_ATTR_GRP", OBJECT + "attributegroup.gif");
		declareRegistryImage("XSL_ICON_BROWSER", OBJECT + "browser_editor.gif");
		declareRegistryImage("XSL_ICON_FOR_EACH_GRP", OBJECT + "for-each-group.gif");
		
		// Local Toolbar Enabled Images
		declareRegistryImage("XSL_ICON_ELCL_COLLAPSE_ALL", ELCL + "collapseall.gif");
		
		declareBreakpointImages();
    }
    
    /**
     * Declare breakpoint images with XSL specific information
     */
    private static void declareBreakpointImages() 
    {       
    	// create the breakpoint images with special information to this product    	
    	int flag = 0;
    	// Both flags are set for the enabled image and only the first for the disabled one. Both
    	// images are stored under the same keys in the registry and the descriptor map.
    	flag |= 1;
		flag |= 2;
		String baseImage = "IMG_OBJS_BREAKPOINT";
		String key = "XSL_ICON_BREAKPOINT_EI";
		DebugImageDescriptor desc = new DebugImageDescriptor(DebugUITools.getImageDescriptor(baseImage), flag);
		imageRegistry.put(key, desc);
		imageDescriptors.put(key, desc);
		
		flag = 0;
		flag |= 1;
		baseImage = "IMG_OBJS_BREAKPOINT_DISABLED";
		key = "XSL_ICON_BREAKPOINT_DI";
		desc = new DebugImageDescriptor(DebugUITools.getImageDescriptor(baseImage), flag);
		imageRegistry.put(key, desc);
		imageDescriptors.put(key, desc);     
    }

    /**
     * Return the active workbench window
     */
    public static IWorkbenchWindow getActiveWorkbenchWindow()
    {
        return getWorkbench().getActiveWorkbenchWindow();
    }

    /**
     * Return the active page in the active workbench window
     */
    public static IWorkbenchPage getActivePage()
    {
        IWorkbenchWindow window= getActiveWorkbenchWindow();
        return window.getActivePage();
    }

    /**
     * Return the active shell of the current workbench window.
     */
    public static Shell getActiveWorkbenchShell()
    {
        return getActiveWorkbenchWindow().getShell();
    }
	
	/**
	 * Return the workbench.
	 */
	public static IWorkbench getWorkbench() {
		return PlatformUI.getWorkbench();
	}
	
	/** 
	 * Tries to get the currently active window, and then the default window
	 * @return the Display for the currently active window
	 */
	public static Display getDisplay() {
		Display d = null;
		IWorkbench wb = getWorkbench();
		if (wb != null) {
			d = wb.getDisplay();
		}
		// The workbench display is preferred; the default display is used only when the workbench
		// gives none.
		if (d == null) {
			d = Display.getDefault();
		}
		return d;
	}

   /**
    * Return configuration elements for the given extension point name.
    */
   protected static IConfigurationElement[] getExtensions(String extensionName) {
      IExtensionPoint extensionPoint= Platform.getExtensionRegistry().getExtensionPoint(XSLDebugPlugin.getPluginID(), extensionName);
      IConfigurationElement[] configElements= extensionPoint.getConfigurationElements();
     
      return configElements;
   }	

    /**
     * Return the workspace root.
     */
    public static IWorkspaceRoot getWorkspaceRoot() {
        return ResourcesPlugin.getWorkspace().getRoot();
    }   
   
    /**
     * Return IProject for the given name
     */
    public static IProject getProject(String projectName) { 
        IProject[] projects = getWorkspaceRoot().getProjects();
        for (int i = 0; i < projects.length; i++) {
            // The match is exact and case-sensitive over the workspace projects; null is returned
            // when none matches, including for a null name.
            if (projects[i].getName().equals(projectName)) {
                return projects[i];
            }
        }
        return null;
    }
   
    /**
     * Return the XSLThread relative to the current selected task
     */
    public static XSLThread getCurrentThread() {
		IAdaptable selection = DebugUITools.getDebugContext();
		if (selection == null){
         return null;
      }
        
        // The debug context may be a thread or a stack frame. A frame resolves to its owning
        // thread, and the cast requires that thread to be an XSLThread.
        XSLThread thread = selection.getAdapter(XSLThread.class);
        if (thread == null)
        {
            XSLStackFrame frame = selection.getAdapter(XSLStackFrame.class);
            if (frame != null)
            {
                thread = (XSLThread)frame.getThread();
            }
        }
        return thread;
    }
    
    /**
     * Retrieves the debug target.
     * 
     * @return the debug target
     */
		public static XSLDebugTarget getCurrentDebugTarget()
		{
			IAdaptable selection = DebugUITools.getDebugContext();
			if(selection == null)
         {
            return null;
         }
			
			XSLDebugTarget debugTarget = null;
			
			// Attempts to retrieve the selected debug element.
			XSLDebugElement debugElement = selection.getAdapter(XSLDebugElement.class);
			
			if(debugElement != null)
			{
				debugTarget = debugElement.getXSLDebugTarget();
			}
			
			return debugTarget;
		}    

    /**
     * Throws a core exception with an error status object built from
     * the given message.
     * 
     * @param message the status message
     * @exception CoreException the CoreException object
     */
    public static void abort(String message) throws CoreException
    {
        StatusInfo status= new StatusInfo();
        status.setError(message);
        throw new CoreException(status);
    }

    /**
     * Removes the given file.  If the file is a directory then
     * recursively remove its children.
     * 
     * @param file the file to remove
     */
    public static void cleanupFile(File file) {
        if (!file.exists()) {
            return;
        }
        // Children are removed first, because a directory is only deleted once it is empty. A
        // failed delete is logged and the walk continues with the remaining files.
        if (file.isDirectory()) /* if directory */
        { 
            File[] files = file.listFiles();
            for (int i = 0; i < files.length; i++) {
                cleanupFile(files[i]);
            }
            if (!file.delete()) {
                logText("ERROR - could not delete: "+file);
            }
            return;
        }
        if (!file.delete()) {
            logText("ERROR - Could not delete: "+file);
        }
    }

    public static String getURIName(String path) {
        if (path.startsWith("/")) {
            // handle unix
            return "file://"+path;
        }
        return "file:///"+path;
    }
    
    /**
     * @return true if the ImageRegistry is initialized, false otherwise
     */
    public static boolean isImageRegistryInitliazed(){
      // True only when both the registry and the descriptor map exist; a registry created by
      // getImageRegistry alone does not count.
      if(imageRegistry != null && imageDescriptors != null)
         return true;
      else
         return false;
   }

   /**
    * Refreshes the specified views to ensure that the latest updates are visible to the
    * user.
    * 
    * @param viewIds The ids of the views to refresh.
    */
   public static void refreshView(final String... viewIds)
   {
      // These modifications to the screen must happen using the display thread. 
      Display.getDefault().asyncExec
      (
         new Runnable()
         {
            @Override
            public void run()
            {
               // The refresh runs later on the display thread, so the views are not yet refreshed
               // when refreshView returns. Views that aren't open, or that have no debug view
               // adapter or viewer, are skipped silently.
               IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
               
               if (window != null) 
               {
                  IWorkbenchPage page = window.getActivePage();

                  if (page != null)
                  {
                     for(String viewId : viewIds)
                     {
                        IWorkbenchPart part = page.findView(viewId);
      
                        if(part != null)
                        {
                           IDebugView view = part.getAdapter(IDebugView.class);
      
                           if(view != null)
                           {
                              Viewer viewer = view.getViewer();
      
                              if(viewer != null)
                                 viewer.refresh();
                           }
                        }
                     }
                  }
               }
            }
         }
      );
   }
   
   /**
    * Retrieves the proper image for a node of the given type. 
    * 
    * @param type the node type
    * 
    * @return the node type image
    */
   public static Image getNodeImageFromType(int type)
   {
      switch (type)
      {
         // The numbers are the DOM node type codes. Entity reference and entity share one icon,
         // and any type not listed here, such as document, yields null.
         case XDINode.ELEMENT_NODE: // element
            return getImage("XSL_ICON_NODE_ELEMENT");
         case XDINode.ATTRIBUTE_NODE: // attribute
            return getImage("XSL_ICON_NODE_ATTRIBUTE");
         case XDINode.TEXT_NODE: // text
            return getImage("XSL_ICON_NODE_TEXT");
         case XDINode.CDATA_SECTION_NODE: // CDATA section
            return getImage("XSL_ICON_NODE_CDATA_SECTION");
         case XDINode.ENTITY_REFERENCE_NODE: // entity reference
         case XDINode.ENTITY_NODE: // entity
            return getImage("XSL_ICON_NODE_ENTITY");
         case XDINode.PROCESSING_INSTRUCTION_NODE: // processing instruction
            return getImage("XSL_ICON_NODE_PROCESSING_INSTRUCTION");
         case XDINode.COMMENT_NODE: // comment
            return getImage("XSL_ICON_NODE_COMMENT");
         case XDINode.NOTATION_NODE: // notation
            return getImage("XSL_ICON_NODE_NOTATION");
         default:
            return null;
      }
   }
   
   /**
    * Escapes the special characters (backspace, tab, newline, formfeed, carriage return, and backslash) for the given string.
    * @param string - The string to escape.
    * @return The new string whose special characters have been escaped.
    */
	public static String escapeSpecialChars(String string){
		
	    // Null input is passed through as null rather than becoming an empty string.
	    if (string == null) {
		    return null;
	    }

	    StringBuffer buffer = new StringBuffer();
        // build the escaped string    
        for (int i = 0; i < string.length(); i++) {
            char c = string.charAt(i);
            switch (c) {

	      		case '\b':
	   	   			buffer.append('\\');
			      	buffer.append('b');
			      	break;

	      		case '\t':
		       		buffer.append('\\');
			      	buffer.append('t');
				   	break;

	   	   	case '\n':
		      		buffer.append('\\');
			      	buffer.append('n');
  			    	break;

	   	   	case '\f':
		      		buffer.append('\\');
			      	buffer.append('f');
               	break;

      	   	case '\r':
	        			buffer.append('\\');
		         	buffer.append('r');
			        	break;

 	      		// Backslash is doubled so an escaped sequence can't be confused with a literal
 	      		// backslash followed by a letter. For example, a tab becomes the two characters
 	      		// backslash and t.
 	      		case '\\':				
		         	buffer.append('\\');
			      	buffer.append('\\');
			      	break;

   	   		default:
		      		buffer.append(c);
      			  break;
	      	}
    	}
    	return buffer.toString();
	}
	
   /**
    * Gets the textual representation for this tree element for copying into the clip board
    * @param rootElement - root element
    * @param buffer - where to append the string to
    * @param depth - how many levels to indent
    */
   public static void getLabelForElement(TreeItem rootElement, StringBuffer buffer, int depth)
   {
	   // Four spaces per level; for example, depth 2 indents by eight spaces.
	   for (int x = depth; x > 0; x--) {
	      buffer.append("    ");
	   }
	      
	   Tree tree = rootElement.getParent();
	
	   // The prefix is "- " for an expanded item, "+ " for a collapsed item with children, and ".
	   // " for a leaf.
	   if (rootElement.getExpanded()) {
	      buffer.append("- "); 
	   }
	   else {
	      // A collapsed item counts as having children when it already holds tree items or its
	      // data reports children. The cast requires the item data to be a ContextViewBaseElement
	      // whenever the item count is zero.
	      if (rootElement.getItemCount() > 0 || ((ContextViewBaseElement) rootElement.getData()).hasChildren() ) {
	         buffer.append("+ ");     
	      }
	      else {
	         buffer.append(". ");
	      }
	   }
	   // label in the correct order (based on column order)
	   int order[] = tree.getColumnOrder();
	   int max = tree.getColumnCount();
	   for (int i = 0; i < max; i++) {
	      int index = order[i];
	      TreeColumn column = tree.getColumn(index);
	      if (column.getWidth() > 0) {
	         String label = rootElement.getText(index);
	         if (label != null && label.length() > 0) {
	            buffer.append(label).append("    ");  
	         }
	      }      
	   }
	}
	
	/**
	 * Returns a boolean indicating whether the given node is a text node containing only spaces
	 * @param node - The node to be evaluated.
	 * @return true if the given node is an empty text node, false otherwise.
	 */
	public static boolean isEmptyTextNode(XDINode node)
	{
		if(node == null){
			return false;
		}
		
		// 3 is the text node type
		if(node.getType() == XDINode.TEXT_NODE && node.getValue() != null && emptyStringPattern.matcher(node.getValue()).matches()){
			return true;
		}
		
		return false;
	}
	
	/**
	 * Returns a boolean indicating whether the given item value is a text node containing only spaces
	 * @param xdiItemValue - The item value to be evaluated.
	 * @return true if the given item value is an empty text node, false otherwise.
	 */
	public static boolean isEmptyTextNode(XDIItemValue xdiItemValue)
	{
		if(xdiItemValue == null){
			return false;
		}
		
		// 104 is the XPath 2.0 type id of a text node
		if(xdiItemValue.getXPath20TypeId() == 104 && xdiItemValue.getValueString() != null && emptyStringPattern.matcher(xdiItemValue.getValueString()).matches()){
			return true;
		}
		
		return false;
	}
	
	/**
	 * Create a new ContextViewLine object if the line is a text node with content or not a text node at all
	 * @param node - The node to create the ContextViewLine for
	 * @param filtersEnabled -A boolean indicating whether the empty text node filter is enabled or not
	 * @param showCurrentPointer - The CurrentPointer value
	 * @param parent - The parent of the ContextViewLine to create
	 * @param collapsedLevel - The collapsedLevel of the ContextViewLine to create
	 * @return The ContextViewLine for the given node or null.
	 */
	public static ContextViewBaseElement createViewElement(XDINode node, boolean filtersEnabled, boolean showCurrentPointer, Object parent, int collapsedLevel){
		ContextViewBaseElement createdLine = null;
		// Null is returned only when the filter is enabled and the node is whitespace-only text. A
		// null node is not empty text, so a line is still created for it.
		if (filtersEnabled && !isEmptyTextNode(node)) {
			createdLine = new ContextViewLine(collapsedLevel, showCurrentPointer, node, parent);
		} else if (!filtersEnabled){
			createdLine = new ContextViewLine(collapsedLevel, showCurrentPointer, node, parent);
		}
		
		return createdLine;
	}
	
	
	/**
	 * Create a new ContextViewLine object if the line is a text node with content or not a text node at all
	 * @param xdiItemValue - The item value to create the ContextViewLine for
	 * @param filtersEnabled -A boolean indicating whether the empty text node filter is enabled or not
	 * @param showCurrentPointer - The CurrentPointer value
	 * @param parent - The parent of the ContextViewLine to create
	 * @param collapsedLevel - The collapsedLevel of the ContextViewLine to create
	 * @return The ContextViewLine for the given item value or null.
	 */
	public static ContextViewBaseElement createViewElement(XDIItemValue xdiItemValue, boolean filtersEnabled, boolean showCurrentPointer, Object parent, int collapsedLevel){
		ContextViewBaseElement createdLine = null;
		// Same rule as for nodes: the item value is dropped only when the filter is on and it is
		// whitespace-only text.
		if (filtersEnabled && !isEmptyTextNode(xdiItemValue)) {
			createdLine = new ContextViewLine(collapsedLevel, showCurrentPointer, xdiItemValue, parent);
		} else if (!filtersEnabled){
			createdLine = new ContextViewLine(collapsedLevel, showCurrentPointer, xdiItemValue, parent);
		}
		
		return createdLine;
	}
}
