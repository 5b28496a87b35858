package com.ibm.etools.iseries.rse.ui.view.errorlist;

import org.eclipse.core.resources.IMarker;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;

/**
 * Reads the attributes of compile error markers as the Error List shows them: texts, with ""
 * for a missing attribute, and the icon of the severity.
 */
public class QSYSMarkerUtil implements IQSYSErrorListConstants
{
	public static final String Copyright = "(C) Copyright IBM Corp. 2002, 2003.  All Rights Reserved."; //$NON-NLS-1$

	private static QSYSMarkerUtil instance;

	public static synchronized QSYSMarkerUtil getDefault()
	{
		if (instance == null) {
			instance = new QSYSMarkerUtil();
		}
		return instance;
	}

	private static String text(IMarker marker, String attribute)
	{
		Object value = marker.getAttribute(attribute, null);
		return value == null ? "" : value.toString(); //$NON-NLS-1$
	}

	public String getID(IMarker marker) { return text(marker, ID); }

	public String getMessage(IMarker marker) { return text(marker, IMarker.MESSAGE); }

	/** The numeric severity, e.g. 30. */
	public String getSeverity(IMarker marker) { return text(marker, SEVERITY); }

	/** The severity letter: I, W, E, S or T. */
	public String getSeverityText(IMarker marker) { return text(marker, SEVERITY_TEXT); }

	/** The line the error starts on, "" when it has none (0 counts as none). */
	public String getLine(IMarker marker)
	{
		return text(marker, LINE_START).replaceFirst("^0+", ""); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public String getLineStart(IMarker marker) { return getLine(marker); }

	public String getCharStart(IMarker marker) { return text(marker, CHAR_START); }

	public String getCharEnd(IMarker marker) { return text(marker, CHAR_END); }

	public String getLocation(IMarker marker) { return text(marker, LOCATION); }

	public String getConnectionName(IMarker marker) { return text(marker, CONNECTION_NAME); }

	/** The value of a column key: an image for the icon columns, else a text. */
	public Object getProperty(IMarker marker, String key)
	{
		if (SEVERITY_IMAGE_KEY.equals(key)) return getSeverityImage(getSeverityText(marker));
		if (ANNOTATION_IMAGE_KEY.equals(key)) return null;
		if (ID_KEY.equals(key)) return getID(marker);
		if (MESSAGE_KEY.equals(key)) return getMessage(marker);
		if (SEVERITY_KEY.equals(key)) return getSeverityText(marker);
		if (LINE_KEY.equals(key)) return getLine(marker);
		if (LOCATION_KEY.equals(key)) return getLocation(marker);
		if (CONNECTION_NAME_KEY.equals(key)) return getConnectionName(marker);
		return ""; //$NON-NLS-1$
	}

	private static org.eclipse.swt.graphics.Image getSeverityImage(String severity)
	{
		String id;
		if ("I".equalsIgnoreCase(severity)) id = ISharedImages.IMG_OBJS_INFO_TSK; //$NON-NLS-1$
		else if ("W".equalsIgnoreCase(severity)) id = ISharedImages.IMG_OBJS_WARN_TSK; //$NON-NLS-1$
		else id = ISharedImages.IMG_OBJS_ERROR_TSK;
		return PlatformUI.getWorkbench().getSharedImages().getImage(id);
	}
}
