/*
 * Shows chapters in a RecyclerView, one inflated row per ChapterItem. The constructor loads a
 * color array and a font asset once. Each bind then applies that font to every text view in the
 * row, sets the chapter number text and paints the row's card with a color picked at random from
 * the array. The list is kept by reference, so later changes by the caller appear once the adapter
 * is notified.
 */
package app.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tordarix.panchayatiraj.R;

import java.util.List;
import java.util.Random;

import app.model.ChapterItem;
import app.util.AppHelper;

public class ChapterAdapter extends RecyclerView.Adapter<ChapterAdapter.ChapterViewHolder> {


    int [] colors = null;
    private List<ChapterItem> chapters;
    private Activity activity;
    Typeface typeface;


    public ChapterAdapter(Activity mActivity, List<ChapterItem> chList) {
        chapters = chList;
        this.activity = mActivity;
        // Loaded once here so that each bind only indexes into the array. The array must not be
        // empty, because onBindViewHolder passes its length to nextInt, which throws
        // IllegalArgumentException for zero.
        colors = activity.getResources().getIntArray(R.array.androidcolors);
       typeface=Typeface.createFromAsset(activity.getAssets(),"fonts/baskvl.ttf");
    }

    @Override
    public int getItemCount() {
        return chapters.size();
    }

    @Override
    public void onBindViewHolder(ChapterViewHolder holder, int position) {
         AppHelper.applyTypeface(holder.chapterRoot, typeface);
        ChapterItem chapter = chapters.get(position);
        holder.chapterName.setText(chapter.getChapter_Number());

        // A new color is drawn on every bind, so the same chapter can get a different color each
        // time its row is rebound. Example: with 8 colors, nextInt returns 0 to 7 and that entry
        // becomes the card background.
        Random rndGen = new Random();
        int rndNum = rndGen.nextInt(colors.length);
        int rnd = colors[rndNum];
        holder.cardView.setBackgroundColor(rnd);

    }

    private Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {

        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };


    @Override
    public ChapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.chapter_list_row, parent, false);

        return new ChapterViewHolder(itemView);
    }

    public class ChapterViewHolder extends RecyclerView.ViewHolder {
        public TextView chapterName;
        private LinearLayout cardView;
        public ViewGroup chapterRoot;

        public ChapterViewHolder(View view) {
            super(view);
            chapterName = view.findViewById(R.id.ChapterName);
            cardView = view.findViewById(R.id.card_view);
            chapterRoot=view.findViewById(R.id.chapterlist_root);
        }
    }

}
