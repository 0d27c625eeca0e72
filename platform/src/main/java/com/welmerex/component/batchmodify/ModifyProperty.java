package com.welmerex.component.batchmodify;

public class ModifyProperty {
}
