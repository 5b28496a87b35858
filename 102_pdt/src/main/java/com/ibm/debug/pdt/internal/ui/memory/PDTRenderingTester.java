package com.ibm.debug.pdt.internal.ui.memory;

import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.debug.ui.memory.IMemoryRendering;

/**
 * Property tester to become active on certain <code>IMemoryRendering</code> elements that will be associated
 * to different PICL language actions as part of a context menu request.
 *
 */
public class PDTRenderingTester extends PropertyTester 
{
	private static final String PROPERTY_NAME = "memoryBlockModelId"; //$NON-NLS-1$
	/**
	 * Check if this is a property that this testing instance supports.
	 * Used by Eclipse to determine which PropertyTester should be used when a 
	 * context menu is requested.
	 * 
	 * @param receiver The object on which this property will be tested against the value.
	 * @param property Name of the property to check.
	 * @param args The argument to the property test method.
	 * @param expectedValue The expected value that should be tested against.
	 * 
	 */
	public boolean test(Object receiver,String property, Object[] args, Object expectedValue)
	{
		// Only the memoryBlockModelId property of a memory rendering is tested, and args are
		// ignored. The block's model identifier is compared using equals, so an expectedValue that
		// is not a String never matches.
		if (receiver instanceof IMemoryRendering && property.equals(PROPERTY_NAME))
		{
			IMemoryRendering rendering = (IMemoryRendering)receiver;
			if (rendering.getMemoryBlock().getModelIdentifier().equals(expectedValue))
				return true;
		}
		return false;
	}

}
