package com.tormevel.flexconnector;

interface SyncCheckService {
    int doCheck(int control);
}
