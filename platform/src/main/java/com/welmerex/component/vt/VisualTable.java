package com.welmerex.component.vt;

public class VisualTable {
}
