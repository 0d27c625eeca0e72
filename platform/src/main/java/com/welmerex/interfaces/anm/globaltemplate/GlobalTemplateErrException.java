package com.welmerex.interfaces.anm.globaltemplate;

public class GlobalTemplateErrException extends Exception {
}
