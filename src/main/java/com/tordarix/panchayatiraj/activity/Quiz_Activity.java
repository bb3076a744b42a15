/*
 * Runs a shuffled four-option multiple-choice quiz on one screen and scores it in a dialog.
 * onCreate wires views and animations, then loadQuestions reads stored JSON, shuffles it and
 * rebuilds it into questionsArray, with the correct answer as the 1-based strings "1" to "4". The
 * Next and Prev listeners save the checked option into selectedAnswers (0-based) before moving
 * currentIndex. showQuestion renders the question at that index and fills correctAnswers lazily.
 * The finish button opens showResultDialog, which scores the quiz and offers retake, quit or a
 * review pass that colours right and wrong options.
 */
package com.tordarix.panchayatiraj.activity;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.quiz.common.model.QuizQuestion;
import app.quiz.common.prefs.PrefsUtils;
import app.util.AppConstants;
import app.util.AppHelper;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tordarix.panchayatiraj.R;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Application quiz
 */

public class Quiz_Activity extends AppCompatActivity {

    /**
     * Loaded once in onCreate and reused for every question, so showQuestion must not run before
     * onCreate has set them.
     */
    Animation blinkAnimation, moveLeftRightAnimation, moveRightLeftAnimation, bounceAnimation;
    Dialog loadingDialog = null;
    TextView questionText = null;
    RadioButton option0Button = null;
    RadioButton option1Button = null;
    RadioButton option2Button = null;
    RadioButton option3Button = null;
    RadioGroup answerGroup = null;
    Button finishButton = null;
    int lastIndex = -1;
    /**
     * Index of the question on screen. showQuestion uses it for the Prev/Next enabled state while
     * drawing the content of its own argument, so callers keep the two equal.
     */
    int currentIndex = 0;
    int correctCount = 0;
    Activity hostActivity;
    /**
     * Per question, the 0-based option the user checked, or -1 if none has been saved yet.
     */
    int[] selectedAnswers = null;
    /**
     * Per question, the 1-based correct option parsed from questionsArray, or -1 until that
     * question has first been shown. The offset from selectedAnswers is why scoring compares
     * against selected + 1.
     */
    int[] correctAnswers = null;
    /**
     * Set only by the result dialog's buttons, and passed on to showQuestion so Next and Prev keep
     * the review colouring.
     */
    boolean reviewMode = false;
    Button nextButton = null, prevButton;
    Toolbar toolbar;
    JSONArray questionsArray = null;
    String extraText = "";
    LinearLayout bottomAddView;
    RelativeLayout signalView;
    private String tag = "Quiz_Activity";
    private TextView questionView;
    private Gson gson;
    private String quizTitle = "";

    /**
     * Shows the score dialog; showResultDialog saves the current question's selection itself.
     */
    private OnClickListener finishListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            showResultDialog(hostActivity);
        }
    };
    /**
     * Saves before incrementing so the answer lands on the question being left. Past the last
     * question the index is clamped; for example, with 10 questions an index of 10 becomes 9.
     */
    private OnClickListener nextListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            saveSelection();
            currentIndex++;
            if (currentIndex >= questionsArray.length()) {
                currentIndex = questionsArray.length() - 1;
            }
            showQuestion(currentIndex, reviewMode);
        }
    };
    /**
     * Mirror of nextListener, clamping at 0 instead of the last index.
     */
    private OnClickListener prevListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            saveSelection();
            currentIndex--;
            if (currentIndex < 0) {
                currentIndex = 0;
            }
            showQuestion(currentIndex, reviewMode);
        }
    };

    /**
     * Writes the checked RadioButton's position (0 to 3) into selectedAnswers at currentIndex. If
     * no button is checked the entry is left as it was, so an earlier choice or -1 stays.
     */
    private void saveSelection() {
        if (option0Button.isChecked()) {
            selectedAnswers[currentIndex] = 0;
        }
        if (option1Button.isChecked()) {
            selectedAnswers[currentIndex] = 1;
        }
        if (option2Button.isChecked()) {
            selectedAnswers[currentIndex] = 2;
        }
        if (option3Button.isChecked()) {
            selectedAnswers[currentIndex] = 3;
        }

        Log.e("----selected", Arrays.toString(selectedAnswers));
        Log.e("----correctAns", Arrays.toString(correctAnswers));
    }

    /**
     * Starts the blink one second after the call, while the slide animations that showQuestion
     * started on the options are still under way. The Handler posts to the looper of the calling
     * thread.
     */
    private void blinkCorrectOption(final RadioButton answerButton) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                answerButton.startAnimation(blinkAnimation);
            }
        }, 1000);
    }

    /**
     * Builds the toolbar text from the category title and the 1-based position, e.g. "Title
     * 3/10" for currentIndex 2 of 10 questions.
     */
    private void updateTitle() {
        final String title = AppConstants.getCategoryTitle(quizTitle, hostActivity);
        String headertext = title + "     " + (currentIndex + 1) + "/" + questionsArray.length();
        TextView titletext = toolbar.findViewById(R.id.toolbar_title);
        titletext.setText(headertext);
    }

    /**
     * Reads the stored JSON, takes its "data" array as QuizQuestion items and shuffles them. It
     * then converts each item into a JSONObject with "Question", "CorrectAnswer" and a four-entry
     * "Answers" array, in the shape showQuestion reads. Nothing is shown if the stored string is
     * empty.
     */
    private void loadQuestions() {
        try {
            String jsondata = PrefsUtils.getString(hostActivity, "", "");
            if (!jsondata.equals("")) {
                JSONObject jsonObject = new JSONObject(jsondata);
                JSONArray sections = jsonObject.getJSONArray("data");
                // The JSONArray is turned back into text by string concatenation so Gson can map
                // it onto the QuizQuestion list.
                List<QuizQuestion> questionItems = gson.fromJson("" + sections, new TypeToken<List<QuizQuestion>>() {
                }.getType());
                //Randomize
                Collections.shuffle(questionItems);
                //Build question array
                JSONArray questions = new JSONArray();
                for (int i = 0; i < questionItems.size(); i++) {
                    try {
                        JSONObject currentquestion = new JSONObject();
                        currentquestion.put("Question", questionItems.get(i).getQuestion());
                        // Stores the letter as the 1-based string from answerToNumber, e.g. "C"
                        // becomes "3". A question whose building throws here or below is skipped,
                        // so questionsArray can be shorter than questionItems.
                        currentquestion.put("CorrectAnswer", answerToNumber(questionItems.get(i).getCorrectAnswer()));

                        // The order A, B, C, D fixes which RadioButton shows which option: index 0
                        // is option0Button.
                        JSONArray answerarray = new JSONArray();
                        JSONObject ansa = new JSONObject();
                        ansa.put("Answer", questionItems.get(i).getA());
                        JSONObject ansb = new JSONObject();
                        ansb.put("Answer", questionItems.get(i).getB());
                        JSONObject ansc = new JSONObject();
                        ansc.put("Answer", questionItems.get(i).getC());
                        JSONObject ansd = new JSONObject();
                        ansd.put("Answer", questionItems.get(i).getD());

                        answerarray.put(ansa);
                        answerarray.put(ansb);
                        answerarray.put(ansc);
                        answerarray.put(ansd);

                        currentquestion.put("Answers", answerarray);
                        questions.put(currentquestion);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                questionsArray = questions;

                final TableLayout quizLayout = findViewById(R.id.quizLayout);
                // Hidden until the first question has been drawn, and made visible again only if
                // the setup below completes without throwing.
                quizLayout.setVisibility(View.INVISIBLE);

                try {
                    questionText = findViewById(R.id.question);
                    option0Button = findViewById(R.id.a0);
                    option1Button = findViewById(R.id.a1);
                    option2Button = findViewById(R.id.a2);
                    option3Button = findViewById(R.id.a3);
                    answerGroup = findViewById(R.id.answers);

                    findViewById(R.id.finish).setOnClickListener(finishListener);

                    prevButton = findViewById(R.id.Prev);
                    prevButton.setOnClickListener(prevListener);

                    nextButton = findViewById(R.id.Next);
                    nextButton.setOnClickListener(nextListener);

                    // Both arrays are sized from the built questionsArray, not from questionItems,
                    // so a skipped question leaves no gap.
                    selectedAnswers = new int[questionsArray.length()];
                    Arrays.fill(selectedAnswers, -1);

                    correctAnswers = new int[questionsArray.length()];
                    Arrays.fill(correctAnswers, -1);

                    // currentIndex is still 0 here, so the button states match question 0.
                    showQuestion(0, reviewMode);
                    quizLayout.setVisibility(View.VISIBLE);
                } catch (Exception x) {
                    Log.e("", x.getMessage().toString(), x.getCause());
                }
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Draws question i: it parses its correct answer on first view, fills the text and options,
     * and replays the animations. It restores any saved selection, updates the title and the
     * Prev/Next state, and in review mode colours the options. Any exception is logged and leaves
     * the screen partly updated.
     */
    private void showQuestion(int i, boolean review) {
        try {
            JSONObject currentQuestion = null;
            String question = "";
            String answer0 = "";
            String answer1 = "";
            String answer2 = "";
            String answer3 = "";
            currentQuestion = questionsArray.getJSONObject(i);
            question = currentQuestion.getString("Question");
            // Parsed only once per question, so correctAnswers holds values only for questions
            // that have been displayed.
            if (correctAnswers[i] == -1) {
                String correctAnswer = currentQuestion.getString("CorrectAnswer");
                correctAnswers[i] = Integer.parseInt(correctAnswer);
            }
            questionText.setText(question.toCharArray(), 0, question.length());
            // Clearing the group first stops the previous question's check from carrying over when
            // this one has no saved selection.
            answerGroup.check(-1);
            option0Button.setTextColor(Color.WHITE);
            option1Button.setTextColor(Color.WHITE);
            option2Button.setTextColor(Color.WHITE);
            option3Button.setTextColor(Color.WHITE);
            JSONArray answers = currentQuestion.getJSONArray("Answers");
            answer0 = answers.getJSONObject(0).getString("Answer");
            option0Button.setText(answer0.toCharArray(), 0, answer0.length());
            answer1 = answers.getJSONObject(1).getString("Answer");
            option1Button.setText(answer1.toCharArray(), 0, answer1.length());
            answer2 = answers.getJSONObject(2).getString("Answer");
            option2Button.setText(answer2.toCharArray(), 0, answer2.length());
            answer3 = answers.getJSONObject(3).getString("Answer");
            option3Button.setText(answer3.toCharArray(), 0, answer3.length());
            questionText.startAnimation(bounceAnimation);
            option0Button.startAnimation(moveLeftRightAnimation);
            option1Button.startAnimation(moveRightLeftAnimation);
            option2Button.startAnimation(moveLeftRightAnimation);
            option3Button.startAnimation(moveRightLeftAnimation);
            Log.e("", "" + selectedAnswers[i]);

            // Restores the saved 0-based choice, e.g. a stored 2 checks R.id.a2.
            if (selectedAnswers[i] == 0) {
                answerGroup.check(R.id.a0);
            }
            if (selectedAnswers[i] == 1) {
                answerGroup.check(R.id.a1);
            }
            if (selectedAnswers[i] == 2) {
                answerGroup.check(R.id.a2);
            }
            if (selectedAnswers[i] == 3) {
                answerGroup.check(R.id.a3);
            }
            updateTitle();
            // On the last question Next is disabled and on the first Prev is. With a single
            // question both are disabled, because neither of the enabling checks below can be
            // true.
            if (currentIndex == (questionsArray.length() - 1)) {
                nextButton.setEnabled(false);
            }

            if (currentIndex == 0) {
                prevButton.setEnabled(false);
            }
            if (currentIndex > 0) {
                prevButton.setEnabled(true);
            }

            if (currentIndex < (questionsArray.length() - 1)) {
                nextButton.setEnabled(true);
            }
            // Reset to the normal selector on every call so the review colours from a previous
            // question are cleared.
            option0Button.setBackgroundResource(R.drawable.rbtn_selector);
            option1Button.setBackgroundResource(R.drawable.rbtn_selector);
            option2Button.setBackgroundResource(R.drawable.rbtn_selector);
            option3Button.setBackgroundResource(R.drawable.rbtn_selector);
            // In review, every option first gets the neutral review background, then the chosen
            // option gets the wrong background. The correct option is painted last, so when the
            // choice was right its wrong background is replaced.
            if (review) {
                Log.e("review", "" + selectedAnswers[i] + correctAnswers[i]);

                option0Button.setBackgroundResource(R.drawable.rbtn_selector_review);
                option1Button.setBackgroundResource(R.drawable.rbtn_selector_review);
                option2Button.setBackgroundResource(R.drawable.rbtn_selector_review);
                option3Button.setBackgroundResource(R.drawable.rbtn_selector_review);

                if (selectedAnswers[i] == 0) {
                    option0Button.setBackgroundResource(R.drawable.rbtn_selector_wrong);
                }
                if (selectedAnswers[i] == 1) {
                    option1Button.setBackgroundResource(R.drawable.rbtn_selector_wrong);
                }
                if (selectedAnswers[i] == 2) {
                    option2Button.setBackgroundResource(R.drawable.rbtn_selector_wrong);
                }
                if (selectedAnswers[i] == 3) {
                    option3Button.setBackgroundResource(R.drawable.rbtn_selector_wrong);
                }
                // correctAnswers is 1-based, so the value 1 marks option0Button, 2 marks
                // option1Button, and so on. That option also blinks.
                if (correctAnswers[i] == 1) {
                    option0Button.setBackgroundResource(R.drawable.rbtn_selector_right);
                    blinkCorrectOption(option0Button);
                }
                if (correctAnswers[i] == 2) {
                    option1Button.setBackgroundResource(R.drawable.rbtn_selector_right);
                    blinkCorrectOption(option1Button);
                }
                if (correctAnswers[i] == 3) {
                    option2Button.setBackgroundResource(R.drawable.rbtn_selector_right);
                    blinkCorrectOption(option2Button);
                }
                if (correctAnswers[i] == 4) {
                    option3Button.setBackgroundResource(R.drawable.rbtn_selector_right);
                    blinkCorrectOption(option3Button);
                }
            }
        } catch (Exception e) {
            Log.e(Quiz_Activity.this.getClass().toString(), e.getMessage(), e.getCause());
        }
    }

    /**
     * Builds a title-less dialog with a transparent background and computes the score. It loads a
     * banner ad when the network is up and wires the retake, quit and review buttons, which all
     * change reviewMode and currentIndex.
     */
    public void showResultDialog(Activity hostActivity) {
        final Dialog resultdialog = new Dialog(hostActivity);
        resultdialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        resultdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        resultdialog.setContentView(R.layout.quiz_result_dialog);

        // Captures the selection on the question currently shown, which Next or Prev would
        // otherwise have saved.
        saveSelection();
        int correct = 0;
        // Unvisited questions still hold -1 in correctAnswers and are skipped, so they can never
        // count as correct.
        for (int i = 0; i < correctAnswers.length; i++) {
            if (correctAnswers[i] == -1) {
                continue;
            }
            // Converts the 0-based choice to the 1-based key: picking the third option (2) matches
            // a stored 3. An unanswered -1 becomes 0 and never matches.
            if (correctAnswers[i] == (selectedAnswers[i] + 1)) {
                correct++;
            }
        }
        TextView score = resultdialog.findViewById(R.id.Score);
        // The total is every question, visited or not. For example, 10 questions with 3 viewed and
        // 2 of those right show "2 out of 10".
        score.setText(correct + " out of " + questionsArray.length());

        Button retake = resultdialog.findViewById(R.id.Retake);
        Button quit = resultdialog.findViewById(R.id.Quit);
        Button review = resultdialog.findViewById(R.id.Review);

        //Ads on dialog
        Bundle extras = new Bundle();
        // AdMob network extras that mark the request for users under the age of consent and cap ad
        // content at the "MA" rating.
        extras.putBoolean("tag_for_under_age_of_consent", true);
        extras.putString("max_ad_content_rating", "MA");

        AdView adView = resultdialog.findViewById(R.id.adView);
        // The ad view is collapsed when offline so the dialog does not reserve space for it.
        if (AppHelper.isNetworkAvailable(hostActivity)) {
            adView.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
            adView.loadAd(adRequest);
        } else {
            adView.setVisibility(View.GONE);
        }


        // Restarts at question 0 without review colouring. selectedAnswers and correctAnswers are
        // not cleared, so earlier choices are checked again when their questions are shown.
        retake.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                resultdialog.dismiss();
                signalView.setVisibility(View.GONE);
                reviewMode = false;
                currentIndex = 0;
                // currentIndex is reset just above so the Prev/Next state computed in showQuestion
                // matches question 0.
                showQuestion(0, false);
            }
        });
        quit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                resultdialog.dismiss();
                signalView.setVisibility(View.GONE);
                reviewMode = false;
                finish();
            }
        });
        // Reopens the quiz from question 0 in review mode and shows the signal view while
        // reviewing.
        review.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                resultdialog.dismiss();
                signalView.setVisibility(View.VISIBLE);
                reviewMode = true;
                currentIndex = 0;
                showQuestion(0, true);
            }
        });
        resultdialog.show();
    }

    /**
     * Maps a case-insensitive letter A–D to "1"–"4", the 1-based form that showQuestion parses and
     * the scoring compares. Any other text returns "".
     */
    public String answerToNumber(String correctAnswer) {
        if (correctAnswer.equalsIgnoreCase("A")) {
            return "1";
        } else if (correctAnswer.equalsIgnoreCase("B")) {
            return "2";
        } else if (correctAnswer.equalsIgnoreCase("C")) {
            return "3";
        } else if (correctAnswer.equalsIgnoreCase("D")) {
            return "4";
        }
        return "";
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Must follow the call to super so the exit animation applies to the finishing transition.
        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on while the quiz is open.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.question);
        // Kept so the listeners and dialogs can use the activity as their context.
        hostActivity = Quiz_Activity.this;
        gson = new Gson();
        loadingDialog = AppConstants.createProgressDialog("Loading please wait...", hostActivity);

        bottomAddView = findViewById(R.id.bottomAddView);
        signalView = findViewById(R.id.signalview);
        questionView = findViewById(R.id.question);
        bounceAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce);
        blinkAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blink);
        moveLeftRightAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.move_left_right);
        moveRightLeftAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.move_right_left);


        toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);

        }
        Bundle extra_data = getIntent().getExtras();
        // The launching Intent must carry extras; this value becomes quizTitle, from which
        // updateTitle looks up the category title.
        quizTitle = extra_data.getString(AppConstants.actionExtraKey);
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/baskvl.ttf");
        ViewGroup rootView = findViewById(R.id.quiz_root);
        AppHelper.applyTypeface(rootView, typeface);

        // Runs last because it needs the toolbar, the animations and gson set up above.
        loadQuestions();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow closes the quiz with the same transition as the back button.
        if (id == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
        }
        return super.onOptionsItemSelected(item);
    }
}
