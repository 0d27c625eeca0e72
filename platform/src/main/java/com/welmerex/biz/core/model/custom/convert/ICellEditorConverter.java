package com.welmerex.biz.core.model.custom.convert;

public class ICellEditorConverter {
}
