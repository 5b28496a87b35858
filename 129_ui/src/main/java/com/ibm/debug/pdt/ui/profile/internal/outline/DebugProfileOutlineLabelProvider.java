package com.ibm.debug.pdt.ui.profile.internal.outline;

import com.ibm.debug.pdt.ui.profile.internal.Activator;
import com.ibm.debug.pdt.ui.profile.internal.editor.IDebugProfileEditorConstants;

import org.eclipse.jface.viewers.DelegatingStyledCellLabelProvider.IStyledLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.StyledString;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.forms.widgets.ExpandableComposite;
import org.eclipse.ui.forms.widgets.Hyperlink;

/**
 * Labels of the debug profile outline. A widget of the page is named by the widget stored under
 * its "outlineWidget" (its label, or the section or group itself); sections, groups and fields
 * get their own icons, a disabled field a gray one.
 */
public class DebugProfileOutlineLabelProvider extends LabelProvider implements IStyledLabelProvider {

	private final IDebugProfileEditorConstants.PROFILE_TYPE fProfileType;

	public DebugProfileOutlineLabelProvider(IDebugProfileEditorConstants.PROFILE_TYPE profileType) {
		fProfileType = profileType;
	}

	public IDebugProfileEditorConstants.PROFILE_TYPE getProfileType() {
		return fProfileType;
	}

	@Override
	public String getText(Object element) {
		if (!(element instanceof Widget) || ((Widget)element).isDisposed()) {
			return ""; //$NON-NLS-1$
		}
		Object named = ((Widget)element).getData("outlineWidget"); //$NON-NLS-1$
		if (!(named instanceof Widget) || ((Widget)named).isDisposed()) {
			named = element;
		}
		return clean(textOf((Widget)named));
	}

	@Override
	public StyledString getStyledText(Object element) {
		return new StyledString(getText(element));
	}

	@Override
	public Image getImage(Object element) {
		if (!(element instanceof Widget) || ((Widget)element).isDisposed()) {
			return null;
		}
		String key;
		if (element instanceof ExpandableComposite) {
			key = "PROFILE_ICON_SECTION"; //$NON-NLS-1$
		} else if (element instanceof Group) {
			key = "PROFILE_ICON_GROUP"; //$NON-NLS-1$
		} else if (element instanceof Control && !((Control)element).isEnabled()) {
			key = "PROFILE_ICON_FIELD_GRAY"; //$NON-NLS-1$
		} else {
			key = "PROFILE_ICON_FIELD"; //$NON-NLS-1$
		}
		return Activator.getDefault().getImageRegistry().get(key);
	}

	private static String textOf(Widget w) {
		if (w instanceof ExpandableComposite) {
			return ((ExpandableComposite)w).getText();
		}
		if (w instanceof Group) {
			return ((Group)w).getText();
		}
		if (w instanceof Label) {
			return ((Label)w).getText();
		}
		if (w instanceof CLabel) {
			return ((CLabel)w).getText();
		}
		if (w instanceof Button) {
			return ((Button)w).getText();
		}
		if (w instanceof Hyperlink) {
			return ((Hyperlink)w).getText();
		}
		if (w instanceof Control) {
			String tip = ((Control)w).getToolTipText();
			if (tip != null) {
				return tip;
			}
		}
		return ""; //$NON-NLS-1$
	}

	/** Drops mnemonics and a trailing colon: "&Profile name:" gives "Profile name". */
	private static String clean(String text) {
		if (text == null) {
			return ""; //$NON-NLS-1$
		}
		String s = text.replace("&&", "\u0000").replace("&", "").replace('\u0000', '&').trim(); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		if (s.endsWith(":")) { //$NON-NLS-1$
			s = s.substring(0, s.length() - 1).trim();
		}
		return s;
	}
}
