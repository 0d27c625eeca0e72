package com.welmerex.biz.core.swing;

public class BizDialogTextField {
}
