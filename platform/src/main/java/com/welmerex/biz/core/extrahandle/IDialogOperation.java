package com.welmerex.biz.core.extrahandle;

public interface IDialogOperation {
}
