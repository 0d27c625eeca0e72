package com.welmerex.cm.ont.actions;

public class OntUserPropertyAction {
}
