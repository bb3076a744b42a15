/*
 * Robolectric tests of the home screen, started from the launcher intent through
 * AppTestSupport.home with a store page served locally. At start they check the cards, banners,
 * stored cipher key and logged push token. They also check where each card and menu item leads,
 * the exit and message dialogs, and when the fetched store version opens the update dialog. A null
 * page makes the server answer 404.
 */
package com.tordarix.panchayatiraj;

import static com.tordarix.panchayatiraj.AppTestSupport.home;
import static com.tordarix.panchayatiraj.AppTestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.firebase.messaging.FirebaseMessaging;
import com.tordarix.panchayatiraj.activity.Chapter_List;
import com.tordarix.panchayatiraj.activity.Main_Activity;
import com.tordarix.panchayatiraj.activity.MyApplication;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    private static final String MARKET = "market://details?id=com.tordarix.panchayatiraj";
    private static final String SEARCH = "market://search?q=pub:Example+Developer";

    /**
     * Builds a minimal page in which the "Current Version" label is followed by the version text,
     * such as a span holding 2.0 for page("2.0").
     */
    private static String page(String version) {
        return "<html><body><div><span>Current Version</span><span>" + version + "</span></div></body></html>";
    }

    @Test
    public void opensWithColouredCardsTitleBannersAndToken() throws Exception {
        Main_Activity home = home(null);
        Application app = RuntimeEnvironment.getApplication();
        // Starting the launcher also creates the application, which must be MyApplication and must
        // publish itself as appContext.
        assertTrue(app instanceof MyApplication);
        assertEquals(app, MyApplication.appContext);
        List<Integer> colours = new ArrayList<>();
        for (int c : app.getResources().getIntArray(R.array.androidcolors)) colours.add(c);
        int[] cards = {R.id.panchayatiraj_card_view, R.id.computer_card_view, R.id.hindi_card_view, R.id.GK_card_view,
                R.id.Maths_card_view, R.id.Reasoning_card_view, R.id.QuestionPaper_card_view, R.id.more_card_view};
        // Each of the eight cards must take a colour from the array and be laid out with a height,
        // not merely inflated.
        for (int id : cards) {
            assertTrue(colours.contains(((ColorDrawable) home.findViewById(id).getBackground()).getColor()));
            assertTrue("card not on screen", home.findViewById(id).isShown() && home.findViewById(id).getHeight() > 0);
        }
        assertEquals("Panchayati Raj", home.getSupportActionBar().getTitle());
        assertTrue(((ViewGroup) home.findViewById(R.id.topAddView_lout)).getChildAt(0) instanceof AdView);
        assertTrue(((ViewGroup) home.findViewById(R.id.bottomAddView_lout)).getChildAt(0) instanceof AdView);
        // The session preferences must hold a "key" entry, the name SessionStore reads the cipher
        // key under.
        assertTrue(home.getSharedPreferences("session", Context.MODE_PRIVATE).contains("key"));
        String token = FirebaseMessaging.getInstance().getToken().getResult();
        // The first line logged under "FireBase Login" must carry the same token that
        // FirebaseMessaging returns.
        assertEquals("FCM token: " + token, ShadowLog.getLogsForTag("FireBase Login").get(0).msg);
        // With no store page, no dialog of any kind is open.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void panchayatiRajCardOpensChapterList() throws Exception {
        Main_Activity home = home(null);
        home.findViewById(R.id.panchayatiraj_card_view).performClick();
        Intent started = next(home);
        assertEquals(Chapter_List.class.getName(), started.getComponent().getClassName());
        assertEquals("PANCHAYATIRAJ_QUIZ", started.getStringExtra("ACTION_FOR"));
        // The chapter list must open for the Panchayati Raj quiz, with pull_in_left as the enter
        // animation.
        assertEquals(R.anim.pull_in_left, shadowOf(home).getPendingTransitionEnterAnimationResourceId());
    }

    @Test
    public void moreCardAndMoreAppsOpenStoreSearch() throws Exception {
        Main_Activity home = home(null);
        home.findViewById(R.id.more_card_view).performClick();
        // The card and the More Apps item both open the store search for the developer.
        assertEquals(SEARCH, next(home).getDataString());
        shadowOf(home).clickMenuItem(R.id.action_moreapp);
        assertEquals(SEARCH, next(home).getDataString());
    }

    @Test
    public void withoutStoreAppMoreAndRateUsOpenWebPages() throws Exception {
        Main_Activity home = home(null);
        String developer = "http://play.google.com/store/apps/developer?id=Example+Developer";
        String details = "http://play.google.com/store/apps/details?id=com.tordarix.panchayatiraj";
        // With no store app, the market URIs resolve to nothing, so More Apps and Rate Us fall
        // back to these http pages. Rate Us is reached through the exit dialog that Back opens.
        AppTestSupport.onlyBrowser(developer, details);
        shadowOf(home).clickMenuItem(R.id.action_moreapp);
        assertEquals(developer, next(home).getDataString());
        home.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.rateus).performClick();
        assertEquals(details, next(home).getDataString());
    }

    @Test
    public void shareAppOffersChooserWithStoreLink() throws Exception {
        Main_Activity home = home(null);
        shadowOf(home).clickMenuItem(R.id.action_shareapp);
        Intent chooser = next(home);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the SEND intent as its EXTRA_INTENT, and the text ends with the http
        // details link rather than the market one.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Panchayati Raj quiz app", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Practise Panchayati Raj questions with this quiz app.\n\nDownload it by clicking "
                + "http://play.google.com/store/apps/details?id=com.tordarix.panchayatiraj", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void notificationItemOfflineShowsNetworkProblem() throws Exception {
        Main_Activity home = home(null);
        shadowOf(home).clickMenuItem(R.id.action_notification);
        // Online, the notification item shows no alert; offline, the same item shows "Network
        // Problem".
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        AppTestSupport.offline();
        shadowOf(home).clickMenuItem(R.id.action_notification);
        assertEquals("Network Problem", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    @Test
    public void backShowsExitDialog() throws Exception {
        Main_Activity home = home(null);
        // Each Back opens a new exit dialog, so the latest one is fetched again before each
        // button. No only dismisses, Rate Us opens the market details, and Yes finishes the
        // activity.
        home.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(((ViewGroup) exit.findViewById(R.id.resultAddView_lout)).getChildAt(0) instanceof AdView);
        exit.findViewById(R.id.no).performClick();
        assertFalse(exit.isShowing());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.rateus).performClick();
        assertEquals(MARKET, next(home).getDataString());
        home.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void pushedMessageShowsItsPartsJoined() throws Exception {
        // The extras dataa and dataa1 are joined with one space, so "Exam" and "today" give "Exam
        // today".
        Main_Activity home = home(null, "dataa", "Exam", "dataa1", "today");
        Dialog message = ShadowDialog.getLatestDialog();
        assertEquals("Exam today", ((TextView) message.findViewById(R.id.notification_text)).getText().toString());
        // Back must not dismiss the message; only its cancel button does.
        message.onBackPressed();
        assertTrue(message.isShowing());
        message.findViewById(R.id.customDialogCancel).performClick();
        assertFalse(message.isShowing());
    }

    @Test
    public void newerStoreVersionOpensUpdateDialog() throws Exception {
        Main_Activity home = home(page("2.0"));
        // The https fetch reached the local server with the store details path and the hl=en query
        // intact.
        assertEquals("/store/apps/details?id=com.tordarix.panchayatiraj&hl=en", AppTestSupport.asked);
        Dialog update = ShadowDialog.getLatestDialog();
        // The update dialog must name the store version as "(V2.0)". Update Now dismisses it and
        // opens the market details.
        assertTrue(((TextView) update.findViewById(R.id.txt_version_detail)).getText().toString().contains("(V2.0)"));
        update.findViewById(R.id.btn_updatenow).performClick();
        assertFalse(update.isShowing());
        assertEquals(MARKET, next(home).getDataString());
        // A second start with 1.5 must open the dialog again, and No only dismisses it.
        home(page("1.5"));
        update = ShadowDialog.getLatestDialog();
        update.findViewById(R.id.btn_no).performClick();
        assertFalse(update.isShowing());
    }

    @Test
    public void noUpdateDialogWithoutPageOrForEqualOlderOrUnreadableVersion() throws Exception {
        // A 404, the version 1.0, the older 0.5 and a text that is no version all leave no dialog.
        for (String storePage : new String[] {null, page("1.0"), page("0.5"), page("Varies with device")}) {
            home(storePage);
            assertNull(storePage, ShadowDialog.getLatestDialog());
        }
        Context app = RuntimeEnvironment.getApplication();
        // The installed version is set to 1.10 to show that dotted parts compare as numbers. Read
        // as decimals, 1.9 would pass 1.10, but part by part 9 < 10 gives no dialog, and 11 > 10
        // opens one.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.10";
        home(page("1.9"));
        assertNull(ShadowDialog.getLatestDialog());
        home(page("1.11"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
