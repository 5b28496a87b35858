package com.ibm.debug.xsl.internal.core;

import com.ibm.debug.wsa.extensions.java.WSAPresentationElement;
import com.ibm.debug.xsl.internal.breakpoints.XSLBreakpoint;
import com.ibm.debug.xsl.internal.breakpoints.XSLLineBreakpoint;
import com.ibm.debug.xsl.internal.ui.editors.XSLTiledEditor;

import java.net.MalformedURLException;
import java.net.URL;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.debug.core.model.IDebugElement;
import org.eclipse.debug.core.model.IExpression;
import org.eclipse.debug.core.model.IStackFrame;
import org.eclipse.debug.core.model.IThread;
import org.eclipse.debug.core.model.IValue;
import org.eclipse.debug.core.model.IWatchExpression;
import org.eclipse.debug.core.sourcelookup.containers.LocalFileStorage;
import org.eclipse.debug.core.sourcelookup.containers.ZipEntryStorage;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.debug.ui.IDebugEditorPresentation;
import org.eclipse.debug.ui.IDebugModelPresentation;
import org.eclipse.debug.ui.IDebugModelPresentationExtension;
import org.eclipse.debug.ui.IValueDetailListener;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.IEditorDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorRegistry;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.FileEditorInput;
import org.eclipse.ui.texteditor.ITextEditor;

/**
 * XSLModelPresentation provides user-recognizable descriptions 
 * for the elements of the XSL debug model 
 */
public class XSLModelPresentation extends LabelProvider implements IDebugModelPresentation, IDebugEditorPresentation, IDebugModelPresentationExtension
{	
	// Whether to show type names
	private boolean fShowTypes = false;

	private final static String TILED_EDITOR = "com.ibm.debug.xsl.XSLTiledEditor"; //$NON-NLS-1$
	private final static String XSL_EDITOR = "com.ibm.xtt.xsl.ui.editor.XSLSourceEditor"; //$NON-NLS-1$
	private final static String XML_EDITOR = "org.eclipse.wst.sse.ui.StructuredTextEditor"; //$NON-NLS-1$
	
	/*
	 * @see IDebugModelPresentation#setAttribute
	 */
	public void setAttribute(String id, Object value)
	{
		// A null value is ignored, so the type-names flag keeps its previous setting.
		if (value == null) return;

		// For this key the value must be a Boolean. The flag only adds type-name prefixes to
		// variable and expression labels.
		if (id.equals("org.eclipse.debug.ui.displayVariableTypeNames")) fShowTypes = ((Boolean) value).booleanValue(); //$NON-NLS-1$
	}
	
	/*
	 * @see ILabelProvider#getImage
	 */
	public Image getImage(Object item)
	{
		if (item instanceof IDebugElement)
		{
			IDebugElement debugElement = (IDebugElement) item;

		    // Elements that do not adapt to XSLDebugElement give null, which fails every test
		    // below, so no image is returned.
		    XSLDebugElement xslDebugElement = debugElement.getAdapter(XSLDebugElement.class);
		    
			// [untyped dummy] variable, load appropriate icon
			if (xslDebugElement instanceof XSLDummyNodeVariable)
			{
				XSLDummyNodeVariable var = (XSLDummyNodeVariable) xslDebugElement;
				XSLNodeValue value = var.getNodeValue();
				// A variable without a node value falls back to the generic variable icon.
				if (value != null)
				{
					return getNodeImage(value);
				}

				return XSLUtils.getImage("XSL_ICON_VARIABLE"); //$NON-NLS-1$
			}
			// [xsl:namespace] variable container
			else if (xslDebugElement instanceof XSLContainerVariable)
			{
				int containerType = ((XSLContainerVariable)xslDebugElement).getContainerType();
				// Container type 0 is the namespace container
				if (containerType == 0)
				{
					return XSLUtils.getImage("XSL_ICON_NAMESPACE"); //$NON-NLS-1$
				}
				else
				{
					return XSLUtils.getImage("XSL_ICON_ATTR_GRP"); //$NON-NLS-1$
				}
			}
			// [xsl:variable] or [xsl:param]
			else if (xslDebugElement instanceof XSLVariable)
			{
				return XSLUtils.getImage("XSL_ICON_VARIABLE"); //$NON-NLS-1$
			}
			// Watch expression
			else if (xslDebugElement instanceof XSLExpression)
			{
				return XSLUtils.getImage("XSL_ICON_EXPRESSION"); //$NON-NLS-1$
			}
		}
		else if (item instanceof XSLLineBreakpoint)
		{
			// XSL line breakpoint node
			return getBreakpointImage((XSLLineBreakpoint) item);
		}
		else if (item instanceof IMarker)
		{
			// XSL line breakpoint marker node
			IMarker marker = (IMarker) item;
			// Markers are mapped back to their breakpoint. An unregistered marker yields null and
			// gets no image.
			IBreakpoint breakpoint = DebugPlugin.getDefault().getBreakpointManager().getBreakpoint(marker);
			if (breakpoint != null && breakpoint instanceof XSLLineBreakpoint)
			{
				return getBreakpointImage((XSLLineBreakpoint) breakpoint);
			}
		}

		return null;
	}
	
	/**
	 * Returns an image for the given XSL line breakpoint
	 */
	protected Image getBreakpointImage(XSLBreakpoint breakpoint)
	{
		// A marker missing the enabled attribute is shown as enabled.
		Image image = null;
		
		// Check if breakpoint is enabled
		if (breakpoint.getMarker().getAttribute(IBreakpoint.ENABLED, true))
		{
			// Get a checked breakpoint icon
			image = DebugUITools.getImage("IMG_OBJS_BREAKPOINT"); //$NON-NLS-1$
		}
		else
		{
			// Get a un-checked breakpoint icon
			image = DebugUITools.getImage("IMG_OBJS_BREAKPOINT_DISABLED"); //$NON-NLS-1$
		}
		
		return image;
	}
	
	/**
	 * Returns an image for the given node. Image is based on the node type.
	 */
	protected Image getNodeImage(XSLNodeValue value)
	{
	    int type = value.getNodeType();
	    return XSLUtils.getNodeImageFromType(type);
	}
	
	/*
	 * @see ILabelProvider#getText
	 */
	public String getText(Object item)
	{
		/*
		 * XSL line breakpoint
		 *   Breakpoint text has format, e.g.:
		 *     samples\Clipboard XML.xsl [line: 26]
		 *     [External Resource] watch.xsl [line: 26]
		 */
		if (item instanceof XSLLineBreakpoint)
		{
			XSLLineBreakpoint breakpoint = (XSLLineBreakpoint) item;
			// Breakpoints of another debug model get null so this presentation does not label
			// them.
			if (!breakpoint.getModelIdentifier().equals("com.ibm.debug.xsl")) return null; //$NON-NLS-1$

			String label = ""; //$NON-NLS-1$
			
			// First, get the name of the resource associated with the breakpoint
		    String resourceName = null;
		    IResource resource = breakpoint.getResource();
			if (resource instanceof IFile)
			{
				IPath path = resource.getLocation();
				resourceName = path.lastSegment();			    
			}
			else
			{
				// Breakpoint resource is not available, try to get URI filename instead.
				String uriName = breakpoint.getURIName();
				if (uriName != null)
				{
					try
					{
						// For a URL such as file:/c:/samples/watch.xsl, getFile gives
						// /c:/samples/watch.xsl, whose last segment is watch.xsl.
						URL url = new URL(uriName);
						String fileName = url.getFile();
						if (fileName != null)
						{
							IPath path = new Path(fileName);
							resourceName = path.lastSegment();
						}
					}
					catch (MalformedURLException ex)
					{
						// Maybe path is a file path
						IPath path = new Path(uriName);
						// A string that is not a valid URL, such as a plain file path, is parsed
						// as a path instead.
						resourceName = path.lastSegment();	
					}
				}
			}
			
			// Default label to "Unknown"
			if (resourceName == null)
			{
				resourceName = XSLMessages.xsl_model_presentation_unknown;
			}

			// Now get the line number
			String lineNumberStr;
			// -1 marks an unknown line.
			int lineNumber = breakpoint.getLineNumber();
			if (lineNumber == -1)
			{
				lineNumberStr = XSLMessages.xsl_model_presentation_unknown;
			}
			else
			{
				lineNumberStr = Integer.toString(lineNumber);			
			}
			
			// Argument order matters: resource name fills argument 0 and the line fills argument
			// 1. For example, { "watch.xsl", "26" } produces the label shown above.
			String arguments[] = { resourceName, lineNumberStr };
			label = XSLMessages.bind(XSLMessages.xsl_model_presentation_line_breakpoint_label, arguments);

			return label;
		}
		else if (item instanceof IDebugElement)
		{
			IDebugElement debugElement = (IDebugElement) item;

		    XSLDebugElement xslDebugElement = debugElement.getAdapter(XSLDebugElement.class);

			// Debug target is displayed with format:
			//   "XSLDebugTarget [Sample XSL File] References [Source XML File] Output saved to: [Result file]""
			if (xslDebugElement instanceof XSLDebugTarget)
			{
				String label = XSLMessages.xsl_model_presentation_unknown;
				XSLDebugTarget debugTarget = (XSLDebugTarget) xslDebugElement;
	
				// [Sample XSL File]
				String xslFileStr = debugTarget.getSourceXSLFileName();
				// With no stylesheet name the whole target label is the unknown text. A missing
				// input XML name only replaces that one argument.
				if (xslFileStr == null || xslFileStr.length() == 0)
				{
					return label;
				}

				// [Source XML File]
				String inputXMLFileStr = debugTarget.getInputXMLFileName();
				if (inputXMLFileStr == null || inputXMLFileStr.length() == 0)
				{
					inputXMLFileStr = label;
				}
	
				// [Result File] 
				String outputFileStr = debugTarget.getOutputFileName();
				// Output and no-output cases use separate message families with three and two
				// arguments. The state checks run in the order terminated, disconnected, waiting,
				// running, and the first true one wins.
				if (outputFileStr != null && outputFileStr.length() != 0)
				{
					String[] args = { xslFileStr, inputXMLFileStr, outputFileStr };
					if (debugTarget.isTerminated())
					{
						label = XSLMessages.bind(XSLMessages.xsl_model_presentation_debug_target_terminated, args);
					}
					else if (debugTarget.isDisconnected())
					{
						label = XSLMessages.bind(XSLMessages.xsl_model_presentation_debug_target_disconnected, args);
					}
					else if (debugTarget.isWaitingForConnection())
					{
						label = XSLMessages.bind(XSLMessages.xsl_model_presentation_debug_target_waiting_for_connection, args);
					}
					else
					{
						label = XSLMessages.bind(XSLMessages.xsl_model_presentation_debug_target, args);
					}
				}
				else
				{
					String[] args = { xslFileStr, inputXMLFileStr };
					if (debugTarget.isTerminated())
					{
						label = XSLMessages.bind(XSLMessages.xsl_model_presentation_debug_target_terminated_no_output, args);
					}
					else if (debugTarget.isDisconnected())
					{
						label = XSLMessages.bind(XSLMessages.xsl_model_presentation_debug_target_disconnected_no_output, args);
					}
					else if (debugTarget.isWaitingForConnection())
					{
						label = XSLMessages.bind(XSLMessages.xsl_model_presentation_debug_target_waiting_for_connection_no_output, args);
					}
					else
					{
						label = XSLMessages.bind(XSLMessages.xsl_model_presentation_debug_target_no_output, args);
					}
				}

				return label;
			}
			else if (xslDebugElement instanceof XSLThread)
			{
				try 
				{	
					/*
					 *  Thread UI representation
					 *     "<thread name> terminated"
	 				 *     "<thread name> [Suspended] [<breakpoint.marker.name> line <breakpoint.line>]"
	 				 *     "<thread name> [Stepping]"
	 				 *     "<thread name> [Running]"
					 */ 
					XSLThread thread = (XSLThread) xslDebugElement;
					String threadName = thread.getName();
					// Suspended is tested before stepping and terminated, so a suspended thread
					// always gets a suspended label.
					if (thread.isSuspended())
					{
						// Check if thread is suspended at a breakpoint
						IBreakpoint[] breakpoints = thread.getBreakpoints();
						// When several breakpoints are hit, only the first one labels the thread.
						if (breakpoints != null && breakpoints.length > 0)
						{
							// Get the line number of the breakpoint
							IMarker marker = breakpoints[0].getMarker();
							// A marker without a line attribute shows as -1.
							int lineNumber = marker.getAttribute(IMarker.LINE_NUMBER, -1);
							String arguments[] = { threadName, Integer.toString(lineNumber), marker.getResource().getName() };
							return XSLMessages.bind(XSLMessages.xsl_model_presentation_thread_suspended_at_line_breakpoint, arguments);
						}
						else
						{
							return XSLMessages.bind(XSLMessages.xsl_model_presentation_thread_suspended, threadName);
						}
					}
					else if (thread.isStepping())
					{
						return XSLMessages.bind(XSLMessages.xsl_model_presentation_thread_stepping, threadName);
					}
					else if (thread.isTerminated())
					{
						return XSLMessages.bind(XSLMessages.xsl_model_presentation_thread_terminated, threadName);
					}
					else
					{
						return XSLMessages.bind(XSLMessages.xsl_model_presentation_thread_running, threadName);
					}
				} 
				catch (DebugException ex) 
				{ 
					// On failure, execution falls through to the unknown label at the end of the
					// method.
					XSLUtils.logError(ex);
				}
			}
			// Stackframe has format "... <stylesheet uri> [<attributes>] "
			else if (xslDebugElement instanceof XSLStackFrame)
			{
				try
				{
					XSLStackFrame stackFrame = (XSLStackFrame) xslDebugElement;

					// Get source name, falling back to the stylesheet file name
					String sourceName = stackFrame.getSourceName();
					// If both the source name and the stylesheet name are null, the frame gets the
					// unknown label.
					if (sourceName == null)
					{
						sourceName = stackFrame.getXSLDebugTarget().getSourceXSLFileName();
					}

					if (sourceName != null)
					{
						// Get formatted string of template category attributes
						// If this is not a template stack frame, the stackFrame.getLabelAttributes() returns null
						String labelAttributes = stackFrame.getLabelAttributes();

						// Stack frame "at line x"
						int lineNumber = stackFrame.getLineNumber();
						String lineStr = null;
						if (lineNumber == -1)
						{
							lineStr = XSLMessages.xsl_common_unavailable;
						}
						else
						{
							lineStr = Integer.toString(lineNumber);
						}
						
						// Non-template frames use the two-argument message without attributes.
						if (labelAttributes == null)
						{
							String[] args = { sourceName, lineStr };
							return XSLMessages.bind(XSLMessages.xsl_model_presentation_stack_frame_noattributes, args);
						}

						String[] args = { sourceName, labelAttributes, lineStr };
						return XSLMessages.bind(XSLMessages.xsl_model_presentation_stack_frame, args);
					}
				}
				catch (DebugException ex)
				{
					XSLUtils.logError(ex);
				}
			}
			// Variable or container variable
			else if (xslDebugElement instanceof XSLAbstractVariable)
			{
				return getVariableText((XSLAbstractVariable) xslDebugElement);
			}
			// Watch expression that is not disabled has same format as variable
			else if (debugElement instanceof IWatchExpression)
			{
				IWatchExpression watchExpression = (IWatchExpression) debugElement;
				String text = getExpressionText(watchExpression);
				if (!watchExpression.isEnabled())
				{
					text += " " + XSLMessages.xsl_model_presentation_expression_evaluation_disabled; //$NON-NLS-1$
				}

				return text;
			}
			// Evaluated expression has format: "expr  = value"
			else if (debugElement instanceof IExpression)
			{
				return getExpressionText((IExpression) debugElement);
			}
		}
		
		return XSLMessages.xsl_model_presentation_unknown;
	}
	
	/**
	 * Formats and returns the text describing the given variable. 
	 * @param XSLVariable variable to get text label for
	 * @return String the variable label
	 */
	private String getVariableText(XSLAbstractVariable variable)
	{
		String label = null;
		StringBuffer buf = new StringBuffer(20);
		try
		{
			// [type name]
			if (fShowTypes)
			{
				String typeName = variable.getReferenceTypeName();
				if (typeName != null && typeName.length() > 0)
				{
					buf.append(typeName + " "); //$NON-NLS-1$
				}
			}

			// [name]
			String name = variable.getName();
			if (name != null)
			{
				buf.append(name);
			}

			IValue value = variable.getValue();
			if (value != null)
			{
				// For an aggregate, the length text is appended and then the value string as well.
				// This differs from getExpressionText, which omits the value for aggregates.
				if (value instanceof XSLAggregateValue)
				{
					// [Array of length n]
					int length = ((XSLAggregateValue) value).getAggregateSize();
					String lengthStr = String.valueOf(length);
					buf.append(' ');
					buf.append(XSLMessages.bind(XSLMessages.xsl_model_presentation_aggregate_value_length, lengthStr));
				}

				// [value as string]
				String valueString = value.getValueString();
				if (valueString != null && valueString.length() > 0)
				{
					// " = "
					if (name != null)
					{
						buf.append(" = "); //$NON-NLS-1$
					}
					buf.append(valueString);
				}
			}

			// If any call above throws DebugException, label stays null and null is returned.
			label = buf.toString();
		}
		catch (DebugException ex)
		{
			XSLUtils.logError(ex);
		}
		
		return label;
	}

	/**
	 * Formats and returns the text describing the given expression. 
	 * @param IExpression expression to get text label for
	 * @return String the expression label
	 */
	private String getExpressionText(IExpression expression)
	{
		StringBuffer buf = new StringBuffer(100);

		XSLValue value = null;
		// A value from another debug model is ignored, and the label becomes just the quoted
		// expression text.
		Object oValue = expression.getValue();
		if (oValue instanceof XSLValue)
		{
			value = (XSLValue) oValue;
		}

		// [type name]
		if (fShowTypes && value != null)
		{
			try
			{
				String typeName = value.getReferenceTypeName();
				if (typeName != null && typeName.length() > 0)
				{
					buf.append(typeName + " "); //$NON-NLS-1$
				}
			}
			catch (DebugException ex)
			{
				XSLUtils.logError(ex);
			}
		}

		// "[expression string]"
		buf.append('"');
		buf.append(expression.getExpressionText());
		buf.append('"');

		if (value != null)
		{
			if (value instanceof XSLAggregateValue)
			{
				// [Array of length n]
				int length = ((XSLAggregateValue) value).getAggregateSize();
				String lengthStr = String.valueOf(length);
				buf.append(' ');
				buf.append(XSLMessages.bind(XSLMessages.xsl_model_presentation_aggregate_value_length, lengthStr));
			}
			else
			{
				// [" = " value]
				String valueString = null;
				try
				{
					valueString = value.getValueString();
					if (valueString != null && valueString.length() > 0)
					{
						buf.append(" = "); //$NON-NLS-1$
						buf.append(valueString);
					}
				}
				catch (DebugException ex)
				{
					XSLUtils.logError(ex);
				}
			}
		}

		return buf.toString();
	}
	
	/*
	 * @see IDebugModelPresentation#getEditorInput
	 */
	public IEditorInput getEditorInput(Object item)
	{
		Object inputObject = null;
		
		// Check for bookmark nodes in breakpoint view
		if (item instanceof WSAPresentationElement)
		{	
			// A wrapped element is unwrapped so that a bookmarked breakpoint opens like the
			// breakpoint itself.
			item = ((WSAPresentationElement) item).getSubElement();
		}

		if (item instanceof IBreakpoint)
		{
			IBreakpoint breakPoint = (IBreakpoint) item;
			IMarker marker = breakPoint.getMarker();
			IResource res = marker.getResource();
			// A breakpoint without a workspace file produces a null input.
			if (res instanceof IFile)
			{
				// Resource is available
				inputObject = new FileEditorInput((IFile) res);
			}
		}
		else
		{
			// A single file or storage is tried first. Only when that yields nothing is the item
			// treated as an array.
			IEditorInput input = getEditorInputForFile(item);
			if (input != null)
			{
				return input;
			}
			
			// The two-element array is read as stylesheet first, then XML input. The index order
			// must match the editors array below.
			if (item instanceof Object[])
			{
				Object[] files = (Object[]) item;
				
				IEditorRegistry registry = XSLUtils.getWorkbench().getEditorRegistry();
				// With the tiled editor registered, only a two-element array produces an input.
				// Any other length returns null.
				if (registry.findEditor(TILED_EDITOR) != null)
				{
					// Check for xsl file and xml
					if (files.length == 2)
					{
						IEditorInput[] inputs = new IEditorInput[2];
						String editors[] = new String[2];
						
						inputs[0] = this.getEditorInputForFile(files[0]);
						// Without a stylesheet input nothing is opened. Without an XML input, the
						// stylesheet opens on its own.
						if (inputs[0] == null)
						{
							return null;
						}

						inputs[1] = this.getEditorInputForFile(files[1]);
						if (inputs[1] == null)
						{
							return inputs[0];
						}
						
						// Determine appropriate editor for file type
						if (registry.findEditor(XSL_EDITOR) != null)
						{
							// The dedicated XSL editor is used whenever it is registered, whatever
							// the file's default editor is.
							editors[0] = XSL_EDITOR;
						}
						else
						{
							// Get default editor for input element
							editors[0] = this.getEditorId(inputs[0], files[0]);
						}
						
						if (registry.findEditor(XML_EDITOR) != null)
						{
							editors[1] = XML_EDITOR;
						}
						else
						{
							// Get default editor for input element
							editors[1] = this.getEditorId(inputs[1], files[1]);
						}
						
						// Editor ids and inputs are parallel arrays, so editors[i] opens
						// inputs[i].
						inputObject = new XSLMultiEditorInput(editors, inputs);
					}
				}
				else
				{
					// Tiled editor not available, use the first file
					inputObject = getEditorInputForFile(files[0]);
				}
			}
		}

		return (IEditorInput) inputObject;
	}

	/**
	 * Returns an editor input appropriate for the supplied object.
	 */
	private IEditorInput getEditorInputForFile(Object file)
	{
		if (file instanceof IFile)
		{
			// Resource is available
			return new FileEditorInput((IFile) file);
		}
		if (file instanceof URLStorage)
		{
			// Special handling for URL storage
			return new URLStorageEditorInput((URLStorage) file);
		}
		else if (file instanceof GeneratedFileStorage)
		{
			// Special handling for non-resource editor input
			return new GeneratedFileEditorInput((GeneratedFileStorage) file);
		}
		else if (file instanceof LocalFileStorage)
		{
			return new LocalFileStorageEditorInput((LocalFileStorage) file);
		}
		else if (file instanceof ZipEntryStorage)
		{
			return new ZipEntryStorageEditorInput((ZipEntryStorage) file);
		}
		
		return null;
	}
	
	/**
	 * Returns default editor id for the given input object
	 */
	public String getEditorId(IEditorInput input, Object inputObject)
	{
		IEditorDescriptor descriptor = null;
		IEditorRegistry registry = PlatformUI.getWorkbench().getEditorRegistry();

		if (input instanceof IFileEditorInput)
		{
			// Get default editor for resource
			if (inputObject instanceof IFile)
			{
				// Resource is available
				IFile file = (IFile) inputObject;
				descriptor = registry.getDefaultEditor(file.getName());
				if (descriptor != null)
				{
					return descriptor.getId();
				}
			}
			else if (inputObject instanceof IBreakpoint)
			{
				// Use the resource of the breakpoint marker
				IBreakpoint breakPoint = (IBreakpoint) inputObject;
				IMarker marker = breakPoint.getMarker();
				IResource res = marker.getResource();
				if (res instanceof IFile)
				{
					// Resource is available
					IFile file = (IFile) res;
					descriptor = registry.getDefaultEditor(file.getName());
					if (descriptor != null)
					{
						return descriptor.getId();
					}
				}
			}
		}
		else if (input instanceof XSLMultiEditorInput)
		{
			// Use XSL Tiled Editor
			return TILED_EDITOR;
		}
		
		// Get default editor for input element
		descriptor = registry.getDefaultEditor(input.getName());
		// Also reached when a file input's object has no default editor by name.
		if (descriptor != null)
		{
			return descriptor.getId();
		}
		
		// Use default text editor
		return "org.eclipse.ui.DefaultTextEditor"; //$NON-NLS-1$
	}	

	/*
	 * @see IValueDetailProvider#computeDetail
	 */
	public void computeDetail(IValue value, IValueDetailListener listener)
	{
		// The listener is not notified when the value string is null or reading it throws.
		if (value instanceof XSLSimpleValue || value instanceof XSLSequenceValue)
		{
			// Report the value string as the detail
			try
			{
				String complete = value.getValueString();
				if (complete != null)
				{
					listener.detailComputed(value, complete);
				}
			}
			catch (DebugException ex)
			{
				XSLUtils.logError(ex);
			}
		}
		else if (value instanceof XSLNodeValue)
		{
			XSLNodeValue xslValue = (XSLNodeValue) value;
			String nodeName = xslValue.getNodeName();
			// A node without a name produces no detail at all.
			if (nodeName != null)
			{
				StringBuffer buffer = new StringBuffer();

				// Node name
				buffer.append(XSLMessages.bind(XSLMessages.xsl_model_presentation_node_value_detail_name, nodeName));
				
				// Node string value (if any)
				String valueString = null;
				try
				{
					valueString = xslValue.getValueString();
				}
				catch (DebugException ex)
				{
					XSLUtils.logError(ex);
				}
				if (valueString != null && valueString.length() > 0)
				{
					buffer.append('\n');
					buffer.append(XSLMessages.bind(XSLMessages.xsl_model_presentation_node_value_detail_value, valueString));					
				}

				// Node URI name (if any)
				String uriName = xslValue.getURIName();
				// The line is shown only when a URI is present and the line is not -1.
				if (uriName != null)
				{				
					buffer.append('\n');
					buffer.append(XSLMessages.bind(XSLMessages.xsl_model_presentation_node_value_detail_uri, uriName));

					// Node source line (if any)
					int lineNumber = xslValue.getLineNumber();
					if (lineNumber != -1)
					{
						buffer.append('\n');
						buffer.append(XSLMessages.bind(XSLMessages.xsl_model_presentation_node_value_detail_line, Integer.toString(lineNumber)));
					}
				}

				listener.detailComputed(value, buffer.toString());
			}
		}
		else if (value instanceof XSLResultTreeFragmentValue)
		{
			XSLResultTreeFragmentValue xslValue = (XSLResultTreeFragmentValue) value;
			String complete = xslValue.getFullValueString();
			
			if (complete != null)
			{
				listener.detailComputed(value, complete);
			}
		}
		// Show "Array of length n" for aggregates
		else if (value instanceof XSLAggregateValue)
		{
			int length = ((XSLAggregateValue) value).getAggregateSize();
			String lengthStr = String.valueOf(length);
			
			String label = XSLMessages.bind(XSLMessages.xsl_model_presentation_aggregate_value_detail, lengthStr);
			listener.detailComputed(value, label);
		}
		else if (value instanceof XSLErrorValue)
		{
			XSLErrorValue errValue = (XSLErrorValue) value; 
			String errorMessage = errValue.getErrorMessage();
			if (errorMessage != null)
			{
				listener.detailComputed(value, errorMessage);
			}
		}
		else
		{
			// Unrecognised values get an empty detail so the listener is still answered.
			listener.detailComputed(value, ""); //$NON-NLS-1$
		}
	}

	/*
	 * @see IDebugModelPresentationExtension#addAnnotations
	 */
	public boolean addAnnotations(IEditorPart editorPart, IStackFrame frame)
	{
		// The tiled editor receives every file location so each of its panes can highlight its own
		// file. A plain text editor gets only the first location. A frame that does not adapt to
		// XSLStackFrame is left to the default handling, with false returned.
		XSLTiledEditor editor = editorPart.getAdapter( XSLTiledEditor.class );  
		XSLStackFrame stackFrame = frame.getAdapter( XSLStackFrame.class );
		
		// Use the tiled editor, if appropriate
		if ((editor != null) && (stackFrame != null))
		{
			FileLocation fileLocations[] = stackFrame.getFileLocations();
			editor.selectAndReveal( fileLocations );
			
			// Returning true tells the platform this presentation placed the annotations itself.
			return true;
		}
		else
		{	
			// Use default text editor?
			ITextEditor textEditor = editorPart.getAdapter( ITextEditor.class ); 
			if (textEditor != null && stackFrame != null)
			{
				// Highlight the first file location in the text editor
				FileLocation location = stackFrame.getFileLocations()[ 0 ];
				XSLTiledEditor.selectAndReveal( textEditor, location);
				
				return true;
			}
		}
		
		return false;
	}

	/*
	 * @see IDebugModelPresentationExtension#requiresUIThread(Object)
	 */
	public boolean requiresUIThread(Object element)
	{
		// The UI thread is only needed to initialize the image registry
		return !XSLUtils.isImageRegistryInitliazed();
	}

	/*
	 * @see IDebugModelPresentationExtension#removeAnnotations
	 */
	public void removeAnnotations(IEditorPart editorPart, IThread thread)
	{
	    // no annotations to remove
	}
}
