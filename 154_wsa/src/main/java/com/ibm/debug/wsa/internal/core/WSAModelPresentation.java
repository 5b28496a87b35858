/*
 * Supplies labels, images, editor inputs, editor ids, value details and stack-frame annotations
 * for aggregated Java and JSP debug elements. It handles the WSA-specific types itself and hands
 * everything else to delegates. Wrapped elements are usually unwrapped first, to their sub
 * element, sub value, sub frame or sub thread. The unwrapped object then goes either to a
 * delegating presentation created with this instance or to a model-specific presentation found
 * through an open Debug or Variables view. The show-types flag set through setAttribute is shared
 * state read by the variable and expression label code. When no matching view is open,
 * model-specific lookups give null, and callers fall back to the delegate, to generic text, or to
 * null.
 */
package com.ibm.debug.wsa.internal.core;

import com.ibm.debug.wsa.extensions.java.WSAPresentationElement;
import com.ibm.debug.wsa.internal.breakpoints.WSABreakpoint;
import com.sun.jdi.VMDisconnectedException;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.debug.core.model.IDebugElement;
import org.eclipse.debug.core.model.IExpression;
import org.eclipse.debug.core.model.IStackFrame;
import org.eclipse.debug.core.model.IThread;
import org.eclipse.debug.core.model.IValue;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.debug.ui.IDebugEditorPresentation;
import org.eclipse.debug.ui.IDebugModelPresentation;
import org.eclipse.debug.ui.IDebugModelPresentationExtension;
import org.eclipse.debug.ui.IDebugView;
import org.eclipse.debug.ui.IValueDetailListener;
import org.eclipse.jdt.debug.core.IJavaStackFrame;
import org.eclipse.jdt.debug.core.IJavaThread;
import org.eclipse.jdt.debug.core.JDIDebugModel;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorRegistry;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.part.FileEditorInput;
import org.eclipse.ui.texteditor.MarkerUtilities;

/**
 * The model presentation for aggregation of Java and JSP debug elements.
 */
public class WSAModelPresentation extends LabelProvider implements 
																 IDebugModelPresentation, 
																 IDebugEditorPresentation,
																 IDebugModelPresentationExtension
{
	/**
	 * Changed only by setAttribute for the variable-type-names key; when true, JSP variable and
	 * expression labels built here are prefixed with the value's reference type name.
	 */
	protected boolean fShowTypes = false;
	
	/**
	 * Receives every non-null attribute passed to setAttribute, so its labels follow the same
	 * display options; it is released in dispose.
	 */
	private IDebugModelPresentation fDelegatingModelPresentation = DebugUITools.newDebugModelPresentation();

	/**
	 * Constructor.
	 */
	public WSAModelPresentation () 
	{
	}
	
	/**
	 * @see org.eclipse.jface.viewers.ILabelProvider#getText(java.lang.Object)
	 */
	public String getText (Object item)
	{
		// The catch below covers every branch, including the delegated calls, so a disconnect
		// during any lookup still yields a label.
		try {
			if (item instanceof WSADebugElement)
			{
				WSADebugElement element = (WSADebugElement)item;
				
				String text = null;
				// The first matching branch wins, so a JSP frame is tested before a Java frame,
				// and any other WSA element is labelled by its wrapped sub element.
				if (element instanceof WSAJavaThread)
				{
					text = getThreadDaemonText((WSAJavaThread)element);
				}
				else if (element instanceof IWSAJspStackFrame)
				{
					text = getJspStackFrameText((IWSAJspStackFrame)element);
				}
				else if (element instanceof WSAJavaStackFrame)
				{
					text = getJavaStackFrameText((WSAJavaStackFrame)element);
				}
				else if (element instanceof WSAJspVariable)
				{
					text = getJspVariableText((WSAJspVariable)element);
				}
				else if (element instanceof WSAContainerStackFrame)
				{
					WSAContainerStackFrame containerFrame = (WSAContainerStackFrame)element;
					text = containerFrame.getName();
				}
				else
				{
					text = getSubElementText(element);
				}
					
				return text;
			}
			else if (item instanceof WSABreakpoint)
			{
				WSABreakpoint breakpoint = (WSABreakpoint) item;

				IMarker marker = breakpoint.getMarker();
				IResource resource = marker.getResource();
				int lineNumber = MarkerUtilities.getLineNumber(marker);

				String[] args = new String[] { resource.getLocation().lastSegment(), String.valueOf(lineNumber) };
				return WSAMessages.bind(WSAMessages.wsa_model_presentation_line_breakpoint_label, args);
			}
			else if (item instanceof IExpression)
			{
				IExpression expression = (IExpression)item;
				IValue value = expression.getValue();
				// An expression with no value cannot be matched to a model, so it gets the generic
				// quoted text.
				if (value == null)
				{
					return getExpressionText(expression);
				}
				
				String modelId = value.getModelIdentifier();
				// The value's model id selects a presentation from the open Debug view; with no
				// view open, the generic expression text is used.
				IDebugModelPresentation presentation = getModelPresentation(modelId);
				if (presentation != null)
				{
					return presentation.getText(item);
				}
				else
				{
					return getExpressionText(expression);
				}
			}

			// Anything not recognised above is labelled by the delegating presentation.
			return fDelegatingModelPresentation.getText(item);
		} catch (VMDisconnectedException e) {
			// If the VM has terminated, then return text "not available"
			return WSAMessages.wsa_general_not_available;
		}
	}
	
	/**
	 * Returns a text value (name and type) for the JSP variable.
	 * 
	 * @param variable object to get text value
	 * @return text for this variable or null if not available
	 * 
	 */
	private String getJspVariableText (WSAJspVariable variable)
	{
		// A variable under the JSP local scope is a regular Java variable.
		// In that case, get text from the public presentation for Java.
		if (variable.getSubVariable() != null)
		{
			// The Variables view's presentation for the sub variable's model is preferred, so the
			// label matches that view; without it, the delegate labels the sub variable.
			String modelId = variable.getSubVariable().getModelIdentifier();
			IDebugModelPresentation model = getVariableViewModelPresentation(modelId);
			if (model != null)
			{
				return model.getText(variable.getSubVariable());
			}
			return fDelegatingModelPresentation.getText(variable.getSubVariable());
		}
		
		StringBuffer text = new StringBuffer();
		try {
			// Example with types shown: reference type java.lang.String, name title and value text
			// V give "java.lang.String title = V"; with no value text it is just "java.lang.String
			// title".
			if (fShowTypes) {
				String refType = variable.getJspValue().getReferenceTypeName();
				if (refType != null) {
					text.append(refType);
					text.append(" ");
				}
			}
			String name = variable.getName();
			// A variable with no name yields null rather than a label holding only a type and a
			// value.
			if (name == null || name.length() == 0) {
				return null;
			}
			text.append(name);
			
			String valueStr = null;
			// The value text comes from the JSP value's sub value via the delegate; a null or
			// empty result leaves out the " = " part.
			valueStr = getValueText(variable.getJspValue());
			if (valueStr != null && valueStr.length() > 0)
			{
				text.append(" = ");
				text.append(valueStr);
			}
			return text.toString();
		}
		catch (DebugException de) {
			// A debug failure while reading the type, name or value is logged and the label
			// becomes null.
			WSAUtils.logError(de);
			return null;
		}
	}
	
	/**
	 * Returns the delegate's text for the wrapped sub value, or null when the value is not a JSP
	 * value or wraps nothing, so callers must accept null.
	 */
	private String getValueText(IValue value)
	{
		IValue subValue = null;
		if (value instanceof WSAJspValue)
		{
			WSAJspValue jspValue = (WSAJspValue)value;
			subValue = jspValue.getSubValue();
		}
		if (subValue == null)
		{
			return null;
		}
		
		return fDelegatingModelPresentation.getText(subValue);
	}
	
/**
	 * Returns a text value (expression and value) for the Expression Result view.
	 * 
	 * @param expression object to get text value
	 * @return text for this expression
	 * 
	 */
	private String getExpressionText (IExpression expression) {
      	// Builds an optional type, the expression text in double quotes, then " = " and the value
      	// string; e.g. expression x with value string 5 and types hidden gives "x" = 5. A failure
      	// reading the type or the value is logged and only that part is skipped, so some text is
      	// always returned.
      	StringBuffer buf = new StringBuffer(100);
        IValue value = expression.getValue();
        if (fShowTypes && value != null) {
          	try {
            	String type= value.getReferenceTypeName();
            	if (type != null && type.length() > 0) {
         			buf.append(type + " "); //$NON-NLS-1$
         		}
          	} catch (DebugException x) {
				WSAUtils.logError(x);
           	}
        }
        buf.append('"');
        buf.append(expression.getExpressionText());
        buf.append('"');
        if (value != null) {
          	try {
	         	String valueString= value.getValueString();
	         	if (valueString != null && valueString.length() > 0) {
	         		buf.append(" = "); //$NON-NLS-1$
	        	 	buf.append(valueString);
	         	}
          	} catch (DebugException x) {
				WSAUtils.logError(x);
           	}
        }
        return buf.toString();
    }

	/**
	 * Labels the wrapped element through the delegate; what a null sub element gives depends on
	 * the delegate.
	 */
	private String getSubElementText(WSADebugElement element)
	{
		IDebugElement subElement = element.getSubElement();
		return fDelegatingModelPresentation.getText(subElement);
	}
	
	/**
	 * Returns a text value for given JavaStackFrame object.
	 * 
	 * @param frame frame object to get text value
	 * @return text for this Java stack frame, or null if not available
	 */
	private String getJavaStackFrameText(WSAJavaStackFrame frame)
	{
		// The frame is adapted to a JDT stack frame so that the Java model's presentation from the
		// Debug view can label it; with no Debug view open, the result is null.
		IJavaStackFrame javaFrame = (IJavaStackFrame)frame.getAdapter(IJavaStackFrame.class);
		IDebugModelPresentation mp = getModelPresentation(javaFrame.getModelIdentifier());
		if (mp != null)
		{
			return mp.getText(javaFrame);
		}
		return null;
	}
	
	private String getThreadText(WSAJavaThread thread)
	{
		// States are checked in a fixed order: terminated, stepping, running, and then the
		// suspended variants (at a breakpoint, with details, or plain). Each state has a
		// system-thread message and a normal-thread message.
		boolean isSystemThread = false;
		IJavaThread javaThread = (IJavaThread)thread.getAdapter(IJavaThread.class);
		if (javaThread != null)
		{
			try {
				// If the VM has disconnected, the whole label is the not-available text; any other
				// failure is logged and the thread is treated as a normal thread.
				isSystemThread = javaThread.isSystemThread();
			} catch (DebugException de) {
				Throwable t = de.getStatus().getException();
				if (t != null && t instanceof VMDisconnectedException)
				{
					return WSAMessages.wsa_general_not_available;
				}

				WSAUtils.logError(de);
			}
		}
		
		String threadName;
		try {
			// Every message needs the name, so a failure reading it returns null.
			threadName = thread.getName();
		} catch (DebugException e) {
			WSAUtils.logError(e);
			return null;
		}

		if (thread.isTerminated())
		{
			if (isSystemThread)
			{
				return WSAMessages.bind(WSAMessages.wsa_model_presentation_system_thread_label_terminated,
						threadName);
			}
			return WSAMessages.bind(WSAMessages.wsa_model_presentation_thread_label_terminated,
									threadName);
			
		}
		if (thread.isStepping())
		{
			if (isSystemThread)
			{
				return WSAMessages.bind(WSAMessages.wsa_model_presentation_system_thread_label_stepping,
						threadName);
			}
			return WSAMessages.bind(WSAMessages.wsa_model_presentation_thread_label_stepping,
									threadName);
		}

		if (! thread.isSuspended())
		{
			if (isSystemThread)
			{
				return WSAMessages.bind(WSAMessages.wsa_model_presentation_system_thread_label_running,
						threadName);
			}
			return WSAMessages.bind(WSAMessages.wsa_model_presentation_thread_label_running,
									threadName);
		}
		
		// Only the first breakpoint is described, using the presentation of its own model; a
		// missing presentation or empty text falls through to the details case.
		IBreakpoint[] breakpoints = thread.getBreakpoints();
		if (breakpoints != null && breakpoints.length > 0)
		{
			IBreakpoint breakpoint = breakpoints[0];
			if(breakpoint != null)
			{
				IDebugModelPresentation modelPresentation = getModelPresentation(breakpoint.getModelIdentifier());
				if (modelPresentation != null)
				{
					String breakpointText = modelPresentation.getText(breakpoint);
					if (breakpointText != null && breakpointText.length() > 0) 
					{
						String[] args = new String[] { threadName, breakpointText };
						if (isSystemThread)
						{
							return WSAMessages.bind(WSAMessages.wsa_model_presentation_system_thread_label_suspended_breakpoint,
									args);
						}
						return WSAMessages.bind(WSAMessages.wsa_model_presentation_thread_label_suspended_breakpoint,
												args);
					}
				}
			}
		}
		
		// Without breakpoint text, non-empty state details from the element that stopped the
		// thread are shown next to the name.
		WSAJavaElementThread threadElement = thread.getStoppingThreadElement();
		if (threadElement != null)
		{
			String details = threadElement.getThreadStateDetails();
			if (details != null && details.length() > 0)
			{
				String[] args = new String[] { threadName, details };
				if (isSystemThread)
				{
					return WSAMessages.bind(WSAMessages.wsa_model_presentation_system_thread_label_suspended_details,
							args);
				}
				return WSAMessages.bind(WSAMessages.wsa_model_presentation_thread_label_suspended_details,
						args);
			}
		}

		if (isSystemThread)
		{
			return WSAMessages.bind(WSAMessages.wsa_model_presentation_system_thread_label_suspended,
					threadName);
		}
		return WSAMessages.bind(WSAMessages.wsa_model_presentation_thread_label_suspended,
				threadName);
	}
	
	private String getThreadDaemonText(WSAJavaThread thread)
	{
		// Prefixes the daemon label, e.g. daemon label D and thread text T give "D T"; if the
		// daemon status cannot be read, no prefix is added.
		String text = getThreadText(thread);
		
		IJavaThread javaThread = (IJavaThread)thread.getAdapter(IJavaThread.class);
		if (javaThread != null)
		{
			boolean isDaemon = false;
			try {
				isDaemon = javaThread.isDaemon();
			} catch (DebugException e) {
			}
			if (isDaemon)
			{
				text = WSAMessages.wsa_model_presentation_thread_daemon_label + " " + text;
			}
		}
		return text;
	}
	
	/**
	 * Returns a text value for given IWSAJspStackFrame object.
	 * 
	 * @param stackFrame frame object to get text value
	 * @return text for this JSP stack frame
	 */
	private String getJspStackFrameText (IWSAJspStackFrame stackFrame)
	{
		String name = stackFrame.getSourceName();
		if (name == null)
		{
			name = "";
		}
		int lineNumber = -1;
		try
		{
			lineNumber = stackFrame.getLineNumber();
		}
		catch (DebugException debugException)
		{
			WSAUtils.logError(debugException);
		}
		String[] args = new String[]{name, (lineNumber == -1) ? WSAMessages.wsa_general_not_available : Integer.toString(lineNumber)};

		return  WSAMessages.bind(WSAMessages.wsa_model_presentation_stack_frame_label, args);
	}
	
	private Image getImage(IDebugModelPresentation mp, IDebugElement element)
	{
		// WSA wrappers are unwrapped to their sub element before asking the given presentation; a
		// wrapper without a sub element gets no image, and other elements are passed on unchanged.
		if (element == null)
			return null;
		
		IDebugElement elementToGet = null;
		IDebugElement temp = element;
		if (element instanceof WSADebugElement)
		{
			IDebugElement subElement = ((WSADebugElement)element).getSubElement();
			if (subElement == null)
			{
				return null;
			}
			temp = subElement;
		}
	
		elementToGet = temp;
		return mp.getImage(elementToGet);
	}
	
	/**
	 * Returns an image for a debug element
	 * 
	 * @param item object to get an image for
	 * @return image, or <code>null</code>
	 */
	public Image getImage(Object item) 
	{
		// The image registry is only set up when called on a display thread; requiresUIThread
		// answers true until that has happened.
		if (Display.getCurrent() != null)
		{
			WSAUtils.initializeImageRegistry();
		}
		
		if (item instanceof WSADebugElement)
		{
			Image image = getImage(fDelegatingModelPresentation, (IDebugElement)item);

			// get a fallback image if none was returned
			if (image == null && item instanceof WSAThread) {
				WSAThread thread = (WSAThread) item;
				if (thread.isSuspended()) {
					return DebugUITools.getImage("IMG_OBJS_THREAD_SUSPENDED");
				}
				else if (thread.isTerminated()) {
					return DebugUITools.getImage("IMG_OBJS_THREAD_TERMINATED");
				}
				else {
					return DebugUITools.getImage("IMG_OBJS_THREAD_RUNNING");
				}
			}
			else if (image == null && item instanceof WSAJspVariable) 
			{
				WSAJspVariable jspVar = (WSAJspVariable)item;
				try {
					// A changed JSP variable gets its own icon; if the change check fails, it is
					// logged and the plain JSP variable icon is used.
					if (jspVar.hasValueChanged()) {
						return WSAUtils.getImage("WSA_ICON_JSP_VARIABLE_CHANGED");
					}
					else {
						return WSAUtils.getImage("WSA_ICON_JSP_VARIABLE");
					}
				}
				catch (DebugException e) {
					WSAUtils.logError(e);
				}
				
				return WSAUtils.getImage("WSA_ICON_JSP_VARIABLE");
			}
			else if(item instanceof WSAContainerStackFrame)
			{
				// Container frames always get their own icon, even when the delegate supplied one.
				return WSAUtils.getImage("WSA_ICON_CONTAINER_FRAME");
			}
			else
			{
				return image;
			}
		}
		else if (item instanceof WSABreakpoint)
		{
			WSABreakpoint breakpoint = (WSABreakpoint) item;
			// The enabled attribute defaults to true, so a breakpoint marker without it shows the
			// enabled icon.
			if (!breakpoint.getMarker().getAttribute(IBreakpoint.ENABLED, true))
				return DebugUITools.getImage("IMG_OBJS_BREAKPOINT_DISABLED");
			else
				return DebugUITools.getImage("IMG_OBJS_BREAKPOINT");
		}
		else if (item instanceof IMarker)
		{
			IMarker marker = (IMarker) item;
			// Raw markers get breakpoint icons by the same enabled rule.
			if (!marker.getAttribute(IBreakpoint.ENABLED, true))
				return DebugUITools.getImage("IMG_OBJS_BREAKPOINT_DISABLED");
			else
				return DebugUITools.getImage("IMG_OBJS_BREAKPOINT");
		}
		else if (item instanceof IExpression)
		{
			IExpression expression = (IExpression)item;
			IValue value = expression.getValue();
			if (value == null)
			{
				return null;
			}
			
			// As in getText, the image comes from the presentation of the value's model; with no
			// value or no Debug view, there is no image.
			String modelId = value.getModelIdentifier();
			IDebugModelPresentation presentation = getModelPresentation(modelId);
			if (presentation != null)
			{
				return getImage(presentation, expression);
			}
			else
			{
				return null;
			}
		}

		return fDelegatingModelPresentation.getImage(item);
	}
	
	/**
	 * Returns an editor input corresponding to the given debug object.
	 * 
	 * @param item object to get an editor input for
	 * @return editor input, or <code>null</code>
	 */
	public IEditorInput getEditorInput(Object item) 
	{
		if(item instanceof IBreakpoint)
		{
			IBreakpoint breakpoint = (IBreakpoint)item;
			// A breakpoint opens its marker's resource only when that resource is a file; other
			// resources give null.
			IMarker marker = breakpoint.getMarker();
			IResource resource = marker.getResource();
			if (resource instanceof IFile)
			{
				return new FileEditorInput((IFile)resource);
			}
			else
			{
				return null;
			}
		}
		else if (item instanceof IFile)
		{
			return new FileEditorInput((IFile)item);
		}
		else if (item instanceof WSADebugElement)
		{
			// WSA elements delegate with their sub element, while presentation elements use the
			// presentation of their own model id and give null when no Debug view is open.
			IDebugElement subElement = ((WSADebugElement)item).getSubElement();
			return fDelegatingModelPresentation.getEditorInput(subElement);
		}
		else if (item instanceof WSAPresentationElement)
		{
			WSAPresentationElement element = (WSAPresentationElement)item;
			IDebugModelPresentation modelPresentation = getModelPresentation(element.getModelIdentifier());
			if (modelPresentation != null)
			{
				return modelPresentation.getEditorInput(element.getSubElement());
			}
			return null;
		}
		else if (item instanceof JSPSourcePresentationElement)
		{
			// resolve the input from the underlying source element
			JSPSourcePresentationElement element = (JSPSourcePresentationElement)item;
			// Recursing on the source element reuses the branches above, e.g. an IFile source
			// gives a file editor input.
			return getEditorInput(element.getSourceElement());
		}
		
		// Everything else goes to the Java debug model's presentation from the Debug view, or null
		// when none is open.
		IDebugModelPresentation modelPresentation = getModelPresentation(JDIDebugModel.getPluginIdentifier());
		if (modelPresentation != null)
		{
			// Otherwise pass along to the Java debug model presentation
			return modelPresentation.getEditorInput(item);
		}
		
		return null;
	}
	
	/**
	 * @see org.eclipse.debug.ui.IDebugModelPresentation#getEditorId(org.eclipse.ui.IEditorInput, java.lang.Object)
	 */
	public String getEditorId(IEditorInput input, Object inputObject) 
	{
		// Ids come from the workbench registry's default editor for a file name, with the default
		// text editor id as the last resort.
		IEditorRegistry registry = PlatformUI.getWorkbench().getEditorRegistry();
		
		if (inputObject instanceof WSAPresentationElement)
		{
			WSAPresentationElement element = (WSAPresentationElement)inputObject;
			IDebugModelPresentation modelPresentation = getModelPresentation(element.getModelIdentifier());
			if (modelPresentation != null)
			{
				return modelPresentation.getEditorId(input, element.getSubElement());
			}
			return null;
		}
		else if (inputObject instanceof JSPSourcePresentationElement)
		{
			// A JSP source element whose input is not file-based gets the structured text editor
			// id.
			if (!(input instanceof IFileEditorInput))
			{
				return "org.eclipse.wst.sse.ui.StructuredTextEditor";
			}
			
			// After this call, the id comes from the default-editor lookup by the input's name at
			// the end.
			getEditorId(input, ((IFileEditorInput)input).getFile());
		}
		else if (input instanceof IFileEditorInput)
		{
			// For file inputs, a file, or a breakpoint on a file, picks the default editor by that
			// file's name; a breakpoint on any other resource falls through to the name lookup.
			if (inputObject instanceof IFile)	
			{
				IFile file = (IFile)inputObject;
				IEditorDescriptor descriptor = registry.getDefaultEditor(file.getName());
				if (descriptor != null)
				{
					return descriptor.getId();
				}
				return "org.eclipse.ui.DefaultTextEditor";
			}
			else if (inputObject instanceof IBreakpoint)
			{
				IBreakpoint breakpoint = (IBreakpoint)inputObject;
				IResource resource = breakpoint.getMarker().getResource();
				if (resource instanceof IFile)
				{
					IFile file = (IFile)resource;
					IEditorDescriptor descriptor = registry.getDefaultEditor(file.getName());
					if (descriptor != null)
					{
						return descriptor.getId();
					}
					return "org.eclipse.ui.DefaultTextEditor";
				}
			}
		}
		
		// The final fallback looks up the default editor by the input's name, or else uses the
		// default text editor id.
		IEditorDescriptor descriptor = registry.getDefaultEditor(input.getName());
		if (descriptor != null)
		{
			return descriptor.getId();
		}
		return "org.eclipse.ui.DefaultTextEditor";
	}
	
	/**
	 * Sets the given attribute for the model presentation. The attribute is
	 * also passed on to the delegating model presentation.
	 *
	 * @param id attribute key
	 * @param value attribute value
	 */
	public void setAttribute(String id, Object value) {
		// Null values are dropped and not forwarded. The variable-type-names value must be a
		// Boolean; it is kept here for the labels built locally and is also passed to the
		// delegate.
		if (value == null) {
			return;
		}
		
		if (id.equals("org.eclipse.debug.ui.displayVariableTypeNames"))
		{
	     	this.fShowTypes = ((Boolean) value).booleanValue();
		}
		
		fDelegatingModelPresentation.setAttribute(id, value);
	}
	
	/**
	 * @see org.eclipse.debug.ui.IDebugModelPresentation#computeDetail(org.eclipse.debug.core.model.IValue, org.eclipse.debug.ui.IValueDetailListener)
	 */
	public void computeDetail(IValue value, IValueDetailListener listener) 
	{
		// Details are computed by the delegate for the JSP value's sub value. Non-JSP values, and
		// JSP values without a sub value, never get a callback.
		if (value instanceof WSAJspValue)
		{
			WSAJspValue jspValue = (WSAJspValue)value;
			IValue subValue = jspValue.getSubValue();
			if (subValue != null)
			{
				fDelegatingModelPresentation.computeDetail(subValue,
						new DelegatingDetailListener(value, listener));
			}
		}
	}
	
	/**
	 * Reports details computed for a sub value against the original value.
	 */
	private class DelegatingDetailListener implements IValueDetailListener
	{
		/**
		 * Taken from the computeDetail call; each result is passed to this listener with this
		 * value in place of the sub value, so the caller sees the value it asked about.
		 */
		private IValue fOrigValue;
		private IValueDetailListener fOrigListener;
		
		/**
		 * Constructor.
		 */
		public DelegatingDetailListener(IValue origValue, IValueDetailListener origListener)
		{
			this.fOrigValue = origValue;
			this.fOrigListener = origListener;
		}
		
		/**
		 * @see org.eclipse.debug.ui.IValueDetailListener#detailComputed(org.eclipse.debug.core.model.IValue, java.lang.String)
		 */
		public void detailComputed(IValue value, String result) 
		{
			fOrigListener.detailComputed(fOrigValue, result);
		}
	}

	/**
	 * Created lazily on first use and kept for the life of this presentation; each JSP frame
	 * overwrites its line and character attributes.
	 */
	private IMarker stackframeMarker = null;
	
	/**
	 * For JSP frames, this moves the editor to the frame's line and character range through the
	 * shared marker, and returns false whether or not that works. Other WSA frames hand their sub
	 * frame to the sub frame model's presentation if it supports editor annotations.
	 */
	public boolean addAnnotations(IEditorPart editorPart, IStackFrame frame)
	{
		if (frame instanceof IWSAJspStackFrame)
		{
			try {
			
			// Reuse a single workspace marker to reveal the JSP frame's position
				if (stackframeMarker == null)
				{
					stackframeMarker = ResourcesPlugin.getWorkspace().getRoot().createMarker("com.ibm.debug.wsa.JSPStackFrameMarker");
				}
				
				// A failure reading the frame position or updating the marker returns false before
				// gotoMarker, so the editor is not moved.
				int lineNumber = frame.getLineNumber();
				int charStart = frame.getCharStart();
				int charEnd = frame.getCharEnd();
			
				stackframeMarker.setAttribute(IMarker.LINE_NUMBER, lineNumber);
				stackframeMarker.setAttribute(IMarker.CHAR_START, charStart);
				stackframeMarker.setAttribute(IMarker.CHAR_END, charEnd);
			
				IDE.gotoMarker(editorPart, stackframeMarker);

			} catch (DebugException e)
			{
				return false;
			}
			catch (CoreException e)
			{
				return false;
			}
			return false;
		}
		else if (frame instanceof WSAStackFrame)
		{
			IStackFrame subFrame = ((WSAStackFrame)frame).getSubStackFrame();
			if (subFrame != null)
			{
				IDebugModelPresentation modelPresentation = getModelPresentation(subFrame.getModelIdentifier());
				if (modelPresentation != null && modelPresentation instanceof IDebugEditorPresentation)
				{
					return ((IDebugEditorPresentation)modelPresentation).addAnnotations(editorPart, subFrame);
				}
			}
		}
		return false;
	}
	
	public void removeAnnotations(IEditorPart editorPart, IThread thread)
	{
		// Only WSA threads are handled, and only when they wrap a sub thread whose model
		// presentation in the Debug view supports editor annotations; all other threads are
		// ignored.
		if (thread instanceof WSAThread)
		{
			WSAThread wsaThread = (WSAThread)thread;
			// The presentation is found by the sub thread's model id and is given the sub thread.
			IThread subThread = wsaThread.getSubThread();
			if (subThread == null)
			{
				return;
			}
			IDebugModelPresentation modelPresentation = getModelPresentation(subThread.getModelIdentifier());
			if (modelPresentation != null && modelPresentation instanceof IDebugEditorPresentation)
			{
				((IDebugEditorPresentation)modelPresentation).removeAnnotations(editorPart, subThread);
			}
		}
	}
    
    /**
     * Disposes this model presentation.
     */
    public void dispose() {
        // Releases the delegating presentation created with this instance.
        fDelegatingModelPresentation.dispose();
    }
	
	protected IDebugModelPresentation getModelPresentation(String modelIdentifier)
	{
		// The first part that adapts to IDebugView supplies the presentation for the model id;
		// null, when no such view is open, tells callers to fall back.
		IWorkbenchPart[] parts = WSAUtils.getParts("org.eclipse.debug.ui.DebugView", false);
		IDebugView view = null;
		for (int i = 0; view == null && i < parts.length; i++) 
		{
			view = parts[i].getAdapter(IDebugView.class);
		}
		
		if (view != null)
		{
			// Ask the open Debug view for the presentation of the given model
			return view.getPresentation(modelIdentifier);
		}
		return null;
	}
	
	private IDebugModelPresentation getVariableViewModelPresentation(String modelId)
	{
		// This is the same lookup as getModelPresentation, but against the Variables view, so JSP
		// sub variables are labelled by that view's presentation.
		IWorkbenchPart[] parts = WSAUtils.getParts("org.eclipse.debug.ui.VariableView", false);
		IDebugView view = null;
		for (int i = 0; view == null && i < parts.length; i++) 
		{
			view = parts[i].getAdapter(IDebugView.class);
		}
		
		if (view != null)
		{
			return view.getPresentation(modelId);
		}
		return null;
	}

	public boolean requiresUIThread(Object element) 
	{
		if (!WSAUtils.isImageRegistryInitialized())
		{
			// image registry should be initialized on UI thread
			return true;
		}
		
		// WSA elements take the delegate's answer for their sub element when the delegate supports
		// the extension.
		if (element instanceof WSADebugElement)
		{
			if (fDelegatingModelPresentation instanceof IDebugModelPresentationExtension) {
				IDebugModelPresentationExtension mp= (IDebugModelPresentationExtension)fDelegatingModelPresentation;
				return mp.requiresUIThread(((WSADebugElement)element).getSubElement());
			}
		}
		else if (element instanceof IExpression)
		{
			// Expressions ask the presentation of their value's model; no value or no presentation
			// means false.
			IExpression expression = (IExpression)element;
			IValue value = expression.getValue();
			if (value == null)
			{
				return false;
			}
			
			String modelId = value.getModelIdentifier();
			IDebugModelPresentation presentation = getModelPresentation(modelId);
			if (presentation != null && presentation instanceof IDebugModelPresentationExtension)
			{
				IDebugModelPresentationExtension mp = (IDebugModelPresentationExtension)presentation;
				return mp.requiresUIThread(expression);
			}
			else
			{
				return false;
			}
		}
		
		// Once the image registry exists, all other elements report false.
		return false;
	}
}
