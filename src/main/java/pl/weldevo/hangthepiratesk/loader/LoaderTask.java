package pl.weldevo.hangthepiratesk.loader;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import pl.weldevo.hangthepiratesk.MainActivity;

/**
 * The splash's loading step, which opens the main menu when it ends, and the app's ads: the
 * full-screen ad, requested when the task is created, and the banner of each screen's adsLayout.
 */
public class LoaderTask extends AsyncTask<Void, Void, Void> {

    // Long enough for one cycle of the splash's logo animation (a 2 s pause, then 10 frames of 100 ms)
    private static final long LOADING_TIME = 3000;
    /**
     * There is one instance for the whole app, so the full-screen ad requested at creation is the
     * one shown later. clearInstance lets the next getInstance request a new ad.
     */
    private static LoaderTask instance;
    private final Context context;
    private final InterstitialAd fullScreenAd;
    private AdView banner;

    private LoaderTask(Context context) {
        this.context = context;
        fullScreenAd = new InterstitialAd(context);
        fullScreenAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Only the first caller's context is kept. onPostExecute starts the main menu from it.
     */
    public static LoaderTask getInstance(Context context) {
        if (instance == null) {
            instance = new LoaderTask(context);
        }
        return instance;
    }

    public static void clearInstance() {
        instance = null;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            Thread.sleep(LOADING_TIME);
        } catch (InterruptedException e) {
            // This restores the interrupt flag for the pool thread; the wait just ends early.
            Thread.currentThread().interrupt();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // A splash left meanwhile has stopped, and the main menu is not opened behind the user.
        if (SplashActivity.getState() == SplashActivity.State.LOADED) {
            context.startActivity(new Intent(context, MainActivity.class));
        }
    }

    public void showFullScreenAd(AdName adName) {
        // An ad not yet loaded is skipped, not queued for later.
        if (fullScreenAd.isLoaded()) {
            fullScreenAd.show();
        }
    }

    public void onBannerAdResume(RelativeLayout adsLayout, AdName adName) {
        // The first resume on a layout adds its banner; later resumes reuse that child instead of
        // stacking a new one.
        if (adsLayout.getChildCount() == 0) {
            AdView adView = new AdView(adsLayout.getContext());
            adView.setAdSize(AdSize.SMART_BANNER);
            adView.loadAd(new AdRequest.Builder().build());
            adsLayout.addView(adView);
        }
        // This holds only the most recently resumed screen's banner, which onBannerAdPause pauses.
        banner = (AdView) adsLayout.getChildAt(0);
        banner.resume();
    }

    public void onBannerAdPause(AdName adName) {
        // A pause before any resume does nothing.
        if (banner != null) {
            banner.pause();
        }
    }
}
