package com.iflytek.msc.a;

// Stand-in for the speech SDK's operator of the SIM card.
public enum d$a {
	China_Mobile, China_Unicom, China_Telecom
}
