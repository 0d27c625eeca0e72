package com.welmerex.interfaces;

public class IReadyListener {
}
