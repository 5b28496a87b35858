/*
 * Supplies the labels, icons and editor choices the Eclipse debug UI shows for EGL line and global
 * breakpoints. getText sends line breakpoints to a builder that joins the file name, line,
 * condition marker and part name, and sends global ones to a builder around a shortened condition.
 * Icons come from one static, lazily filled image registry shared by every instance. The
 * installed, enabled and conditional states of each breakpoint are folded into a registry key.
 * Editor input and editor id follow the breakpoint's marker back to its workspace file, which
 * opens in that file's default editor or in a plain text editor.
 */
package com.ibm.debug.egl.common.core;

import com.ibm.debug.common.DebugImageDescriptor;
import com.ibm.debug.egl.common.internal.core.EGLCommonMessages;
import com.ibm.debug.egl.common.internal.core.EGLUtils;
import com.ibm.debug.internal.common.CommonUtils;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.debug.core.model.IValue;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.debug.ui.IDebugModelPresentation;
import org.eclipse.debug.ui.IDebugUIConstants;
import org.eclipse.debug.ui.IValueDetailListener;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.IEditorDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.part.FileEditorInput;

/**
 * Label text, images and editor lookup all come from the breakpoint and its marker attributes
 * rather than from state held here; the only stored state is the static image registry.
 */
public class EGLCommonModelPresentation extends LabelProvider implements IDebugModelPresentation {
    
    /**
     * Created on the first call to getImageRegistry and never cleared here; dispose leaves it
     * untouched, so every instance of this class shares the same images.
     */
    private static ImageRegistry imageRegistry;   
    
    // bit flags for breakpoint types
    private static final int UNINSTALLED_DISABLED_FLAG = 0; // 000
    /**
     * Each flag packs three states into bits: value 1 means installed, 2 means enabled and 4 means
     * conditional, so an installed, enabled, conditional breakpoint is 1+2+4 = 7.
     */
    private static final int UNINSTALLED_ENABLED_FLAG = 2; // 010
    private static final int UNINSTALLED_DISABLED_CONDITIONAL_FLAG = 4; // 100
    private static final int UNINSTALLED_ENABLED_CONDITIONAL_FLAG = 6; // 110
    private static final int INSTALLED_DISABLED_FLAG = 1; // 001
    private static final int INSTALLED_ENABLED_FLAG = 3; // 011
    private static final int INSTALLED_DISABLED_CONDITIONAL_FLAG = 5; // 101
    private static final int INSTALLED_ENABLED_CONDITIONAL_FLAG = 7; // 111  
    
    /**
     * Registry keys are the flag values as decimal strings, "0" to "7"; for example
     * INSTALLED_DISABLED_CONDITIONAL_FLAG, which is 5, becomes the key "5".
     */
    private static final String UNINSTALLED_DISABLED_KEY = String.valueOf(UNINSTALLED_DISABLED_FLAG);
    private static final String UNINSTALLED_ENABLED_KEY = String.valueOf(UNINSTALLED_ENABLED_FLAG);
    private static final String UNINSTALLED_DISABLED_CONDITIONAL_KEY = String.valueOf(UNINSTALLED_DISABLED_CONDITIONAL_FLAG);
    private static final String UNINSTALLED_ENABLED_CONDITIONAL_KEY = String.valueOf(UNINSTALLED_ENABLED_CONDITIONAL_FLAG);
    private static final String INSTALLED_DISABLED_KEY = String.valueOf(INSTALLED_DISABLED_FLAG);
    private static final String INSTALLED_ENABLED_KEY = String.valueOf(INSTALLED_ENABLED_FLAG);
    private static final String INSTALLED_DISABLED_CONDITIONAL_KEY = String.valueOf(INSTALLED_DISABLED_CONDITIONAL_FLAG);
    private static final String INSTALLED_ENABLED_CONDITIONAL_KEY = String.valueOf(INSTALLED_ENABLED_CONDITIONAL_FLAG);
    
    /**
     * Global breakpoint keys reuse the same digits with a "g" prefix, such as "g3", so both
     * breakpoint families can live in one registry without their keys colliding.
     */
    private static final String GLOBAL_UNINSTALLED_DISABLED_KEY = "g" + UNINSTALLED_DISABLED_KEY;
    private static final String GLOBAL_UNINSTALLED_ENABLED_KEY = "g" + UNINSTALLED_ENABLED_KEY;
    private static final String GLOBAL_UNINSTALLED_DISABLED_CONDITIONAL_KEY = "g" + UNINSTALLED_DISABLED_CONDITIONAL_KEY;
    private static final String GLOBAL_UNINSTALLED_ENABLED_CONDITIONAL_KEY = "g" + UNINSTALLED_ENABLED_CONDITIONAL_KEY;
    private static final String GLOBAL_INSTALLED_DISABLED_KEY = "g" + INSTALLED_DISABLED_KEY;
    private static final String GLOBAL_INSTALLED_ENABLED_KEY = "g" + INSTALLED_ENABLED_KEY;
    private static final String GLOBAL_INSTALLED_DISABLED_CONDITIONAL_KEY = "g" + INSTALLED_DISABLED_CONDITIONAL_KEY;
    private static final String GLOBAL_INSTALLED_ENABLED_CONDITIONAL_KEY = "g" + INSTALLED_ENABLED_CONDITIONAL_KEY;
    
    /**
     * Returns the image registry initialized with the line and global
     * breakpoint images for each installed, enabled and conditional state.
     */
    private static synchronized ImageRegistry getImageRegistry() {
        // The first caller builds and fills the registry, and the method is synchronized so that
        // two threads cannot both see null and create two registries. Creating it asks the
        // workbench for its display, so the workbench must already be running.
        if (imageRegistry == null) {
            imageRegistry = new ImageRegistry(PlatformUI.getWorkbench().getDisplay());
            
            // Line breakpoint descriptors take the standard disabled breakpoint icon for the flags
            // without the enabled bit (0, 1, 4, 5) and the enabled icon for the rest (2, 3, 6, 7),
            // and pair each icon with its state flag for DebugImageDescriptor.
            ImageDescriptor uninstalledDisabled = new DebugImageDescriptor(DebugUITools.getImageDescriptor(IDebugUIConstants.IMG_OBJS_BREAKPOINT_DISABLED), UNINSTALLED_DISABLED_FLAG);
            ImageDescriptor uninstalledEnabled = new DebugImageDescriptor(DebugUITools.getImageDescriptor(IDebugUIConstants.IMG_OBJS_BREAKPOINT), UNINSTALLED_ENABLED_FLAG);
            ImageDescriptor uninstalledDisabledConditional = new DebugImageDescriptor(DebugUITools.getImageDescriptor(IDebugUIConstants.IMG_OBJS_BREAKPOINT_DISABLED), UNINSTALLED_DISABLED_CONDITIONAL_FLAG);
            ImageDescriptor uninstalledEnabledConditional = new DebugImageDescriptor(DebugUITools.getImageDescriptor(IDebugUIConstants.IMG_OBJS_BREAKPOINT), UNINSTALLED_ENABLED_CONDITIONAL_FLAG);
            ImageDescriptor installedDisabled = new DebugImageDescriptor(DebugUITools.getImageDescriptor(IDebugUIConstants.IMG_OBJS_BREAKPOINT_DISABLED), INSTALLED_DISABLED_FLAG);
            ImageDescriptor installedEnabled = new DebugImageDescriptor(DebugUITools.getImageDescriptor(IDebugUIConstants.IMG_OBJS_BREAKPOINT), INSTALLED_ENABLED_FLAG);
            ImageDescriptor installedDisabledConditional = new DebugImageDescriptor(DebugUITools.getImageDescriptor(IDebugUIConstants.IMG_OBJS_BREAKPOINT_DISABLED), INSTALLED_DISABLED_CONDITIONAL_FLAG);
            ImageDescriptor installedEnabledConditional = new DebugImageDescriptor(DebugUITools.getImageDescriptor(IDebugUIConstants.IMG_OBJS_BREAKPOINT), INSTALLED_ENABLED_CONDITIONAL_FLAG);
            
            // Global breakpoint descriptors use the same pairing, but start from two icons that
            // CommonUtils looks up by name, one for disabled and one for enabled.
            ImageDescriptor globalUninstalledDisabled = new DebugImageDescriptor(CommonUtils.getImageDescriptor("ICON_GLOBAL_BREAKPOINT_DISABLED"), UNINSTALLED_DISABLED_FLAG);
            ImageDescriptor globalUninstalledEnabled = new DebugImageDescriptor(CommonUtils.getImageDescriptor("ICON_GLOBAL_BREAKPOINT_ENABLED"), UNINSTALLED_ENABLED_FLAG);
            ImageDescriptor globalUninstalledDisabledConditional = new DebugImageDescriptor(CommonUtils.getImageDescriptor("ICON_GLOBAL_BREAKPOINT_DISABLED"), UNINSTALLED_DISABLED_CONDITIONAL_FLAG);
            ImageDescriptor globalUninstalledEnabledConditional = new DebugImageDescriptor(CommonUtils.getImageDescriptor("ICON_GLOBAL_BREAKPOINT_ENABLED"), UNINSTALLED_ENABLED_CONDITIONAL_FLAG);
            ImageDescriptor globalInstalledDisabled = new DebugImageDescriptor(CommonUtils.getImageDescriptor("ICON_GLOBAL_BREAKPOINT_DISABLED"), INSTALLED_DISABLED_FLAG);
            ImageDescriptor globalInstalledEnabled = new DebugImageDescriptor(CommonUtils.getImageDescriptor("ICON_GLOBAL_BREAKPOINT_ENABLED"), INSTALLED_ENABLED_FLAG);
            ImageDescriptor globalInstalledDisabledConditional = new DebugImageDescriptor(CommonUtils.getImageDescriptor("ICON_GLOBAL_BREAKPOINT_DISABLED"), INSTALLED_DISABLED_CONDITIONAL_FLAG);
            ImageDescriptor globalInstalledEnabledConditional = new DebugImageDescriptor(CommonUtils.getImageDescriptor("ICON_GLOBAL_BREAKPOINT_ENABLED"), INSTALLED_ENABLED_CONDITIONAL_FLAG);
            
            // The registry stores descriptors rather than images, so each image is created only
            // when get is first called for its key.
            imageRegistry.put(UNINSTALLED_DISABLED_KEY, uninstalledDisabled);
            imageRegistry.put(UNINSTALLED_ENABLED_KEY, uninstalledEnabled);
            imageRegistry.put(UNINSTALLED_DISABLED_CONDITIONAL_KEY, uninstalledDisabledConditional);
            imageRegistry.put(UNINSTALLED_ENABLED_CONDITIONAL_KEY, uninstalledEnabledConditional);
            imageRegistry.put(INSTALLED_DISABLED_KEY, installedDisabled);
            imageRegistry.put(INSTALLED_ENABLED_KEY, installedEnabled);
            imageRegistry.put(INSTALLED_DISABLED_CONDITIONAL_KEY, installedDisabledConditional);
            imageRegistry.put(INSTALLED_ENABLED_CONDITIONAL_KEY, installedEnabledConditional);
            
            imageRegistry.put(GLOBAL_UNINSTALLED_DISABLED_KEY, globalUninstalledDisabled);
            imageRegistry.put(GLOBAL_UNINSTALLED_ENABLED_KEY, globalUninstalledEnabled);
            imageRegistry.put(GLOBAL_UNINSTALLED_DISABLED_CONDITIONAL_KEY, globalUninstalledDisabledConditional);
            imageRegistry.put(GLOBAL_UNINSTALLED_ENABLED_CONDITIONAL_KEY, globalUninstalledEnabledConditional);
            imageRegistry.put(GLOBAL_INSTALLED_DISABLED_KEY, globalInstalledDisabled);
            imageRegistry.put(GLOBAL_INSTALLED_ENABLED_KEY, globalInstalledEnabled);
            imageRegistry.put(GLOBAL_INSTALLED_DISABLED_CONDITIONAL_KEY, globalInstalledDisabledConditional);
            imageRegistry.put(GLOBAL_INSTALLED_ENABLED_CONDITIONAL_KEY, globalInstalledEnabledConditional);
        }
        return imageRegistry;
    }
    
    /**
     * @see org.eclipse.jface.viewers.ILabelProvider#getText(Object)
     */
    public String getText(Object item) {
        // Label providers always get the detailed form, which includes the conditional marker for
        // line breakpoints.
        return getText(item, true);
    }
    
    public String getText(Object item, boolean detailed) {
        if (item instanceof EGLBreakpoint) {
            EGLBreakpoint breakpoint = (EGLBreakpoint)item;
            // Any other model identifier yields null. The string compared here is the same value
            // that EGLLineBreakpoint stores as IBreakpoint.ID on the markers it creates.
            if (!breakpoint.getModelIdentifier().equals("com.ibm.debug.egl.common.core")) {
                return null;
            }

            // Stays empty for an EGL breakpoint that is neither a line breakpoint nor a global
            // breakpoint, so such an item gets "" rather than null.
            String label = "";//$NON-NLS-1$
            if (item instanceof EGLLineBreakpoint) {
                label = getLineBreakpointText((EGLLineBreakpoint)item, detailed);
            } else if (item instanceof EGLGlobalBreakpoint) {
                label = getGlobalBreakpointText((EGLGlobalBreakpoint) item);
            }
            return label;
        }
        return null;
    }
    
    /**
     * Returns the line breakpoint label.
     * >>> <location> [Conditional] [partName] 
     * @param breakpoint a line breakpoint
     */
    private String getLineBreakpointText(EGLLineBreakpoint breakpoint, boolean detailed) {
        // Builds, for example, "Main.egl" then a space and the line text, then a space and the
        // conditional text, then " - Part1"; the wording of the line and conditional pieces comes
        // from EGLCommonMessages.
        StringBuilder buf = new StringBuilder(100);
        try {
            buf.append(getFilename(breakpoint));
            appendLine(buf, breakpoint);
            // Only the detailed form shows the condition marker; the part name is appended in both
            // forms.
            if (detailed) {
                appendConditional(buf, breakpoint);
            }
            appendPartName(buf, breakpoint);

            return buf.toString();
        } catch (CoreException e) {
            EGLUtils.logError(e);
            return EGLCommonMessages.egl_label_provider_unknown;
        }
    }
    
    /**
     * Returns the global breakpoint label.
     * 
     * Global <condition>
     * 
     * @param breakpoint a global breakpoint
     */
    private String getGlobalBreakpointText(EGLGlobalBreakpoint breakpoint) {
        StringBuilder buf = new StringBuilder(100);
        try {

            // A null condition reaches the message unchanged; only a non-null condition can be
            // shortened.
            String condition = breakpoint.getCondition();
            // conditions longer than 20 characters are shortened
            if (condition != null && condition.length() > 20) {
                // For example, a 25-character condition keeps its first 20 characters plus "...",
                // giving 23 characters, while a condition of exactly 20 characters is left whole.
                condition = condition.substring(0, 20) + "..."; //$NON-NLS-1$
            }
            buf.append(NLS.bind(EGLCommonMessages.egl_label_provider_breakpoint_global, condition));
            return buf.toString();
        } catch (CoreException e) {
            EGLUtils.logError(e);
            return EGLCommonMessages.egl_label_provider_unknown;
        }
    }

    
    /**
     * Append the line number of a breakpoint.
     * The text to be appended will have the form:
     * "line " <line number>
     */
    private void appendLine(StringBuilder buf, EGLLineBreakpoint breakpoint) throws CoreException {
        // The leading space separates the line text from the file name that getLineBreakpointText
        // appended just before it.
        buf.append(' ');
        buf.append(NLS.bind(EGLCommonMessages.egl_label_provider_breakpoint_line, Integer.valueOf(breakpoint.getLineNumber())));
    }

    /**
     * Appends the conditional state to the buffer if the breakpoint is conditional.
     * The text to be appended will have the form:
     * " ["Conditional"]"
     */
    private void appendConditional(StringBuilder buf, EGLConditionalBreakpoint breakpoint) throws CoreException {
        // Reads the condition-enabled marker attribute, which defaults to false, so a breakpoint
        // whose condition is stored but not enabled gets no marker here.
        if (breakpoint.isConditionEnabled()) {
            buf.append(' ');
            buf.append(EGLCommonMessages.egl_label_provider_breakpoint_conditional);
        }
    }
    
    /**
     * Appends the part name to the buffer if the breakpoint's marker
     * has a part name attribute.
     * The text to be appended will have the form:
     * "[ - "partName"]"
     */
    private void appendPartName(StringBuilder buf, EGLBreakpoint breakpoint) throws CoreException {
    	// The attribute may be absent or of another type; only a String value is appended, so a
    	// missing part name leaves the label as it was.
    	Object partName = breakpoint.getMarker().getAttribute("com.ibm.debug.egl.common.EGLPartName");
    	if(partName instanceof String) {
    		buf.append(" - ");
    		buf.append((String)partName);
    	}
    }
    
    /**
     * @see ILabelProvider.getImage(Object)
     */
    public Image getImage(Object item) {
        // A breakpoint object picks its overload by type, while a marker is first resolved to its
        // breakpoint through the breakpoint manager.
        if (item instanceof EGLLineBreakpoint) {
            return getBreakpointImage((EGLLineBreakpoint) item);
        } else if (item instanceof EGLGlobalBreakpoint) {
            return getBreakpointImage((EGLGlobalBreakpoint) item);   
        } else if (item instanceof IMarker) {
            IBreakpoint breakpoint = DebugPlugin.getDefault().getBreakpointManager().getBreakpoint((IMarker)item);
            // Only a marker that maps to a line breakpoint gets an image here; a marker for any
            // other breakpoint, or for no breakpoint, falls through to null.
            if (breakpoint != null) {
                if (breakpoint instanceof EGLLineBreakpoint) {
                    return getBreakpointImage((EGLLineBreakpoint)breakpoint);
                } 
            }
        }
        return null;
    }
    
    protected Image getBreakpointImage(EGLLineBreakpoint breakpoint) {
        String key = null;
        // Enabled state is read from the marker attribute with a default of true, so a marker that
        // lacks the attribute is drawn as enabled.
        boolean isInstalled = breakpoint.isInstalled();
        boolean isEnabled = breakpoint.getMarker().getAttribute(IBreakpoint.ENABLED, true);
        boolean conditional;
        try {
            conditional = breakpoint.isConditionEnabled();
        } catch (CoreException e) {
            conditional = false;
        }
        // The nesting spells out the flag sum, where installed adds 1, enabled adds 2 and
        // conditional adds 4; an installed, disabled, conditional breakpoint therefore gets the
        // key "5".
        if (isInstalled) {
            if (isEnabled) {
                if (conditional) {
                    key = INSTALLED_ENABLED_CONDITIONAL_KEY;
                } else {
                    key = INSTALLED_ENABLED_KEY;
                }
            } else {
                if (conditional) {
                    key = INSTALLED_DISABLED_CONDITIONAL_KEY;
                } else {
                    key = INSTALLED_DISABLED_KEY;
                }
            }
        } else {
            if (isEnabled) {
                if (conditional) {
                    key = UNINSTALLED_ENABLED_CONDITIONAL_KEY;
                } else {
                    key = UNINSTALLED_ENABLED_KEY;
                }
            } else {
                if (conditional) {
                    key = UNINSTALLED_DISABLED_CONDITIONAL_KEY;
                } else {
                    key = UNINSTALLED_DISABLED_KEY;                
                }
            }
        }
        // Every branch assigns a key, so get always receives one of the eight line keys registered
        // in getImageRegistry.
        return getImageRegistry().get(key);        
    }
    
    protected Image getBreakpointImage(EGLGlobalBreakpoint breakpoint) {
        String key = null;
        // Uses the same state reads and fallbacks as the line version; only the family of keys
        // differs.
        boolean isInstalled = breakpoint.isInstalled();
        boolean isEnabled = breakpoint.getMarker().getAttribute(IBreakpoint.ENABLED, true);
        boolean conditional;
        try {
            conditional = breakpoint.isConditionEnabled();
        } catch (CoreException e) {
            conditional = false;
        }
        // Picks the "g"-prefixed key for the same flag sum; for example, an uninstalled, enabled,
        // unconditional breakpoint gets "g2".
        if (isInstalled) {
            if (isEnabled) {
                if (conditional) {
                    key = GLOBAL_INSTALLED_ENABLED_CONDITIONAL_KEY;
                } else {
                    key = GLOBAL_INSTALLED_ENABLED_KEY;
                }
            } else {
                if (conditional) {
                    key = GLOBAL_INSTALLED_DISABLED_CONDITIONAL_KEY;
                } else {
                    key = GLOBAL_INSTALLED_DISABLED_KEY;
                }
            }
        } else {
            if (isEnabled) {
                if (conditional) {
                    key = GLOBAL_UNINSTALLED_ENABLED_CONDITIONAL_KEY;
                } else {
                    key = GLOBAL_UNINSTALLED_ENABLED_KEY;
                }
            } else {
                if (conditional) {
                    key = GLOBAL_UNINSTALLED_DISABLED_CONDITIONAL_KEY;
                } else {
                    key = GLOBAL_UNINSTALLED_DISABLED_KEY;                
                }
            }
        }
        return getImageRegistry().get(key);        
    }
    
    /**
     * @see org.eclipse.debug.ui.model.IDebugModelPresentation#setAttribute(java.lang.String, java.lang.Object)
     */
    public void setAttribute(String id, Object value) {
    }
    
    /**
     * @see org.eclipse.debug.ui.model.IDebugModelPresentation#computeDetail(org.eclipse.debug.core.model.IValue, org.eclipse.debug.ui.model.IValueDetailListener)
     */
    public void computeDetail(IValue value, IValueDetailListener listener) {
    }
    
    /**
     * @see org.eclipse.debug.ui.model.IDebugModelPresentation#getEditorInput(java.lang.Object)
     */
    public IEditorInput getEditorInput(Object item) {
        // A breakpoint opens the file its marker is attached to; a marker on any resource that is
        // not a file yields null.
        if (item instanceof IBreakpoint) {
            IMarker marker = ((IBreakpoint)item).getMarker();
            IResource resource = marker.getResource();
            if (resource instanceof IFile) {
                return new FileEditorInput((IFile)resource);
            }
            return null;
        }

        // A workspace file is wrapped directly, and any other item gets no editor input.
        if (item instanceof IFile) {
            return new FileEditorInput((IFile)item);
        }
        
        return null;
    }
    
    /**
     * @see org.eclipse.debug.ui.model.IDebugModelPresentation#getEditorId(java.lang.Object)
     */
    public String getEditorId(IEditorInput input, Object inputObject) {
        // Only file editor inputs get an editor id. The id is chosen from the original object
        // rather than from the input, and that object must be a file or a breakpoint on a file.
        if (input instanceof IFileEditorInput) {
            IEditorDescriptor desc = null;
            if (inputObject instanceof IFile) {
                IFile file = (IFile) inputObject;
                // IDE.getDefaultEditor returns null when no editor is associated with the file, in
                // which case the platform's default text editor id is returned.
                desc = IDE.getDefaultEditor(file);
                if (desc != null) {
                    return desc.getId();
                }
                // no default editor found - use the default text editor 
                return "org.eclipse.ui.DefaultTextEditor";
            }

            // A breakpoint resolves to its marker's file and gets the same default-or-text-editor
            // choice; a breakpoint on a resource that is not a file falls through to null.
            if (inputObject instanceof IBreakpoint) {
                IResource resource = ((IBreakpoint)inputObject).getMarker().getResource();
                if (resource instanceof IFile) {
                    IFile file = (IFile)resource;
                    desc = IDE.getDefaultEditor(file);
                    if (desc != null) {
                        return desc.getId();
                    }
                    return "org.eclipse.ui.DefaultTextEditor";
                }
                
            }
        }
        return null;
    }
    
    /**
     * @see org.eclipse.debug.ui.model.IDebugModelPresentation#dispose()
     */
    public void dispose() {
    }
    
    /**
     * Extract the filename from the breakpoint.
     */
    protected String getFilename(EGLBreakpoint breakpoint) {    
        IMarker m = breakpoint.getMarker();
        String fileName = ""; //$NON-NLS-1$
        // Only a file resource gives a name, namely the last segment of its filesystem location,
        // so "/ws/proj/Main.egl" gives "Main.egl"; any other resource gives the empty string.
        IResource file = m.getResource();
        if (file instanceof IFile)
            fileName = file.getLocation().lastSegment();
        return fileName;
    }
   
    /**
     * Returns whether an ImageRegistry has been created.
     * @return whether an ImageRegistry has been created
     */
    public static synchronized boolean imageRegistryCreated() {
        // Lets callers test for the registry without building it, which a call to getImageRegistry
        // would do. It synchronizes on the class, as getImageRegistry does, so it sees the latest
        // assignment.
        if (imageRegistry != null){
            return true;
        }
        return false;
    }
}
