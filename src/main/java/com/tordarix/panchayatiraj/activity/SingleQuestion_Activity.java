/*
 * Shows a shuffled, numbered list of question-and-answer rows for one section, with a header row
 * inserted before each group of six and a banner ad at the bottom. onCreate sets up the views and
 * ads, reads the section key and category from the Intent, then calls loadQuestions. That method
 * prepares the database, decrypts the stored data with keys from SessionStore and builds the
 * adapter's list. The options menu toggles answer visibility on every row.
 */
package com.tordarix.panchayatiraj.activity;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.QuestionAdapter;
import app.quiz.common.data.DataUtils;
import app.model.ListItem;
import app.quiz.common.model.QuestionItem;
import app.quiz.common.prefs.PrefsUtils;
import app.quiz.common.session.SessionStore;
import app.util.AppConstants;
import app.util.AppHelper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tordarix.panchayatiraj.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

import org.json.JSONArray;
import org.json.JSONObject;

public class SingleQuestion_Activity extends AppCompatActivity {

    /**
     * Static, so one reference is shared by every instance of this activity; it is passed to
     * AppHelper.createEncryptedDatabase when questions load.
     */
    public static SQLiteDatabase database;
    Activity hostActivity;
    List<ListItem> items;
    Toolbar toolbar;
    Typeface typeface;
    Dialog loadingDialog = null;
    RecyclerView.Adapter adapter;
    FrameLayout bottomAddLayout;
    SessionStore sessionStore;
    private String tag = "SingleQuestion_Activity";
    private RecyclerView recyclerView;
    private Gson gson;
    private String sectionKey = "";
    private String indexKey = "";
    private String category = "";
    private AdView adView;

    /**
     * Applies the child-directed and "MA" content-rating configuration before initializing
     * MobileAds, then adds a new banner view to the bottom layout and starts loading it. It must
     * run after bottomAddLayout has been found in onCreate.
     */
    private void initAds() {
        RequestConfiguration configuration = new RequestConfiguration.Builder()
                .setTagForChildDirectedTreatment(1)
                .setMaxAdContentRating("MA")
                .build();
        MobileAds.setRequestConfiguration(configuration);
        MobileAds.initialize(SingleQuestion_Activity.this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                Log.e("ad initialize-", "onInitializationComplete");
            }
        });

        // Created in code rather than the layout, and kept in a field so onDestroy can destroy it.
        adView = new AdView(SingleQuestion_Activity.this);
        adView.setAdUnitId(getResources().getString(R.string.banner_ad_unit_id));
        bottomAddLayout.addView(adView);
        loadBannerAd();

    }

    private void loadBannerAd() {
        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

        // The ad size must be set before loadAd, as the ads library requires.
        AdSize adSize = new AppHelper().getAdSize(hostActivity);

        // Set the adSize of the ad before calling the loadAd() method.
        adView.setAdSize(adSize);

        // Start loading the ad.
        adView.loadAd(adRequest);
    }

    /**
     * Decrypts the stored "data" value with the key at index 1 and the IV at index 0 of the
     * session keys, then picks the section's "data" array for the quiz category. It shuffles the
     * questions and inserts a header row before every sixth one, numbering the question rows 1
     * upward. Any failure is printed and leaves the list without an adapter.
     */
    private void loadQuestions() {
        try {
            List<QuestionItem> questionItems = null;
            String password = PrefsUtils.getString(hostActivity, "AKBEDYbcd", "");
            AppHelper.createEncryptedDatabase(hostActivity, database, password);

            sessionStore = new SessionStore(hostActivity);
            sessionStore.initialize();
            ArrayList<String> keys = sessionStore.getKeys(hostActivity);

            String key = keys.get(1);
            String iv = keys.get(0);
            String encrypteddata = sessionStore.getValue(hostActivity, "data");

            String jsondata = DataUtils.decrypt(key, iv, encrypteddata);
            JSONObject jsonObject = new JSONObject(jsondata);
            JSONArray sections = null;
            // If the category does not match, sections stays null and "" + null gives the text
            // "null". Gson then returns null, so the size() call below throws into the catch and
            // no adapter is set.
            if (category.equalsIgnoreCase(AppConstants.quizCategory)) {
                sections = jsonObject.getJSONObject("PanchayatiRaj").getJSONObject("Single").getJSONObject(sectionKey).getJSONArray("data");
            }

            questionItems = gson.fromJson("" + sections, new TypeToken<List<QuestionItem>>() {
            }.getType());
            for (int i = 0; i < questionItems.size(); i++) {
                ListItem listItem = new ListItem();
                QuestionItem item = questionItems.get(i);
                listItem.setAnswer(item.getAnswer());
                listItem.setAnswerVisible(item.isAnswerVisible());
                listItem.setQuestion(item.getQuestion());
                // view type 1: question row
                listItem.setViewType(1);
                items.add(listItem);

            }
            // Shuffled before numbering, so the numbers follow the displayed order rather than the
            // source order.
            Collections.shuffle(items);
            List<ListItem> temp = new ArrayList<>();
            for (int j = 0; j < items.size(); j++) {
                // Headers go before positions 0, 6, 12 and so on. For example, 13 questions
                // produce 3 headers and 16 rows, with the headers ahead of questions 1, 7 and 13.
                if (j % 6 == 0 || j == 0) {
                    ListItem header = new ListItem();
                    // view type 2: header row before every six questions
                    header.setViewType(2);
                    temp.add(header);
                }
                ListItem li = new ListItem();
                li.setAnswerVisible(items.get(j).isAnswerVisible());
                li.setAnswer(items.get(j).getAnswer());
                int count = j + 1;
                li.setQuestion(count + ". " + items.get(j).getQuestion());
                li.setViewType(1);
                temp.add(li);
            }
            // items is refilled in place because the adapter and the options-menu toggle both work
            // on this same list object.
            items.clear();
            items.addAll(temp);
            temp.clear();
            adapter = new QuestionAdapter(hostActivity, items);
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_singlequestion);
        hostActivity = this;
        gson = new Gson();
        sessionStore = new SessionStore(this);
        sessionStore.initialize();

        loadingDialog = AppConstants.createProgressDialog("Loading please wait...", hostActivity);
        bottomAddLayout = findViewById(R.id.bottomAddView_lout);
        toolbar = findViewById(R.id.toolbar);
        typeface = Typeface.createFromAsset(getAssets(), "fonts/baskvl.ttf");
        ViewGroup rootView = findViewById(R.id.singleroot);
        AppHelper.applyTypeface(rootView, typeface);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);

        }

        // Runs before items is created and before the Intent extras are read, and needs
        // bottomAddLayout from above.
        initAds();

        recyclerView = findViewById(R.id.recycler_view);
        items = new ArrayList<>();
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        Bundle extra_data = getIntent().getExtras();
        sectionKey = extra_data.getString(AppConstants.singleFilePathKey);
        // Derived from the section key but not read anywhere else here.
        indexKey = sectionKey + "_" + "Index";
        category = extra_data.getString(AppConstants.actionExtraKey);
        TextView titletext = toolbar.findViewById(R.id.toolbar_title);
        String title = AppConstants.getCategoryTitle(category, hostActivity);
        titletext.setText(title);
        titletext.setTypeface(typeface);
        // Needs recyclerView, items, sectionKey and category, all of which are set above.
        loadQuestions();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_show_answer, menu);
        return true;
    }

    /**
     * Destroys the banner created in initAds before the activity is torn down.
     */
    @Override
    protected void onDestroy() {
        adView.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                finish();
                break;
            // Flips the menu item's checked state and sets answer visibility on every row, headers
            // included, to match. The list is then redrawn if loading produced an adapter.
            case R.id.action_select_answer:
                if (item.isChecked()) {
                    item.setChecked(false);
                    for (int i = 0; i < items.size(); i++) {
                        if (items.get(i) instanceof ListItem) {
                            items.get(i).setAnswerVisible(false);
                        }
                    }
                } else {
                    item.setChecked(true);
                    for (int i = 0; i < items.size(); i++) {
                        if (items.get(i) instanceof ListItem) {
                            items.get(i).setAnswerVisible(true);
                        }
                    }
                }
                // adapter is set only once the questions have loaded.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                break;

        }
        return super.onOptionsItemSelected(item);
    }
}
