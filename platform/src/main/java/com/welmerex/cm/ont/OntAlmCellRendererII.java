package com.welmerex.cm.ont;

public class OntAlmCellRendererII {
}
