package pl.weldevo.hangthepiratesk;

/**
 *
 * Automatycznie generowane konfigurację odnośnie buildu
 *
 */
public final class BuildConfig {
    public final static boolean DEBUG = false;
}
