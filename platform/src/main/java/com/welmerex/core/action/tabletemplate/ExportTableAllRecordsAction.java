package com.welmerex.core.action.tabletemplate;

public class ExportTableAllRecordsAction {
}
