package com.welmerex.cm.component;

public class NeSelectDialog {
}
