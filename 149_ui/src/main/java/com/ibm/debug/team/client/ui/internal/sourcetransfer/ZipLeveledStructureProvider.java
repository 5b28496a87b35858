/*
 * Presents zip entries to the import wizard with a set number of leading folders removed from each
 * entry path. Set the strip level before paths are requested, because getFullPath and getLabel
 * read it each time they run.
 */
package com.ibm.debug.team.client.ui.internal.sourcetransfer;

import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.eclipse.core.runtime.Path;
import org.eclipse.ui.wizards.datatransfer.ZipFileStructureProvider;

public class ZipLeveledStructureProvider extends ZipFileStructureProvider {
	
	private int fStripLevel;
	
	public ZipLeveledStructureProvider(ZipFile source) {
		super(source);
	}

	public void setStripLevel(int stripLevel) {
		fStripLevel = stripLevel;
	}
	
	public int getStripLevel() {
		return fStripLevel;
	}
	
	/**
	 * Each pass removes one leading folder and keeps the separator. For example, level 2 on
	 * "a/b/c.txt" gives "/b/c.txt" and then "/c.txt". If the separators run out first, the
	 * untouched original path is returned.
	 */
	private String stripPath(String path) {
		String pathOrig= new String(path);
		for (int i= 0; i < fStripLevel; i++) {
			int firstSep= path.indexOf('/');		
			if (firstSep == 0) {
				path= path.substring(1);
				firstSep= path.indexOf('/');	
			}
			if (firstSep == -1) {
				return pathOrig;
			}
			path= path.substring(firstSep);
		}
		return path;
	}
	
	public String getFullPath(Object element) {
		return stripPath(((ZipEntry)element).getName());
	}

	public String getLabel(Object element) {
		if (element instanceof ZipEntry) {
			ZipEntry entry= (ZipEntry)element;
			if (entry.equals(getRoot())) {
				return entry.getName();
			}
			return stripPath(new Path(entry.getName()).lastSegment());
		}
		return ""; //$NON-NLS-1$
	}
}
