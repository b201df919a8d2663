/*
 * Uses AbsPlatformSplash unchanged; Splash creates this class as its IPlatformSplash.
 */
package com.zalrilin.qile.sdk;

import com.zalrilin.qile.sdk.imp.AbsPlatformSplash;

public class PlatformSplash extends AbsPlatformSplash {

}
