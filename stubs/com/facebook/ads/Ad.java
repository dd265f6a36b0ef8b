// Stand-in for Audience Network's Ad: the common type of its ads, handed back to listeners.
package com.facebook.ads;

public interface Ad {
}
