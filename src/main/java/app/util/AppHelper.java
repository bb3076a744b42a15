/*
 * Collects static Android helpers used across screens: store and share intents, an exit dialog and
 * a no-network alert, banner sizing, recursive font setting, a network check and setup of an
 * encrypted SQLCipher database. buildSecretKey builds a password by inserting characters from the
 * KeyData and KeySource pieces into a base string, in a fixed order of passes, and then hands the
 * result to KeySource. getAdSize is the only instance method, so callers create an AppHelper just
 * to size a banner, as the exit dialog here and the ad rows in the question list both do.
 */
package app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.tordarix.panchayatiraj.R;

import java.io.File;

import net.sqlcipher.database.SQLiteDatabase;

public class AppHelper {

    public AppHelper() {

    }

    /**
     * Any existing PanchayatiRaj.db is deleted first, so each call recreates the database empty
     * under the given password and then closes it. mkdirs creates the file path as a directory,
     * and delete then removes only that last entry, leaving the parent folders in place.
     */
    public static void createEncryptedDatabase(Context context,SQLiteDatabase db,String password) {

        // loadLibs must run before any other SQLCipher database call, because it loads the native
        // library the database depends on.
        SQLiteDatabase.loadLibs(context);
        File databaseFile = context.getDatabasePath( "PanchayatiRaj.db");
        databaseFile.mkdirs();
        databaseFile.delete();
        SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(databaseFile, password, null);
        database.getPath();
        database.close();
    }

    public static void rateApp(final Activity mContext) {

        String partialPackage = "pub:Example+Developer";
        Uri uri = Uri.parse("market://search?q="+partialPackage);
        Uri uri_web = Uri.parse("http://play.google.com/store/apps/developer?id=Example+Developer");
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        // If no installed app handles the market scheme, startActivity throws, and the same
        // developer page is opened as a web URL instead.
        try {
            mContext.startActivity(goToMarket);
        } catch (Exception e) {
            Intent goToWeb = new Intent(Intent.ACTION_VIEW, uri_web);
            goToWeb.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                    | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            mContext.startActivity(goToWeb);
        }
    }


    public static void shareApp(Activity mContext) {
        // The text ends with a store link built from this app's package name, so the shared
        // message points to whichever package is installed.
        Intent sendIntent = new Intent(Intent.ACTION_SEND);

        sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {
                "@gmail.com"
        });
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, mContext.getString(R.string.app_share_subject));

        sendIntent.putExtra(Intent.EXTRA_TEXT, mContext.getResources().getString(
                R.string.app_share_message)+"\n\nDownload it by clicking http://play.google.com/store/apps/details?id="+mContext.getPackageName());
        sendIntent.setType("text/plain");
        mContext.startActivity(Intent.createChooser(sendIntent, "Share via..."));
    }


    public static void showExitDialog(final Activity mContext) {
        final Dialog dialog = new Dialog(mContext);
        // A transparent window background leaves the exit_dialog layout's own background as the
        // only one drawn.
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        // requestWindowFeature has to run before setContentView, because Android throws if a
        // window feature is requested after content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.exit_dialog);
        Button rateus = dialog.findViewById(R.id.rateus);
        Button yes = dialog.findViewById(R.id.yes);
        Button no = dialog.findViewById(R.id.no);

        FrameLayout frameLayout = dialog.findViewById(R.id.resultAddView_lout);


        // The banner is built in code and added to the layout's FrameLayout, then sized and
        // loaded; its size and unit id must both be set before loadAd.
        AdView bannerView = new AdView(mContext);
        bannerView.setAdUnitId(mContext.getResources().getString(R.string.banner_ad_unit_id));
        frameLayout.addView(bannerView);
        AdRequest deviceIdRequest = new AdRequest.Builder().build();


        AdSize adSize = new AppHelper().getAdSize(mContext);
        bannerView.setAdSize(adSize);
        bannerView.loadAd(deviceIdRequest);

        rateus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each button dismisses the dialog first, so the dialog is not left attached to
                // the window when the store opens or the activity finishes.
                dialog.dismiss();
                openMarketPage(mContext);
            }
        });

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Yes exits by finishing only the calling activity; other activities in the task
                // are not finished here.
                mContext.finish();
            }
        });

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    private static void openMarketPage(Activity mContext) {

        Uri uri = Uri.parse("market://details?id=" + mContext.getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        // Falls back to the web details page for this package when no app handles the market URI.
        try {
            mContext.startActivity(goToMarket);
        } catch (Exception e) {

            Intent goToWeb=new Intent(Intent.ACTION_VIEW,

                    Uri.parse("http://play.google.com/store/apps/details?id=" + mContext.getPackageName()));
            mContext.startActivity(goToWeb);
        }
    }

    // Interleaves characters of the key parts into the base string
    public static String buildSecretKey(Activity mContext) {

         // Inserts every fifth character (index 0, 5, 10, ...) at that same index in key. Each
         // insert shifts the later characters right. insert needs i to be no more than key's current
         // length. Example: keyData "ABCDEF", base "wxyz" gives "Awxyz", then "AwxyzF".
         String keyData = AppConstants.joinArrayStrings();
        String letter = "";
        String key = KeySource.getBase();
        for (int i = 0; i < keyData.length(); i++) {
            if (i % 5 == 0) {
                letter = "" + keyData.charAt(i);
                key = new StringBuffer(key).insert(i, letter).toString();
            }
        }
        // The next two passes take every third character and insert it into the already-grown key,
        // so the order of the passes changes the result. Example: "PQRS" into "AwxyzF" gives
        // "PAwxyzF", then "PAwSxyzF".
        String part1 = KeySource.getPart(1);
        for (int i = 0; i < part1.length(); i++) {
            if (i % 3 == 0) {
                letter = "" + part1.charAt(i);
                key = new StringBuffer(key).insert(i, letter).toString();
            }
        }

        String part2 = KeySource.getPart(2);
        for (int i = 0; i < part2.length(); i++) {
            if (i % 3 == 0) {
                letter = "" + part2.charAt(i);
                key = new StringBuffer(key).insert(i, letter).toString();
            }
        }
        // The finished key is passed to KeySource.applyKey and also returned, so the caller gets
        // the same string that was applied.
        KeySource.applyKey(mContext, key);
        return key;
    }

    public AdSize getAdSize(Activity mContext) {

        // Determine the screen width to use for the ad width.
        Display display = mContext.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;
        float adWidthPixels = outMetrics.widthPixels;

        // Anchored adaptive banners take a width in dp, so the pixel width is divided by density
        // and truncated. Example: 1080 px at density 2.625 gives 411.4, which is passed as 411.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(mContext, (int) (adWidthPixels / density));

    }


    public static boolean isNetworkAvailable(Activity mContext) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, so the null check makes
        // that case return false instead of throwing.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public static void  showNoInternetDialog(Activity mContext) {

        new AlertDialog.Builder(mContext)
                .setTitle("Network Problem")
                .setMessage("No Internet connection. Please make sure that you have Internet connectivity " +
                        "and try again.")
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    // The OK handler is empty; an AlertDialog button still dismisses the dialog
                    // after its listener runs.
                    public void onClick(DialogInterface dialog, int which) {


                    }
                }).setIcon(R.drawable.applogo)
                .show();
    }


    public static void applyTypeface(ViewGroup viewGroup, Typeface baskfont) {
        int count = viewGroup.getChildCount();
        View v;
        for (int i = 0; i < count; i++) {
            v = viewGroup.getChildAt(i);
            // Button is a TextView subclass, so the cast covers both checks. Views that are
            // neither text views nor groups are left unchanged.
            if (v instanceof TextView || v instanceof Button)
                ((TextView) v).setTypeface(baskfont);
            else if (v instanceof ViewGroup)
                applyTypeface((ViewGroup) v, baskfont);
        }
    }

}
