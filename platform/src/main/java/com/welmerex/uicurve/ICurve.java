package com.welmerex.uicurve;

public class ICurve {
}
