package com.dorritia.pulltorefresh;

public final class R {

    private R(){
    }
}
