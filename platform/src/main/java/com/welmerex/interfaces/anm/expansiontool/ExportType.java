package com.welmerex.interfaces.anm.expansiontool;

public enum ExportType {
}
