package com.ibm.debug.wsa.internal.core;

import com.ibm.debug.wsa.WSADebugPlugin;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.InvalidRegistryObjectException;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILogicalStructureType;
import org.eclipse.debug.core.model.IValue;
import org.eclipse.debug.core.sourcelookup.ISourceContainer;
import org.eclipse.debug.core.sourcelookup.containers.ExternalArchiveSourceContainer;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.debug.ui.IDebugView;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * Static helpers for logging, icons, workbench lookup, source containers and extension loading.
 * All state is static and shared by every caller.
 */
public class WSAUtils {
    private static ImageRegistry imageRegistry;
    private static boolean isImageRegistryInitialized;

    private static HashMap imageDescriptors;

    private static final String DLCL = "dlcl16/";
    private static final String ELCL = "elcl16/";
    private static final String OBJECT = "obj16/";

    private static URL ICON_BASE_URL = null;
    /**
     * Read once when the class loads, so later changes to the system property are not seen.
     */
    private static final String WAS_RUNTIME_ROOT = System.getProperty("was.runtime");

    private static final String BASE_V7_STUB_JAVA_SRC_JAR = "./base_v7_stub/java/src.zip";
    private static final String BASE_V6_STUB_JAVA_SRC_JAR = "./base_v6_stub/java/src.jar"; //$NON-NLS-1$
    private static final String BASE_V61_STUB_JAVA_SRC_JAR	  = "./base_v61_stub/java/src.jar"; //$NON-NLS-1$
    private static final String BASE_V51_STUB_JAVA_SRC_JAR = "./base_v51_stub/java/src.jar"; //$NON-NLS-1$
    private static final String BASE_V6_STUB_J9_SRC_ZIP = "./base_v6_stub/java/jre/lib/jclSC14/source/source.zip"; //$NON-NLS-1$
    private static final String BASE_V51_STUB_J9_SRC_ZIP = "./base_v51_stub/java/jre/lib/jclSC14/source/source.zip"; //$NON-NLS-1$
    private static final String IBM_J9_VM = "j9"; //$NON-NLS-1$
    private static final String JRE_1_4 = "1.4"; //$NON-NLS-1$

    /**
     * Prepended to a logical structure type id to form the preference key that holds that type's
     * selection state.
     */
    private static final String JSP_LOGICAL_STRUCTURE_TYPE_PREFIX="JSP_LS_";

    /**
     * Built by the first call to getLogicalStackframeProviders and then cached. It is never
     * rebuilt.
     */
    private static List<ILogicalStackframeProvider> logicalStackframeProviders;

    static {
        // If the bundle has no "icons/full/" entry, this stays null. makeIconFileURL then throws,
        // and every icon falls back to the missing-image descriptor.
        ICON_BASE_URL = WSADebugPlugin.getPluginBundle().getEntry("icons/full/");
    }

    /**
     * Does nothing unless plugin logging is on. A null message is replaced so the status always
     * carries a string.
     */
    public static void logError(Exception e) {
        if (WSADebugPlugin.logging) {
            String msg = e.getMessage();

            if( msg == null)
                msg ="";

            // Logged at INFO severity with code 0, together with the exception.
            Status sts = new Status(IStatus.INFO, WSADebugPlugin.getPluginID(), 0,
                                    msg, e);
            WSADebugPlugin.logFile.log(sts);

            e.printStackTrace();
            System.out.println();
        }
    }

    public static void logText(String text) {
        if (WSADebugPlugin.logging) {
            String fullText = "WSA Debug - " + text;
            Status sts = new Status(IStatus.INFO, WSADebugPlugin.getPluginID(), 0,
                                    fullText, null);
            WSADebugPlugin.logFile.log(sts);
            System.out.println(fullText);
        }
    }

    /**
     * Controlled by the events flag, not the logging flag.
     */
    public static void logEvent(String text, Object originator) {
        if (WSADebugPlugin.events) {
            String s = "EVENT(" + getBaseName(originator) + ")-> " + text;
            Status sts = new Status(IStatus.INFO, WSADebugPlugin.getPluginID(), 0,
                                    s, null);
            WSADebugPlugin.logFile.log(sts);
            System.out.println(s);
        }
    }

    /**
     * Strips the package. For example, "a.b.WSAThread" gives "WSAThread", and a nested class gives
     * "Outer$Inner". With no package, lastIndexOf returns -1, so the whole name is kept.
     */
    public static String getBaseName(Object obj) {
        if (obj == null) {
            return null;
        }

        String qualifiedClassName = obj.getClass().getName();
        return qualifiedClassName.substring(qualifiedClassName.lastIndexOf(".") + 1);
    }

    public static String getModelIdentifier() {
        return "com.ibm.debug.wsa";
    }

    public static ImageRegistry getImageRegistry() {
        if (imageRegistry == null) {
            imageRegistry = new ImageRegistry();
        }
        return imageRegistry;
    }

    /**
     * Replaces any existing registry and descriptor map on every call. The flag is set only after
     * all images are declared.
     */
    public static ImageRegistry initializeImageRegistry() {
        imageRegistry = new ImageRegistry(getDisplay());
        // Sized for the six declared images with room to spare.
        imageDescriptors = new HashMap(30);
        declareImages();
        isImageRegistryInitialized = true;
        return imageRegistry;
    }

    /**
     * The registry and the descriptor map get the same descriptor. When no URL can be built, the
     * missing-image descriptor is stored so lookups still find the key.
     */
    private static final void declareRegistryImage(String key, String path) {
        ImageDescriptor desc = ImageDescriptor.getMissingImageDescriptor();
        try {
            desc = ImageDescriptor.createFromURL(makeIconFileURL(path));
        }
        catch (MalformedURLException me) {
        }

        imageRegistry.put(key, desc);
        imageDescriptors.put(key, desc);
    }

    /**
     * Icon path relative to the icon base, in the form "elcl16/xx.gif"
     */
    private static URL makeIconFileURL(String iconPath) throws MalformedURLException {
        if (ICON_BASE_URL == null) {
            throw new MalformedURLException();
        }

        // Resolved relative to the base. "obj16/remotewas_obj.gif" becomes
        // ".../icons/full/obj16/remotewas_obj.gif". The trailing "/" on the base is what keeps
        // "full" in the path.
        return new URL(ICON_BASE_URL, iconPath);
    }

    /**
     * Returns null for a key that declareImages does not declare.
     */
    public static ImageDescriptor getImageDescriptor(String key) {
        // Re-Initialize if needed
        if (imageDescriptors == null) {
            initializeImageRegistry();
        }
        return (ImageDescriptor) imageDescriptors.get(key);
    }

    /**
     * Initializes only when no registry exists at all. A registry already created through
     * getImageRegistry() is used as is.
     */
    public static Image getImage(String key) {
        // Re-Initialize if needed
        if (imageRegistry == null) {
            initializeImageRegistry();
        }
        return getImageRegistry().get(key);
    }

    private static void declareImages() {
        declareRegistryImage("WSA_ICON_DLCL_STEP_BY_STEP", DLCL + "stepbystep_co.gif");
        declareRegistryImage("WSA_ICON_ELCL_STEP_BY_STEP", ELCL + "stepbystep_co.gif");
        declareRegistryImage("WSA_ICON_REMOTE_WAS", OBJECT + "remotewas_obj.gif");
        declareRegistryImage("WSA_ICON_JSP_VARIABLE", OBJECT + "variable_obj.gif");
        declareRegistryImage("WSA_ICON_JSP_VARIABLE_CHANGED", OBJECT + "variablechanged_obj.gif");
        declareRegistryImage("WSA_ICON_JSP_VARIABLE_DISABLED", OBJECT + "variabledisabled_obj.gif");
    }

    /**
     * Returns a List from the elements and separator.  Empty elements between
     * separators are kept as empty Strings.
     * @param elements String containing elements separated by separator
     * @param separator the element separator character
     * @return List of the elements in the elements String
     */
    public static List listFromString(String elements, char separator) {
        if ((elements != null) && (!elements.equals(""))) {
            int startIndex = 0;
            int separatorIndex = 0;
            ArrayList elementList = new ArrayList();
            // Ends after the piece that follows the last separator, once indexOf returns -1.
            while (separatorIndex != -1) {
                separatorIndex = elements.indexOf(separator, startIndex);
                if (separatorIndex != -1) {
                    // separator found, add elements so far to list
                    elementList.add(elements.substring(startIndex, separatorIndex));
                    startIndex = separatorIndex + 1;
                }
                else {
                    // separator not found, add elements left to list
                    elementList.add(elements.substring(startIndex));
                }
            }
            return elementList;
        }
        else {
            return Collections.EMPTY_LIST;
        }
    }

    /**
     * Returns a String made up from the elements in the List separated by
     * the separator character.
     *
     * @param elements the List of elements to be separated
     * @param separator the separator charactor
     * @return String containing the list of elements separated by the separator.
     */
    public static String stringFromList(List elements, char separator) {
        // Elements are appended through their string form. For example, ["a", "", "b"] with ','
        // gives "a,,b". The output round-trips through listFromString only if no element contains
        // the separator, and a list holding one "" comes back as an empty list.
        if ((elements == null) || (elements.isEmpty())) {
            return "";
        }
        else {
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < elements.size(); i++) {
                buffer.append(elements.get(i));
                if (i != (elements.size() - 1)) {
                    buffer.append(separator);
                }
            }
            return buffer.toString();
        }
    }

    /**
     * Returns the active workbench window or <code>null</code> if none.
     *
     * @return the active workbench window
     */
    public static IWorkbenchWindow getActiveWorkbenchWindow() {
        return getWorkbench().getActiveWorkbenchWindow();
    }

    /**
     * Returns the workbench windows, or an empty array if there are none.
     */
    public static final IWorkbenchWindow[] getWorkbenchWindows() {
        IWorkbenchWindow[] windows= null;
        IWorkbench workbench= PlatformUI.getWorkbench();
        if (workbench != null) {
            windows= workbench.getWorkbenchWindows();
        }
        if (windows == null) {
            windows= new IWorkbenchWindow[0];
        }
        return windows;
    }

    /**
     * Returns the part with the given part ID in the active page or <code>null</code> if none.
     *
     * @return part with the given part ID or <code>null</code>
     */
    public static final IWorkbenchPart getPart(String partId) {
        // Looks only in the active page of the active window.
        IWorkbenchPage page;
        IWorkbenchWindow activeWindow= WSAUtils.getActiveWorkbenchWindow();
        if (activeWindow != null) {
            page= activeWindow.getActivePage();
            if (page != null) {
                return page.findView(partId);
            }
        }
        return null;
    }

    /**
     * Returns the parts with the given part ID in all workbench windows,
     * only visible ones if visibleOnly is set.
     *
     * @return parts with the given part ID or an empty array if none
     */
    public static final IWorkbenchPart[] getParts(String partId, boolean visibleOnly) {
        // Results are ordered by window, then by page within each window.
        List parts= new ArrayList(5);
        IWorkbenchWindow[] windows= WSAUtils.getWorkbenchWindows();
        for (int i = 0; i < windows.length; i++) {
            IWorkbenchPart[] tmp= WSAUtils.getParts(windows[i], partId, visibleOnly);
            for (int j = 0; j < tmp.length; j++) {
                parts.add(tmp[j]);
            }
        }
        return (IWorkbenchPart[]) parts.toArray(new IWorkbenchPart[parts.size()]);
    }

    /**
     * Returns the parts with the given part ID in the pages of the given window,
     * only visible ones if visibleOnly is set.
     *
     * @return parts with the given part ID or an empty array if none
     */
    public static final IWorkbenchPart[] getParts(IWorkbenchWindow window, String partId, boolean visibleOnly) {
        List parts= new ArrayList(5);
        IWorkbenchPage windowPages[]= window.getPages();
        if (windowPages != null) {
            for (int i = 0; i < windowPages.length; i++) {
                IWorkbenchPart part= windowPages[i].findView(partId);
                // With visibleOnly false, any view found is kept, whether or not it is visible.
                if (part != null && (!visibleOnly || windowPages[i].isPartVisible(part))) {
                    parts.add(part);
                }
            }
        }
        return (IWorkbenchPart[]) parts.toArray(new IWorkbenchPart[parts.size()]);
    }

    /**
     * Returns the active page of the active workbench window.
     *
     * @return the active page, or
     *   <code>null</code> if none
     */
    public static IWorkbenchPage getActivePage() {
        IWorkbenchWindow window = getActiveWorkbenchWindow();
        return window == null ? null : window.getActivePage();
    }

    /**
     * Returns the shell for the active workbench window in this model, or
     * <code>null</code> if none.
     *
     * @return the shell for the active workbench window in this model, or
     *   <code>null</code> if none
     */
    public static Shell getActiveWorkbenchShell() {
        IWorkbenchWindow window = getActiveWorkbenchWindow();
        return window == null ? null : window.getShell();
    }


    /**
     * Returns the model's <code>IWorkbench</code>.
     * @see org.eclipse.ui.PlatformUI#getWorkbench()
     */
    public static IWorkbench getWorkbench() {
        return PlatformUI.getWorkbench();
    }

    /**
     * Returns the shell display for this model.
     * @see org.eclipse.swt.widgets.Display
     */
    public static Display getDisplay() {
        // Falls back to Display.getDefault() when the workbench gives no display.
        Display display = null;
        IWorkbench workbench = getWorkbench();
        if (workbench != null) {
            display = workbench.getDisplay();
        }
        if (display == null) {
            display = Display.getDefault();
        }
        return display;
    }

    /**
     * Returns null, not an empty array, when the extension point is not declared, so callers must
     * check for null.
     */
    public static IConfigurationElement[] getExtensions(String extensionName) {
        IExtensionRegistry pluginRegistry = Platform.getExtensionRegistry();
        IExtensionPoint wsaExtensionPoint = pluginRegistry.getExtensionPoint(WSADebugPlugin.getPluginID(), extensionName);
        if (wsaExtensionPoint != null) {
            return wsaExtensionPoint.getConfigurationElements();
        }
        return null;
    }


    protected Viewer getDebugViewer() {
        IWorkbenchPart part = WSAUtils.getPart("org.eclipse.debug.ui.DebugView");
        if (part != null) {
            IDebugView view = part.getAdapter(IDebugView.class);
            if (view != null) {
                return view.getViewer();
            }
        }
        return null;
    }

    /**
     * Resource bundle of the texts looked up by key (WSAResources.properties).
     */
    private static ResourceBundle fResourceBundle;

    /**
     * Returns the text for the key, or the key itself when the bundle has no such key.
     */
    public static String getResourceString(String key) {
        try {
            if (fResourceBundle == null)
                fResourceBundle = ResourceBundle.getBundle("com.ibm.debug.wsa.internal.core.WSAResources"); //$NON-NLS-1$
            return fResourceBundle.getString(key);
        } catch (MissingResourceException e) {
            return key;
        }
    }

    /**
     * Returns the text for the key with {0} replaced by the argument.
     */
    public static String getFormattedString(String key, String arg) {
        return getFormattedString(key, new String[] { arg });
    }

    /**
     * Returns the text for the key with {0}, {1}, ... replaced by the arguments.
     */
    public static String getFormattedString(String key, String[] args) {
        return MessageFormat.format(getResourceString(key), (Object[]) args);
    }

    /**
     * Returns the context help id for a help resource name: the plug-in id, a dot and the name.
     */
    public static String getHelpResourceString(String name) {
        return WSADebugPlugin.getPluginID() + "." + name; //$NON-NLS-1$
    }

    /**
     * Runs the runnable in a job of the given name, scheduled at once. A system job is not shown
     * to the user.
     */
    public static Job createAndRunJob(final Runnable runnable, String name, boolean system) {
        Job job = new Job(name) {
            protected IStatus run(IProgressMonitor monitor) {
                runnable.run();
                return Status.OK_STATUS;
            }
        };
        job.setSystem(system);
        job.schedule();
        return job;
    }

    /**
     * Always throws. The message becomes the error status of the CoreException.
     */
    public static void abort(String message) throws CoreException {
        StatusInfo status = new StatusInfo();
        status.setError(message);
        throw new CoreException(status);
    }

    /**
     * Returns only the path part of the install location URL. Any percent-escapes are left as they
     * are.
     */
    public static String getInstallRott()
    {
        return  Platform.getInstallLocation().getURL().getPath();
    }

    /**
     * Version codes map to stub sources: 2 to v51, 3 to v6, 4 to v61, 5 to v7. Codes 0, 1 and any
     * other value return null. Paths are joined under the was.runtime directory.
     */
    public static ISourceContainer[] getWASSpecificSourceContainer(int was_version, String vm_version, String vm_name)
    {
        // versions 0 and 1 have no specific source containers
        if (was_version == 0 || was_version == 1)
            return null;

        ISourceContainer[] containers = null;
        IPath tempPath = null;

        if (was_version == 2)
        {
            // The VM name is matched case-insensitively here.
            if ( vm_name.toLowerCase().indexOf(IBM_J9_VM) != -1)
            {
                // The J9 class library source comes before the stub Java source, so source lookup
                // searches it first.
                containers = new ISourceContainer[2];
                tempPath = new Path(WAS_RUNTIME_ROOT).append(BASE_V51_STUB_J9_SRC_ZIP);
                // false: root paths inside the archive are not detected, so entries are matched by
                // their full path.
                containers[0] = new ExternalArchiveSourceContainer(tempPath.toString(), false);
                tempPath = new Path(WAS_RUNTIME_ROOT).append(BASE_V51_STUB_JAVA_SRC_JAR);
                containers[1] = new ExternalArchiveSourceContainer(tempPath.toString(), false);

            } else
            {
                containers = new ISourceContainer[1];
                tempPath = new Path(WAS_RUNTIME_ROOT).append(BASE_V51_STUB_JAVA_SRC_JAR);
                containers[0] = new ExternalArchiveSourceContainer(tempPath.toString(), false);
            }
        }
        else if (was_version == 3)
        {
            if (vm_name.toLowerCase().indexOf(IBM_J9_VM) != -1)
            {
                containers = new ISourceContainer[2];
                tempPath = new Path(WAS_RUNTIME_ROOT).append(BASE_V6_STUB_J9_SRC_ZIP);
                containers[0] = new ExternalArchiveSourceContainer(tempPath.toString(), false);
                tempPath = new Path(WAS_RUNTIME_ROOT).append(BASE_V6_STUB_JAVA_SRC_JAR);
                containers[1] = new ExternalArchiveSourceContainer(tempPath.toString(), false);

            } else
            {
                containers = new ISourceContainer[1];
                tempPath = new Path(WAS_RUNTIME_ROOT).append(BASE_V6_STUB_JAVA_SRC_JAR);
                containers[0] = new ExternalArchiveSourceContainer(tempPath.toString(), false);
            }
        }
        else if(was_version == 5) {
            
            containers = new ISourceContainer[1];
            tempPath = new Path(WAS_RUNTIME_ROOT).append(BASE_V7_STUB_JAVA_SRC_JAR);
            containers[0] = new ExternalArchiveSourceContainer(tempPath.toString(), false);
        }
        else if(was_version == 4) {
            
            containers = new ISourceContainer[1];
            tempPath = new Path(WAS_RUNTIME_ROOT).append(BASE_V61_STUB_JAVA_SRC_JAR);
            containers[0] = new ExternalArchiveSourceContainer(tempPath.toString(), false);
        }

        return containers;
    }

    /**
     * The preference key is the prefix plus the type id. A stored 1 means selected, 0 means unset,
     * and any other value means known but not selected. The first type stored as 1 wins. Null is
     * returned when there are no types, when types have state but none is 1, or when building the
     * structure fails.
     */
    public static IValue getLogicalValue(IValue value)
    {
        ILogicalStructureType[] logicalStructureTypes= DebugPlugin.getLogicalStructureTypes(value);

        if(logicalStructureTypes.length>0)
        {
			IPreferenceStore preferenceStore = DebugUITools.getPreferenceStore();
            ILogicalStructureType logicalStructureType= null;
            boolean exist = false;

            // state: 0 = unset, 1 = selected, other = known but not selected
            for(int i=0; i< logicalStructureTypes.length; i++)
            {
             	String key = JSP_LOGICAL_STRUCTURE_TYPE_PREFIX+logicalStructureTypes[i].getId();
             	int state = preferenceStore.getInt(key);

             	if(state!=0)
             	{
             		exist=true;

             		if(state==1)
                	{
                    	logicalStructureType= logicalStructureTypes[i];
                    	break;
                	}
             	} else
             	{
             		preferenceStore.setValue(JSP_LOGICAL_STRUCTURE_TYPE_PREFIX+logicalStructureTypes[i].getId(), -1);
             	}
            }

			// Only when no type had any stored state: the first type is chosen and recorded as 1,
			// so the next call selects it directly.
			if ((logicalStructureType == null) && !exist)
            {
                logicalStructureType= logicalStructureTypes[0];
                preferenceStore.setValue(JSP_LOGICAL_STRUCTURE_TYPE_PREFIX+logicalStructureType.getId(), 1);
            }

			if (logicalStructureType!= null) {
				try {
					return logicalStructureType.getLogicalStructure(value);
				} catch(CoreException e) {
					logError(e);
					return null;
				}
            }
            else return null;
        } else
            return null;
    }

    /**
     * True only after initializeImageRegistry has run, not after getImageRegistry alone.
     */
    public static boolean isImageRegistryInitialized()
    {
        return isImageRegistryInitialized;
    }

    /**
     * Returns list of all ILogicalStackframeProvider instances
     * extending this Plug-In's extension point.  Order of elements
     * is based on weight as defined in the configuration element information.
     * Lower weight (smaller number) appears earlier in the list; providers
     * without a weight are placed after all weighted entries.
     *
     * @return list of ILogicalStackframeProvider objects for this Plug-In.
     */
    public static synchronized List<ILogicalStackframeProvider> getLogicalStackframeProviders() {
        if (logicalStackframeProviders != null) {
            return logicalStackframeProviders;
        }

        logicalStackframeProviders =  new ArrayList<ILogicalStackframeProvider>();
        IConfigurationElement[] configs = WSAUtils.getExtensions("logicalStackframeProviders");

        if (configs != null) {
            for (int i = 0; i < configs.length; i++) {
                IConfigurationElement config = configs[i];

                try {
                    ILogicalStackframeProvider provider = (ILogicalStackframeProvider) config.createExecutableExtension("class");
                    String weightStr = config.getAttribute("weight");
                    // -1 marks a provider as unweighted. A missing, empty or non-numeric attribute
                    // gives -1, and a negative number such as "-5" is also sorted as unweighted.
                    int weight = -1;

                    if (weightStr != null && weightStr.length() > 0) {
                        try {
                            weight = Integer.parseInt(weightStr);
                        }
                        catch (NumberFormatException e) {
                            weight = -1;
                        }
                    }
                    provider.setWeight(weight);
                    addLogicalStackframeProviderInSortedOrder(logicalStackframeProviders,provider);
                }
                catch (CoreException ce) {
                    WSAUtils.logError(ce);
                }
                catch (InvalidRegistryObjectException iroe) {
                    WSAUtils.logError(iroe);
                }
            }
        }

        return logicalStackframeProviders;
   }

    /**
     * Adds the specified provider to the list in weighted sorted order.
     * WSAUtils.getLogicalStackframeProviders() order is based
     * on the configuration element weight attribute and uses this method
     * when building its list.
     *
     * @param providerList list to add the given provider in sorted order
     * @param provider provider to add to list
     */
    private static void addLogicalStackframeProviderInSortedOrder(List<ILogicalStackframeProvider> providerList, ILogicalStackframeProvider provider) {
        if (provider.getWeight() >= 0) {
            int index;
            for (index = 0; index < providerList.size(); index ++) {
                ILogicalStackframeProvider entry = providerList.get(index);
                if (entry.getWeight() >= 0) {
                    if (provider.getWeight() < entry.getWeight()) {
                        break;
                    }
                }
                else {
                    // floated all weighted entries to the top of the list
                    break;
                }
            }
            providerList.add(index,provider);
        }
        else {
            // add providers with no weight to end of list
            providerList.add(provider);
        }
    }
}
