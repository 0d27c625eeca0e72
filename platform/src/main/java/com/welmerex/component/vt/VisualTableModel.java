package com.welmerex.component.vt;

public class VisualTableModel<T> {
}
