package com.ibm.etools.iseries.dds.dom;

import com.ibm.etools.iseries.dds.dom.synch.IDdsElementWithSource;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;

import org.eclipse.emf.ecore.EObject;

/**
 * The document model of one DDS source member: it holds the file level, which holds the records.
 */
public interface DdsModel extends EObject
{
    /**
     * @return the file level statement of this source
     */
    FileLevel getFileLevel();

    /**
     * @param iFirstLine index of the first source line, counted from 0
     * @param iLastLine index of the last source line
     * @return the innermost element whose source holds all the lines: a field, a record or the
     *         file level
     */
    IDdsElementWithSource getObjectContainingLines(int iFirstLine, int iLastLine);

    /**
     * @return the connection to the system the source comes from, which references to database
     *         files are resolved on; null if none is known
     */
    IBMiConnection getConnection();

    /**
     * @return what is known of the source member the model was read from; null if nothing is
     */
    SourceFileInfo getSourceFileInfo();

    /**
     * @return true if the source is a display file
     */
    boolean isDspf();
}
