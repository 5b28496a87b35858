/*
 * Supplies memory-view content for offset renderings by wrapping child segments as
 * OffsetMemorySegment and shifting table fetches in signed offset mode (mode 2). When the shift is
 * positive and the requested start is at or before the block's start, it builds a synthetic first
 * line. That line holds filler at its head and the shifted-over bytes at its tail. It goes ahead
 * of the lines the superclass fetched from the shifted address.
 */
package com.ibm.debug.memoryoffset;

import java.math.BigInteger;
import java.util.Vector;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IMemoryBlockExtension;
import org.eclipse.debug.core.model.MemoryByte;
import org.eclipse.debug.internal.ui.elements.adapters.MemoryBlockContentAdapter;
import org.eclipse.debug.internal.ui.memory.provisional.MemoryViewPresentationContext;
import org.eclipse.debug.internal.ui.viewers.model.provisional.IPresentationContext;
import org.eclipse.debug.internal.ui.views.memory.renderings.AbstractBaseTableRendering;
import org.eclipse.debug.internal.ui.views.memory.renderings.MemorySegment;
import org.eclipse.debug.ui.memory.IMemoryRendering;

/**
 * An offset memory block content adapter converts from generic addresses to
 * hardware addresses.
 *
 */
public class OffsetMemoryBlockContentAdapter extends
        MemoryBlockContentAdapter {

    @Override
    protected Object[] getChildren(Object parent, IPresentationContext context)
            throws CoreException {

        Object[] children = super.getChildren(parent, context);
        // The result keeps the superclass children's length and order, and only MemorySegment
        // entries get a wrapper.
        Object[] ret = new Object[children.length];

        for (int n = 0; n < children.length; n++) {
            if (children[n] instanceof MemorySegment) {
                ret[n] = new OffsetMemorySegment((MemorySegment) children[n]);
            }
        }
        return ret;
    }

    @Override
    public Object[] getMemoryToFitTable(BigInteger startAddress,
            long numberOfLines, MemoryViewPresentationContext context)
            throws DebugException {

        IMemoryRendering rendering = context.getRendering();
        boolean isOffset = false;
        if (rendering instanceof IOffsetRendering) {
            // Mode 2 is the signed offset mode also tested by the label adapter; any other mode or
            // rendering type leaves the start address unshifted.
            isOffset = ((IOffsetRendering) rendering).getOffsetMode() == 2;
        }

        BigInteger shiftedStartAddress = startAddress;
        Vector lines = null;
        if (isOffset) {

            shiftedStartAddress = ((IOffsetRendering) rendering)
                    .modifyAddressForOffsetMode(startAddress);
            // The shift is held as an int and is positive when the rendering moves the start
            // forward, e.g. a start of 0x1000 shifted to 0x1004 gives 4.
            int shiftAmount = shiftedStartAddress.subtract(startAddress)
                    .intValue();
            IMemoryBlockExtension block = ((IMemoryBlockExtension) rendering
                    .getMemoryBlock());
            BigInteger blockHardStart = block.getMemoryBlockStartAddress();
            // A block that reports no start address is treated as starting at address 0.
            if (blockHardStart == null) {
                blockHardStart = BigInteger.valueOf(0);
            }

            if (shiftAmount > 0 && startAddress.compareTo(blockHardStart) <= 0) {
                // we need to add a special memory segment at the very
                // beginning.
                if (rendering instanceof AbstractBaseTableRendering) {
                    int bytesPerLine = ((AbstractBaseTableRendering) rendering)
                            .getBytesPerLine();
                    MemoryByte[] bytes = new MemoryByte[bytesPerLine];
                    MemoryByte[] skippedBytes = block.getBytesFromAddress(
                            blockHardStart, shiftAmount);
                    // Filler takes the front of the line so the skipped bytes end it; e.g. 16
                    // bytes per line and a shift of 4 give 12 filler bytes followed by 4 read
                    // bytes. This needs shiftAmount to be no larger than bytesPerLine.
                    int fillerAmount = bytesPerLine - shiftAmount;
                    for (int i = 0; i < fillerAmount; i++) {
                        bytes[i] = new MemoryByte();
                    }
                    for (int i = fillerAmount, j = 0; i < bytesPerLine; i++, j++) {
                        bytes[i] = skippedBytes[j];
                    }
                    // The line's address is the negated filler count, -12 in the example above, so
                    // the 4 read bytes sit just before offset 0.
                    MemorySegment seg = new MemorySegment(BigInteger.valueOf(fillerAmount * -1),
                            bytes, bytes.length);
                    lines = new Vector();
                    lines.add(seg);
                }
            }
        }

        if (lines == null) {
            return super.getMemoryToFitTable(shiftedStartAddress,
                    numberOfLines, context);
        }

        // The superclass lines are appended after the synthetic line, which keeps it first in the
        // table.
        Object[] objs = super.getMemoryToFitTable(shiftedStartAddress,
                numberOfLines, context);
        for (int i = 0; i < objs.length; i++) {
            lines.add(objs[i]);
        }
        return lines.toArray();
    }
}
