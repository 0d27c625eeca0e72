package com.welmerex.interfaces.anm.cm;

public class IOltRegManageHelper {
}
