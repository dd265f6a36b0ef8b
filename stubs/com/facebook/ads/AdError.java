// Stand-in for Audience Network's AdError: what every load here reports, as there is no ad server.
package com.facebook.ads;

public class AdError {
}
