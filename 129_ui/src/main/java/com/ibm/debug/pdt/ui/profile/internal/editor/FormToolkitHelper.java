/*
 * Builds the SWT form controls of a debug profile editor through one FormToolkit and runs the
 * connection steps behind them. Controls carry their state in widget data keys: tooltip text, a
 * cached tooltip widget, an outline widget and a validation message, which the show methods read
 * back later. One shared fToolTip field holds the tooltip last shown, and it is hidden before
 * another one opens. Adding a connection goes through an input dialog and the remote system
 * registry. Region lookup runs in a background Job that passes its result to an IRegionHandler.
 * The combo and message updates that follow are queued to the UI thread with asyncExec.
 */
package com.ibm.debug.pdt.ui.profile.internal.editor;

import static com.ibm.debug.pdt.profile.internal.ProfileMessages.*;
import static com.ibm.debug.pdt.ui.profile.internal.ProfileLabels.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.window.DefaultToolTip;
import org.eclipse.jface.window.ToolTip;
import org.eclipse.jface.window.Window;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.core.IRSESystemType;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.ISystemProfile;
import org.eclipse.rse.core.model.ISystemRegistry;
import org.eclipse.rse.core.model.SystemStartHere;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.Section;
import org.eclipse.ui.forms.widgets.TableWrapData;

import com.ibm.debug.pdt.profile.internal.connection.Connection;
import com.ibm.debug.pdt.profile.internal.connection.Connection.ERROR_STATE;
import com.ibm.debug.pdt.profile.internal.connection.ConnectionUtilities;
import com.ibm.debug.pdt.profile.internal.rest.APIServerException;
import com.ibm.debug.pdt.ui.profile.internal.Activator;

/**
 * Builds the controls of the debug profile editor with a form toolkit: labelled texts and combos in
 * grid layouts, sections with a description line, and the tooltips of the fields.
 */
public class FormToolkitHelper implements IDebugProfileEditorConstants {

	/** The control data key of a field's tooltip text. */
	static final String TOOLTIP_DATA = "tooltip"; //$NON-NLS-1$
	/** The section data key of its description label. */
	static final String DESCRIPTION_DATA = "description"; //$NON-NLS-1$
	/** The control data key of the tooltip widget shown below the control. */
	private static final String TOOLTIP_WIDGET_DATA = "tooltipWidget"; //$NON-NLS-1$

	private final FormToolkit fToolkit;
	/**
	 * The tooltip widget that show() opened last, shared by every control built here; hideTooltip
	 * closes it, so only one of these tooltips is visible at a time.
	 */
	private DefaultToolTip fToolTip;

	public FormToolkitHelper(FormToolkit toolkit) {
		fToolkit = toolkit;
	}

	public FormToolkit getToolkit() {
		return fToolkit;
	}

	public Composite createComposite(Composite parent, int style) {
		return fToolkit.createComposite(parent, style);
	}

	// ---- layout

	public GridLayout getGridLayout(int columns) {
		// The false gives columns of unequal width, so a label column stays narrow while the field
		// column takes the rest.
		GridLayout layout = new GridLayout(columns, false);
		layout.marginWidth = 2;
		layout.marginHeight = 2;
		return layout;
	}

	public GridData getGridData() {
		// Fills its cell both ways and takes extra horizontal space but not vertical, so fields
		// widen with the form and keep their natural height.
		return new GridData(SWT.FILL, SWT.FILL, true, false);
	}

	public GridData getGridData(int colspan) {
		GridData data = getGridData();
		// For example, getGridData(2) in a two-column client makes the control take a whole row.
		data.horizontalSpan = colspan;
		return data;
	}

	public GridData getStyleGridData(boolean grabHorizontal, boolean grabVertical, int horizontalAlign, int verticalAlign) {
		// The callers pass the grab flags first, while the GridData constructor takes the
		// alignments first; the arguments are reordered here.
		return new GridData(horizontalAlign, verticalAlign, grabHorizontal, grabVertical);
	}

	// ---- sections

	public Section createSection(Composite parent, int style) {
		Section section = fToolkit.createSection(parent, style);
		// TableWrapData only fits a parent laid out with a TableWrapLayout; the overload below is
		// for grid-layout parents.
		section.setLayoutData(new TableWrapData(TableWrapData.FILL_GRAB));
		return section;
	}

	/** A section in a grid layout, spanning the columns. */
	public Section createSection(Composite parent, int style, int colspan) {
		Section section = fToolkit.createSection(parent, style);
		section.setLayoutData(getGridData(colspan));
		return section;
	}

	/**
	 * Adds the line that describes the section as the first row of its client. Its text is set by
	 * {@link DebugProfileEditorHelper#showHideDescription}.
	 */
	public Label createSectionDescription(Section section, Composite client, int colspan) {
		Label description = fToolkit.createLabel(client, EMPTYVALUE, SWT.WRAP);
		GridData data = getGridData(colspan);
		// Gives the wrapping label a preferred width, so a long description wraps onto more lines
		// instead of setting the column width from its unwrapped text.
		data.widthHint = 200;
		description.setLayoutData(data);
		// Kept on the section under DESCRIPTION_DATA, so code that holds only the section can find
		// the label later and set its text.
		section.setData(DESCRIPTION_DATA, description);
		return description;
	}

	/** The top section: the name, description, connection and region of the profile. */
	public Section createProfileSection(Composite parent) {
		Section section = createSection(parent, Section.TITLE_BAR);
		section.setText(editor_title);
		// For sections the outlineWidget key points at the section itself; createField stores the
		// field's label under the same key.
		section.setData("outlineWidget", section); //$NON-NLS-1$
		return section;
	}

	public Composite createProfileComposite(Section section) {
		Composite client = fToolkit.createComposite(section);
		// Three columns, so a label, a combo and a button can share one row.
		client.setLayout(getGridLayout(3));
		return client;
	}

	/** The filters section; its client holds two columns: labels and fields. */
	public Section createFilterSection(Composite parent, String title, boolean twistie) {
		// A false twistie ORs in 0, which leaves only the title bar.
		Section section = createSection(parent, Section.TITLE_BAR | (twistie ? Section.TWISTIE : 0));
		section.setText(title);
		section.setData("outlineWidget", section); //$NON-NLS-1$
		Composite client = fToolkit.createComposite(section);
		client.setLayout(getGridLayout(2));
		// Created before any other child, so the description becomes the first row and spans both
		// columns.
		createSectionDescription(section, client, 2);
		section.setClient(client);
		return section;
	}

	/** The additional CICS filters section, nested in the filters section. */
	public Section createAddtionalCICSFiltersSection(Composite parent, boolean twistie) {
		// Spans two columns because it is nested in the two-column client of the filters section
		// and must take a whole row.
		Section section = createSection(parent, Section.TITLE_BAR | (twistie ? Section.TWISTIE : 0), 2);
		section.setText(editor_cics_additional_filters);
		section.setData("outlineWidget", section); //$NON-NLS-1$
		Composite client = fToolkit.createComposite(section);
		client.setLayout(getGridLayout(2));
		client.setLayoutData(getGridData(2));
		createSectionDescription(section, client, 2);
		section.setClient(client);
		return section;
	}

	public Group createGroup(Composite parent, String text, int gridDataStyle) {
		Group group = new Group(parent, SWT.NONE);
		fToolkit.adapt(group);
		group.setText(text);
		// The style argument holds GridData style bits, for example fill or grab flags.
		group.setLayoutData(new GridData(gridDataStyle));
		return group;
	}

	public Group createGroup(Composite parent, String text, int gridDataStyle, int colspan) {
		Group group = createGroup(parent, text, gridDataStyle);
		((GridData) group.getLayoutData()).horizontalSpan = colspan;
		return group;
	}

	// ---- fields

	public Label createLabel(Composite parent, String text) {
		Label label = fToolkit.createLabel(parent, text);
		// The label aligns to the start of its cell, is centered vertically against the field
		// beside it, and grabs no space.
		label.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));
		return label;
	}

	public Label createLabel(Composite parent, String text, int colspan) {
		Label label = createLabel(parent, text);
		((GridData) label.getLayoutData()).horizontalSpan = colspan;
		return label;
	}

	public Label createLabel(Composite parent, String text, boolean enabled) {
		Label label = createLabel(parent, text);
		label.setEnabled(enabled);
		return label;
	}

	public Text createText(Composite parent, String tooltip) {
		return createText(parent, tooltip, 1);
	}

	public Text createText(Composite parent, String tooltip, int colspan) {
		// Defaults to a single-line bordered text with an empty starting value.
		return createText(parent, tooltip, colspan, SWT.SINGLE | SWT.BORDER, EMPTYVALUE);
	}

	public Text createText(Composite parent, String tooltip, int colspan, int style, String value) {
		Text text = fToolkit.createText(parent, value, style);
		text.setLayoutData(getGridData(colspan));
		setTooltip(text, tooltip);
		return text;
	}

	/** A read-only combo filling its cell. */
	public CCombo createCombo(Composite parent, String tooltip) {
		// A CCombo is created directly and then adapted, so it picks up the form's colors like the
		// toolkit-made widgets.
		CCombo combo = new CCombo(parent, SWT.BORDER | SWT.READ_ONLY | SWT.FLAT);
		fToolkit.adapt(combo);
		combo.setLayoutData(getGridData());
		setTooltip(combo, tooltip);
		return combo;
	}

	public Button createButton(Composite parent, String text, String tooltip) {
		Button button = fToolkit.createButton(parent, text, SWT.PUSH);
		// Unlike the other fields, a button only gets a tooltip when the text is non-empty.
		if (tooltip != null && !tooltip.isEmpty())
			setTooltip(button, tooltip);
		return button;
	}

	public Button createCheckBox(Composite parent, String text, String tooltip, int colspan) {
		Button button = fToolkit.createButton(parent, text, SWT.CHECK);
		button.setLayoutData(getGridData(colspan));
		setTooltip(button, tooltip);
		return button;
	}

	public Link createLink(Composite parent, String text, String tooltip, int colspan, int gridDataStyle) {
		Link link = new Link(parent, SWT.NONE);
		// Adapted without tracking focus or keyboard.
		fToolkit.adapt(link, false, false);
		link.setText(text);
		// Sets only the native tooltip and not TOOLTIP_DATA, so showTooltip on a link falls back
		// to getToolTipText.
		link.setToolTipText(tooltip);
		GridData data = new GridData(gridDataStyle);
		data.horizontalSpan = colspan;
		link.setLayoutData(data);
		return link;
	}

	/** The connection label, and the combo of the connections, spanning one column. */
	public CCombo createConnectionCombo(Composite parent, SelectionListener listener) {
		// The label and the combo fill two adjacent cells of the row.
		createLabel(parent, editor_connection);
		CCombo combo = createCombo(parent, editor_connection_tooltip);
		combo.addSelectionListener(listener);
		return combo;
	}

	/** The button that adds a connection, after the connection combo. */
	public Button createConnectionButton(Composite parent, SelectionListener listener) {
		Button button = createButton(parent, editor_profile_info_new_button, editor_profile_info_new_button_tooltip);
		button.addSelectionListener(listener);
		return button;
	}

	public CCombo createRegionCombo(Composite parent, int colspan, FocusListener listener) {
		CCombo combo = createCombo(parent, editor_cics_region_tooltip);
		// Replaces the single-cell layout data that createCombo set, so the combo can span colspan
		// columns.
		combo.setLayoutData(getGridData(colspan));
		combo.addFocusListener(listener);
		return combo;
	}

	private Text createField(Composite parent, String label, String tooltip, int limit) {
		// The label is created before the text, so the two sit in adjacent cells of a two-column
		// client.
		Label l = createLabel(parent, label);
		Text text = createText(parent, tooltip);
		// Caps the number of characters the user can type into the field.
		text.setTextLimit(limit);
		text.setData("outlineWidget", l); //$NON-NLS-1$
		return text;
	}

	public Text createTransactionText(Composite parent) {
		// This factory and the ones below differ only in the label, the tooltip and the character
		// limit they pass to createField.
		return createField(parent, editor_cics_transaction, editor_cics_transaction_tooltip, 4);
	}

	public Text createCICSUserIDText(Composite parent) {
		return createField(parent, editor_cics_user_id, editor_cics_user_id_tooltip, 8);
	}

	public Text createCICSSYSIDText(Composite parent) {
		return createField(parent, editor_cics_sysid, editor_cics_sysid_tooltip, 4);
	}

	public Text createNetNameText(Composite parent) {
		return createField(parent, editor_cics_netname, editor_cics_netname_tooltip, 8);
	}

	public Text createCICSIPText(Composite parent) {
		return createField(parent, editor_cics_ip, editor_cics_ip_tooltip, 45);
	}

	public Text createTerminalIDText(Composite parent) {
		return createField(parent, editor_cics_terminal_id, editor_cics_terminal_id_tooltip, 4);
	}

	// ---- tooltips

	/** Sets the tooltip of the field; it is shown by {@link #showTooltip(Control)}. */
	public void setTooltip(Control control, String tooltip) {
		// Stored twice: under TOOLTIP_DATA for showTooltip, and as the native hover tooltip.
		control.setData(TOOLTIP_DATA, tooltip);
		control.setToolTipText(tooltip);
	}

	public void updateTooltip(Control control, String tooltip) {
		setTooltip(control, tooltip);
	}

	/** Shows the tooltip of the control below it. */
	public void showTooltip(Control control) {
		Object text = control.getData(TOOLTIP_DATA);
		// Prefers the stored tooltip text and falls back to the native tooltip when none was
		// stored through setTooltip.
		show(control, text == null ? control.getToolTipText() : text.toString());
	}

	/** Shows the message of the control (or else its tooltip) below it. */
	public void showErrorTooltip(Control control) {
		// A validation message stored under Validator.MESSAGE_DATA takes precedence;
		// setRegionComboException stores its message under this key.
		Object message = control.getData(Validator.MESSAGE_DATA);
		if (message == null)
			showTooltip(control);
		else
			show(control, message.toString());
	}

	public void hideTooltip() {
		if (fToolTip != null)
			fToolTip.hide();
	}

	private void show(Control control, String text) {
		// Runs before the empty check, so calling show with null or empty text still closes any
		// open tooltip.
		hideTooltip();
		if (text == null || text.isEmpty())
			return;
		// Each control caches one DefaultToolTip under TOOLTIP_WIDGET_DATA, so repeated shows
		// reuse it instead of creating a widget each time.
		Object existing = control.getData(TOOLTIP_WIDGET_DATA);
		if (existing instanceof DefaultToolTip) {
			fToolTip = (DefaultToolTip) existing;
		} else {
			// Manual activation is true, so this tooltip never opens on hover and appears only
			// through show().
			fToolTip = new DefaultToolTip(control, ToolTip.NO_RECREATE, true);
			control.setData(TOOLTIP_WIDGET_DATA, fToolTip);
		}
		fToolTip.setText(text);
		// The point is relative to the control: its left edge, just below its bottom.
		fToolTip.show(new Point(0, control.getSize().y));
	}

	// ---- connections

	/**
	 * Asks for the host name of a new z/OS connection and adds it to the remote systems.
	 *
	 * @return the name of the new connection, or null when none was added
	 */
	public String addNewConnection(Shell shell) {
		InputDialog dialog = new InputDialog(shell, editor_get_RSE_connection, editor_connection, EMPTYVALUE,
				value -> value.trim().isEmpty() ? CRRDG9102 : null);
		if (dialog.open() != Window.OK)
			return null;
		// The trimmed value is used both as the connection name and as the host name.
		String host = dialog.getValue().trim();
		ISystemRegistry registry = SystemStartHere.getSystemRegistry();
		if (registry == null)
			return null;
		try {
			ISystemProfile[] profiles = registry.getActiveSystemProfiles();
			// Takes the first active profile; with none, null is passed on to createHost.
			String profile = profiles.length > 0 ? profiles[0].getName() : null;
			IRSESystemType type = RSECorePlugin.getTheCoreRegistry().getSystemTypeById(IRSESystemType.SYSTEMTYPE_ZSERIES_ID);
			// Arguments are profile, system type, connection name, host name and an empty
			// description.
			registry.createHost(profile, type, host, host, EMPTYVALUE);
			return host;
		} catch (Exception e) {
			Activator.log(e);
			return null;
		}
	}

	/** Reports on the connection combo why the connection can't be used. */
	public void determineConnectionError(Connection c, CCombo connectionCombo, Validator validator) {
		String message = c.getErrorMessage();
		// The fallback message is used only when the state is NOT_CONNECTED and the connection has
		// no message of its own; other states pass their message on as is, which may be null.
		if (c.getErrorState() == ERROR_STATE.NOT_CONNECTED && (message == null || message.isEmpty()))
			message = NLS.bind(CRRDG9111, c.getConnectionName());
		validator.updateMessage(connectionCombo, message, MSG_ERROR);
	}

	/**
	 * Fills the region combo with the regions and selects the saved region (or else the first).
	 */
	public void getRegionList(Connection c, String savedRegion, String[] regions, CCombo regionCombo) {
		// Cleared first, so repeated calls don't pile up items.
		regionCombo.removeAll();
		List<String> names = new ArrayList<String>();
		// A null array is treated as an empty list.
		if (regions != null)
			names.addAll(Arrays.asList(regions));
		for (String region : names)
			regionCombo.add(region);
		if (savedRegion != null && !savedRegion.isEmpty()) {
			int index = -1;
			// Matches case-insensitively, and the first match wins: with saved "cicsa" and regions
			// ["CICSA","CICSB"], index becomes 0 and the loop stops.
			for (int i = 0; i < names.size() && index < 0; i++) {
				if (names.get(i).equalsIgnoreCase(savedRegion))
					index = i;
			}
			if (index >= 0)
				regionCombo.select(index);
			else
				regionCombo.setText(savedRegion);
		} else if (!names.isEmpty()) {
			// With no saved region the first item is the default; an empty list leaves the combo
			// blank.
			regionCombo.select(0);
		}
	}

	/**
	 * Gets the connection in the background (connecting it when asked) and hands its regions (or
	 * location) to the handler.
	 *
	 * @param autoLogon whether to connect a connection that isn't connected
	 * @param busy whether the form shows busy meanwhile
	 */
	public void getConnectionUpdateRegion(final boolean needUpdate, final String connectionName, final boolean autoLogon,
			final ScrolledForm form, final IRegionHandler handler, final boolean busy) {
		// Returns early without scheduling anything or touching the busy state.
		if (!needUpdate || connectionName == null || connectionName.isEmpty())
			return;
		if (busy && form != null && !form.isDisposed())
			form.setBusy(true);
		Job job = new Job(editor_get_RSE_connection) {
			@Override
			protected IStatus run(IProgressMonitor monitor) {
				try {
					// Getting or connecting the connection runs inside the job, off the UI thread.
					Connection c = ConnectionUtilities.getConnection(connectionName, autoLogon);
					if (c != null) {
						String[] regions = null;
						// Regions are fetched only for a connected connection whose error state is
						// NONE or CICS_ONLY; in every other case the handler is still called, with
						// null regions.
						if (c.isConnected() && (c.getErrorState() == ERROR_STATE.NONE || c.getErrorState() == ERROR_STATE.CICS_ONLY))
							regions = c.getRegionNames();
						handler.updateRegionLocation(c, regions);
						// A stored CICS exception is passed to the handler after the region
						// update, not instead of it.
						if (c.getCICSException() != null)
							handler.setRegionComboException(c.getCICSException());
					}
				} finally {
					// Runs in finally, so busy is cleared even if getConnection or the handler
					// throws; asyncExec moves the widget call to the UI thread, and the dispose
					// check covers a form that was closed in the meantime.
					if (busy && form != null) {
						Display.getDefault().asyncExec(() -> {
							if (!form.isDisposed())
								form.setBusy(false);
						});
					}
				}
				// Returns OK in every case, including when no connection was found.
				return Status.OK_STATUS;
			}

			@Override
			public boolean belongsTo(Object family) {
				// The job's family is the connection name, so job-manager calls by family, such as
				// join or cancel, can target one connection's lookups.
				return connectionName.equals(family);
			}
		};
		// A system job stays out of the progress views.
		job.setSystem(true);
		job.schedule();
	}

	/** Shows on the region combo why its regions (or location) couldn't be fetched. */
	public void setRegionComboException(final APIServerException exception, final MessageManagerHelper helper,
			final CCombo regionCombo) {
		if (exception == null)
			return;
		// Queued to the UI thread, so this can be called from the background job.
		Display.getDefault().asyncExec(() -> {
			if (regionCombo.isDisposed())
				return;
			String message = NLS.bind(CRRDG9116, exception.getTarget(), exception.getResult());
			helper.displayErrorMessage(message, regionCombo);
			// Storing the message under MESSAGE_DATA makes showErrorTooltip show it instead of the
			// combo's normal tooltip.
			regionCombo.setData(Validator.MESSAGE_DATA, message);
		});
	}
}
