package com.welmerex.uicurve.doublexdoubley;

public class DoubleDoubleCurve {
}
