package com.autonavi.cvc.app.aac;

public final class R {
}
