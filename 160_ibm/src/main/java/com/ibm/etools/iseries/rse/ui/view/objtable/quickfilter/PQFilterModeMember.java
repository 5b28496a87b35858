/*
 * Extends the library quick filter with member mode, adding file, member, member type, attribute
 * and text fields after the inherited library field. It overrides the view type, builds a member
 * filter string with defaults for blank fields, and fills all fields back from member-filter and
 * system-filter-reference inputs. It also asks the user to confirm before running a query whose
 * library and file are both unrestricted.
 */
package com.ibm.etools.iseries.rse.ui.view.objtable.quickfilter;

import com.ibm.etools.iseries.comm.filters.ISeriesAbstractFilterString;
import com.ibm.etools.iseries.comm.filters.ISeriesMemberFilterString;
import com.ibm.etools.iseries.rse.ui.view.objtable.IObjectTableConstants;
import com.ibm.etools.iseries.rse.ui.view.objtable.PQFTableView;
import com.ibm.etools.iseries.rse.ui.view.objtable.viewInput.IObjectTableViewInput;
import com.ibm.etools.iseries.rse.ui.view.objtable.viewInput.OTVInputMemberFilterString;
import com.ibm.etools.iseries.rse.ui.view.objtable.viewInput.OTVInputSystemFilterReference;

import org.eclipse.rse.ui.RSEUIPlugin;

/**
 * Member Mode Filter: LIB - lib FileFLT - ObjectName MbrFLT - Member memberType - MemberType Attr - Attribute
 */
public class PQFilterModeMember extends PQFilterMode
{

    /**
     * These initializers run after the super constructor, so tableView is already set here.
     */
    protected QFilterFldAbstract qfMbrFile = new QFilterFldMbrFile(tableView);
    protected QFilterFldAbstract qfMbrMbr = new QFilterFldMbr(tableView);
    protected QFilterFldAbstract qfMbrTyp = new QFilterFldMbrType(tableView);
    protected QFilterFldAbstract qfMbrTxt;
    protected QFilterFldMbrAttr  qfMbrAttr = new QFilterFldMbrAttr(tableView);

    public PQFilterModeMember(PQFTableView objectTablePDMControls)
    {
        super(objectTablePDMControls);
        qfMbrTxt = new QFilterFldMbrText(tableView);
        // Replaces the base array so the inherited create, listen and validate loops cover every
        // member field, in this display order.
        qfFlds = new QFilterFldAbstract[] { qfLib, qfMbrFile, qfMbrMbr, qfMbrTyp, qfMbrAttr, qfMbrTxt };
    }

    public int getTableViewType()
    {
        return IObjectTableConstants.TABLE_VIEW_FILTER_MBR;
    }

    public PQFTableView.QFViewMode getQuickFilterMode()
    {
        return PQFTableView.QFViewMode.MEMBER;
    }

    @Override
    protected String getQsysFilterType()
    {
        return "Member"; //$NON-NLS-1$
    }

    @Override
    protected int getModeViewType()
    {
        return IObjectTableConstants.TABLE_VIEW_FILTER_MBR;
    }

    /**
     * A blank library becomes *CURLIB and a blank file becomes *. Member, type and text are set
     * only when they are given and are not "*". The attribute maps only SRC and DTA to object
     * types; any other value leaves the object type unset. For example, a blank library, file
     * QRPGLESRC and attribute SRC give library *CURLIB, file QRPGLESRC and object type
     * *FILE:PF*-SRC.
     */
    protected ISeriesAbstractFilterString getFilterString()
    {
        ISeriesMemberFilterString mbrfs = new ISeriesMemberFilterString();
        {
            String libVal = qfLib.getCombo().getText();
            if (libVal.isEmpty())
                libVal = "*CURLIB"; //$NON-NLS-1$
            mbrfs.setLibrary(libVal);
            String filVal = qfMbrFile.getCombo().getText();
            if (filVal.isEmpty())
                filVal = "*"; //$NON-NLS-1$
            mbrfs.setFile(filVal);
            String value = qfMbrMbr.getCombo().getText();
            if (!value.isEmpty())
                mbrfs.setMember(value);
            value = qfMbrTyp.getCombo().getText().trim();
            if (!value.isEmpty() && !value.equals("*")) //$NON-NLS-1$
                mbrfs.setMemberType(value);
            value = qfMbrAttr.getCombo().getText();
            if (!value.isEmpty() && !value.equals("*")) //$NON-NLS-1$
            {
                if (value.equals("SRC")) //$NON-NLS-1$
                    mbrfs.setObjectType("*FILE:PF*-SRC"); //$NON-NLS-1$
                else if (value.equals("DTA")) //$NON-NLS-1$
                    mbrfs.setObjectType("*FILE:PF*-DTA"); //$NON-NLS-1$
            }
            value = qfMbrTxt.getCombo().getText();
            if (!value.isEmpty() && !value.trim().equals("*")) //$NON-NLS-1$
                mbrfs.setMemberText(value);
        }
        return mbrfs;
    }

    public void updateQuickfiltersFromTableInput(Object newInput)
    {
        // The base method fills the library, the connection and the save control first; the member
        // fields are filled after it.
        super.updateQuickfiltersFromTableInput(newInput);
        if (newInput instanceof IObjectTableViewInput)
        {
            IObjectTableViewInput inp = (IObjectTableViewInput) newInput;
            String val = inp.getFileName();
            qfMbrFile.getCombo().setText(getDisplayValue(val));

            // Inputs other than the two types checked below leave these null, so the fields show
            // "*".
            String valTxt = null, valAttr = null, valTyp = null, valMbr = null;
            if (newInput instanceof OTVInputMemberFilterString)
            {
                OTVInputMemberFilterString mfs = ((OTVInputMemberFilterString) newInput);
                ISeriesMemberFilterString fs = mfs.getInput();
                valMbr = fs.getMember();
                valTyp = fs.getMemberType();
                valTxt = fs.getMemberText();
                // The attribute field turns the stored object type back into its own display
                // value.
                valAttr = qfMbrAttr.interpretFilter(fs.getObjectType());
            }
            else if (newInput instanceof OTVInputSystemFilterReference)
            {
                OTVInputSystemFilterReference mfs = ((OTVInputSystemFilterReference) newInput);
                valMbr = mfs.getMemberName();
                valTyp = mfs.getMemberType();
                valTxt = mfs.getMemberText();
                valAttr = qfMbrAttr.interpretFilter(mfs.getObjectType());
            }
            qfMbrMbr.getCombo().setText(getDisplayValue(valMbr));
            qfMbrTyp.getCombo().setText(getDisplayValue(valTyp));
            qfMbrAttr.getCombo().setText(getDisplayValue(valAttr));
            qfMbrTxt.getCombo().setText(getDisplayValue(valTxt));
        }
    }

    /**
     * The prompt appears only when both the library and the file are blank, "*" or *ALL, in any
     * case. For example, library "*all" with a blank file asks the user to confirm. Declining
     * returns the RSEG1067 message text as the error, which stops validateFilters.
     */
    protected String validateFilterRestrictions()
    {
        String errmsg = null;

        String valLib = qfLib.combo.getText().trim();
        if (valLib.isEmpty() || valLib.equals("*") || valLib.equalsIgnoreCase("*ALL")) //$NON-NLS-1$ //$NON-NLS-2$
        {
            String valObj = qfMbrFile.combo.getText().trim();
            if (valObj.isEmpty() || valObj.equals("*") || valObj.equalsIgnoreCase("*ALL")) //$NON-NLS-1$ //$NON-NLS-2$
            {
                // POTENTIAL HIGH RESPONSE TIME!! PROMPT USER
                if (!promptContinue())
                {
                    // long latency.
                    // Return an error
                    errmsg = RSEUIPlugin.getPluginMessage("RSEG1067").getLevelOneText(); //$NON-NLS-1$
                }
            }
        }
        return errmsg;
    }

}
