// Stand-in for the StartApp SDK, not the SDK: only what com.download calls.
package com.startapp.android.publish.adsCommon;

public class Ad {
}
