/*
 * Static helpers that connect stack patterns to the Eclipse platform. They read and write the
 * pattern text and its enabled flag as breakpoint marker attributes, parse the stored text into a
 * StackPatternRoot and build the XML text to store back. They also find language adapters
 * registered through the extension registry and do source lookup for stack frames. Failures from
 * marker writes and from getBreakpointAttribute are reported through an error dialog posted to the
 * UI thread rather than thrown.
 */
package com.ibm.debug.breakpoints.stackpattern;

import com.ibm.debug.breakpoints.stackpattern.internal.Activator;
import com.ibm.debug.breakpoints.stackpattern.internal.parser.StackPatternParser;
import com.ibm.debug.xmlui.api.XUIParseException;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.ISourceLocator;
import org.eclipse.debug.core.model.IStackFrame;
import org.eclipse.debug.core.sourcelookup.ISourceLookupDirector;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/*
 * This class is a collection of utility methods
 */
public class StackPatternUtils
{

    /**
     * Adapters keyed by debug model identifier; built on first request and cached for the life of
     * the class.
     */
    private static HashMap<String, IStackPatternLanguageAdapter> languageAdapters = null;

    public static Shell getShell()
    {
        // Needs an active workbench window, which the workbench only reports when called on the UI
        // thread.
        return Activator.getDefault().getWorkbench().getActiveWorkbenchWindow().getShell();
    }

    public static void openErrorDialog(final CoreException e)
    {
        // Runs later on the UI thread so callers on any thread can report errors; a temporary
        // shell parents the modal dialog and is disposed once the dialog closes, even if opening
        // it fails.
        Display.getDefault().asyncExec(new Runnable()
        {
            public void run() {
                Shell shell = new Shell(Display.getDefault());
                try
                {
                    ErrorDialog.openError(shell, "Stack Pattern Error",
                            e.getMessage(), e.getStatus());
                }
                finally
                {
                    shell.dispose();
                }
            }
        });
    }

    // Sets a breakpoint marker attribute
    public static void setBreakpointAttribute(IBreakpoint breakpoint, String attribute, String value)
    {
        IMarker marker = breakpoint.getMarker();
        try
        {
            marker.setAttribute(attribute, value);
        }
        catch (CoreException e)
        {
            openErrorDialog(e);
        }
    }

    // Sets a breakpoint marker attribute
    public static void setBreakpointAttribute(IBreakpoint breakpoint, String attribute, boolean value)
    {
        IMarker marker = breakpoint.getMarker();
        try
        {
            marker.setAttribute(attribute, value);
        }
        catch (CoreException e)
        {
            openErrorDialog(e);
        }
    }
    
    public static void setStackPatternEnabled(IBreakpoint breakpoint, boolean val)
    {
        setBreakpointAttribute(breakpoint, "stack_pattern_enabled", val);
    }
    
    public static void setStackPatternAttribute(IBreakpoint breakpoint, String pattern)
    {
        setBreakpointAttribute(breakpoint, "com.ibm.debug.breakpoints.stackpattern", pattern);
    }

    public static String getStackPatternAttribute(IBreakpoint breakpoint)
    {
        return getBreakpointAttributeString(breakpoint, "com.ibm.debug.breakpoints.stackpattern");
    }     

    /**
     * Returns null when the marker lacks the attribute or reading it fails; a failure also
     * schedules an error dialog.
     */
    public static Object getBreakpointAttribute(IBreakpoint breakpoint, String attribute)
    {
        IMarker marker = breakpoint.getMarker();
        Object val = null;
        try
        {
            val = marker.getAttribute(attribute);
        }
        catch (CoreException e)
        {
            openErrorDialog(e);
        }
        return val;
    }

    /**
     * A missing attribute reads as false, so a breakpoint never given the flag is treated as
     * disabled.
     */
    public static boolean getBreakpointAttributeBoolean(IBreakpoint breakpoint, String attribute)
    {
        IMarker marker = breakpoint.getMarker();
        return marker.getAttribute(attribute, false);
    }

    public static String getBreakpointAttributeString(IBreakpoint breakpoint, String attribute)
    {
        IMarker marker = breakpoint.getMarker();
        // A missing attribute reads as an empty string, which parseStackPattern treats as no
        // pattern.
        return marker.getAttribute(attribute, "");
    }
    
    public static boolean isStackPatternEnabled(IBreakpoint breakpoint)
    {
        return getBreakpointAttributeBoolean(breakpoint, "stack_pattern_enabled");
    }    

    /**
     * Does nothing unless plug-in logging is on; a null exception message is replaced by an empty
     * string before logging at INFO severity, and the trace also goes to standard error.
     */
    public static void logError(Exception e)
    {
        if (Activator.isLogging())
        {
            String msg = e.getMessage();
            if (msg == null)
            {
                msg = "";
            }
            Status sts = new Status(IStatus.INFO, "com.ibm.debug.breakpoints.stackpattern",
                    IStatus.OK, msg, e);
            Activator.getLogFile().log(sts);
            e.printStackTrace();
            System.out.println();
        }
    }
    
    /**
     * Reads the pattern text through the adapter for the breakpoint's debug model, encodes it as
     * UTF-8 and parses it; null or empty text returns null. Parse errors propagate as
     * XUIParseException, and the encoding exception is wrapped in one.
     */
    public static StackPatternRoot parseStackPattern(IBreakpoint breakpoint) throws XUIParseException
    {
        IStackPatternLanguageAdapter adapter = getLanguageAdapter(breakpoint);
        String stackPattern = adapter.getStackPatternAttribute(breakpoint);
        if (stackPattern != null && stackPattern.length() > 0)
        {
            try
            {
                byte[] bytes = stackPattern.getBytes("UTF-8");
                ByteArrayInputStream byteStream = new ByteArrayInputStream(bytes);
                StackPatternParser parser = new StackPatternParser();
                return parser.parse(byteStream);
            }
            catch (UnsupportedEncodingException ex)
            {
                throw new XUIParseException(ex);
            }
        }
        return null;
    }

    public static ISourceLookupDirector getSourceLookupDirector(IStackFrame frame)
    {
        IDebugTarget debugTarget = frame.getThread().getDebugTarget();
        ISourceLocator sourceLocator = debugTarget.getLaunch().getSourceLocator();
        // Any other kind of source locator gives null, which the source lookup helpers below treat
        // as not found.
        if (sourceLocator instanceof ISourceLookupDirector)
        {
            return (ISourceLookupDirector)sourceLocator;
        }
        return null;
    }

    /**
     * Only the first source element found for the frame is used, and only if it is a workspace
     * resource; lookup errors give null.
     */
    public static IProject findProjectForStackFrame(IStackFrame frame)
    {
        ISourceLookupDirector director = getSourceLookupDirector(frame);
        if (director == null)
        {
            return null;
        }
        try
        {
            Object[] elements = director.findSourceElements(frame);
            if (elements.length > 0)
            {
                Object firstElement = elements[0];
                if (firstElement instanceof IResource)
                {
                    return ((IResource)firstElement).getProject();
                }
            }
        }
        catch (CoreException e)
        {
            return null;
        }
        return null;
    }

    /**
     * Same lookup as findProjectForStackFrame, but reports whether that first resource exists;
     * every other outcome, errors included, gives false.
     */
    public static boolean sourceExists(IStackFrame frame)
    {
        ISourceLookupDirector director = getSourceLookupDirector(frame);
        if (director == null)
        {
            return false;
        }
        try
        {
            Object[] elements = director.findSourceElements(frame);
            if (elements.length > 0)
            {
                Object firstElement = elements[0];
                if (firstElement instanceof IResource)
                {
                    return ((IResource)firstElement).exists();
                }
            }
        }
        catch (CoreException e)
        {
            return false;
        }
        return false;
    }
    

    /**
     * Returns null when this plug-in declares no extension point with that name.
     */
    public static IConfigurationElement[] getExtensions(String extensionName)
    {
        IExtensionPoint extensionPoint = Platform.getExtensionRegistry().getExtensionPoint(
                "com.ibm.debug.breakpoints.stackpattern", extensionName);
        if (extensionPoint != null)
        {
            return extensionPoint.getConfigurationElements();
        }
        return null;
    }
    
    /**
     * Synchronized so concurrent first callers build the map only once. Each contribution's class
     * is instantiated and stored under its model attribute; contributions without a model are
     * dropped, those that fail to load are logged and skipped, and a later contribution with the
     * same model replaces an earlier one.
     */
    public static synchronized HashMap<String, IStackPatternLanguageAdapter> getLanguageAdapters()
    {
        if (languageAdapters != null)
        {
            return languageAdapters;
        }

        languageAdapters = new HashMap<String, IStackPatternLanguageAdapter>();
   
        IConfigurationElement[] configs = getExtensions("languageAdapters");
        if (configs != null)
        {
            for (int i = 0;i < configs.length; ++i)
            {
                try
                {
                    IConfigurationElement config = configs[i];
                    IStackPatternLanguageAdapter adapter = (IStackPatternLanguageAdapter)config.createExecutableExtension("class");
                    String model = config.getAttribute("model");
                    if (model != null)
                    {
                        adapter.setModel(model);
                        languageAdapters.put(model, adapter);
                    }                    
                }
                catch (CoreException ce)
                {
                    StackPatternUtils.logError(ce);
                }
            }
        }
        
        return languageAdapters;
    }
  
    public static IStackPatternLanguageAdapter getLanguageAdapter(IBreakpoint breakpoint)
    {
        HashMap<String, IStackPatternLanguageAdapter> adapters = getLanguageAdapters();
        String modelId = breakpoint.getModelIdentifier();
        // Returns null for a breakpoint without a model identifier or with no adapter registered
        // for it.
        if (modelId != null)
        {
            return adapters.get(modelId);
        }
        return null;
    }

    /**
     * Wraps the entry lines from root.toString() in an XML declaration and a stack_patterns
     * element; a root with no entries besides the sentinel yields an empty string, which
     * parseStackPattern later treats as no pattern.
     */
    public static String getStackPatternXMLString(StackPatternRoot root)
    {
        String patternString = root.toString();
        if (patternString.length() > 0)
        {
            final String nameSpace = "";
            final String tagName = "stack_patterns";
            String xmlString = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<" + tagName
                    + nameSpace + ">\n" + patternString + "</" + tagName + ">";
            return xmlString;
        }
        return "";
    }    
}
