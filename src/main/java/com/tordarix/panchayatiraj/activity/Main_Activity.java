/*
 * Builds the home screen: eight category cards get random background colours, slide-in animations
 * and this activity as their shared click handler, while two banner ads load at the top and
 * bottom. At creation it also shows any message carried in the launch extras in a dialog. It
 * starts a background task that scrapes the Play Store page for a newer version and offers an
 * update dialog. It requests the FCM token for logging. Only the first card and the "more" card
 * act on clicks, and the toolbar menu offers sharing, rating and a network check.
 */
package com.tordarix.panchayatiraj.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.util.AppConstants;
import app.util.AppHelper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.messaging.FirebaseMessaging;
import com.tordarix.panchayatiraj.R;

import java.util.Random;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class Main_Activity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Set to this at the start of onCreate, before any dialog, ad size or helper call below reads
     * it.
     */
    Activity activity;
    /**
     * Each move animation instance is shared by four cards, so the cards that use the same
     * instance run it together.
     */
    Animation move_left_right, move_right_left, fadeInAnimation, fadeInAnimation2;
    private LinearLayout panchayatiRajCard;
    private LinearLayout computerCard;
    private LinearLayout gkCard;
    private LinearLayout mathsCard;
    private LinearLayout reasoningCard;
    private LinearLayout moreCard;
    private LinearLayout questionPaperCard;
    private LinearLayout hindiCard;
    private FirebaseAuth firebaseAuth;
    /**
     * Installed version name, read in onCreate before VersionCheckTask starts, then compared in
     * onPostExecute with the scraped version.
     */
    String versionName;
    FrameLayout ad_view_container_top, ad_view_container_bottom;
    /**
     * Created in initializeAds, which expects both containers to have been found already.
     */
    private AdView adview_top, adView_bottom;

    String fcmToken = "";


    /**
     * Sets the global request configuration first, then starts SDK initialization, whose listener
     * only logs. It builds both banners with the same unit id, attaches each to its container and
     * loads them at once, without waiting for initialization to complete.
     */
    private void initializeAds() {
        MobileAds.setRequestConfiguration(new RequestConfiguration.Builder().setTagForChildDirectedTreatment(1).setMaxAdContentRating("MA").build());

        MobileAds.initialize(Main_Activity.this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                Log.e("ad initialize-", "onInitializationComplete");
            }
        });
        adview_top = new AdView(this);
        adview_top.setAdUnitId(getResources().getString(R.string.banner_ad_unit_id));
        adView_bottom = new AdView(this);
        adView_bottom.setAdUnitId(getResources().getString(R.string.banner_ad_unit_id));
        ad_view_container_top.addView(adview_top);
        ad_view_container_bottom.addView(adView_bottom);
        loadAds();
    }

    /**
     * Each banner gets its own request. The size comes from AppHelper for this activity and is set
     * before loadAd, because an AdView cannot load until it has a size.
     */
    private void loadAds() {
        AdRequest adRequest = new AdRequest.Builder().build();
        AdRequest adRequest1 = new AdRequest.Builder().build();
        AdSize adSize = new AppHelper().getAdSize(activity);
        adview_top.setAdSize(adSize);
        adView_bottom.setAdSize(adSize);

        adview_top.loadAd(adRequest);
        adView_bottom.loadAd(adRequest1);
    }

    /**
     * The window background is made transparent so the custom layout draws its own shape, and the
     * title feature is removed before setContentView, as Dialog requires. The message embeds the
     * online version, so "1.10" shows "A new version(V1.10)". A separate banner is loaded into the
     * dialog's own container.
     */
    private void showUpdateDialog(final String versionName) {
        final Dialog dialog = new Dialog(activity);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.update_dialog);
        TextView txt_message;
        txt_message = dialog.findViewById(R.id.txt_version_detail);
        txt_message.setText(String.format("A new version(V" + versionName + ") of the app is available! \n\nDo you want to update it now?"));

        Button btn_updateatnow = dialog.findViewById(R.id.btn_updatenow);
        Button btn_no = dialog.findViewById(R.id.btn_no);

        FrameLayout top_ad_view_container = dialog.findViewById(R.id.resultAddView_lout);
        BaseAdView ad_view_top = new AdView(activity);
        ad_view_top.setAdUnitId(activity.getResources().getString(R.string.banner_ad_unit_id));
        top_ad_view_container.addView(ad_view_top);
        AdRequest adRequest1 = new AdRequest.Builder().build();
        AdSize adSize = new AppHelper().getAdSize(activity);
        ad_view_top.setAdSize(adSize);
        ad_view_top.loadAd(adRequest1);

        btn_updateatnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                openPlayStore();
            }

        });
        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Opens the store listing for this package through the market: scheme. If nothing handles the
     * intent, the exception is caught and printed and nothing opens.
     */
    public void openPlayStore() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The dialog is not cancelable, so back and outside touches leave it open. Only the close icon
     * dismisses it, and the message is shown as given.
     */
    public void showNotificationDialog(String message) {

        final Dialog notification_dialog = new Dialog(activity);
        notification_dialog.setCancelable(false);
        notification_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        notification_dialog.setContentView(R.layout.notification_dialog);
        notification_dialog.setTitle(getResources().getString(R.string.app_name));

        ImageView closeIcon = notification_dialog.findViewById(R.id.customDialogCancel);
        TextView text = notification_dialog.findViewById(R.id.notification_text);
        text.setText(message);

        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notification_dialog.dismiss();
            }
        });
        notification_dialog.show();

    }


    /**
     * Back does not finish the activity directly; AppHelper's exit dialog takes over.
     */
    @Override
    public void onBackPressed() {

        AppHelper.showExitDialog(activity);

    }

    /**
     * Views are matched by reference against the card fields. The first card opens Chapter_List
     * with the quiz category as the action extra, the "more" card opens rating, and any other card
     * does nothing.
     */
    @Override
    public void onClick(View v) {
        if (v == panchayatiRajCard) {

            Intent i_chapterList = new Intent(activity, Chapter_List.class);
            i_chapterList.putExtra(AppConstants.actionExtraKey, AppConstants.quizCategory);
            startActivity(i_chapterList);
            // Called right after startActivity so that the custom animations apply to this
            // transition.
            overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);

        } else if (v == moreCard) {

            AppHelper.rateApp(activity);

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        activity = this;
        AppHelper.buildSecretKey(this);

        firebaseAuth = FirebaseAuth.getInstance();

        move_left_right = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.move_left_right);
        move_right_left = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.move_right_left);

        // Colour pool for the cards. An empty array would make nextInt(0) below throw
        // IllegalArgumentException.
        int colours[] = getResources().getIntArray(R.array.androidcolors);


        // Looked up here because initializeAds, called later, adds the banners into these
        // containers.
        ad_view_container_top = findViewById(R.id.topAddView_lout);
        ad_view_container_bottom = findViewById(R.id.bottomAddView_lout);


        //Call Show Notification
        try {
            // On a plain launch with no extras, bundle is null and the resulting exception is
            // caught, so no dialog shows.
            Bundle bundle = getIntent().getExtras();

            // The launch extras carry the parts of a message sent through FCM.
            String shoutoutApp = bundle.getString("dataa");
            if (shoutoutApp != null) {

                String shoutout;

                // The six parts are joined with spaces, and a missing part becomes the text
                // "null", which the next line strips. For example, "Exam" and "today" followed by
                // four missing parts become "Exam today" plus four spaces, and trim removes the
                // spaces.
                shoutout = bundle.getString("dataa") + " " + bundle.getString("dataa1") + " " + bundle.getString("dataa2") + " " + bundle.getString("dataa3") + " " + bundle.getString("dataa4") + " " + bundle.getString("dataa5");

                shoutout = shoutout.replaceAll("null", "");
                showNotificationDialog(shoutout.trim());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // If this throws, versionName stays null and the version task is never started.
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = pInfo.versionName;
            // The task fetches off the main thread, and its onPostExecute runs on the main thread,
            // where the dialog can be shown.
            new VersionCheckTask().execute();
        } catch (Exception e) {
            e.printStackTrace();

        }

        // Retrieved Whole FCM Token Seperately
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(Task<String> task) {
                // The token arrives asynchronously. On failure it is only logged; on success it is
                // only formatted into a log line.
                if (!task.isSuccessful()) {
                    Log.e("FireBase Login", "Fetching FCM registration token failed", task.getException());
                    return;
                }

                // Get new FCM registration token
                String token = task.getResult();

                Log.e("FireBase Login", getString(R.string.msg_token_fmt, token));

            }
        });

        // Runs before the token request can complete, so it logs fcmToken's initial empty value.
        Log.e("New Token", fcmToken);
        panchayatiRajCard = findViewById(R.id.panchayatiraj_card_view);
        computerCard = findViewById(R.id.computer_card_view);
        hindiCard = findViewById(R.id.hindi_card_view);
        gkCard = findViewById(R.id.GK_card_view);
        mathsCard = findViewById(R.id.Maths_card_view);
        reasoningCard = findViewById(R.id.Reasoning_card_view);
        questionPaperCard = findViewById(R.id.QuestionPaper_card_view);
        moreCard = findViewById(R.id.more_card_view);

        // Each colour is drawn independently, so two cards can end up with the same colour.
        int color = colours[new Random().nextInt(colours.length)];
        int color1 = colours[new Random().nextInt(colours.length)];
        int color2 = colours[new Random().nextInt(colours.length)];
        int color3 = colours[new Random().nextInt(colours.length)];
        int color4 = colours[new Random().nextInt(colours.length)];
        int color5 = colours[new Random().nextInt(colours.length)];
        int color6 = colours[new Random().nextInt(colours.length)];
        int color7 = colours[new Random().nextInt(colours.length)];




        panchayatiRajCard.setBackgroundColor(color);
        moreCard.setBackgroundColor(color7);
        computerCard.setBackgroundColor(color1);
        hindiCard.setBackgroundColor(color2);
        gkCard.setBackgroundColor(color3);
        reasoningCard.setBackgroundColor(color4);
        mathsCard.setBackgroundColor(color5);
        questionPaperCard.setBackgroundColor(color6);


        panchayatiRajCard.startAnimation(move_left_right);
        moreCard.startAnimation(move_right_left);
        computerCard.startAnimation(move_right_left);
        hindiCard.startAnimation(move_left_right);
        gkCard.startAnimation(move_right_left);
        reasoningCard.startAnimation(move_left_right);
        mathsCard.startAnimation(move_right_left);
        questionPaperCard.startAnimation(move_left_right);


        // All eight cards share this listener, and onClick tells them apart by reference.
        panchayatiRajCard.setOnClickListener(this);
        computerCard.setOnClickListener(this);
        hindiCard.setOnClickListener(this);
        gkCard.setOnClickListener(this);
        mathsCard.setOnClickListener(this);
        reasoningCard.setOnClickListener(this);
        questionPaperCard.setOnClickListener(this);
        moreCard.setOnClickListener(this);


        // Safe to call only at this point, because the ad containers were looked up earlier in
        // onCreate.
        initializeAds();
        fadeInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
        fadeInAnimation2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);



        // The font is passed to AppHelper along with the root view, and it is also set on the
        // toolbar title separately.
        Typeface customfont = Typeface.createFromAsset(getAssets(), "fonts/baskvl.ttf");
        // application font
        AppHelper.applyTypeface(findViewById(R.id.mainactivity_root), customfont);
        Toolbar toolbar = findViewById(R.id.toolbar);

        // The action bar is set up only when the layout has a toolbar. Its title view must then
        // exist, or setTypeface throws.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setTitle(getResources().getString(R.string.app_name));

            TextView toolbar_title = toolbar.findViewById(R.id.toolbar_title);
            toolbar_title.setTypeface(customfont);

        }
    }

    /**
     * The first inflated item's icon is replaced with the notification drawable. Returning true
     * makes the menu display.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_notification, menu);
        // icon of the first menu item
        menu.getItem(0).setIcon(getResources().getDrawable(R.drawable.ic_notification));

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The notification item does nothing while a network is available and shows the
        // no-internet dialog otherwise. Every case then returns the superclass result.
        switch (item.getItemId()) {
            case R.id.action_notification:
                if (AppHelper.isNetworkAvailable(activity)) {

                } else {
                    AppHelper.showNoInternetDialog(activity);
                }
                break;

            case R.id.action_shareapp:
                AppHelper.shareApp(activity);
                break;
            case R.id.action_moreapp:
                AppHelper.rateApp(activity);
                break;

            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Fetches the app's English store page with a 30-second timeout and a desktop browser user
     * agent. It finds elements whose own text contains "Current Version" and overwrites newVersion
     * with each sibling's text, so the last sibling of the last match wins. It returns null when
     * nothing matches or the request fails.
     */
    private class VersionCheckTask extends AsyncTask<Void, String, String> {
        @Override
        protected String doInBackground(Void... voids) {
            String newVersion = null;
            try {
                Document document = Jsoup.connect("https://play.google.com/store/apps/details?id=" + getPackageName() + "&hl=en")
                        .timeout(30000)
                        .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                        .referrer("http://www.google.com")
                        .get();
                if (document != null) {
                    Elements element = document.getElementsContainingOwnText("Current Version");
                    for (Element ele : element) {

                        if (ele.siblingElements() != null) {
                            Elements sibElemets = ele.siblingElements();
                            for (Element sibElemet : sibElemets) {
                                newVersion = sibElemet.text();
                            }

                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return newVersion;
        }


        @Override
        protected void onPostExecute(String onlineVersion) {
            super.onPostExecute(onlineVersion);

            try {
                if (onlineVersion != null && !onlineVersion.isEmpty()) {

                    // The versions are compared part by part as whole numbers, e.g. "1.9" < "1.10"
                    // shows the dialog. A part that is not a number throws NumberFormatException,
                    // which is caught, so no dialog appears.
                    String[] installed = versionName.split("\\."), online = onlineVersion.split("\\.");
                    // order keeps the first non-zero part comparison, and a missing part counts as
                    // 0. For installed "2.1" and online "2.1.3", parts 2=2 and 1=1 leave 0, then 0
                    // against 3 gives -1 and the loop stops.
                    int order = 0;
                    for (int part = 0; order == 0 && part < Math.max(installed.length, online.length); part++) {
                        order = Integer.compare(part < installed.length ? Integer.parseInt(installed[part]) : 0,
                                part < online.length ? Integer.parseInt(online[part]) : 0);
                    }
                    // Only a strictly newer online version shows the dialog; an equal or older one
                    // does nothing.
                    if (order < 0) {
                        showUpdateDialog(onlineVersion);
                    }
                }
                // Reached whenever the comparison does not throw, including when the scrape
                // returned null.
                Log.e("update", "Current version " + versionName + "playstore version " + onlineVersion);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

    }
}
