package com.ibm.debug.breakpoints.common;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

/**
 * The option that puts a user text before each trace message. The text field beside the checkbox
 * can be edited while the option is selected.
 */
public class TracePrefixOption extends TraceOption {

    /**
     * Detail id under which the prefix text is kept.
     */
    public static final String DETAIL_ID_PREFIX = CommonTraceConstants.ID_PREFIX_TEXT;

    private Text fPrefixText;

    public TracePrefixOption(String label, int option, String prefix) {
        super(label, option);
        setTraceOptionDetail(DETAIL_ID_PREFIX, prefix == null ? "" : prefix); //$NON-NLS-1$
    }

    @Override
    protected int getButtonSpan() {
        return 1;
    }

    @Override
    public Control createControl(Composite parent) {
        Control button = super.createControl(parent);
        fPrefixText = new Text(parent, SWT.BORDER | SWT.SINGLE);
        fPrefixText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        fPrefixText.setText(getPrefix());
        fPrefixText.addModifyListener(new ModifyListener() {
            @Override
            public void modifyText(ModifyEvent e) {
                String text = fPrefixText.getText();
                // The field is set from the stored value too; only a real change is reported.
                if (!text.equals(getPrefix())) {
                    TracePrefixOption.super.setTraceOptionDetail(DETAIL_ID_PREFIX, text);
                    fireOptionChanged();
                }
            }
        });
        updateDetailControls();
        return button;
    }

    public String getPrefix() {
        Object prefix = getTraceOptionDetail(DETAIL_ID_PREFIX);
        return prefix == null ? "" : prefix.toString(); //$NON-NLS-1$
    }

    public void setPrefix(String prefix) {
        setTraceOptionDetail(DETAIL_ID_PREFIX, prefix == null ? "" : prefix); //$NON-NLS-1$
    }

    @Override
    public void setTraceOptionDetail(Object detailId, Object value) {
        super.setTraceOptionDetail(detailId, value);
        if (DETAIL_ID_PREFIX.equals(detailId) && fPrefixText != null && !fPrefixText.isDisposed())
            fPrefixText.setText(getPrefix());
    }

    @Override
    protected void updateDetailControls() {
        if (fPrefixText != null && !fPrefixText.isDisposed())
            fPrefixText.setEnabled(isEnabled() && isSelected());
    }
}
