package com.welmerex.interfaces.anm.expansiontool;

/** Where an inspection report goes; same order as the export location choices. */
public enum ExportType {
    EXPORT_LOCAL, EXPORT_FTP;
}
