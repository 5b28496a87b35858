package com.ibm.debug.pdt.tatt.internal.ui.treeUtils.labelproviders;

import com.ibm.debug.pdt.codecoverage.core.results.CCMessageUtilities;
import com.ibm.debug.pdt.codecoverage.core.results.ICCConstants;
import com.ibm.debug.pdt.codecoverage.internal.core.results.importers.compiled.ImporterUtil;
import com.ibm.debug.pdt.tatt.internal.core.model.ITattBasicItem;
import com.ibm.debug.pdt.tatt.internal.core.model.ITattErrorItem;
import com.ibm.debug.pdt.tatt.internal.core.model.ITattFile;
import com.ibm.debug.pdt.tatt.internal.core.model.ITattFunction;
import com.ibm.debug.pdt.tatt.internal.core.model.ITattModelItem;
import com.ibm.debug.pdt.tatt.internal.core.model.ITattTest;
import com.ibm.debug.pdt.tatt.internal.ui.utils.ITattImageKeyProvider;
import com.ibm.debug.pdt.tatt.internal.ui.utils.TattUIUtilsLabels;
import com.ibm.debug.pdt.tatt.internal.ui.utils.TattUIUtilsPlugin;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.content.IContentType;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.DecorationOverlayIcon;
import org.eclipse.jface.viewers.DelegatingStyledCellLabelProvider;
import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.jface.viewers.StyledString;
import org.eclipse.swt.graphics.Image;

/**
 * LabelProvider for the name.<br>
 * Will also add info, warning or error overlays to the icons of files and tests.
 */
public class TattNameLabelProvider extends AbstractTattLabelProvider implements DelegatingStyledCellLabelProvider.IStyledLabelProvider
{
    private static final String EMPTY = ""; //$NON-NLS-1$
    /**
     * The levels are ordered by severity, so getErrorLevel can keep the highest one by numeric
     * comparison.
     */
    private static final int LEVEL_NONE = 0;
    private static final int LEVEL_INFO = LEVEL_NONE + 1;
    private static final int LEVEL_WARNING = LEVEL_INFO + 1;
    private static final int LEVEL_ERROR = LEVEL_WARNING + 1;

    /**
     * When set, every element is labelled with the summary text, whatever its type.
     */
    private boolean fisTotals=false;

    /**
     * This holds the decorated images created by addOverlay. They are owned here and released in
     * dispose().
     */
    private final Map<ImageDescriptor,Image> fImageCache = new HashMap<ImageDescriptor,Image>();
    private boolean fShowTestsToolTip = false;
    private boolean fIndentCobol = false;
    
    /**
     * Constructor setting if tool tips on tests should be shown
     * @param showTestsToolTip true if tool tip should be shown, false otherwise
    */
    public TattNameLabelProvider(boolean showTestsToolTip) {
    	this(showTestsToolTip, false);
    }
    
    /**
     * Constructor setting if tool tips on tests should be shown
     * @param showTestsToolTip true if tool tip should be shown, false otherwise
     * @param indentCobol whether to indent cobol flow points names under parents
    */
    public TattNameLabelProvider(boolean showTestsToolTip, boolean indentCobol) {
        this.fShowTestsToolTip = showTestsToolTip;
        fIndentCobol = indentCobol; 
	}

    /**
     * Constructor for tool tip not shown by default
    */
    public TattNameLabelProvider() {
    	this(false);
    }

    private Image addOverlay(Image image, ITattModelItem item)
    {
        // An item with no messages or no base image gets its image back unchanged.
        String[] message=getErrorMessages(item);
        if (image==null || message.length==0)
        {
            return image;
        }
        ImageDescriptor overlayDescriptior = null;
        int quadrant=IDecoration.BOTTOM_RIGHT;
        switch (getErrorLevel(item))
        {
            case LEVEL_INFO:
                overlayDescriptior=TattUIUtilsPlugin.getDefault().getImageRegistry().getDescriptor("icons/ovr16/info_ovr.gif"); //$NON-NLS-1$
                break;

            case LEVEL_ERROR:
                overlayDescriptior=TattUIUtilsPlugin.getDefault().getImageRegistry().getDescriptor("icons/ovr16/error_ovr.gif"); //$NON-NLS-1$
                break;

            case LEVEL_WARNING:
                overlayDescriptior=TattUIUtilsPlugin.getDefault().getImageRegistry().getDescriptor("icons/ovr16/warning_ovr.gif"); //$NON-NLS-1$
                break;

            default:
                // don't add anything, we have no icons
                return image;
        }
        // The cache lookup relies on DecorationOverlayIcon equality. The same base image and
        // overlay therefore reuse one Image instead of allocating a new one on every paint.
        DecorationOverlayIcon overlayImage=new DecorationOverlayIcon(image, overlayDescriptior, quadrant);
        Image decorated=fImageCache.get(overlayImage);
        if (decorated==null)
        {
            // With false, createImage returns null on failure instead of a default image. In that
            // case nothing is cached and the undecorated image is returned.
            decorated=overlayImage.createImage(false);
            if (decorated!=null)
            {
                fImageCache.put(overlayImage, decorated);
            }
        }
        return decorated!=null ? decorated : image;
    }


    @Override
    public void dispose()
    {
        // Only cached overlay images are disposed here. Base images belong to the plugin image
        // registry.
        Iterator<Map.Entry<ImageDescriptor,Image>> i=fImageCache.entrySet().iterator();
        while (i.hasNext())
        {
            Map.Entry<ImageDescriptor,Image> entry=i.next();
            if (!entry.getValue().isDisposed())
            {
                entry.getValue().dispose();
            }
        }
        fImageCache.clear();
    }

    /**
     *
     * @param type content type of the file
     * @return image key for a C/C++ source or header content type, null otherwise
     */
    private String getCIconFromContent(IContentType type)
    {
        // A file name with no registered content type yields null here, and the caller then uses
        // its fallback icon.
        if (type==null)
        {
            return null;
        }
        if (type.getId().equals("org.eclipse.cdt.core.cxxSource")) //$NON-NLS-1$
        {
            return "icons/obj16/cpp_file_obj.gif"; //$NON-NLS-1$
        }
        else if (type.getId().equals("org.eclipse.cdt.core.cSource")) //$NON-NLS-1$
        {
            return "icons/obj16/c_file_obj.gif"; //$NON-NLS-1$
        }
        else if (type.getId().equals("org.eclipse.cdt.core.cxxHeader")) //$NON-NLS-1$
        {
            return "icons/obj16/hpp_file_obj.gif"; //$NON-NLS-1$
        }
        else if (type.getId().equals("org.eclipse.cdt.core.cHeader")) //$NON-NLS-1$
    {
            return "icons/obj16/h_file_obj.gif"; //$NON-NLS-1$
        }
        return null;
    }

    /**
     * 
     * @param item
     * @return non-normal level for error
     */
    private int getErrorLevel(ITattModelItem item)
    {
        // Blank messages are ignored. The prefixes I, E and W give info, error and warning. A
        // messages take their level from CCMessageUtilities, and any other prefix counts as a
        // warning. The highest level wins.
        String[] messages=getErrorMessages(item);
        int level=LEVEL_NONE;
        for (String msg : messages)
        {
            // Error is the highest level, so the remaining messages cannot raise it.
            if (level==LEVEL_ERROR)
            {
                break;
            }
            if (msg.trim().length() > 0) {
                int newLevel=0;
                char l=msg.charAt(0);
                switch (l)
                {
                    case 'A':
                        l=CCMessageUtilities.getErrorLevel(msg);
                        switch (l)
                        {
                            case 'I':
                                newLevel=LEVEL_INFO;
                                break;
                            case 'E':
                                newLevel=LEVEL_ERROR;
                                break;
                            case 'W':
                            default:
                                newLevel=LEVEL_WARNING;
                                break;
                        }
                        break;

                    case 'I':
                        newLevel=LEVEL_INFO;
                        break;
                    case 'E':
                        newLevel=LEVEL_ERROR;
                        break;
                    case 'W':
                    default:
                        newLevel=LEVEL_WARNING;
                        break;
                }
                if (newLevel>level)
                {
                    level=newLevel;
                }
            }
        }
        return level;
    }


    /**
     *
     * @param item
     * @return error message from the given item
     */
    protected String[] getErrorMessages(ITattModelItem item)
    {
        // Items that carry no messages yield an empty array, which addOverlay treats as no
        // decoration.
        if (item instanceof ITattErrorItem)
        {
            return ((ITattErrorItem) item).getErrorMessage();
        }
        else
        {
            return new String[0];
        }
    }

    @Override
    public Image getImage(Object element)
    {
        // provide an image based on if it was a file or test image type.
        if (element instanceof ITattFile)
        {
            // 0 means the file reports no language, so the language is derived from the file
            // name's extension instead.
            int language=((ITattFile) element).getLanguage();
            if (language==0)
            {
                language=getLanguageUsingFileExtension(((ITattFile) element).getName());
            }
            String key=getFileImageKey(language, (ITattFile) element);
            if (key!=null)
            {
                return addOverlay(TattUIUtilsPlugin.getDefault().getImageRegistry().get(key), (ITattFile)element);
            }
        }
        else if (element instanceof ITattFunction)
        {
            // Functions and image-key providers never get an overlay.
            return TattUIUtilsPlugin.getDefault().getImageRegistry().get("icons/obj16/function_obj.gif"); //$NON-NLS-1$
        }
        else if (element instanceof ITattTest)
        {
            return addOverlay(TattUIUtilsPlugin.getDefault().getImageRegistry().get("icons/palette/test_case.gif"), (ITattTest)element); //$NON-NLS-1$
        }
        else if (element instanceof ITattImageKeyProvider)
        {
            return TattUIUtilsPlugin.getDefault().getImageRegistry().get(((ITattImageKeyProvider)element).getImageKey());
        }

        return super.getImage(element);
    }

    /**
     * returns an image for cpp,c,header files
     * @param language
     * @param file
     * @return image key of a file
     */
    protected String getFileImageKey(int language, ITattFile file)
    {
        // Languages 1 and 2 first try the Eclipse content type of the file name, so a header gets
        // the header icon. Without a match, 2 falls back to the C++ icon and 1 to the C icon.
        // Unknown languages get the generic file icon.
        String key=null;
        switch (language)
        {
            case 1:
            case 2:
                // A null file skips the content type lookup and goes straight to the fallback.
                IContentType type=file==null ? null : Platform.getContentTypeManager().findContentTypeFor(file.getName());
                key=file==null ? null : getCIconFromContent(type);
                if (key==null)
                {
                    if (language==2)
                    {
                        key="icons/obj16/cpp_file_obj.gif"; //$NON-NLS-1$
                    }
                    else
                    {
                        key="icons/obj16/c_file_obj.gif"; //$NON-NLS-1$
                    }
                }
                break;
            case 4:
                key="icons/obj16/pli_file_obj.gif"; //$NON-NLS-1$
                break;
            case 6:
                key="icons/obj16/cobol_file_obj.gif"; //$NON-NLS-1$
                break;
            case 3:
            case 17:
                key="icons/obj16/plx_file_obj.gif"; //$NON-NLS-1$
                break;
            default:
                key="icons/obj16/file_obj.gif"; //$NON-NLS-1$
                break;
        }
        return key;
    }

    /**
     * returns the language based on the file extension
     * @param name of file
     * @return language level
     */
    protected int getLanguageUsingFileExtension(String name)
    {
        String extension=new Path(name).getFileExtension();
        return ImporterUtil.getLangID(extension);
    }

    @Override
    public String getText(Object element)
    {
        // Totals mode overrides every other label.
        if (fisTotals)
        {
            return TattUIUtilsLabels.SUMMARY;
        }
        if (element instanceof ITattFunction) {
            // COBOL flow point names get a special representation
            final ITattFile parent = getParentFile((ITattFunction) element);
            // 6 is the same language code that selects the COBOL icon in getFileImageKey.
            final boolean isCobol = parent != null && parent.getLanguage() == ICCConstants.LANG_COBOL;
            if (isCobol) {
                return cleanCobolFlowpointName((ITattFunction) element);
            }
            
            return ((ITattBasicItem)element).getName();
        } else if (element instanceof ITattBasicItem) {
            return ((ITattBasicItem)element).getName();
        } else if (element instanceof String) {
            return (String)element;
        } else {
            return super.getText(element);
        }
    }

    /**
     * Moves up the tree to get the file name.
     * @param element the element whose parent needs to be found
     * @return {@link ITattFile} that is a parent of the given element
     */
    private ITattFile getParentFile(ITattModelItem element) {
        // This walks up the parent chain until it reaches an ITattFile.
        if (element.getParent() instanceof ITattFile) {
            return (ITattFile) element.getParent();
        }
        return getParentFile(element.getParent());
    }

    /**
     * Returns the name of a COBOL flow point. When indenting, every qualifier
     * ending in a dot is replaced by padding.
     *
     * @param element The function for which we need a clean name.
     * @return The clean name for the cobol flowpoint.
     */
    private String cleanCobolFlowpointName(ITattFunction element) {
        if (!fIndentCobol) {
            // Without indenting, the function's own toString() is shown instead of getName().
            return element.toString();
        }
        final StringBuilder sb = new StringBuilder(element.getName());
        final String pad = "     "; //$NON-NLS-1$
        int i = 0;
        // Each pass removes the qualifier ending at the first dot, back to the previous space, and
        // puts five spaces in its place. For example, "A.B.C" becomes "     B.C" and then ten
        // spaces followed by "C". The loop ends because each pass removes one dot and adds only
        // spaces.
        while ((i = sb.indexOf(".")) > -1) { //$NON-NLS-1$
            final int j = Math.max(0, sb.lastIndexOf(" ", i) + 1); //$NON-NLS-1$
            sb.delete(j, i + 1);
            sb.insert(j, pad);
        }

        return sb.toString();
    }

    /**
     * Set icons and labels to Totals label and icon.
     *
     * @param value
     */
    public void setTotalsMode(boolean value)
    {
        fisTotals=value;
    }


    @Override
    public StyledString getStyledText(Object element)
    {
        // No styling is applied, so the styled text is the plain label.
        return new StyledString(getText(element));
    }

    @Override
    public String getToolTipText(Object element)
    {
        // Files and functions that have tests return an empty string. Null means no tooltip for
        // that element.
        return fShowTestsToolTip && (element instanceof ITattFile || element instanceof ITattFunction) ? getTestTooltip(element) : null;
    }

    private String getTestTooltip(Object element) {
        if (element instanceof ITattFile) {
            return ((ITattFile)element).getNumberOfTests() > 0 ? "" : null; //$NON-NLS-1$
        } else if (element instanceof ITattFunction) {
            return ((ITattFunction)element).getNumberOfTests() > 0 ? "" : null; //$NON-NLS-1$
        }
        return null;
    }
}
