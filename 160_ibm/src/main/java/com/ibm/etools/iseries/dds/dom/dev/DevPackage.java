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

    /** Classifier id of DspfField. */
    int DSPF_FIELD = 1;
    /** Feature id of the keyword container of a display file field. */
    int DSPF_FIELD__KEYWORD_CONTAINER = 0;
    /** Classifier id of the named fields of printer files. */
    int PRTF_FIELD = 2;
    /** Feature id of the keyword container of a printer file field. */
    int PRTF_FIELD__KEYWORD_CONTAINER = 0;
    /** Classifier id of DspfConstant. */
    int DSPF_CONSTANT = 3;
    /** Classifier id of the constants of printer files. */
    int PRTF_CONSTANT = 4;
    int DSPF_RECORD = 5;
    int DSPF_RECORD__KEYWORD_CONTAINER = 0;
    int DSPF_RECORD__FIELDS = 1;

    /** @return the meta class of display file levels */
    EClass getDspfFileLevel();

    EReference getDspfFileLevel_KeywordContainer();

    EReference getDspfFileLevel_Records();

    /** @return the meta class of display file fields */
    EClass getDspfField();

    /** @return the meta class of printer file named fields */
    EClass getPrtfField();

    /** @return the meta class of display file constants */
    EClass getDspfConstant();

    /** @return the meta class of printer file constants */
    EClass getPrtfConstant();

    /** @return the factory of the package */
    EClass getDspfRecord();

    DevFactory getDevFactory();

    /**
     * The meta objects of the package.
     */
    interface Literals
    {
        EClass DSPF_FILE_LEVEL = eINSTANCE.getDspfFileLevel();
        EReference DSPF_FILE_LEVEL__KEYWORD_CONTAINER = eINSTANCE.getDspfFileLevel_KeywordContainer();
        EReference DSPF_FILE_LEVEL__RECORDS = eINSTANCE.getDspfFileLevel_Records();
        EClass DSPF_FIELD = eINSTANCE.getDspfField();
        EClass PRTF_FIELD = eINSTANCE.getPrtfField();
        EClass DSPF_CONSTANT = eINSTANCE.getDspfConstant();
        EClass PRTF_CONSTANT = eINSTANCE.getPrtfConstant();
        EClass DSPF_RECORD = eINSTANCE.getDspfRecord();
    }
}
