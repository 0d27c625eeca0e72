package com.welmerex.cm.ont;

public class OntListTopComponent {
}
