package com.welmerex.biz.core.model.custom.dialog;

public class SwitchIPCellEditor {
}
