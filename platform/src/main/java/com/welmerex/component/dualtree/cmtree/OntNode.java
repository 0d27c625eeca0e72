package com.welmerex.component.dualtree.cmtree;

public class OntNode {
}
