// Stand-in for the Facebook Audience Network ad type; the stand-in ads never load one.
package com.facebook.ads;

public interface Ad {
}
