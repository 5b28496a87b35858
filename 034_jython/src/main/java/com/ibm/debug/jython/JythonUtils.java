package com.ibm.debug.jython;

import com.ibm.debug.jython.internal.breakpoints.JythonBreakpoint;
import com.ibm.debug.jython.internal.engine.JTClassValue;
import com.ibm.debug.jython.internal.engine.JTIntegerValue;
import com.ibm.debug.jython.internal.engine.JTJavaClassValue;
import com.ibm.debug.jython.internal.engine.JTJavaInstanceValue;
import com.ibm.debug.jython.internal.engine.JTString;
import com.ibm.debug.jython.internal.engine.JTStringValue;
import com.ibm.debug.jython.internal.engine.JTTupleValue;
import com.ibm.debug.jython.internal.engine.JTValue;
import com.ibm.debug.jython.internal.engine.PdbStreamMonitor;
import com.ibm.debug.jython.internal.model.JythonDebugElement;
import com.ibm.debug.jython.internal.model.JythonMessages;
import com.ibm.debug.jython.internal.model.JythonStackFrame;
import com.ibm.debug.jython.internal.model.JythonThread;
import com.ibm.debug.jython.internal.model.JythonVariable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.debug.ui.IDebugUIConstants;
import org.eclipse.debug.ui.IDebugView;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.texteditor.IDocumentProvider;
import org.eclipse.ui.texteditor.ITextEditor;

public class JythonUtils {

	/** Caches the image descriptors created for images, keyed by image */
	private static HashMap fgImages = new HashMap();

	/**
	 * True if running the Windows Operating System
	 */
	private static boolean IS_WINDOWS_PLATFORM;

	/**
	 * The resolved file separator for the platform this app is running on
	 */
	private static String FILE_SEPARATOR;
	static {
		// Resolve the platform
		String osName = null;
		// Both properties are read in one try, so a SecurityException on either leaves the
		// separator at the Windows default "\\".
		try {
			osName = System.getProperty("os.name"); //$NON-NLS-1$
			FILE_SEPARATOR = System.getProperty("file.separator"); //$NON-NLS-1$
		} catch (SecurityException se) {
			// Ignore. Go with defaults
			FILE_SEPARATOR = "\\"; //$NON-NLS-1$
		}
		
		if(osName != null) {
			// A null os.name leaves the Windows flag set. If reading os.name succeeds but
			// file.separator throws, the name is still honoured while the separator falls back to
			// the Windows value.
			IS_WINDOWS_PLATFORM = osName.toLowerCase().indexOf("windows") >= 0; //$NON-NLS-1$
		}
		else {
			// Assume that we're the windows platform if there is no specific platform
			// information
			IS_WINDOWS_PLATFORM = true; 
		}
	}

	/**
	 * An object representing an internal Jython exception, which is a user-defined or a system-defined error.
	 * The represented exception could be of a class, a Java class, or a Java instance.  An internal Jython 
	 * exception also comes with information specifying where an error occurred, such as filename and line number.
	 */
	static class InternalJythonException {
		/** The type of internal Jython exception which is the class name */
		private String fType;
		
		/** The summary message about the internal Jython exception */
		private String fMessage;
		
		/** The filename source for which the internal Jython exception occurred */
		private String fFileName;
		
		/** The line number of the source for which the internal Jython exception occurred */
		private int fLine = -1;
		
		/** The column of the source for which the internal Jython exception occurred */
		private int fColumn = -1;
		
		/** The source of the line for which the internal Jython exception occurred */
		private String fLineSource;
		
		/**
		 * Constructs an internal Jython exception 
		 * 
		 * @param type The type represents the class name of the internal Jython exception
		 * @param message The summary message of the internal Jython exception 
		 */
		public InternalJythonException(String type, String message) {
			super();
			fType = type;
			fMessage = message;
		}
		
		/**
		 * Constructs an internal Jython exception
		 * 
		 * @param type The type represents the class name of the internal Jython exception
		 * @param message The summary message of the internal Jython exception
		 * @param fileName The name of the file for which the internal Jython exception occurred
		 * @param line The line number of the source for which the internal Jython exception occurred
		 * @param column The column of the source for which the internal Jython exception occurred
		 * @param lineSource The source of the line for which the internal Jython exception occurred
		 */
		public InternalJythonException(String type, String message, String fileName, int line, int column, String lineSource) {
			super();
			fType = type;
			fMessage = message;
			fFileName = fileName;
			fLine = line;
			fColumn = column;
			fLineSource = lineSource;
		}

		/**
		 * Returns the type (class name) of the internal Jython exception
		 * 
		 * @return A class name
		 */
		public String getType() {
			return fType;
		}
		
		/**
		 * Returns the summary message of the internal Jython exception
		 * 
		 * @return A summary message
		 */
		public String getMessage() {
			return fMessage;
		}
		
		/**
		 * Returns the file name of the internal Jython exception location
		 * 
		 * @return A file name
		 */
		public String getFileName() {
			return fFileName;
		}

		/**
		 * Returns the line number of the internal Jython exception location
		 * 
		 * @return A line number
		 */
		public int getLineNumber() {
			return fLine;
		}
		
		/**
		 * Returns the column of the internal Jython exception location
		 * 
		 * @return The column of the source
		 */
		public int getColumnNumber() {
			return fColumn;
		}
		
		/**
		 * Returns the source for the line of the internal Jython exception location
		 * 
		 * @return The source represents the line
		 */
		public String getLineSource() {
			return fLineSource;
		}		
	}

	static class ImageImageDescriptor extends ImageDescriptor {
		private Image fImage;

		public ImageImageDescriptor(Image image) {
			fImage = image;
		}

		public ImageData getImageData() {
			return fImage.getImageData();
		}
		public boolean equals(Object obj) {
			// Equality and hash both follow the wrapped image, so two descriptors for the same
			// image are interchangeable as cache values.
			if (obj == null || !getClass().equals(obj.getClass())) {
				return false; 
			} else if (fImage.equals(((ImageImageDescriptor) obj).fImage)) {
				return true;
			}
			return false;
		}
		public int hashCode() {
			return fImage.hashCode();
		}
	}

	public static boolean isWindowsPlatform() {
		return IS_WINDOWS_PLATFORM;
	}
	
	/**
	 * Returns the file separator of the operating system.  For example, the result will be "\" for Windows OS, and "/" for Linux/Unix OS. 
	 * @return The file separator string
	 */
	public static String getFileSeparator() {
		return FILE_SEPARATOR;
	}
	

	
	/**
	 * Conditionally logs the given exception to the platform log. Does nothing if
	 * <code>JythonDebugPlugin.logging</code> is set to <code>false</code>
	 *
	 * @param exception
	 *          the exception that is being logged. Its message is obtained from
	 *          invoking getMessage() on the exception
	 */
	public static void logError(Exception exception) {
		if ( JythonDebugPlugin.logging ) {
			String msg= exception.getMessage();
			// A null exception message is replaced by "" before it becomes the status text. The
			// entry is logged at INFO severity.
			if (msg == null) {
				msg= "";
			}
			Status sts= new Status(IStatus.INFO, JythonDebugPlugin.getPluginID(), 0, msg, exception);
			JythonDebugPlugin.log(sts);
			exception.printStackTrace();
			System.out.println();
		}
	}

	/**
	 * Conditionally logs the given text as an info to the platform log.
	 * Does nothing if <code>JythonDebugPlugin.logging</code> is set to <code>false</code>
	 *
	 * @param text
	 * 					the text that is to be logged.
	 * 					Placed on the status class.
	 */
	public static void logText(String text) {
		if ( JythonDebugPlugin.logging ) {
			String fullText = text;
			fullText = "Jython Debug - " + fullText;
			Status sts= new Status(IStatus.INFO, JythonDebugPlugin.getPluginID(), 0, fullText, null);
			JythonDebugPlugin.log(sts);
			System.out.println(fullText);
		}
	}

	/**
	 * Conditionally logs the given text as an event info to the plugin log file.
	 * Does nothing if <code>JythonDebugPlugin.events</code> is set to <code>false</code>
	 *
	 * @param text
	 * 					the text that is to be logged.
	 * 					Placed on the status class.
	 * @param originator
	 * 					any object whose base classname should be identified as the originator of the event.
	 */
	public static void logEvent(String text, Object originator) {
		if ( JythonDebugPlugin.events == true ) {
			// Events go to the plugin's own log file, not the platform log, and are gated by the
			// events flag rather than the logging flag.
			String s = "" + "EVENT(" +  getBaseName(originator) + ")-> " + text;
			Status sts= new Status(IStatus.INFO, JythonDebugPlugin.getPluginID(), 0, s, null);
			JythonDebugPlugin.logFile.log(sts);
			System.out.println(s);
		}
	} 
	
	public static String getBaseName(Object obj) {
		if (obj == null ) {
			return null;
		}
		String qualifiedClassName = obj.getClass().getName();
		// A name with no dot gives lastIndexOf -1, so the whole name is returned. A nested class
		// keeps its "Outer$Inner" form.
		return qualifiedClassName.substring(qualifiedClassName.lastIndexOf(".") + 1);
	}
	
	/**
	 * Returns a list containing elements extracted from the given string that were separated with the specified
	 * delimiter. If the argument is null or is an empty string, the empty list is returned.
	 *
	 * @param elements The string containing the list elements that are separated by the delimeter
	 * @param delimiter The character representing the delimiter 
	 * @return A list containing elements that are in the original string
	 */
	public static List listFromString(String elements, char delimiter) {
		if (elements == null || elements.equals("")) { //$NON-NLS-1$
			// The shared empty list cannot be modified, so callers must not add to the result.
			return Collections.EMPTY_LIST;
		}
		int startIndex = 0;
		int separatorIndex = 0;
		ArrayList elementList = new ArrayList();
		// Each delimiter yields one element, so empty elements are kept. With ',' "a,,b" gives
		// ["a", "", "b"] and "a," gives ["a", ""].
		while (separatorIndex != -1) {
			separatorIndex = elements.indexOf(delimiter, startIndex);
			if (separatorIndex != -1) {
				elementList.add(elements.substring(startIndex, separatorIndex));
				startIndex = separatorIndex + 1;
			}
			else {
				elementList.add(elements.substring(startIndex));
			}
		}
		return elementList;		 
	}
	
	/**
	 * Returns the string representation of a list of elements separated with a delimiter 
	 * 
	 * @param elements A list of elements
	 * @param delimiter The delimiter that is used to separate the elements
	 * @return The string representation of the given list of elements
	 */
	public static String stringFromList(List elements, char delimiter) {
		// A list holding one empty string also yields "", which listFromString turns back into an
		// empty list rather than the original one-element list.
		if (elements == null || elements.isEmpty()) {
			return "";
		}
		StringBuffer buffer = new StringBuffer();
		for(int i = 0; i < elements.size(); i++) {
			// Each element is appended in string form, so a null element becomes "null". ["a",
			// "b"] with ',' gives "a,b".
			buffer.append(elements.get(i));
			if (i != elements.size() - 1) {
				buffer.append(delimiter);
			}
		}
		return buffer.toString();
	} 
	
	/**
	 * Returns the active workbench window. This is a convenience method,
	 * equivalentent to <code>getWorkbench().getActiveWorkbenchWindow()</code>.
	 *
	 * @return the active workbench window
	 */
	public static IWorkbenchWindow getActiveWorkbenchWindow() {
		return getWorkbench().getActiveWorkbenchWindow();
	}
	
	/**
	 * Returns all the known workbench windows. 
	 *
	 * @return the array of workbench windows
	 */
	public static final IWorkbenchWindow[] getWorkbenchWindows() {
		IWorkbenchWindow[] windows = (IWorkbenchWindow[])null;
		IWorkbench workbench = PlatformUI.getWorkbench();
		if (workbench != null) {
			windows = workbench.getWorkbenchWindows();
		}
		// Never returns null: with no workbench or no windows the result is an empty array.
		if (windows == null) {
			windows = new IWorkbenchWindow[]{};
		}
		return windows;
	}

	/**
	 * Returns the view with the given id on the active page of the active workbench window.
	 *
	 * @param partId the id of the corresponding part
	 * @return the view, or <code>null</code> if none is found
	 */
	public static final IWorkbenchPart getPart(String partId) {
		IWorkbenchWindow window = getActiveWorkbenchWindow();
		if (window != null) {
			IWorkbenchPage page = window.getActivePage();
			if (page != null) {
				// Only the active page of the active window is searched. getParts searches every
				// page.
				return  page.findView(partId);
			}

		}
		return null;
	}

	/**
	 * Returns the parts with the given id from all workbench windows.
	 *
	 * @param partId the id of the corresponding part
	 * @param visibleOnly if <code>true</code> only visible
	 *  parts are returned; if <code>false</code> all active
	 *  parts are returned
	 * @return the parts found in all workbench windows
	 */
	public static final IWorkbenchPart[] getParts(String partId, boolean visibleOnly) {
		List parts = new ArrayList(5);
		IWorkbenchWindow[] windows = getWorkbenchWindows();
		for (int i= 0; i < windows.length; i++) {
			IWorkbenchPart[] tmpParts= getParts(windows[i], partId, visibleOnly);
			for (int x= 0; x < tmpParts.length; x++) {
				parts.add(tmpParts[x]);
			}
		}
		return (IWorkbenchPart[]) parts.toArray(new IWorkbenchPart[parts.size()]);
	}

	/**
	 * Returns the parts with the given id from all pages of the given workbench window.
	 *
	 * @param window the workbench window to search
	 * @param partId the id of the corresponding part
	 * @param visibleOnly if <code>true</code> only visible
	 *  parts are returned; if <code>false</code> all active
	 *  parts are returned
	 * @return the parts found in the window
	 */
	public static final IWorkbenchPart[] getParts(IWorkbenchWindow window, String partId, boolean visibleOnly) {
		List parts = new ArrayList(5);
		IWorkbenchPage[] pages = window.getPages();
		if (pages != null) {
			for (int i = 0; i < pages.length; i++) {
				IWorkbenchPart part = pages[i].findView(partId);
				if (part != null) {
					// When visibleOnly is false, a view found on any page of the window is
					// returned, including hidden ones.
					if (!visibleOnly || pages[i].isPartVisible(part)) {
						parts.add(part);
					}
				}
			}
		}
		return (IWorkbenchPart[])parts.toArray(new IWorkbenchPart[parts.size()]);
	}

	/**
	 * Returns the active IDebugView (usually org.eclipse.debug.ui.DebugView)
	 *
	 * @return the IDebugView representing the Debug View
	 */
	public static IDebugView getDebugView() {
		IWorkbenchPart[] parts= getParts(IDebugUIConstants.ID_DEBUG_VIEW, false);
		IDebugView view= null;
		// The first part that adapts to IDebugView wins, and the loop stops there.
		for (int i= 0; view == null && i < parts.length; i++) {
			view= parts[i].getAdapter(IDebugView.class);
		}
		return view;
	}


	/**
	 * Returns the active workbench page or <code>null</code> if none.
	 *
	 * @return the active workbench page or <code>null</code> if none
	 */
	public static IWorkbenchPage getActivePage() {
		IWorkbenchWindow window = getActiveWorkbenchWindow();
		if (window == null) {
			return null;
		}
		return window.getActivePage();
	}

	/**
	 * Returns the workbench shell.
	 *
	 * @return the shell or <code>null</code> if none
	 */
	public static Shell getActiveWorkbenchShell() {
		IWorkbenchWindow window = getActiveWorkbenchWindow();
		if (window == null) {
			return null;
		}
		return window.getShell();
	}

	/**
	 * Returns the workbench.
	 *
	 * @return the workbench
	 */
	public static IWorkbench getWorkbench() {
		return PlatformUI.getWorkbench();
	}

	/**
	 * Returns the display to be used: the workbench display if there is one,
	 * otherwise the default display.
	 *
	 * @return the display
	 */
	public static Display getDisplay() {
		Display display = null;
		IWorkbench workbench = getWorkbench();
		if (workbench != null) {
			display = workbench.getDisplay();
		}
		// Falls back to the default display when there is no workbench display.
		if (display == null) {
			display = Display.getDefault();
		}
		return display;
	}

  /**
   * Removes the prompts from the response string, delegating to the pdb stream monitor.
   * 
   * @param response The response string that may have multple prompts embedding the actual data
   * @return The data that is not a prompt
   */
  public static JTString removeTrailingPrompt(JTString response) {
  	return PdbStreamMonitor.removeTrailingPrompt(response);
  }

 /**
  * The method checks whether the incoming exception is in the form of a Jython error object or a string, and returns
  * an object describing the Jython exception.
  * 
  * @param exception A Jython error object which is a tuple or a string
  * @return The parsed Jython exception, or <code>null</code> if the value is neither a tuple nor a string.
  */
	private static InternalJythonException parseJythonException(JTValue exception) {
		if (exception instanceof JTTupleValue) {
			JTTupleValue tuple = (JTTupleValue)exception;
			/** The local buffer represents the exception message */
			StringBuffer msgBuffer = new StringBuffer();
			String type = null;
			String fileName = null; 
			int lineNumber = -1;
			int columnNumber = -1;
			String lineSource = null;
			
			if (tuple.size() > 0) {
				/** The first element of a tuple is the type name of the exception */
				JTValue firstItem = tuple.get(0);
				if (firstItem instanceof JTClassValue) {
					/** The first element is a class that represents the error type */
					type = ((JTClassValue)firstItem).getName();
					// Remove the 'exceptions.' prefix of standard exceptions
					if (type.startsWith("exceptions.")) {
						// The first dot is the one ending the prefix, so "exceptions.ValueError"
						// becomes "ValueError" and any later dots are kept.
						int dotIndex = type.indexOf('.');
						type = type.substring(dotIndex + 1);
					}
				}
				else if (firstItem instanceof JTJavaClassValue) {
				  type = ((JTJavaClassValue)firstItem).getName();	
				}
			}
			
			// Index 0 holds only the type, so message and position parts are read from index 1 on.
			// Each message piece ends with '\n'.
			for(int i = 1; i < tuple.size(); i++) {
				JTValue item = tuple.get(i);
				if (item instanceof JTStringValue) {
					/** The string value represents error description */
					msgBuffer.append(((JTStringValue)item).getStringValue());
					msgBuffer.append('\n');
				} else if (item instanceof JTJavaInstanceValue) {
					/** Get the exception description from a Java instance */
					JTJavaInstanceValue javaInstance = (JTJavaInstanceValue)item;
					JTStringValue strValue = javaInstance.getStringValue();
					if (strValue != null) {
						String msg = strValue.getStringValue();
						if (msg != null && msg.length() > 0) {
							msgBuffer.append(msg);
							msgBuffer.append('\n');
						}
					}
				} else if (item instanceof JTTupleValue) {
					/** If we have a tuple, get the file name and the line number information */
					JTTupleValue tupleItem = (JTTupleValue)item;
					if (tupleItem.size() > 0) {
						JTValue firstItem = tupleItem.get(0);
						if (firstItem instanceof JTStringValue) {
							msgBuffer.append(((JTStringValue)firstItem).getStringValue());
							msgBuffer.append('\n');
						}
					}
					if (tupleItem.size() > 1) {
						/** The second item of an outter tuple is an inner tuple */
						JTValue secondItem = tupleItem.get(1);
						if (secondItem instanceof JTTupleValue) {
							/** Get the file name and line number from the inner tuple */
							JTTupleValue secondTupleItem = (JTTupleValue)secondItem;
							// Position is read only from an inner tuple of exactly four items:
							// file name, line, column and source line. Any other size leaves line
							// and column at -1 and the name and source null. A later tuple item
							// overwrites an earlier one.
							if (secondTupleItem.size() == 4) {
								JTValue item0 = secondTupleItem.get(0);
								JTValue item1 = secondTupleItem.get(1);
								JTValue item2 = secondTupleItem.get(2);
								JTValue item3 = secondTupleItem.get(3);
								
								if (item0 instanceof JTStringValue) {
									fileName = ((JTStringValue)item0).getStringValue();
								}
								
								if (item1 instanceof JTIntegerValue) {
									lineNumber = ((JTIntegerValue)item1).getIntValue();
								}
								
								if (item2 instanceof JTIntegerValue) {
									columnNumber = ((JTIntegerValue)item2).getIntValue();
								}

								if (item3 instanceof JTStringValue) {
									lineSource = ((JTStringValue)item3).getStringValue();
								}
							}
						}
					}
				}
			}
						
			// The full constructor is used only when a file name was found. Otherwise line and
			// column stay -1. The type may be null if the first item was neither kind of class.
			if (fileName == null) {
				return new InternalJythonException(type, msgBuffer.toString());
			} else {
				return new InternalJythonException(type, msgBuffer.toString(), fileName, lineNumber, columnNumber, lineSource);
			}
		}
		else if (exception instanceof JTStringValue) {
			/** The string value is an error message without the file information */
			return new InternalJythonException(null, ((JTStringValue)exception).getStringValue());
		}
		
		return null;
	}

 /**
  * Open a dialog that contains the resource name, the location for which invalid operations are conducted by
  * the program user, and the message.  To make the information displayed on the dilog precise, the position
  * contained in the exception object is used.  If the position does not exist, the method will use
  * the position that is passed to the method as an argument.
  * 
  * @param exceptionValue The Jython exception
  * @param resource The resource name
  * @param lineNumber The represent line number of the code where operation errors arise
  */
  public static void openExceptionDialog(JTValue exceptionValue, String resource, int lineNumber) {
    // get the Jython exception
    InternalJythonException ex = parseJythonException(exceptionValue);
    if (ex == null) {
      ex = new InternalJythonException(null, String.valueOf(exceptionValue));
    }
    // The position from the exception replaces the arguments only when its line is positive and
    // its file name is non-empty. Otherwise the caller's values are shown.
    if (ex.getLineNumber() > 0) {
      lineNumber = ex.getLineNumber();
    }
		
    String fileName = ex.getFileName();
    if (fileName != null && fileName.length() > 0) {
      resource = fileName;
    }

    /** Format the exception message according for presenting by the dialog */
    StringBuffer msgBuffer = new StringBuffer();
    msgBuffer.append(JythonMessages.bind(JythonMessages.jython_exception_dialog_exception_occur_label, new String[] {getShortName(resource), String.valueOf(lineNumber)}));
    String exceptionType = ex.getType();
    if (exceptionType != null && exceptionType.length() > 0) {
	    msgBuffer.append("\n\n");
	    msgBuffer.append(JythonMessages.jython_exception_dialog_exception_type_label);
	    msgBuffer.append('\n');
      msgBuffer.append(exceptionType);
    }
    msgBuffer.append("\n\n");
    msgBuffer.append(JythonMessages.jython_exception_dialog_message_label);
    msgBuffer.append('\n');
		msgBuffer.append(ex.getMessage());
		
		IStatus status = null;
		String message = msgBuffer.toString();
		
		String lineSource = ex.getLineSource();
		// With a source line, the details go into child statuses that the dialog shows in its
		// details area. Without one, the whole text is a single status.
		if (lineSource != null && lineSource.length() > 0) {
			MultiStatus multiStatus = new MultiStatus(JythonDebugPlugin.getPluginID(), 151, message, null);
			// The resource here is the overridden name, if any, not the short name used in the
			// headline.
			multiStatus.add(new Status(IStatus.WARNING, JythonDebugPlugin.getPluginID(), 151, JythonMessages.jython_exception_dialog_file_name + " " + resource, null));
			multiStatus.add(new Status(IStatus.WARNING, JythonDebugPlugin.getPluginID(), 151, JythonMessages.jython_exception_dialog_line_number + " " + lineNumber + ", " + JythonMessages.jython_exception_dialog_column_number + " " + ex.getColumnNumber(), null));
			multiStatus.add(new Status(IStatus.WARNING, JythonDebugPlugin.getPluginID(), 151, JythonMessages.jython_exception_dialog_source + " ", null));
			multiStatus.add(new Status(IStatus.WARNING, JythonDebugPlugin.getPluginID(), 151, lineSource, null));
			status = multiStatus;
		} else {
			status = new Status(IStatus.WARNING, JythonDebugPlugin.getPluginID(), 151, message, null);
		}
		ErrorDialog.openError(getActiveWorkbenchShell(), JythonMessages.jython_exception_dialog_title, null, status);
		
	}

  /**
   * Returns the last segment of the given resource path.
   *  
   *  @param resource path name
   *  
   *  @return base name string
   */
  private static String getShortName(String resource) {
  	// Only the last path segment is kept, so "/proj/src/mod.py" gives "mod.py".
  	Path path = new Path(resource);
  	return path.lastSegment();
  }

	/**
	 * Returns whether the specified line is valid for a breakpoint to be placed.
	 * @param doc The document which contains the source
	 * @param line The line number
	 * @return Whether the specified line may contain breakpoint
	 */
	public static boolean isValidBreakpointPosition(IDocument doc, int line) {
		try {
			int lineStartOffset= doc.getLineOffset(line - 1);
			// Lines are 1-based here. Line 3 spans from the offset of document line 2 up to one
			// character before the offset of line 3, which drops the final newline. A CRLF
			// delimiter still leaves the '\r' in the text, which trim() removes.
			int lineEndOffset =  doc.getLineOffset(line) - 1; // -1 so we don't add the return char to the source.
			String lineText = doc.get(lineStartOffset, lineEndOffset - lineStartOffset).trim();
			
			// Blank lines, comments and try/except headers cannot hold a breakpoint
			if (lineText.length() == 0 || lineText.charAt(0) == '#') return false;
			// Only an exact "try:" or "except:" prefix is rejected. "except ValueError:" is still
			// accepted.
			if (lineText.startsWith("try:") || lineText.startsWith("except:")) return false;
			return true;
		}
		catch (BadLocationException e) {
			JythonUtils.logError(e);
		}
		return false;
	}
	
	/**
	 * Returns the document representing the editor
	 * @param editor The file which the document is contained in
	 * @return The document of the specified editor
	 */
	public static IDocument getEditorDocument(ITextEditor editor) {
		IDocumentProvider docProvider= editor.getDocumentProvider();
		IEditorInput input= editor.getEditorInput();
		return docProvider.getDocument(input);
	}
	
	/**
	 * Gets the Variables view
	 * @return the active Variables view
	 */
	public static IDebugView getVariablesView() {
		IWorkbenchPart[] parts= JythonUtils.getParts(IDebugUIConstants.ID_VARIABLE_VIEW, false);
		IDebugView view= null;
		// Same search as getDebugView, for the Variables view.
		for (int i= 0; view == null && i < parts.length; i++) {
			view= parts[i].getAdapter(IDebugView.class);
		}
		return view;
	}
	
	/**
	 * Clears the cache of image descriptors.
	 */
	public static void dispose() {
		fgImages.clear();

	}

	/**
	 * May return null when getImage has no image for the object.
	 */
	public static ImageDescriptor getImageDescriptor(Object object) {
		Image image = getImage(object);
		return getImageDescriptor(image);
	}


	public static ImageDescriptor getImageDescriptor(Image image) {
		ImageDescriptor id= null;
		if (image != null) {
			// Descriptors are cached per image and held until dispose() clears the map. A null
			// image gives a null descriptor.
			id = (ImageDescriptor) fgImages.get(image);
			if (id == null && image != null) {
				id = new ImageImageDescriptor(image);
				fgImages.put(image, id);
			}
		}
		return id;
	}

	/**
	 * Return an appropriate image for the given element.
	 *
	 * @param element the element for which an image is needed
	 * @return the image, or null if no image is available for the element
	 */
	public static Image getImage(Object element) {
		if (element instanceof JythonDebugElement) {
			if (element instanceof JythonThread) {
				JythonThread thread = (JythonThread) element;
				// Suspended is tested before terminated, so a thread reporting both shows the
				// suspended icon. The debug target below follows the same order.
				if (thread.isSuspended())
					return DebugUITools.getImage(IDebugUIConstants.IMG_OBJS_THREAD_SUSPENDED);
				if (thread.isTerminated())
					return DebugUITools.getImage(IDebugUIConstants.IMG_OBJS_THREAD_TERMINATED);
				return DebugUITools.getImage(IDebugUIConstants.IMG_OBJS_THREAD_RUNNING);
			}
			if (element instanceof JythonDebugTarget) {
				JythonDebugTarget target = (JythonDebugTarget) element;
				if (target.isSuspended())
					return DebugUITools.getImage(IDebugUIConstants.IMG_OBJS_DEBUG_TARGET_SUSPENDED);
				if (target.isTerminated())
					return DebugUITools.getImage(IDebugUIConstants.IMG_OBJS_DEBUG_TARGET_TERMINATED);
				return DebugUITools.getImage(IDebugUIConstants.IMG_OBJS_DEBUG_TARGET);
			}
			if (element instanceof JythonStackFrame) {
				JythonStackFrame frame = (JythonStackFrame) element;
				if (frame.isSuspended())
					return DebugUITools.getImage(IDebugUIConstants.IMG_OBJS_STACKFRAME);
				return DebugUITools.getImage(IDebugUIConstants.IMG_OBJS_STACKFRAME_RUNNING);
			}
			if (element instanceof JythonVariable)
				return DebugUITools.getImage(IDebugUIConstants.IMG_OBJS_VARIABLE);
			return null;
		}
		if (element instanceof JythonBreakpoint) {
			JythonBreakpoint breakpoint = (JythonBreakpoint) element;
			// A marker without the ENABLED attribute is treated as enabled.
			if (breakpoint.getMarker().getAttribute(IBreakpoint.ENABLED, true)) {
				return DebugUITools.getImage(IDebugUIConstants.IMG_OBJS_BREAKPOINT);
			}
			return DebugUITools.getImage(IDebugUIConstants.IMG_OBJS_BREAKPOINT_DISABLED);
		}
		if (element instanceof IMarker) {
			IMarker m = (IMarker) element;
			if (m.getAttribute(IBreakpoint.ENABLED, true)) {
				return DebugUITools.getImage(IDebugUIConstants.IMG_OBJS_BREAKPOINT);
			}
			return DebugUITools.getImage(IDebugUIConstants.IMG_OBJS_BREAKPOINT_DISABLED);
		}
		
		return null;
	}
}
