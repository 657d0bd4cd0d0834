/*
 * Shows a splash screen: it decodes a background, a text image and ten logo frames scaled to the
 * display, schedules a looping logo animation on the handler, then starts a LoaderTask. A static
 * State records how far the activity has got, and getState exposes it to other code. Pausing
 * finishes the activity. onDestroy clears the LoaderTask instance, cancels pending frames and
 * recycles the frame bitmaps and those held by ImageViews under the root layout.
 */
package pl.weldevo.hangthepiratesk.loader;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import pl.weldevo.hangthepiratesk.R;

public class SplashActivity extends Activity {

    /**
     * Lifecycle stage, held in a static field so getState can read it without an activity
     * reference.
     */
    enum State {
        STARTED,
        LOADED,
        STOPPED;
    }

    private final double LOGO_DIM_X = 0.33;
    private final double LOGO_DIM_Y = 0.33;
    private final double TEXT_DIM_X = 0.55;
    private final double TEXT_DIM_Y = 0.15;
    private final boolean logoAnim = true;
    /**
     * Frame count; loadLogos looks up drawables named loader_logo1 through loader_logo10.
     */
    private final int ANIM_FRAMES = 10;
    /**
     * Milliseconds added before each full cycle; ANIM_FREQ is the gap between frames.
     */
    private final int ANIM_PAUSE = 2000;
    private final int ANIM_FREQ = 100;
    private static State state;
    private final Handler handler = new Handler();
    private Bitmap[] logoBitmaps;
    private ImageView logo;
    private int screenHeight;
    private int screenWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_loader);
        state = State.STARTED;

        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        loadLogos();
        setUpLayout();
        startLogoAnimation();

        // LOADED is set only after every bitmap is decoded and every frame is queued, just before
        // the task runs.
        state = State.LOADED;
        LoaderTask loaderTask = LoaderTask.getInstance(this);
        loaderTask.execute();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Any pause ends the splash instead of letting it resume later.
        state = State.STOPPED;
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LoaderTask.clearInstance();
        // Frames still queued would show recycled bitmaps and keep this activity alive.
        handler.removeCallbacksAndMessages(null);

        // Recycles each decoded frame, skipping any that are null or already recycled.
        for (Bitmap bitmap : logoBitmaps) {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }

        ViewGroup viewGroup = (ViewGroup) findViewById(R.id.loader_root);
        clearMemory(viewGroup);
    }

    /**
     * Decodes in two passes: the first reads only the bounds to pick a power-of-two subsample, the
     * second decodes, and the result is then scaled to the exact target height.
     */
    private Bitmap getScaledBitmap(int drawableId, int newWidth, int newHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), drawableId, options);

        options.inSampleSize = calculateInSampleSize(options, newWidth, newHeight);
        options.inJustDecodeBounds = false;

        Bitmap btm = BitmapFactory.decodeResource(getResources(), drawableId, options);
        int height = btm.getHeight();
        // For example, a decoded height of 1000 with a target of 200 gives a scale of 5, so a zero
        // width becomes decoded width / 5.
        double scale = height / (double) newHeight;

        // A zero width keeps the aspect ratio of the decoded bitmap
        if (newWidth == 0) {
            newWidth = (int) (btm.getWidth() / scale);
        }
        return Bitmap.createScaledBitmap(btm, newWidth, newHeight, true);
    }

    /**
     * Doubles the factor while both halved sides, divided by it, still exceed the targets. For a
     * 2000x2000 source and a 300x300 target, the factor goes 1, 2, 4 and stops because 1000/4 =
     * 250, so the decode is 500x500 and stays at least the target size.
     */
    private int calculateInSampleSize(BitmapFactory.Options options, int destWidth, int destHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > destHeight || width > destWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            while (halfHeight / inSampleSize > destHeight && halfWidth / inSampleSize > destWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * Walks nested groups depth-first, so ImageViews at any depth are released.
     */
    private void clearMemory(ViewGroup viewGroup) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View view = viewGroup.getChildAt(i);
            if (view instanceof ImageView) {
                ImageView imageView = (ImageView) view;
                releaseBitmap(imageView);
            }
            if (view instanceof ViewGroup)
                clearMemory((ViewGroup) view);
        }
    }

    private void releaseBitmap(ImageView imageView) {
        if (imageView != null) {
            // The bitmap is taken before the view is cleared, so it is recycled only once the view
            // no longer draws it.
            Bitmap bitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
            imageView.setImageBitmap(null);

            if (bitmap != null) {
                bitmap.recycle();
            }
        }
    }

    private void loadLogos() {
        logoBitmaps = new Bitmap[ANIM_FRAMES];
        for (int i = 0; i < ANIM_FRAMES; i++) {
            int logoId = getResources().getIdentifier("loader_logo" + (i + 1), "drawable", getPackageName());
            // Both bounds derive from screenWidth, so each frame fits a square a third of the
            // screen width wide.
            logoBitmaps[i] = getScaledBitmap(logoId, (int) (screenWidth * LOGO_DIM_X), (int) (screenWidth * LOGO_DIM_Y));
        }
    }

    private void setUpLayout() {
        ImageView image = (ImageView) findViewById(R.id.loader_bg);
        image.setImageBitmap(getScaledBitmap(R.drawable.loader_bg_portrait, screenWidth, screenHeight));

        ImageView weldevo = (ImageView) findViewById(R.id.loader_weldevo);

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) weldevo.getLayoutParams();

        weldevo.setLayoutParams(lp);
        // Height is the width times 193/693; at a 1080 px width this is 594 x 165.
        weldevo.setImageBitmap(getScaledBitmap(R.drawable.loader_weldevo, (int) (screenWidth * TEXT_DIM_X), (int) (screenWidth * TEXT_DIM_X * 193. / 693.)));

        logo = (ImageView) findViewById(R.id.loader_logo);

        RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) logo.getLayoutParams();

        logo.setLayoutParams(lp2);
        // The first frame stays up until the first queued frame runs, ANIM_PAUSE later.
        logo.setImageBitmap(logoBitmaps[0]);

    }

    private void startLogoAnimation() {
        int time = 0;

        // Schedules every frame up front, with a pause before each full cycle
        for (int i = 0; i < 950; i++) {
            // j is a final per-iteration copy so each runnable shows its own frame.
            final int j = i % ANIM_FRAMES;
            if (j == 0) {
                time += ANIM_PAUSE;
            }
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    logo.setImageBitmap(logoBitmaps[j]);
                }
            };
            handler.postDelayed(runnable, time);
            time += ANIM_FREQ;
        }
    }

    /**
     * Returns null until some instance has run onCreate.
     */
    public static State getState() {
        return state;
    }

}
