/*
 * Gives the text, image, tooltip and styled text of one Debug Profiles column, chosen by the
 * column index fixed at construction. Text comes from the static getColumnText, which switches on
 * the column and checks the profile's subtype: DebugProfileDTCN for CICS fields, DebugProfileDTSP
 * for non-CICS job and IMS option fields, and DebugProfileIMS for its own job name and IMS id.
 * Only the name, state and mode columns get an image, looked up by key in the activator's image
 * registry. Styled text bolds each case-insensitive match of the filter text of the tree, if one
 * is given.
 */
package com.ibm.debug.pdt.ui.profile.internal.view;

import com.ibm.debug.pdt.profile.internal.model.DebugProfile;
import com.ibm.debug.pdt.profile.internal.model.DebugProfileDTCN;
import com.ibm.debug.pdt.profile.internal.model.DebugProfileDTSP;
import com.ibm.debug.pdt.profile.internal.model.DebugProfileIMS;
import com.ibm.debug.pdt.profile.internal.model.IDebugProfileConstants;
import com.ibm.debug.pdt.ui.profile.internal.Activator;
import com.ibm.debug.pdt.ui.profile.internal.ProfileLabels;

import java.util.List;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.DelegatingStyledCellLabelProvider.IStyledLabelProvider;
import org.eclipse.jface.viewers.StyledString;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.TextStyle;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.FilteredTree;

/**
 * Text and image of one column of the Debug Profiles view (or of the profile trees of the import
 * and export wizards). The column numbers are those of the view's columns: name, state, mode,
 * location, connection, description, load module and compile unit, transaction, user id, system
 * id, net name, IP address, terminal id, job name, step name and IMS subsystem. Text that matches
 * the filter of the tree is shown bold.
 */
public class DebugProfileLabelProvider extends ColumnLabelProvider implements IStyledLabelProvider, IDebugProfileConstants
{
	/**
	 * Column indexes; their order must agree with getColumnNames and with the cases of
	 * getColumnText and getImage, or headers and cells will not line up.
	 */
	static final int COLUMN_NAME = 0;
	static final int COLUMN_STATE = 1;
	static final int COLUMN_MODE = 2;
	static final int COLUMN_LOCATION = 3;
	static final int COLUMN_CONNECTION = 4;
	static final int COLUMN_DESCRIPTION = 5;
	static final int COLUMN_LOADMOD_CU = 6;
	static final int COLUMN_TRANSACTION = 7;
	static final int COLUMN_USERID = 8;
	static final int COLUMN_SYSID = 9;
	static final int COLUMN_NET_NAME = 10;
	static final int COLUMN_IP = 11;
	static final int COLUMN_TERM_ID = 12;
	static final int COLUMN_JOBNAME = 13;
	static final int COLUMN_STEPNAME = 14;
	static final int COLUMN_IMS_ID = 15;
	/**
	 * Not a column itself but the number of columns, one past the last index.
	 */
	static final int COLUMN_COUNT = 16;

	/**
	 * Fixed per instance, so each viewer column needs its own provider.
	 */
	private final int fColumn;
	/**
	 * May be null, in which case getFilterText returns null and nothing is bolded.
	 */
	private final FilteredTree fFilteredTree;

	/**
	 * @param column the column shown
	 * @param filteredTree the tree whose filter text is highlighted, or null
	 */
	public DebugProfileLabelProvider(int column, FilteredTree filteredTree)
	{
		fColumn = column;
		fFilteredTree = filteredTree;
	}

	@Override
	public String getText(Object element)
	{
		return getColumnText(fColumn, element);
	}

	@Override
	public Image getImage(Object element)
	{
		// Without the activator instance there is no image registry to read, so no image is given.
		if (!(element instanceof DebugProfile) || Activator.getDefault() == null)
			return null;
		DebugProfile p = (DebugProfile) element;
		String key = null;
		switch (fColumn)
		{
		case COLUMN_NAME:
			// IMS is tested first; any profile that is neither IMS nor DTCN gets the non-CICS
			// icon.
			key = p instanceof DebugProfileIMS ? "PROFILE_ICON_IMS" : p instanceof DebugProfileDTCN ? "PROFILE_ICON_DTCN" : "PROFILE_ICON_DTSP"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			break;
		case COLUMN_STATE:
			key = getStateImageKey(p);
			break;
		case COLUMN_MODE:
			key = getModeImageKey(p.getMode());
			break;
		default:
			break;
		}
		// Columns other than name, state and mode leave key null and so have no image.
		return key == null ? null : Activator.getDefault().getImageRegistry().get(key);
	}

	@Override
	public StyledString getStyledText(Object element)
	{
		String text = getText(element);
		StyledString styled = new StyledString(text);
		String filter = getFilterText();
		if (filter != null && !filter.isEmpty())
		{
			// Both strings are lowercased so the match ignores case. Example: text "MyProg" and
			// filter "prog" give index 2, so characters 2 to 5 are set bold.
			String lowerText = text.toLowerCase();
			String lowerFilter = filter.toLowerCase();
			int index = lowerText.indexOf(lowerFilter);
			while (index >= 0)
			{
				styled.setStyle(index, lowerFilter.length(), BOLD);
				// The search resumes after the end of the last match, so matches never overlap:
				// filter "aa" in "aaa" bolds only the first two characters.
				index = lowerText.indexOf(lowerFilter, index + lowerFilter.length());
			}
		}
		return styled;
	}

	@Override
	public String getToolTipText(Object element)
	{
		// Gives a name line and a state line, followed by one line for each validation issue of
		// the profile.
		if (!(element instanceof DebugProfile))
			return null;
		DebugProfile p = (DebugProfile) element;
		StringBuilder sb = new StringBuilder();
		sb.append(ProfileLabels.profile_table_column_name).append(": ").append(getColumnText(COLUMN_NAME, p)); //$NON-NLS-1$
		sb.append('\n').append(ProfileLabels.profile_table_column_state).append(": ").append(getColumnText(COLUMN_STATE, p)); //$NON-NLS-1$
		for (String issue : p.getValidationIssues())
		{
			sb.append('\n').append(issue);
		}
		return sb.toString();
	}

	/**
	 * The filter text typed, or null while the filter shows its initial text.
	 */
	private String getFilterText()
	{
		if (fFilteredTree == null)
			return null;
		Text filterControl = fFilteredTree.getFilterControl();
		if (filterControl == null || filterControl.isDisposed())
			return null;
		// The filter control shows its message as text until the user types, so text equal to that
		// message counts as no filter.
		String text = filterControl.getText();
		if (text == null || text.equals(filterControl.getMessage()))
			return null;
		// Trimmed, so a filter of only spaces becomes empty, which getStyledText skips.
		return text.trim();
	}

	/**
	 * @return the text of the column for the profile; empty for anything else or a value the
	 *         profile type does not have
	 */
	static String getColumnText(int column, Object element)
	{
		if (!(element instanceof DebugProfile))
			return ""; //$NON-NLS-1$
		DebugProfile p = (DebugProfile) element;
		// Each of these is null when the profile is not of that subtype; the cases below test them
		// for null instead of casting again. Filters exist only for CICS profiles.
		DebugProfileDTCN cics = p instanceof DebugProfileDTCN ? (DebugProfileDTCN) p : null;
		DebugProfileDTSP nonCics = p instanceof DebugProfileDTSP ? (DebugProfileDTSP) p : null;
		DebugProfileDTCN.AdditionalCICSFilters filters = cics != null ? cics.getAdditionalCICSFilters() : null;
		switch (column)
		{
		case COLUMN_NAME:
			return nonNull(p.getName());
		case COLUMN_STATE:
			return getStateText(p);
		case COLUMN_MODE:
			return getModeText(p.getMode());
		case COLUMN_LOCATION:
			// A CICS location is the region if it is not empty, else the port if it is positive,
			// else empty. Example: a null region with port 3001 gives "3001".
			if (cics != null)
				return cics.getRegion() != null && !cics.getRegion().isEmpty() ? cics.getRegion()
						: (cics.getPort() > 0 ? String.valueOf(cics.getPort()) : ""); //$NON-NLS-1$
			return nonCics != null ? nonNull(nonCics.getLocation()) : ""; //$NON-NLS-1$
		case COLUMN_CONNECTION:
			return nonNull(p.getConnectionName());
		case COLUMN_DESCRIPTION:
			return nonNull(p.getDescription());
		case COLUMN_LOADMOD_CU:
			return getLoadModulesText(p.getLoadModulePairs());
		case COLUMN_TRANSACTION:
			if (cics != null)
				return nonNull(cics.getTransaction());
			// For a non-CICS profile the transaction comes from its IMS options, and is empty when
			// there are none.
			return nonCics != null && nonCics.getIMSOptions() != null ? nonNull(nonCics.getIMSOptions().getTransactionID()) : ""; //$NON-NLS-1$
		case COLUMN_USERID:
			return filters != null ? nonNull(filters.getUserID()) : ""; //$NON-NLS-1$
		case COLUMN_SYSID:
			return filters != null ? nonNull(filters.getCICSSysID()) : ""; //$NON-NLS-1$
		case COLUMN_NET_NAME:
			return filters != null ? nonNull(filters.getNetName()) : ""; //$NON-NLS-1$
		case COLUMN_IP:
			return filters != null ? nonNull(filters.getIP()) : ""; //$NON-NLS-1$
		case COLUMN_TERM_ID:
			return filters != null ? nonNull(filters.getTerminalID()) : ""; //$NON-NLS-1$
		case COLUMN_JOBNAME:
			// An IMS profile's own job name is checked before the job info of a non-CICS profile.
			if (p instanceof DebugProfileIMS)
				return nonNull(((DebugProfileIMS) p).getIMSJobName());
			return nonCics != null && nonCics.getJobInfo() != null ? nonNull(nonCics.getJobInfo().getJobName()) : ""; //$NON-NLS-1$
		case COLUMN_STEPNAME:
			return nonCics != null && nonCics.getJobInfo() != null ? nonNull(nonCics.getJobInfo().getStepName()) : ""; //$NON-NLS-1$
		case COLUMN_IMS_ID:
			if (p instanceof DebugProfileIMS)
				return nonNull(((DebugProfileIMS) p).getIMSID());
			return nonCics != null && nonCics.getIMSOptions() != null ? nonNull(nonCics.getIMSOptions().getSubsystemID()) : ""; //$NON-NLS-1$
		default:
			return ""; //$NON-NLS-1$
		}
	}

	/**
	 * @return the column names, in column order
	 */
	static String[] getColumnNames()
	{
		return new String[] { ProfileLabels.profile_table_column_name, ProfileLabels.profile_table_column_state,
				ProfileLabels.profile_table_column_mode, ProfileLabels.profile_table_column_location,
				ProfileLabels.profile_table_column_connection, ProfileLabels.profile_table_column_description,
				ProfileLabels.profile_table_column_loadmod_cu, ProfileLabels.profile_table_column_transaction,
				ProfileLabels.profile_table_column_user_id, ProfileLabels.profile_table_column_sys_id,
				ProfileLabels.profile_table_column_net_name, ProfileLabels.profile_table_column_ip,
				ProfileLabels.profile_table_column_terminal_id, ProfileLabels.profile_table_column_job_name,
				ProfileLabels.profile_table_column_step_name, ProfileLabels.profile_table_column_IMS_subsystem };
	}

	private static String nonNull(String s)
	{
		return s == null ? "" : s; //$NON-NLS-1$
	}

	private static boolean isActive(DebugProfile p)
	{
		// A profile whose activation is still in progress counts as active too.
		return p.getState() == STATE_ACTIVE || p.getState() == STATE_ACTIVE_IN_PROGRESS;
	}

	private static String getStateText(DebugProfile p)
	{
		// Precedence is active, then incomplete, then disconnected, then inactive, so an active
		// profile reads as active even when it is not valid. getStateImageKey keeps the same order
		// so icon and text agree.
		if (isActive(p))
			return ProfileLabels.profile_state_active;
		if (!p.isValid())
			return ProfileLabels.profile_state_incomplete;
		if (p.getState() == STATE_DISCONNECTED)
			return ProfileLabels.profile_conn_disconnected;
		return ProfileLabels.profile_state_inactive;
	}

	private static String getStateImageKey(DebugProfile p)
	{
		if (isActive(p))
			return "PROFILE_ICON_STATE_ACTIVE"; //$NON-NLS-1$
		if (!p.isValid())
			return "PROFILE_ICON_STATE_INCOMPLETE"; //$NON-NLS-1$
		if (p.getState() == STATE_DISCONNECTED)
			return "PROFILE_ICON_STATE_DISCONNECTED"; //$NON-NLS-1$
		return "PROFILE_ICON_STATE_INACTIVE"; //$NON-NLS-1$
	}

	private static String getModeText(int mode)
	{
		switch (mode)
		{
		// All three debug variants share the debug label, just as both code coverage and both
		// recording variants share one label each.
		case MODE_DEBUG:
		case MODE_DEBUG_RECORD:
		case MODE_DEBUG_RECORD_APPEND:
			return ProfileLabels.profile_mode_debug;
		case MODE_CODECOVERAGE:
		case MODE_CODECOVERAGE_ZUNIT:
			return ProfileLabels.profile_mode_codecoverage;
		case MODE_RECORD:
		case MODE_RECORD_APPEND:
			return ProfileLabels.profile_mode_recording;
		default:
			// An unknown mode gives empty text, matching the null key of getModeImageKey, which
			// leaves the mode cell without an icon.
			return ""; //$NON-NLS-1$
		}
	}

	private static String getModeImageKey(int mode)
	{
		switch (mode)
		{
		case MODE_DEBUG:
		case MODE_DEBUG_RECORD:
		case MODE_DEBUG_RECORD_APPEND:
			return "PROFILE_ICON_DEBUG"; //$NON-NLS-1$
		case MODE_CODECOVERAGE:
		case MODE_CODECOVERAGE_ZUNIT:
			return "PROFILE_ICON_CODE_COVERAGE"; //$NON-NLS-1$
		case MODE_RECORD:
		case MODE_RECORD_APPEND:
			return "PROFILE_ICON_RECORD"; //$NON-NLS-1$
		default:
			return null;
		}
	}

	/**
	 * Load modules with their compile unit in parentheses, separated by commas, e.g.
	 * "LM1(CU1), LM2".
	 */
	private static String getLoadModulesText(List<DebugProfile.LoadModulePair> pairs)
	{
		StringBuilder sb = new StringBuilder();
		for (DebugProfile.LoadModulePair pair : pairs)
		{
			// A separator goes only before the second and later entries, so the text never starts
			// with a comma.
			if (sb.length() > 0)
				sb.append(", "); //$NON-NLS-1$
			// A null load module name adds nothing but its separator and any compile unit.
			sb.append(nonNull(pair.getLoadModule()));
			// The parentheses are added only for a non-empty compile unit, so "LM2" with an empty
			// unit stays bare.
			if (pair.getCompilationUnit() != null && !pair.getCompilationUnit().isEmpty())
				sb.append('(').append(pair.getCompilationUnit()).append(')');
		}
		return sb.toString();
	}

	/** Bold text for the parts that match the filter. */
	private static final StyledString.Styler BOLD = new StyledString.Styler()
	{
		@Override
		public void applyStyles(TextStyle textStyle)
		{
			// The bold dialog font is taken from the JFace font registry, which holds it, so this
			// styler creates and disposes no font of its own.
			textStyle.font = JFaceResources.getFontRegistry().getBold(JFaceResources.DIALOG_FONT);
		}
	};
}
