/*
 * Supplies the operation actions for the download test panel: a device read is routed to the
 * panel's result refresh, and the read action is switched off while a test runs.
 */
package com.welmerex.biz.anm.onu.onudownloadtest;

import com.welmerex.biz.core.swing.GeneralConfigComponent;
import com.welmerex.biz.core.swing.GeneralOperactionBuilder;
import com.welmerex.interfaces.bean.biz.OperationType;

public class OnuDownloadTestBuilder extends GeneralOperactionBuilder {

    public OnuDownloadTestBuilder(GeneralConfigComponent component) {
        super(component);
    }

    @Override
    public void readDevice(GeneralConfigComponent component, boolean readReturn) {

        // Other component types are ignored and readReturn is not used, so a read only refreshes
        // the result table.
        if (component instanceof OnuDownloadTestComponent) {
            OnuDownloadTestComponent onuDownloadTestComponent = (OnuDownloadTestComponent) component;
            onuDownloadTestComponent.readTestResult();

        }
    }

    public void changeStatus(boolean isSearching) {
        if (isSearching) {
            this.getOperation(OperationType.READ_DEVICE).setEnabled(false);

        } else {
            this.getOperation(OperationType.READ_DEVICE).setEnabled(true);
        }

    }

}
