// Stand-in for the IMA SDK's VideoProgressUpdate (interactivemedia, not served): an ad's progress.
// Only a callback parameter type here; no ad ever plays.
package com.google.ads.interactivemedia.v3.api.player;

public final class VideoProgressUpdate {
}
