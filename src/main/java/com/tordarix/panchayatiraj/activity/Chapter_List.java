/*
 * Lists numbered quiz chapters between two banner ads and, on a tap, opens a question screen,
 * showing a loaded interstitial ad first. onCreate binds views and starts the interstitial load
 * and banner setup. Then setupViews reads the intent extras, builds the adapter over the chapter
 * list and fills it. A tap passes through RecyclerItemClickListener, a network check and a
 * category test into showAdThenOpen, which opens the next screen at once or after the ad closes or
 * fails. The interstitial lives in a static field shared by all instances; showing it or failing
 * clears it, and a replacement is requested.
 */
package com.tordarix.panchayatiraj.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.tordarix.panchayatiraj.R;

import app.util.AppConstants;
import app.util.AppHelper;
import app.adapter.ChapterAdapter;
import app.model.ChapterItem;

import java.util.ArrayList;
import java.util.List;

public class Chapter_List extends AppCompatActivity {
    private static String logTag = "Chapter_List";
    /**
     * Because it is static, an ad loaded by one instance of this screen is the one the next
     * instance shows. Null means none is ready, and showAdThenOpen then navigates without an ad.
     */
    public static InterstitialAd interstitialAd;
    RecyclerView recyclerView;
    private List<ChapterItem> chapters;
    private ChapterAdapter adapter;
    private Activity activity;
    Toolbar toolbar;
    Typeface typeface;
    private int chapterIndex;
    Bundle extras;
    ArrayList<String> pageTitles;
    ArrayList<String> chapterTitles;
    FrameLayout topAdContainer;
    FrameLayout bottomAdContainer;
    private AdView topAdView;
    private AdView bottomAdView;
    /**
     * Replaced in setupViews by the intent's action extra. Both the tap handler and
     * populateChapters compare it, ignoring case, with AppConstants.quizCategory.
     */
    private String chapterName = "";
    Dialog dialog = null;

    // Turns single taps and long presses on recycler rows into item callbacks.
    public static class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {
        private GestureDetector gestureDetector;
        private OnItemClickListener listener;

        /**
         * Left empty because onInterceptTouchEvent always returns false, so RecyclerView never
         * routes a gesture's events here.
         */
        @Override
        public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }

        /**
         * The detector's callbacks decide what counts as a click. onSingleTapUp returning true
         * makes the detector report the finger-up of a plain tap, while a long press is passed
         * straight to onItemLongClick from inside the detector.
         */
        public RecyclerItemClickListener(Context context, final RecyclerView recyclerView, final OnItemClickListener listener) {
            this.listener = listener;
            this.gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // The row is looked up from the press coordinates when the long press fires; a
                    // press over empty space finds no child and is ignored.
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && listener != null) {
                        listener.onItemLongClick(child, recyclerView.getChildAdapterPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
            // Because of the && short-circuit, the detector sees an event only when it lands on a
            // row and a listener exists. The detector returns true just for a tap's finger-up; the
            // up after a long press is not a tap, so a long press never also triggers onItemClick.
            View childView = view.findChildViewUnder(e.getX(), e.getY());
            if (childView != null && this.listener != null && this.gestureDetector.onTouchEvent(e)) {
                this.listener.onItemClick(childView, view.getChildAdapterPosition(childView));
            }
            // Returning false leaves scrolling and the rows' own touch handling to RecyclerView.
            return false;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    private void setupViews() {
        // The adapter wraps the same list object that populateChapters fills later, so onCreate
        // must create the list before calling this. The final notifyDataSetChanged is what makes
        // the added rows appear.
        this.adapter = new ChapterAdapter(this.activity, this.chapters);
        this.recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.activity);
        this.recyclerView.setLayoutManager(layoutManager);
        this.recyclerView.setAdapter(this.adapter);
        RecyclerItemClickListener listener = new RecyclerItemClickListener(this.activity, this.recyclerView, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                ChapterItem item;
                // With no network the tap only shows a dialog. With network, only a single-answer
                // item in the quiz category opens anything; any other tap does nothing.
                if (AppHelper.isNetworkAvailable(Chapter_List.this.activity)) {
                    item = (ChapterItem) Chapter_List.this.chapters.get(position);
                    if (Chapter_List.this.chapterName.equalsIgnoreCase(AppConstants.quizCategory) && item.isSingleAnswer()) {
                        Chapter_List.this.showAdThenOpen("Single", item, AppConstants.quizCategory, position);
                    }
                    return;
                }
                AppHelper.showNoInternetDialog(Chapter_List.this.activity);
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });
        this.recyclerView.addOnItemTouchListener(listener);
        // Reads the action string and an item count from the extras of the intent that launched
        // this screen.
        this.extras = getIntent().getExtras();
        this.chapterName = this.extras.getString(AppConstants.actionExtraKey);
        this.chapterIndex = this.extras.getInt(AppConstants.itemCountKey);
        // The category title goes both to the action bar and to the toolbar's own title view,
        // which also gets the asset typeface.
        getSupportActionBar().setTitle(AppConstants.getCategoryTitle(this.chapterName, this.activity));
        TextView tv_header = this.toolbar.findViewById(R.id.toolbar_title);
        tv_header.setText(AppConstants.getCategoryTitle(this.chapterName, this.activity));
        tv_header.setTypeface(this.typeface);
        populateChapters();
    }

    private void setupAds() {
        RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().setTagForChildDirectedTreatment(1).setMaxAdContentRating("MA").build();
        // The request configuration is set on MobileAds before initialize and before either banner
        // requests an ad.
        MobileAds.setRequestConfiguration(requestConfiguration);
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                Log.e("ad initialize-", "onInitializationComplete");
            }
        });
        // Both banners use the same unit id. Each view is added to its container before
        // loadBannerAds sizes and loads it.
        this.topAdView = new AdView(this);
        this.topAdView.setAdUnitId(getResources().getString(R.string.banner_ad_unit_id));
        this.bottomAdView = new AdView(this);
        this.bottomAdView.setAdUnitId(getResources().getString(R.string.banner_ad_unit_id));
        this.topAdContainer.addView(this.topAdView);
        this.bottomAdContainer.addView(this.bottomAdView);
        loadBannerAds();
    }

    private void openQuizActivity(String action, int position) {
        Intent quizIntent = new Intent(this.activity, Quiz_Activity.class);
        quizIntent.putExtra(AppConstants.actionExtraKey, action);
        // Page_Number is sent as a 1-based string, so position 0 becomes "1".
        quizIntent.putExtra("Page_Number", "" + (position + 1));
        startActivity(quizIntent);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }

    private void openSingleQuestionActivity(ChapterItem item, String action, int position) {
        Intent singleQuizIntent = new Intent(this.activity, SingleQuestion_Activity.class);
        // The single-question screen receives the item's file path and the action string, but no
        // page number.
        singleQuizIntent.putExtra(AppConstants.singleFilePathKey, item.getSingleFilePath());
        singleQuizIntent.putExtra(AppConstants.actionExtraKey, action);
        startActivity(singleQuizIntent);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }

    private void loadBannerAds() {
        AdRequest topAdRequest = new AdRequest.Builder().build();
        AdRequest bottomAdRequest = new AdRequest.Builder().build();
        // One computed size serves both views and is set before loadAd, because an AdView needs a
        // size before it can load.
        AdSize adSize = new AppHelper().getAdSize(this.activity);
        this.topAdView.setAdSize(adSize);
        this.bottomAdView.setAdSize(adSize);
        this.topAdView.loadAd(topAdRequest);
        this.bottomAdView.loadAd(bottomAdRequest);
    }

    // Adds one numbered chapter per file; file names are the constant prefix plus a 1-based index.
    private void populateChapters() {
        int fileno = 0;
        if (this.chapterName.equalsIgnoreCase(AppConstants.quizCategory)) {
            // Example: i = 0 gives fileno 1, a title of the panchayatiraj string followed by " 1",
            // and a path of AppConstants.appName + "1"; i = 16 gives 17, so fileno always equals i
            // + 1. Any other category adds nothing, and the adapter is notified of an empty list.
            for (int i = 0; i < 17; i++) {
                fileno++;
                this.chapters.add(new ChapterItem(this.activity.getResources().getString(R.string.panchayatiraj) + " " + (i + 1), true, AppConstants.appName + fileno));
            }
        }
        this.adapter.notifyDataSetChanged();
    }

    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        // The result arrives asynchronously. A failure stores null, so a later tap navigates
        // without waiting for an ad.
        InterstitialAd.load(this, getResources().getString(R.string.FullSizeBannerID), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                Log.i(Chapter_List.logTag, adError.getMessage());
                Chapter_List.interstitialAd = null;
            }

            @Override
            public void onAdLoaded(InterstitialAd ad) {
                Chapter_List.interstitialAd = ad;
                Log.i(Chapter_List.logTag, "onAdLoaded");
            }
        });
    }

    public void showAdThenOpen(final String action, final ChapterItem item, final String chapterName, final int position) {
        // Read once into a local so the null test and show() use the same ad.
        InterstitialAd currentAd = interstitialAd;
        if (currentAd != null) {
            currentAd.show(this);
            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    // Navigation happens only on dismissal, so the user reaches the next screen
                    // after closing the ad. The new load is started first.
                    Chapter_List.this.loadInterstitialAd();
                    Log.d("TAG", "The ad was dismissed.");
                    // "Single" selects the single-question screen. Any other action opens
                    // Quiz_Activity with chapterName as its action extra.
                    if (action.equals("Single")) {
                        Chapter_List.this.openSingleQuestionActivity(item, chapterName, position);
                    } else {
                        Chapter_List.this.openQuizActivity(chapterName, position);
                    }
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    Log.d("TAG", "The ad failed to show.");
                    // The dead ad is dropped and a replacement requested, as after a dismissal.
                    Chapter_List.interstitialAd = null;
                    Chapter_List.this.loadInterstitialAd();
                    if (action.equals("Single")) {
                        Chapter_List.this.openSingleQuestionActivity(item, chapterName, position);
                    } else {
                        Chapter_List.this.openQuizActivity(chapterName, position);
                    }
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Clearing the field once the ad is on screen keeps a later tap from showing
                    // the same ad again.
                    Chapter_List.interstitialAd = null;
                    Log.d("TAG", "The ad was shown.");
                }
            });
        } else {
            // With no ad ready, a new one is requested and the next screen opens immediately, so
            // the tap never waits on ad loading.
            loadInterstitialAd();
            if (action.equals("Single")) {
                openSingleQuestionActivity(item, chapterName, position);
            } else {
                openQuizActivity(chapterName, position);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Uses the reverse of the animation pair applied when a question screen is opened.
        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display on while this screen is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.chapter_list);
        this.activity = this;
        this.pageTitles = new ArrayList<>();
        this.chapterTitles = new ArrayList<>();
        // The font is loaded once here and reused for the toolbar title in setupViews.
        this.typeface = Typeface.createFromAsset(getAssets(), "fonts/baskvl.ttf");
        AppHelper.applyTypeface(findViewById(R.id.chapter_root), this.typeface);
        this.recyclerView = findViewById(R.id.recycler_view);
        this.topAdContainer = findViewById(R.id.topAddView_lout);
        this.bottomAdContainer = findViewById(R.id.bottomAddView_lout);
        this.toolbar = findViewById(R.id.toolbar);
        // The toolbar becomes the action bar here; setupViews later sets the title through
        // getSupportActionBar().
        if (this.toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // Order matters: the interstitial load starts first, setupAds creates the banner views,
        // and the chapter list is created right before setupViews, whose adapter wraps it.
        loadInterstitialAd();
        setupAds();
        this.chapters = new ArrayList();
        setupViews();
    }

    @Override
    protected void onDestroy() {
        // Both banner views were created by setupAds during onCreate. They are released before the
        // activity is torn down.
        this.topAdView.destroy();
        this.bottomAdView.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes this screen with the same animation as onBackPressed.
        // super is still called, and its result is returned.
        if (item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
        }
        return super.onOptionsItemSelected(item);
    }
}
