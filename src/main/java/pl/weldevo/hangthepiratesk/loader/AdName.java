package pl.weldevo.hangthepiratesk.loader;

/**
 * The ads a screen asks LoaderTask for: the full-screen ad and the banner.
 */
public enum AdName {
    FULL,
    BANNER;
}
