// Stand-in for the IMA SDK's AdMediaInfo (interactivemedia, not served): the media of one ad.
// Only a callback parameter type here; no ad media is ever loaded.
package com.google.ads.interactivemedia.v3.api.player;

public final class AdMediaInfo {
}
