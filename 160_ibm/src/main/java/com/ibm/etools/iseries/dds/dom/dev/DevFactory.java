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

    /**
     * @return a new display file named field without a name, length, keywords or position
     */
    DspfField createDspfField();

    DspfRecord createDspfRecord();

    /**
     * @return a new printer file named field without a name, length, keywords or position
     */
    DeviceField createPrtfField();

    /**
     * @return a new display file constant without a defining keyword or position
     */
    DspfConstant createDspfConstant();

    /**
     * @return a new printer file constant without a defining keyword or position
     */
    ConstantField createPrtfConstant();

    /** @return the package of the factory */
    DevPackage getDevPackage();
}
