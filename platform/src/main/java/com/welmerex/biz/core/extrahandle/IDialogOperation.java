package com.welmerex.biz.core.extrahandle;

import com.welmerex.biz.core.swing.DefaultStandardDialog;
import com.welmerex.biz.core.swing.GeneralConfigComponent;

/**
 * A handler that supplies its own dialog for adding rows on a general config screen.
 */
public interface IDialogOperation {

    DefaultStandardDialog instanceCreateDialog(GeneralConfigComponent component);
}
