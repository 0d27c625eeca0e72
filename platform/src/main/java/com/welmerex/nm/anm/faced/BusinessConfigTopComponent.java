package com.welmerex.nm.anm.faced;

public class BusinessConfigTopComponent {
}
