package com.ibm.etools.iseries.dds.dom.dev;

import org.eclipse.emf.ecore.EFactory;

/**
 * The factory of the statements of device (display and printer) files.
 */
public interface DevFactory extends EFactory
{
    /** The singleton instance of the factory. */
    DevFactory eINSTANCE = DevPackage.eINSTANCE.getDevFactory();

    /**
     * @return a new display file level without keywords or records, for a 24 x 80 display
     */
    DspfFileLevel createDspfFileLevel();

    /** @return the package of the factory */
    DevPackage getDevPackage();
}
