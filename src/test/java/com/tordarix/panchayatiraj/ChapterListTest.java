/*
 * Robolectric tests of the chapter list opened for the quiz. They cover its title, its banners,
 * its seventeen coloured rows, a tap that either opens a chapter or reports no network, and the
 * exit animation on Up and Back. tapRow sends real touch events, so the list's own click handling
 * runs.
 */
package com.tordarix.panchayatiraj;

import static com.tordarix.panchayatiraj.AppTestSupport.chapters;
import static com.tordarix.panchayatiraj.AppTestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.tordarix.panchayatiraj.activity.Chapter_List;
import com.tordarix.panchayatiraj.activity.SingleQuestion_Activity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ChapterListTest {

    private static void tapRow(Chapter_List list, int position) {
        // Idling first runs pending layout, so the row's view holder exists and has its final
        // bounds.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rv = list.findViewById(R.id.recycler_view);
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        assertNotNull("row not laid out", holder);
        View row = holder.itemView;
        // The touch lands on the row's centre in RecyclerView coordinates; a row at top 300 with
        // height 200 is hit at y 400.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A down and then an up 50 ms later at the same point make a tap, not a long press or a
        // scroll.
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void showsSeventeenColouredChaptersUnderTitle() {
        Chapter_List list = chapters();
        assertEquals("पंचायती राज", list.getSupportActionBar().getTitle());
        assertEquals("पंचायती राज", ((TextView) list.findViewById(R.id.toolbar_title)).getText().toString());
        assertTrue(((ViewGroup) list.findViewById(R.id.topAddView_lout)).getChildAt(0) instanceof AdView);
        assertTrue(((ViewGroup) list.findViewById(R.id.bottomAddView_lout)).getChildAt(0) instanceof AdView);
        List<Integer> colours = new ArrayList<>();
        for (int c : list.getResources().getIntArray(R.array.androidcolors)) colours.add(c);
        RecyclerView rv = list.findViewById(R.id.recycler_view);
        RecyclerView.Adapter adapter = rv.getAdapter();
        assertEquals(17, adapter.getItemCount());
        assertTrue("no row on screen", rv.getChildCount() > 0);
        // Only some rows are on screen, so each of the 17 positions is bound into a new holder.
        // Position 0 must read "पंचायती राज 1" and take one of the array's colours.
        for (int i = 0; i < 17; i++) {
            RecyclerView.ViewHolder row = adapter.createViewHolder(rv, 0);
            adapter.bindViewHolder(row, i);
            assertEquals("पंचायती राज " + (i + 1), ((TextView) row.itemView.findViewById(R.id.ChapterName)).getText().toString());
            assertTrue(colours.contains(((ColorDrawable) row.itemView.findViewById(R.id.card_view).getBackground()).getColor()));
        }
        // The first message the activity logs must be "No fill.", from the interstitial request it
        // makes at start.
        assertEquals("No fill.", ShadowLog.getLogsForTag("Chapter_List").get(0).msg);
    }

    @Test
    public void tapOnRowOpensItsChapterWhenNoInterstitialIsReady() {
        Chapter_List list = chapters();
        tapRow(list, 2);
        Intent started = next(list);
        assertEquals(SingleQuestion_Activity.class.getName(), started.getComponent().getClassName());
        // Row position 2 maps to the section named by its 1-based number, PanchayatiRaj3, and the
        // quiz kind is passed through.
        assertEquals("PanchayatiRaj3", started.getStringExtra("SINGLE_FILE_PATH"));
        assertEquals("PANCHAYATIRAJ_QUIZ", started.getStringExtra("ACTION_FOR"));
        // The tap starts exactly one activity.
        assertNull(next(list));
        // one interstitial request at the start, one more on the tap
        assertEquals(2, ShadowLog.getLogsForTag("Chapter_List").size());
    }

    @Test
    public void tapOfflineShowsNetworkProblemAndOpensNothing() {
        Chapter_List list = chapters();
        AppTestSupport.offline();
        // The network is cut after the list has opened, so only the check made on the tap sees it.
        tapRow(list, 2);
        assertEquals("Network Problem", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertNull(next(list));
    }

    @Test
    public void upAndBackCloseWithExitAnimation() {
        Chapter_List list = chapters();
        // The Up item and Back must each finish the list with pull_in_right. A fresh list is used
        // for Back, since the first one is already finishing.
        shadowOf(list).clickMenuItem(android.R.id.home);
        assertTrue(list.isFinishing());
        assertEquals(R.anim.pull_in_right, shadowOf(list).getPendingTransitionEnterAnimationResourceId());
        list = chapters();
        list.onBackPressed();
        assertTrue(list.isFinishing());
        assertEquals(R.anim.pull_in_right, shadowOf(list).getPendingTransitionEnterAnimationResourceId());
    }
}
