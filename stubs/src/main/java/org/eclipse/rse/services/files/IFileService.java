// Stand-in for the Remote System Explorer's IFileService (outside code, not on any registry): the file service kind and its list filters.
package org.eclipse.rse.services.files;

public interface IFileService {

	int FILE_TYPE_FILES_AND_FOLDERS = 0;
	int FILE_TYPE_FILES = 1;
	int FILE_TYPE_FOLDERS = 2;
}
