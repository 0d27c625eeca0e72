package com.welmerex.component.batchmodify;

public class AbstractDialog {
}
