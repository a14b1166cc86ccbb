package com.evvelin.xcertplay.network;
public class Iap2Stats { }
