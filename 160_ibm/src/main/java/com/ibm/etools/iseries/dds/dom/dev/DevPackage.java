package com.ibm.etools.iseries.dds.dom.dev;

import com.ibm.etools.iseries.dds.dom.dev.impl.DevPackageImpl;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

/**
 * The model package of the statements of device (display and printer) files.
 */
public interface DevPackage extends EPackage
{
    String eNAME = "dev"; //$NON-NLS-1$
    String eNS_URI = "http:///com/ibm/etools/iseries/dds/dom/dev.ecore"; //$NON-NLS-1$
    String eNS_PREFIX = "com.ibm.etools.iseries.dds.dom.dev"; //$NON-NLS-1$

    /** The singleton instance of the package. */
    DevPackage eINSTANCE = DevPackageImpl.init();

    /** Classifier id of DspfFileLevel. */
    int DSPF_FILE_LEVEL = 0;
    /** Feature id of the keyword container of a display file level. */
    int DSPF_FILE_LEVEL__KEYWORD_CONTAINER = 0;
    /** Feature id of the records of a display file level. */
    int DSPF_FILE_LEVEL__RECORDS = 1;

    /** @return the meta class of display file levels */
    EClass getDspfFileLevel();

    EReference getDspfFileLevel_KeywordContainer();

    EReference getDspfFileLevel_Records();

    /** @return the factory of the package */
    DevFactory getDevFactory();

    /**
     * The meta objects of the package.
     */
    interface Literals
    {
        EClass DSPF_FILE_LEVEL = eINSTANCE.getDspfFileLevel();
        EReference DSPF_FILE_LEVEL__KEYWORD_CONTAINER = eINSTANCE.getDspfFileLevel_KeywordContainer();
        EReference DSPF_FILE_LEVEL__RECORDS = eINSTANCE.getDspfFileLevel_Records();
    }
}
