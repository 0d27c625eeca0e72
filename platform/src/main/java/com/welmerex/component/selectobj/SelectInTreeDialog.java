package com.welmerex.component.selectobj;

public class SelectInTreeDialog {
}
