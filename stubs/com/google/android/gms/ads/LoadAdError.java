// Stand-in for the Google Mobile Ads SDK, which no registry here serves: it serves no ad.
package com.google.android.gms.ads;

/** The one error this stand-in gives: no ad was filled. */
public class LoadAdError {
}
