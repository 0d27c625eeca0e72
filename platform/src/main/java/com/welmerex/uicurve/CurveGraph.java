package com.welmerex.uicurve;

public class CurveGraph {
}
