/*
 * Lists question-and-answer rows with banner ad rows mixed in, choosing the row layout from each
 * ListItem's view type: 1 for a question, 2 for an ad. Question rows show the question and a
 * prefixed answer whose visibility follows a flag stored on the item itself, so the state outlives
 * view recycling. The toggle button flips that flag and rebinds the whole list. Ad rows build and
 * load their banner once, when the holder is created, and nothing is done for them on bind.
 */
package app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.tordarix.panchayatiraj.R;

import java.util.List;

import app.model.ListItem;
import app.util.AppHelper;

public class QuestionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<ListItem> questions;
    private Activity activity;

    public QuestionAdapter(Activity activity,List<ListItem> questions) {
        this.activity = activity;
        this.questions = questions;
    }

    @Override
    public int getItemCount() {
            return questions.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The value returned here is the viewType that onCreateViewHolder switches on, so a
        // ListItem has to report 1 or 2 to get a matching holder.
        return this.questions.get(position).getViewType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        final ListItem item = questions.get(holder.getAdapterPosition());

        switch (holder.getItemViewType()) {
            case 1: // question row
                QuestionViewHolder generalHolder = (QuestionViewHolder) holder;
                generalHolder.questionView.setText(item.getQuestion());
                generalHolder.answerView.setText("उत्तर: "+item.getAnswer());
                // Both branches set the visibility and the icon, because a recycled holder keeps
                // whatever state the previous row left on it.
                if (item.isAnswerVisible()) {
                    generalHolder. answerView.setVisibility(View.VISIBLE);
                    generalHolder. toggleButton.setBackgroundResource(R.drawable.hide1);
                } else {
                    generalHolder. toggleButton.setBackgroundResource(R.drawable.show1);
                    generalHolder. answerView.setVisibility(View.GONE);
                }

                // A new listener is attached on each bind so that it captures this row's item.
                // notifyDataSetChanged then rebinds every visible row, which redraws this one with
                // the flipped flag.
                generalHolder.toggleButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        item.setAnswerVisible(!item.isAnswerVisible());
                        notifyDataSetChanged();
                    }
                });
                break;

        }





    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        switch (viewType) {
            case 1: // question row
                View v1 = inflater.inflate(R.layout.singlequestion_card, parent, false);
                viewHolder = new QuestionViewHolder(v1);
                break;
            case 2: // ad row
                View v2 = inflater.inflate(R.layout.list_item_admob, parent, false);
                viewHolder = new AdViewHolder(v2);
                break;
        }
        return viewHolder;
    }

    public static class QuestionViewHolder extends RecyclerView.ViewHolder {
        // Your holder should contain a member variable
        // for any view that will be set as you render a row
        public TextView  questionView,answerView;
        public ImageView toggleButton;

        // We also create a constructor that accepts the entire item row
        // and does the view lookups to find each subview
        public QuestionViewHolder(View itemView) {
            // Stores the itemView in a public final member variable that can be used
            // to access the context from any ViewHolder instance.
            super(itemView);

            questionView = itemView.findViewById(R.id.Question);
            answerView = itemView.findViewById(R.id.Answer);
            toggleButton = itemView.findViewById(R.id.show_hide_btn);

        }
    }

    /**
     * Not static, because it reads the adapter's activity for the AdView and for the ad unit id
     * resource. The ad is created and loaded only in this constructor, so a recycled ad holder
     * keeps its first banner and no new request is made.
     */
    public class AdViewHolder extends RecyclerView.ViewHolder {
        public FrameLayout topContainer;
        public AdView adView;

        public AdViewHolder(View view) {
            super(view);
            topContainer = view.findViewById(R.id.topAddView_lout);
            adView = new AdView(activity);
            adView.setAdUnitId(activity.getResources().getString(R.string.banner_ad_unit_id));
            topContainer.addView(adView);
            AdRequest request = new AdRequest.Builder().build();
            // Uses an anchored adaptive size matching the screen width in dp, from
            // AppHelper.getAdSize. The size and the unit id both have to be set before loadAd is
            // called.
            AdSize adSize = new AppHelper().getAdSize(activity);
            adView.setAdSize(adSize);
            adView.loadAd(request);

        }
    }
}
