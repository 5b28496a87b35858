/*
 * Produces the text, icons and foreground colours for the rows of the memory map table, reading
 * MapElement and MemoryMap state and turning bytes into strings through a MemoryMapRenderer keyed
 * by "type:displayType". Column 0 shows the name label and icon, column 2 the offset in decimal or
 * hex, column 3 the hex address, column 4 a MemoryMap's description, and every other column the
 * rendered value. Whether labels start with the element type comes from a preference that the
 * constructor reads and toggleShowType flips and saves. As a CompositeImageDescriptor, the
 * provider also draws its own "changed" icon, creates it once on demand and releases it in
 * dispose.
 */
package com.ibm.debug.memorymap.views;

import com.ibm.debug.memorymap.AbstractMemoryMapRendering;
import com.ibm.debug.memorymap.ErrorMapElement;
import com.ibm.debug.memorymap.MapElement;
import com.ibm.debug.memorymap.MemoryMap;
import com.ibm.debug.memorymap.MemoryMapPlugin;
import com.ibm.debug.memorymap.renderer.MemoryMapRenderer;
import com.ibm.debug.memorymap.utils.MemoryMapLabels;
import com.ibm.debug.memorymap.utils.MemoryMapUtils;

import java.io.File;
import java.math.BigInteger;

import org.eclipse.debug.core.model.MemoryByte;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.jface.resource.CompositeImageDescriptor;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.IColorProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;

/**
 * Provides labels and colors for the Memory Map rendering.
 */
public class MemoryMapLabelProvider extends CompositeImageDescriptor implements ITableLabelProvider, IColorProvider
{
    public static final String PREFIX = "memory_map.";

    /**
     * Created on demand by getImage from this descriptor; this provider owns it and disposes it.
     */
    private Image fChangedImage;
    private AbstractMemoryMapRendering fRendering;
    private MemoryMapRenderer fRenderTool;
    /**
     * When false, an empty string takes the place of the type, and the final trim removes the
     * spaces left in front of the name.
     */
    private boolean showType;

    /**
     * Constructor.
     *
     * @param rendering
     * @param renderer
     */
    public MemoryMapLabelProvider(AbstractMemoryMapRendering rendering, MemoryMapRenderer renderer)
    {
        fRendering = rendering;
        fRenderTool = renderer;
        // Read only once here, so a change to this preference made elsewhere is not seen until a
        // new provider is built.
        showType = MemoryMapPlugin.getInstance().getPreferenceStore().getBoolean("com.ibm.debug.memorymap.showtypes"); //$NON-NLS-1$
    }

    /**
     * Get the image for the given MapElement.
     */
    public Image getImage(Object element)
    {
        // MAP-type maps are checked first, so they always get the layout icon, even when they have
        // changed.
        if (element instanceof MemoryMap)
        {
            String elementType = ((MemoryMap)element).getType();
            if ("MAP".equals(elementType)) //$NON-NLS-1$
            {
                return MemoryMapUtils.getImage("MEMORY_MAP_LAYOUT"); //$NON-NLS-1$
            }

            if (((MemoryMap)element).hasChanged())
            {
                if (fChangedImage == null)
                {
                    // createImage on this descriptor draws through drawCompositeImage and getSize
                    // below; the result is cached for every changed element.
                    fChangedImage = createImage();
                }
                return fChangedImage;
            }
            else
            {
                return MemoryMapUtils.getImage("MEMORY_MAP_ELEMENT"); //$NON-NLS-1$

            }
        }
        else if (element instanceof ErrorMapElement)
        {
            if ("MAP".equals(((ErrorMapElement)element).getType())) //$NON-NLS-1$
            {
                return MemoryMapUtils.getImage("MEMORY_MAP_LAYOUT"); //$NON-NLS-1$
            }
            return MemoryMapUtils.getImage("MEMORY_MAP_ELEMENT"); //$NON-NLS-1$
        }
        // Any other object, including a MapElement that is neither kind, gets no icon.
        return null;
    }

    /**
     * Get the value text for the given element.
     */
    public String getText(Object element)
    {
        if (element instanceof MapElement)
        {
            MapElement map = (MapElement)element;
            return getValueAsString(map);
        }
        return ""; //$NON-NLS-1$
    }

    /**
     * Get the value as a string. Leaf elements and bitmasks have their bytes rendered;
     * if rendering fails, the padded string is used instead.
     *
     * @param map
     *            the Map to get text for
     * @return The string representation of the map's value
     */
    protected String getValueAsString(MapElement map)
    {
        // Only MemoryMap elements get a value; any other element yields an empty string.
        String label = ""; //$NON-NLS-1$
        String type = ""; //$NON-NLS-1$
        if (showType)
        {
            type = map.getType();
        }
        if (map instanceof MemoryMap)
        {
            MemoryMap memoryMap = (MemoryMap)map;
            // Padding (Structure, Union, Repeated Element Padding)
            if (map.isPadding())
            {
                // The type and name are joined by two spaces, e.g. type "CHAR" and name "pad1"
                // give "CHAR  pad1", or "pad1" after trimming when types are hidden.
                label = type + "  " + memoryMap.getName(); //$NON-NLS-1$
            }
            // Structs or Unions are parents only.
            else if ((memoryMap).hasChildren() && !memoryMap.isBitmask())
            { return label.trim(); }
            // Bits and Bitmasks need to read bytes from the parent struct
            else
            {
                String stringRep = ""; //$NON-NLS-1$
                MemoryByte[] bytesToRender = null;
                try
                {
                    // If getBytes throws, bytesToRender stays null and the bit branch below shows
                    // No_Data; if only renderBytes throws, the padded string is used as the
                    // rendered text.
                    bytesToRender = memoryMap.getBytes();
                    stringRep = renderBytes(memoryMap.getType(), memoryMap.getDisplayType(), memoryMap.getAddress(), bytesToRender);
                }
                catch (Exception e)
                {
                    stringRep = MemoryMapUtils.getPaddedString();
                    MemoryMapPlugin.logException(e);
                }
                if (map.isBitmask())
                {
                    label = stringRep;
                }
                else if (map.isBit())
                {
                    if (bytesToRender != null)
                    {
                        int bit_offset = memoryMap.getBitOffset();
                        // A bit field's value is the slice of the rendered string from its bit
                        // offset, as long as its length, e.g. "10110010" with offset 2 and length
                        // 3 gives "110"; a string shorter than offset plus length throws
                        // StringIndexOutOfBoundsException.
                        stringRep = stringRep.substring(bit_offset, (bit_offset + memoryMap.getLength()));
                    }
                    else
                    {
                        stringRep = MemoryMapLabels.MemoryMapRenderer_No_Data;
                    }
                    label = stringRep;
                }
                else
                {
                    if (stringRep != null)
                    {
                        label = stringRep;
                    }
                }
            }
        }
        return label.trim();
    }

    private String getFileAndFolder(String mappingFile)
    {
        String separator = File.separator;
        // Searching for the last separator before the last one keeps the final folder and the file
        // name, e.g. "/a/maps/x.map" (last "/" at 7, previous at 2) gives "maps/x.map"; with one
        // separator or none the whole string is returned.
        int index = mappingFile.lastIndexOf(separator, mappingFile.lastIndexOf(separator) - 1);
        mappingFile = mappingFile.substring(index + 1);
        return mappingFile;
    }

    public String renderBytes(String type, String displayType, BigInteger address, MemoryByte[] bytes)
    {
        // The renderer is looked up by the key "type:displayType", and the padded string is passed
        // along as the last argument.
        return fRenderTool.getString(type + ":" + displayType, address, bytes, MemoryMapUtils.getPaddedString()); //$NON-NLS-1$
    }

    public void toggleShowType()
    {
        showType = !showType;
        // The new value is saved, so providers built later start with the same setting.
        MemoryMapPlugin.getInstance().getPreferenceStore().setValue("com.ibm.debug.memorymap.showtypes", showType); //$NON-NLS-1$
    }

    // Inherited label provider methods; only dispose is used by this class

    @Override
    public void addListener(ILabelProviderListener listener)
    {
    }

    @Override
    public void dispose()
    {
        if (fChangedImage != null)
        {
            fChangedImage.dispose();
            // Clearing the field makes a later getImage create a fresh image instead of returning
            // a disposed one.
            fChangedImage = null;
        }
    }

    @Override
    public boolean isLabelProperty(Object element, String property)
    {
        // Returning false tells JFace that no property change ever needs a label update.
        return false;
    }

    @Override
    public void removeListener(ILabelProviderListener listener)
    {
    }

    /**
     * Overrides superclass method to draw an overlapping pair of icons.
     */
    @Override
    protected void drawCompositeImage(int width, int height)
    {
        Image baseElement = MemoryMapUtils.getImage("MEMORY_MAP_ELEMENT"); //$NON-NLS-1$
        Image changedElement = MemoryMapUtils.getImage("MEMORY_MAP_CHANGE"); //$NON-NLS-1$

        CompositeImageDescriptor.CachedImageDataProvider providerBase = createCachedImageDataProvider(baseElement);
        CompositeImageDescriptor.CachedImageDataProvider providerChanged = createCachedImageDataProvider(changedElement);

        // The change marker is right-aligned on the base icon, e.g. a 16-pixel base and an 8-pixel
        // marker put the marker at x = 8.
        int changeX = providerBase.getWidth() - providerChanged.getWidth();

        // The base is drawn one pixel up and left, and the marker one pixel down from the top.
        drawImage(providerBase, -1, -1);
        drawImage(providerChanged, changeX, 1);
    }

    /**
     * Overrides superclass method to return the correct size for the composite image.
     */
    @Override
    protected Point getSize()
    {
        // The composite uses the size of the plain element icon, so changed and unchanged rows
        // line up.
        return new Point(MemoryMapUtils.getImage("MEMORY_MAP_ELEMENT").getBounds().width, MemoryMapUtils.getImage("MEMORY_MAP_ELEMENT").getBounds().height); //$NON-NLS-1$ //$NON-NLS-2$
    }

    // IColourProvider methods override
    /**
     * Returns the foreground color of the given
     * MemoryMap item
     *
     * @return foreground color of the item
     */
    @Override
    public Color getForeground(Object element)
    {
        if (element instanceof MemoryMap)
        {
            MemoryMap map = (MemoryMap)element;
            if (map.isORGParent())
            {
                // The colour is registered under a fixed key on first use; because this check
                // comes first, ORG parents never show the change colours.
                Color color = JFaceResources.getColorRegistry().get("com.ibm.debug.memorymap.org.field.color"); //$NON-NLS-1$
                if (color == null)
                {
                    JFaceResources.getColorRegistry().put("com.ibm.debug.memorymap.org.field.color", new RGB(79, 148, 205)); //$NON-NLS-1$
                    color = JFaceResources.getColorRegistry().get("com.ibm.debug.memorymap.org.field.color");
                }
                return color;
            }

            // Monitored maps show the changed colour or the known-history colour; maps that are
            // not monitored use the unknown-history colour.
            if (map.isMonitored())
            {
                if (((MemoryMap)element).hasChanged())
                {
                    return DebugUITools.getPreferenceColor("org.eclipse.debug.ui.changedDebugElement"); //$NON-NLS-1$
                }
                return DebugUITools.getPreferenceColor("org.eclipse.debug.ui.MemoryHistoryKnownColor"); //$NON-NLS-1$
            }
            return DebugUITools.getPreferenceColor("org.eclipse.debug.ui.MemoryHistoryUnknownColor"); //$NON-NLS-1$
        }
        else if (element instanceof ErrorMapElement)
        {
            return JFaceResources.getColorRegistry().get("ERROR_COLOR"); //$NON-NLS-1$
        }
        return null;
    }

    @Override
    public Color getBackground(Object element)
    {
        return null;
    }

    @Override
    public Image getColumnImage(Object element, int columnIndex)
    {
        if (element instanceof MapElement)
        {
            // Icons appear only in column 0, in this order of priority: ORG parent, then union
            // MemoryMap, then the usual element or layout icon from getImage.
            if (columnIndex == 0 && ((MapElement)element).isORGParent())
            {
                return MemoryMapUtils.getImage("ORG_ICON"); //$NON-NLS-1$
            }
            else if (columnIndex == 0 && element instanceof MemoryMap && ((MapElement)element).isUnion())
            {
                return MemoryMapUtils.getImage("UNION_ICON"); //$NON-NLS-1$
            }
            else if (columnIndex == 0)
            {
                return getImage(element);
            }
        }
        return null;
    }

    /*
     * Get the label for the name column. Elements with children are labelled
     * as a map, layout or structure; other elements use their type and name.
     */
    protected String getName(MapElement element)
    {
        String type = showType ? element.getType() : "";
        String label = ""; //$NON-NLS-1$

        if (element instanceof ErrorMapElement)
        {
            label = ((ErrorMapElement)element).getLabel();
        }
        else
        {
            if (element.hasChildren())
            {
                String mappingFile = element.getLayout().getMappingFile();

                // A map with a current group is labelled with type, name, group and the file's
                // folder and name; otherwise an element whose layout differs from its parent's is
                // labelled as a layout, and the rest as a structure or bitmask. Reaching the
                // second test calls getParent().getLayout(), so such an element needs a non-null
                // parent.
                if (element.isMap() && fRendering.getCurrentGroup() != null)
                {
                    String[] binding = new String[] { type, element.getName(), fRendering.getCurrentGroup(), getFileAndFolder(mappingFile) };
                    label = NLS.bind(MemoryMapLabels.MemoryMap_2, binding);
                }
                else if (element.getLayout() != element.getParent().getLayout())
                {
                    label = NLS.bind(MemoryMapLabels.memory_map_label_layout, new String[] { type, element.getName(), getFileAndFolder(mappingFile) });
                }
                else
                {
                    if (!element.isBitmask())
                    {
                        label = NLS.bind(MemoryMapLabels.memory_map_label_structure, new String[] { type, element.getName() });
                    }
                    else
                    {
                        label = NLS.bind(MemoryMapLabels.ElementType, new String[] { type, element.getName() });
                    }
                }

                return label.trim();
            }
            else
            {
                // Leaf elements are labelled with their type and name only.
                label = NLS.bind(MemoryMapLabels.ElementType, new String[] { type, element.getName() });
            }
        }
        return label.trim();
    }

    @Override
    public String getColumnText(Object element, int columnIndex)
    {
        if (element instanceof MapElement)
        {
            if (columnIndex == 0)
            {

                return getName((MapElement)element);
            }
            else if (columnIndex == 3)
            {
                return ((MapElement)element).getAddressInHexString();
            }
            else if (columnIndex == 2)
            {

                // In "HEX" offset mode the offset is shown in uppercase hex inside the hex prefix
                // pattern, e.g. 26 becomes "1A"; any other mode gives decimal "26".
                if ("HEX".equals(MemoryMapPlugin.getInstance().getPreferenceStore().getString("com.ibm.debug.memorymap.off_mode"))) //$NON-NLS-1$ //$NON-NLS-2$
                {
                    return NLS.bind(MemoryMapLabels.hex_string_prefix, BigInteger.valueOf(((MapElement)element).getOffset()).toString(16).toUpperCase());
                }
                return Integer.toString(((MapElement)element).getOffset());
            }
            else if (element instanceof MemoryMap && columnIndex == 4)
            {
                // Only MemoryMap rows have a description; other elements in column 4 fall through
                // to getValueAsString, which gives an empty string for them.
                return ((MemoryMap)element).getDescription();
            }
            return getValueAsString((MapElement)element);
        }
        return "";
    }
}
