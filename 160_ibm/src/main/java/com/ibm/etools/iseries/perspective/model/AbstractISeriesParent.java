package com.ibm.etools.iseries.perspective.model;

import org.eclipse.core.resources.IResource;

/**
 * An iSeries resource that has children: the project root, projects, and the containers
 * (native root, libraries, source physical files) below them.
 */
public abstract class AbstractISeriesParent extends AbstractISeriesResource {

    public static final String Copyright = "(C) Copyright IBM Corp. 2002, 2010.  All Rights Reserved."; //$NON-NLS-1$

    /**
     * Answer the children of this parent, or null when they are not known yet.
     * 
     * @return the children of this parent
     */
    public abstract AbstractISeriesResource[] getChildren();

    /**
     * @return whether this parent has at least one child
     */
    public boolean hasChildren() {
        AbstractISeriesResource[] children = getChildren();
        return children != null && children.length > 0;
    }

    /**
     * Find the iSeries resource, this one or one below it, that represents the
     * given Workbench resource.  The parent is synchronized first so that its
     * children are known.
     * 
     * @param aResource the Workbench resource
     * @return the iSeries resource that represents it, or null if there is none
     * below this parent
     */
    public AbstractISeriesResource findiSeriesResource(IResource aResource) {
        if (aResource == null) return null;
        synchronize();
        return doFindiSeriesResource(aResource);
    }

    /**
     * Search this parent and its descendants for the resource.  Only resources
     * below the base resource of this parent are looked for in its children.
     */
    AbstractISeriesResource doFindiSeriesResource(IResource aResource) {
        IResource base = getBaseIResource();
        if (base != null) {
            if (base.equals(aResource)) return this;
            if (!base.getFullPath().isPrefixOf(aResource.getFullPath())) return null;
        }
        AbstractISeriesResource[] children = getChildren();
        if (children == null) return null;
        for (int i = 0; i < children.length; i++) {
            AbstractISeriesResource child = children[i];
            AbstractISeriesResource result = null;
            if (child instanceof AbstractISeriesParent) {
                result = ((AbstractISeriesParent) child).findiSeriesResource(aResource);
            } else if (aResource.equals(child.getBaseIResource())) {
                result = child;
            }
            if (result != null) return result;
        }
        return null;
    }
}
