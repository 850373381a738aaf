/*
 * Stand-in for the listener type of Huawei's install-referrer SDK (a store service on Huawei devices, served
 * by no registry reachable here). The served Branch SDK refers to it; this app never asks Huawei's store, so
 * only the type stands, and Branch finds no Huawei referrer client.
 */
package com.huawei.hms.ads.installreferrer.api;

public interface InstallReferrerStateListener {
    void onInstallReferrerSetupFinished(int responseCode);

    void onInstallReferrerServiceDisconnected();
}
