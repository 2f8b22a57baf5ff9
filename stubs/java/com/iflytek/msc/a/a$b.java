package com.iflytek.msc.a;

// Stand-in for the speech SDK's kind of network connection.
public enum a$b {
	cmwap, cmnet, uniwap, uninet, ctwap, ctnet, wifi
}
