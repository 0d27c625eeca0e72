package com.welmerex.component.treetopcomponent;

public class AbstractTableNode {
}
