// Stand-in for the Facebook share SDK (5.x is served, but it cannot start here: it needs a
// Facebook app id and calls Facebook's servers when it initializes).
package com.facebook.share.model;

public abstract class ShareContent {
}
