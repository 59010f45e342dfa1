// Stand-in for the Facebook Audience Network SDK (not served here; the real SDK would contact the ad
// network, which these machines must not reach). An ad as its listener sees it.
package com.facebook.ads;

public interface Ad {
}
