package com.evvelin.xcertplay.network;
public enum HotspotState { BEFORE_DETAILS, WAITING_FOR_JOIN, JOINED, JOINED_NO_AIRPLAY, AIRPLAY, NOT_JOINED }
