package com.ibm.debug.spd.internal.sourcelocator;

import java.util.List;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * This content provider provides the list of projects shown in the container browser dialog
 */
public class DBProjectContentProvider implements IStructuredContentProvider {

    List fDBProjects;

    public DBProjectContentProvider(List projects) {

        fDBProjects = projects;

    }


    /**
     * The viewer's input is ignored; elements always come from the list given to the constructor,
     * so a null list throws here.
     */
    public Object[] getElements(Object inputElement) {

        return fDBProjects.toArray();
    }


    public void dispose() {
        
    }

    public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {

    }

}
