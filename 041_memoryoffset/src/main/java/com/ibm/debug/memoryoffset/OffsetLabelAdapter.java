package com.ibm.debug.memoryoffset;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.internal.ui.elements.adapters.MemorySegmentLabelAdapter;
import org.eclipse.debug.internal.ui.memory.provisional.AbstractAsyncTableRendering;
import org.eclipse.debug.internal.ui.memory.provisional.MemoryViewPresentationContext;
import org.eclipse.debug.internal.ui.viewers.model.provisional.IPresentationContext;

/**
 * An offset label adapter uses signed offset labels to represent addresses.
 *
 */
public class OffsetLabelAdapter extends MemorySegmentLabelAdapter {
	/**
	 * Rewrites only the first label, and only for async table renderings that are in offset mode
	 * 2.
	 */
	protected String[] getLabels(Object element,
			IPresentationContext context) throws CoreException {

		String[] originalLabels = super.getLabels(element, context);
		if (context instanceof MemoryViewPresentationContext) {
			if (((MemoryViewPresentationContext) context).getRendering() instanceof IOffsetRendering) {
				if (((MemoryViewPresentationContext) context)
						.getRendering() instanceof AbstractAsyncTableRendering) {
					IOffsetRendering rendering = (IOffsetRendering) ((MemoryViewPresentationContext) context)
							.getRendering();

					// signed offset mode
					if (rendering.getOffsetMode() == 2) {
						// index of minus sign if exists
						int negIndex = originalLabels[0].indexOf('-');

						// move an existing minus sign to the front
						if (negIndex != -1) {
							// Long.parseLong accepts a sign only at the front, so a minus found
							// elsewhere is moved there.
							StringBuffer addr = new StringBuffer(
									originalLabels[0]);
							addr.deleteCharAt(negIndex);
							addr.insert(0, '-');
							originalLabels[0] = addr.toString();
						}
						long addressVal = Long.parseLong(originalLabels[0], 16);

						// The label is parsed as hex and made relative to the memory block start.
						// The result may be negative.
						addressVal -= ((AbstractAsyncTableRendering) rendering)
								.getMemoryBlock().getStartAddress();

						// Remainder keeps the sign of addressVal, so the value rounds toward zero:
						// -5 with 4 bytes per column gives mod -1, then -4.
						int mod = (int) addressVal
								% ((AbstractAsyncTableRendering) rendering)
										.getBytesPerColumn();

						// Pad out the address with '0's if necessary so it is
						// the same length as
						// hardware address in generic addressing mode.

						addressVal -= mod;
						boolean negative = false;
						if (addressVal < 0) {
							negative = true;
							addressVal = addressVal * -1;
						}

						String stringRep = Long.toHexString(addressVal)
								.toUpperCase();

						// format the string
						String padding;
						if (negative) {
							padding = "-"; //$NON-NLS-1$
						} else {
							padding = " "; //$NON-NLS-1$
						}

						// Keeps the original label length, with one character for the sign or
						// space. For example, an 8-character label and "C" give " 000000C".
						for (int i = 0; i < originalLabels[0].length()
								- stringRep.length() - 1; i++) {
							padding = new StringBuffer(padding).append("0") //$NON-NLS-1$
									.toString();
						}

						// set in the string and return
						originalLabels[0] = new StringBuffer(padding).append(
								stringRep).toString();
						return originalLabels;
					}
				}
			}
		}
		return originalLabels;
	}
}
