/*
 * Robolectric tests of the quiz screen over a four-question bank that is written to the default
 * preferences before each start. They step through the questions with Next and Prev, score a
 * finished quiz, and check the review and retake states and answerToNumber's letter mapping. The
 * helpers read the shown question's number from its text and compare option backgrounds by the
 * drawable each was created from.
 */
package com.tordarix.panchayatiraj;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.tordarix.panchayatiraj.activity.Quiz_Activity;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class QuizActivityTest {
    /**
     * The toolbar shows this title, five trailing spaces included, followed by position/total,
     * such as "1/4".
     */
    private static final String TITLE = "पंचायती राज     ";
    private Quiz_Activity quiz;

    @Before
    public void start() throws Exception {
        // Question Qn's right answer is option n: letters a, B, c, D.
        String[] letters = {"a", "B", "c", "D"};
        // Question q's options a to d read "Q{q}o{k}", so option 2 of Q3 is "Q3o2". The right
        // letters mix upper and lower case.
        JSONArray data = new JSONArray();
        for (int q = 0; q < 4; q++) {
            JSONObject o = new JSONObject().put("question", "Q" + q).put("correctAnswer", letters[q]);
            for (int k = 0; k < 4; k++) {
                o.put(String.valueOf((char) ('a' + k)), "Q" + q + "o" + k);
            }
            data.put(o);
        }
        Context app = RuntimeEnvironment.getApplication();
        // The bank is stored as one JSON object whose data array holds the questions; commit
        // stores it before the activity is built.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("", new JSONObject().put("data", data).toString()).commit();
        Intent intent = new Intent(app, Quiz_Activity.class).putExtra("ACTION_FOR", "PANCHAYATIRAJ_QUIZ");
        quiz = Robolectric.buildActivity(Quiz_Activity.class, intent).setup().get();
    }

    @Test
    public void nextAndPrevShowEveryQuestionAndClampAtTheEnds() {
        // The shown order need not follow the bank, so the set only checks that four steps show
        // four different questions.
        Set<Integer> seen = new HashSet<>();
        for (int i = 1; i <= 4; i++) {
            assertEquals(TITLE + i + "/4", text(R.id.toolbar_title));
            assertEquals(i > 1, quiz.findViewById(R.id.Prev).isEnabled());
            assertEquals(i < 4, quiz.findViewById(R.id.Next).isEnabled());
            seen.add(shown());
            assertEquals("Q" + shown() + "o2", option(2).getText().toString());
            // The last click, at 4/4, must leave the position unchanged, so the Prev below gives
            // 3/4. Likewise, three Prevs from 3/4 stop at 1/4.
            click(R.id.Next);
        }
        assertEquals(4, seen.size());
        click(R.id.Prev);
        assertEquals(TITLE + "3/4", text(R.id.toolbar_title));
        for (int i = 0; i < 3; i++) {
            click(R.id.Prev);
        }
        assertEquals(TITLE + "1/4", text(R.id.toolbar_title));
        assertEquals(false, quiz.findViewById(R.id.Prev).isEnabled());
        click(R.id.Next);
        assertEquals(TITLE + "2/4", text(R.id.toolbar_title));
    }

    @Test
    public void finishScoresShownQuestionsReviewMarksAndRetakeStartsOver() {
        int first = shown();
        // Question n's right option is n, so option(first) is right and (second + 1) % 4 is wrong.
        // With two questions left blank, the score is 1 out of 4.
        option(first).performClick();
        click(R.id.Next);
        int second = shown();
        option((second + 1) % 4).performClick();
        click(R.id.finish);
        Dialog result = ShadowDialog.getLatestDialog();
        assertEquals("1 out of 4", ((TextView) result.findViewById(R.id.Score)).getText().toString());

        result.findViewById(R.id.Review).performClick();
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.signalview).getVisibility());
        assertEquals(TITLE + "1/4", text(R.id.toolbar_title));
        // In review, the first question marks only its right option. The second marks its own
        // index right and the chosen one wrong; for example, second 3 marks option 3 right and
        // option 0 wrong.
        assertBackgrounds(R.drawable.rbtn_selector_review, first, -1);
        click(R.id.Next);
        assertBackgrounds(R.drawable.rbtn_selector_review, second, (second + 1) % 4);

        click(R.id.finish);
        // Retake must hide the review bar and return to 1/4 with the same first question, with
        // every mark cleared.
        ShadowDialog.getLatestDialog().findViewById(R.id.Retake).performClick();
        assertEquals(View.GONE, quiz.findViewById(R.id.signalview).getVisibility());
        assertEquals(TITLE + "1/4", text(R.id.toolbar_title));
        assertEquals(first, shown());
        assertBackgrounds(R.drawable.rbtn_selector, -1, -1);
    }

    @Test
    public void answerToNumberTakesLettersInAnyCase() {
        for (int k = 0; k < 4; k++) {
            String number = String.valueOf(k + 1);
            assertEquals(number, quiz.answerToNumber(String.valueOf((char) ('A' + k))));
            assertEquals(number, quiz.answerToNumber(String.valueOf((char) ('a' + k))));
        }
        // Anything but a single letter from A to D, such as E, no text, AB or the digit 1, gives
        // an empty result.
        for (String other : new String[] {"E", "", "AB", "1"}) {
            assertEquals("", quiz.answerToNumber(other));
        }
    }

    private void assertBackgrounds(int plain, int right, int wrong) {
        for (int k = 0; k < 4; k++) {
            // -1 matches no option, so it leaves every option expected as plain; right is checked
            // before wrong.
            int expected = k == right ? R.drawable.rbtn_selector_right
                    : k == wrong ? R.drawable.rbtn_selector_wrong : plain;
            assertEquals("option " + k, expected, shadowOf(option(k).getBackground()).getCreatedFromResId());
        }
    }

    private int shown() {
        // Drops the leading "Q", so "Q3" gives 3.
        return Integer.parseInt(text(R.id.question).substring(1));
    }

    private RadioButton option(int k) {
        return quiz.findViewById(new int[] {R.id.a0, R.id.a1, R.id.a2, R.id.a3}[k]);
    }

    private String text(int id) {
        return ((TextView) quiz.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        quiz.findViewById(id).performClick();
    }
}
