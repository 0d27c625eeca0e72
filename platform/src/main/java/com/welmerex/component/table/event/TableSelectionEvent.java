package com.welmerex.component.table.event;

public class TableSelectionEvent {
}
