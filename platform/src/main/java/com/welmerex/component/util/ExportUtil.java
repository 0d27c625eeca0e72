package com.welmerex.component.util;

public interface ExportUtil {
}
