package com.welmerex.component.exportfile;

public class ProgressDialog {
}
