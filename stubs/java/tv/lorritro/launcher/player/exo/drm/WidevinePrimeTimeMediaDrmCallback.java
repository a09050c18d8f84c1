// Stand-in for the Widevine licence callback built on ExoPlayer 1.x's DRM API (the library is not
// served): it takes the content id and provider a licence request would name; the player stand-in
// decrypts nothing.
package tv.lorritro.launcher.player.exo.drm;

public class WidevinePrimeTimeMediaDrmCallback {

    public WidevinePrimeTimeMediaDrmCallback(int contentId, String provider) {
    }
}
