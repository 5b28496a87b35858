/*
 * Builds and caches the debugger's icons in a lazily created JFace ImageRegistry keyed by string
 * names, and keeps a parallel map holding the same descriptors under the same keys. A static
 * initializer resolves the icon folder from the plug-in bundle. initializeImageRegistry creates
 * the registry on the workbench display, then declares file icons relative to that folder and two
 * breakpoint descriptors built from Debug UI images plus flag bits. The image getters run that
 * initialization on first use. The class also has helpers for a class's simple name, the active
 * shell and the workbench display.
 */
package com.ibm.debug.internal.common;

import com.ibm.debug.common.DebugImageDescriptor;
import com.ibm.debug.egl.common.EGLCommonDebugPlugin;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;

public class CommonUtils {

    /**
     * Created together with sImageDescriptors by initializeImageRegistry, and filled under the
     * same keys, so both stay in step.
     */
    private static ImageRegistry sImageRegistry = null;
    private static HashMap sImageDescriptors = null;

    private static final String COMMON_OBJECT = "obj16/";
    private static final String COMMON_OVERLAY = "ovr16/";

    // Base URL of the plug-in's icon folder; null if the bundle has none.
    private static URL ICON_BASE_URL = null;

    /**
     * Path prefixes for object and overlay icons.
     */
    private static final String OBJECT = COMMON_OBJECT;
    private static final String OVERLAY = COMMON_OVERLAY;


    /**
     * Returns the text after the last dot of the runtime class name, for example "a.b.Outer$Inner"
     * gives "Outer$Inner"; with no dot, lastIndexOf gives -1 and the whole name is kept.
     */
    public static String getBaseName(Object obj) {
        if (obj == null)
            return null;
        String name = obj.getClass().getName();
        int index = name.lastIndexOf(".");
        name = name.substring(index + 1);
        return name;
    }

    public static String getModelIdentifier() 
    {
        return "com.ibm.debug.common";
    }

    /**
     * On first use this initializes the registry and declares every image.
     */
    public static ImageRegistry getImageRegistry() {
        if (sImageRegistry == null) {
            initializeImageRegistry();
        }
        return sImageRegistry;
    }

    /**
     * Each call creates a new registry and map and redeclares every image, replacing whatever the
     * static fields held before.
     */
    public static ImageRegistry initializeImageRegistry() {
        sImageRegistry = new ImageRegistry(PlatformUI.getWorkbench().getDisplay());
        sImageDescriptors = new HashMap(30);

        declareImages();
        declareBreakpointImages();

        return sImageRegistry;
    }

    /**
     * Starts from the missing-image descriptor, so a URL that cannot be built still leaves a
     * placeholder under the key instead of no entry.
     */
    private static final void declareRegistryImage(String key, String path) {
        ImageDescriptor desc = ImageDescriptor.getMissingImageDescriptor();
        try {
            desc = ImageDescriptor.createFromURL(makeIconFileURL(path));
        } catch (MalformedURLException me) {
            // The missing image descriptor has been set.
        }
        sImageRegistry.put(key, desc);
        sImageDescriptors.put(key, desc);
    }

    private static URL makeIconFileURL(String iconPath) throws MalformedURLException {
        if (ICON_BASE_URL == null)
            throw new MalformedURLException();

        // Resolved relative to the base, so "ovr16/entry_ovr.gif" lands inside the "icons/full/"
        // folder; this relies on the base path ending in a slash.
        return new URL(ICON_BASE_URL, iconPath);
    }

    /**
     * Checks the map rather than the registry, but both are created in the same call, so either
     * check triggers the same setup.
     */
    public static ImageDescriptor getImageDescriptor(String key) {
        if (sImageDescriptors == null) {
            initializeImageRegistry();
        }
        return (ImageDescriptor) sImageDescriptors.get(key);
    }

    public static Image getImage(String key) {
        if (sImageRegistry == null) {
            initializeImageRegistry();
        }
        return getImageRegistry().get(key);
    }

    private static void declareImages() {
        // installed overlays -- enabled & installed, disabled & installed
        declareRegistryImage("ICON_BREAKPOINT_INSTALLED", OVERLAY + "installed_ovr.gif");
        declareRegistryImage("ICON_BREAKPOINT_INSTALLED_DISABLED", OVERLAY
                + "installed_ovr_disabled.gif");
        // overlays for breakpoints
        declareRegistryImage("ICON_BREAKPOINT_CONDITIONAL", OVERLAY + "conditional_ovr.gif");
        declareRegistryImage("ICON_BREAKPOINT_CONDITIONAL_DISABLED", OVERLAY
                + "conditional_ovr_disabled.gif");
        declareRegistryImage("ICON_BREAKPOINT_ENTRY", OVERLAY + "entry_ovr.gif");
        declareRegistryImage("ICON_BREAKPOINT_ENTRY_DISABLED", OVERLAY
                + "entry_ovr_disabled.gif");
        declareRegistryImage("ICON_BREAKPOINT_EXIT", OVERLAY + "exit_ovr.gif");
        declareRegistryImage("ICON_BREAKPOINT_EXIT_DISABLED",
                OVERLAY + "exit_ovr_disabled.gif");
        // watch point icons
        declareRegistryImage("ICON_WATCHPOINT", OBJECT + "readwrite_obj.gif");
        declareRegistryImage("ICON_WATCHPOINT_DISABLED", OBJECT
                + "readwrite_obj_disabled.gif");
        declareRegistryImage("ICON_WATCHPOINT_ACCESS", OBJECT + "read_obj.gif");
        declareRegistryImage("ICON_WATCHPOINT_ACCESS_DISABLED", OBJECT + "read_obj_disabled.gif");
        declareRegistryImage("ICON_WATCHPOINT_MODIFICATION", OBJECT + "write_obj.gif");
        declareRegistryImage("ICON_WATCHPOINT_MODIFICATION_DISABLED", OBJECT
                + "write_obj_disabled.gif");
        // misc
        declareRegistryImage("ICON_EXTRA_VARIABLES_TAB",
                COMMON_OBJECT + "systemenv_tab.gif");
        declareRegistryImage("ICON_GLOBAL_BREAKPOINT_DISABLED",
                COMMON_OBJECT + "global_disabled" + ".gif");
        declareRegistryImage("ICON_GLOBAL_BREAKPOINT_ENABLED",
                COMMON_OBJECT + "global_enabled" + ".gif");
    }

    /**
     * Both entries wrap a Debug UI breakpoint image in a DebugImageDescriptor with a flag mask:
     * the enabled key gets 1|2, which is 3, and the disabled key gets only 1.
     */
    private static void declareBreakpointImages() {
        String key;
        int flags = 0;
        flags |= 1;
        flags |= 2;
        
        String baseImage = "IMG_OBJS_BREAKPOINT";
        key = "COMMON_ICON_BREAKPOINT_ENABLED_INSTALLED";
        DebugImageDescriptor descriptor = new DebugImageDescriptor(DebugUITools.getImageDescriptor(baseImage), flags);
        sImageRegistry.put(key, descriptor);
        sImageDescriptors.put(key, descriptor);
        
        // Reset before the second descriptor so that bit 2 from the enabled image does not carry
        // over.
        flags = 0;
        flags |= 1;
        
        baseImage = "IMG_OBJS_BREAKPOINT_DISABLED";
        key = "COMMON_ICON_BREAKPOINT_DISABLED_INSTALLED";
        descriptor = new DebugImageDescriptor(DebugUITools.getImageDescriptor(baseImage), flags);
        sImageRegistry.put(key, descriptor);
        sImageDescriptors.put(key, descriptor);
    }
    
    /**
     * syncExec runs the runnable on the UI thread and blocks until it finishes, so callers on any
     * thread can use it. The one-element array lets the anonymous class hand its result back, and
     * the result is null when no shell is active.
     */
    public static final Shell getShell() {
        final Shell[] shell = new Shell[1];
        final Display display = PlatformUI.getWorkbench().getDisplay();
        display.syncExec(new Runnable() {
            public void run() {
                shell[0] = display.getActiveShell();
            }
        });

        return shell[0];
    }

    public static final Display getDisplay() {
        IWorkbench workbench = PlatformUI.getWorkbench();
        // Guards against a null workbench and then returns null instead of throwing.
        if (workbench != null) {
            return workbench.getDisplay();
        }
        return null;
    }

    static {
        // Runs when the class loads, before any registry setup, so makeIconFileURL always sees the
        // resolved base.
        ICON_BASE_URL = EGLCommonDebugPlugin.getPluginBundle().getEntry("icons/full/");
    }
}
