package com.ibm.debug.memorymap;

import com.ibm.debug.memorymap.utils.MemoryMapException;

import java.math.BigInteger;
import java.util.Set;

import org.w3c.dom.Node;

/**
 * Represents a partition of the bytes of its parent element.
 */
public class MemoryMapPartitionElement extends MemoryMap {

    /**
     * Constructor.
     *
     * @param layout The layout that this partition belongs to
     * @param parent The element that contains this element
     * @param startAddress The startAddress of this element mapped in the memory view
     * @param offset The offset from the start of this element's parent
     * @param length The length of this element
     * @param type The type of element that this partition represents
     * @param groups The 'pointer path' associated with this element
     * @param node The XML Node corresponding to this element
     */
    public MemoryMapPartitionElement(MemoryMapLayout layout, MapElement parent, BigInteger startAddress, int offset,
            int length, String type, Set groups, Node node) throws MemoryMapException {
        //Partition elements do not have names initially, but gets their name in buildName
        super(layout, parent, "", startAddress, offset, length, type, groups, node);
        // buildName reads the offset, length and parent that the superclass constructor stores, so
        // the name can only be set after super has run.
        setName(buildName());
    }

    /**
     * Builds the name for the partition.
     *
     * It is the range of offsets covered by the partition in the form "[first...last]",
     * zero-padded to the number of digits of the parent's length.
     *
     * @return A String representing the name of this partition
     */
    private String buildName() {

        //Use only the elementOffset which is the static variable offset of this element from it's parent
        int elementOffset = getOffset();
        StringBuffer name;
        // The pad width is the digit count of the parent's length. For example, a parent of length
        // 16 gives 2 digits, so offset 3 with length 4 is named "[03...06]".
        int numOfDigits = Integer.toString(getParent().getLength()).length();

        String string = "["; //$NON-NLS-1$
        name = new StringBuffer(string);

        // Offset of the first byte
        string = Integer.toString(elementOffset);

        string = padWithZeros(string, numOfDigits);

        name.append(string);

        // The last offset is inclusive (offset + length - 1). A zero length therefore gives a last
        // offset one below the first, e.g. "[05...04]".
        name.append("..."); //$NON-NLS-1$

        // Offset of the last byte
        string = Integer.toString( elementOffset + getLength() - 1 );

        string = padWithZeros(string, numOfDigits);

        name.append(string);
        name.append("]"); //$NON-NLS-1$

        return name.toString();
    }

    /**
     * Pad a string with 0s
     *
     * @param numberString A string representing a number
     * @param max The number of digits to pad to
     * @return Returns a string padded with leading zeros up to max digits
     */
    private String padWithZeros(String numberString, int max){
        //Return a string that is padded to the proper length, for example, 1 would become 01 if
        //max=2. Note that the max number of digits is obtained from the length of the parent.
        //For example, a parent with a length of 16 would be padded up to double digits.
        int numLength = max - numberString.length();
        StringBuffer buf = new StringBuffer(numberString);
        // When the number already has max digits or more, numLength is zero or negative and the
        // string is returned unchanged, never truncated.
        for (int i = 0; i < numLength; i++) buf.insert(0, '0');

        return buf.toString();

    }

}
