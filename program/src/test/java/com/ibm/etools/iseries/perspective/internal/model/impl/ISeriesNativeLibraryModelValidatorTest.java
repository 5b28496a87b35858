package com.ibm.etools.iseries.perspective.internal.model.impl;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/**
 * The library an iSeries project mirrors must be a plain library name: system
 * libraries (QSYS..., QTEMP) and special or malformed names are refused.
 */
public class ISeriesNativeLibraryModelValidatorTest {

	@Test
	public void refusesSystemLibrariesAndMalformedNames() {
		assertNull(ISeriesNativeLibraryModelValidator.validateLibraryName("PROJLIB")); //$NON-NLS-1$
		assertNull(ISeriesNativeLibraryModelValidator.validateLibraryName("$dev_1")); //$NON-NLS-1$
		assertNotNull(ISeriesNativeLibraryModelValidator.validateLibraryName("QSYS2")); //$NON-NLS-1$
		assertNotNull(ISeriesNativeLibraryModelValidator.validateLibraryName("qtemp")); //$NON-NLS-1$
		assertNotNull(ISeriesNativeLibraryModelValidator.validateLibraryName("*LIBL")); //$NON-NLS-1$
		assertNotNull(ISeriesNativeLibraryModelValidator.validateLibraryName("1LIB")); //$NON-NLS-1$
		assertNotNull(ISeriesNativeLibraryModelValidator.validateLibraryName("ELEVENCHARS")); //$NON-NLS-1$
		assertNotNull(ISeriesNativeLibraryModelValidator.getInvalidNameMessage());
	}
}
