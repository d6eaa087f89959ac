/*
 * Lists SKU question categories with their answered progress, an optional allowed time window and
 * an avatar, and opens a category's questions when its list icon is tapped. getView binds one
 * HolderSkuCategoriesAndStats to a recycled row via CategoryViewHolder, resets the row's shared
 * views, and then applies the time window colouring, the progress text, the header styling and the
 * avatar. The click listener checks the stored time-based setting, may ask SupportRoutines whether
 * answering is allowed now, and broadcasts a local "FRAGMENT_QUESTIONS" intent through
 * openQuestions. The timeBasedMode and avatarLoaded fields are shared across all rows.
 */
package adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.cynevio.fieldmetrics.R;
import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import com.cynevio.fieldmetrics.globalSupportRoutines.SupportRoutines;
import com.cynevio.fieldmetrics.pojos.HolderSkuCategoriesAndStats;
import com.cynevio.fieldmetrics.pojos.Holder_TimeBasedQuestions;

import java.util.ArrayList;

public class SkuCategoryAdapter extends BaseAdapter {

    Resources resources;

    Context context;
    ArrayList<HolderSkuCategoriesAndStats> categories = new ArrayList<HolderSkuCategoriesAndStats>();
    /**
     * Set once any row has an avatar URL and never cleared. From then on, rows without a URL keep
     * the image view visible with the placeholder instead of hiding it.
     */
    boolean avatarLoaded = false;

    final Activity activity;

    public SkuCategoryAdapter(Activity act, ArrayList<HolderSkuCategoriesAndStats> list) {

        this.activity = act;
        this.context = activity;
        this.categories = list;
        this.resources = activity.getResources();

        // Read once when the adapter is built, so a change to the setting only applies to a new
        // adapter. Mode 0 switches the window text to the stricter "Only ..." and "Not allowed
        // past ..." wording.
        timeBasedMode = SupportRoutines.AppSettings.getTimeRestrictionMode();

    }

    private class CategoryViewHolder {
        TextView SKUCategory;
        TextView questionsCount;
        TextView SkuCategoryID;
        TextView isAsset;
        TextView txtStartAndEndTimeDisp;
        TextView txtDeviceStartTime;
        TextView txtDeviceEndTime;
        TextView txtStartTimeInMillis;
        TextView txtEndTimeInMillis;

        ImageView imgTick;
        ImageView imgListSelect;

        NetworkImageView networkImageView;

        float defaultTextSize;
        Typeface defaultTypeface;
    }

    ImageLoader imageLoader = baseFieldMetrics.getInstance().getImageLoader();

    /**
     * Sends a local broadcast and does not start an activity. Only receivers registered with
     * LocalBroadcastManager for the "FRAGMENT_QUESTIONS" action get the category id, its name, the
     * show-SKU-only flag and source 1112.
     */
    private void openQuestions(int skuCategoryID, String skuCategory, boolean blnShowSKUOnly) {
        Intent intent = new Intent("FRAGMENT_QUESTIONS");

        intent.putExtra("source", 1112);
        intent.putExtra("SkuCategoryID", skuCategoryID);
        intent.putExtra("SkuCategory", skuCategory);
        intent.putExtra("blnShowSkuOnly", blnShowSKUOnly);

        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public Object getItem(int position) {
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * This initializer runs before the constructor body, so the value 1 is always replaced by the
     * app setting.
     */
    int timeBasedMode = 1;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CategoryViewHolder holder;
        LayoutInflater inflater = activity.getLayoutInflater();

        String SKUCategory = categories.get(position).getGroupName();
        int SkuCategoryID = categories.get(position).getIntQuestionGroupID();
        int questionsCount = categories.get(position).getIntAnsweredQuestions();
        int questionsAvailable = categories.get(position).getQuestionCount();
        int isAsset = categories.get(position).getIsAsset();
        String skuCategoryAvatarUrl = categories.get(position).getSKUCategoryAvatarUrl();

        long startTimeInMillis = categories.get(position).getLngStartTimeInMillis();
        long endTimeInMillis = categories.get(position).getLngEndTimeInMillis();

        String startTime = categories.get(position).getStrDeviceStartTime();
        String endTime = categories.get(position).getStrDeviceEndTime();
        String timeDisplay ;






        // The default text size and typeface are read from the freshly inflated row, so that
        // non-header rows can be restored after a header row changed the same recycled view.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.row, null);
            holder = new CategoryViewHolder();

            holder.SKUCategory = (TextView) convertView.findViewById(R.id.SKUCategory);
            holder.defaultTextSize = holder.SKUCategory.getTextSize();
            holder.defaultTypeface = holder.SKUCategory.getTypeface();

            holder.questionsCount = (TextView) convertView
                    .findViewById(R.id.questionsCount);

            holder.networkImageView = (NetworkImageView) convertView.findViewById(R.id.networkImageView);

            holder.SkuCategoryID = (TextView) convertView
                    .findViewById(R.id.SkuCategoryID);

            holder.imgTick =  (ImageView) convertView.findViewById(R.id.imgTick);
            holder.imgListSelect =  (ImageView) convertView.findViewById(R.id.imgListSelect);

            holder.isAsset =  (TextView) convertView.findViewById(R.id.isAsset);
            holder.txtStartAndEndTimeDisp =  (TextView) convertView.findViewById(R.id.txtStartAndEndTimeDisp);
            holder.txtDeviceStartTime =  (TextView) convertView.findViewById(R.id.txtDeviceStartTime);
            holder.txtDeviceEndTime =  (TextView) convertView.findViewById(R.id.txtDeviceEndTime);
            holder.txtStartTimeInMillis =  (TextView) convertView.findViewById(R.id.txtStartTimeInMillis);
            holder.txtEndTimeInMillis =  (TextView) convertView.findViewById(R.id.txtEndTimeInMillis);

            convertView.setTag(holder);
        } else {
            holder = (CategoryViewHolder) convertView.getTag();
            //notice how there is no inflation


        }


        try {
            // Wrapped in try so a failure here does not stop the rest of the row from binding.
            holder.isAsset.setText(String.valueOf(isAsset));
            if(isAsset > 0){
                 Log.d("NOVA", "getView: ");
            }

        }catch (Exception e){
            e.printStackTrace();
        }

        holder.questionsCount.setTextColor(resources.getColor(R.color.Blue));

        // Every row starts hidden with zeroed time fields, because a recycled view may still carry
        // another category's tick, list icon or time window.
        holder.imgTick.setVisibility(View.GONE);
        holder.imgListSelect.setVisibility(View.GONE);
        holder.txtStartAndEndTimeDisp.setVisibility(View.GONE);
        holder.txtStartAndEndTimeDisp.setText(""); // clear any previous stray settings
        holder.txtDeviceStartTime.setText("0");
        holder.txtDeviceEndTime.setText("0");
        holder.txtStartTimeInMillis.setText("0");
        holder.txtEndTimeInMillis.setText("0");



        // A window is shown when either bound is set. If only the start is set, the end is 0, so
        // any current time counts as beyond the end.
        if(endTimeInMillis > 0 || startTimeInMillis > 0) {
            //time has been entered for this one
            holder.txtStartAndEndTimeDisp.setVisibility(View.VISIBLE);

            try {
                holder.txtDeviceStartTime.setText(startTime);
                holder.txtDeviceEndTime.setText(endTime);
                holder.txtStartTimeInMillis.setText(String.valueOf(startTimeInMillis));
                holder.txtEndTimeInMillis.setText(String.valueOf(endTimeInMillis));

            }catch (Exception e){
                e.printStackTrace();
            }

            timeDisplay = "Allowed  between " ;
            timeDisplay += startTime + "-" + endTime ;
            if(timeBasedMode == 0) {
                timeDisplay = ("Only " + timeDisplay) ;
            }
            holder.txtStartAndEndTimeDisp.setTextColor(resources.getColor(R.color.LightPrimaryColor));

            long lngTimeInMillis = System.currentTimeMillis();

            // With a start of 09:00 and an end of 17:00 in millis, a time of 12:00 is in range and
            // shows green "Allowed  between 09:00-17:00". In mode 0 it is prefixed with "Only ". A
            // time of 08:00 is out of range but not past the end, so it stays red with the same
            // text.
            boolean blnInRange = lngTimeInMillis >= startTimeInMillis && lngTimeInMillis <= endTimeInMillis;
            boolean blnBeyondEndTime = lngTimeInMillis >= endTimeInMillis;

            if(blnInRange) {
                //display the time in green
                holder.txtStartAndEndTimeDisp.setTextColor(resources.getColor(R.color.Green));

            }else{
                //display the time in red
                holder.txtStartAndEndTimeDisp.setTextColor(resources.getColor(R.color.Red));

                // After the end the wording changes to "Answer between ...". In mode 0 that is
                // then replaced by "Not allowed past <end>" in red; otherwise the colour becomes
                // DarkPrimaryColor2.
                if (blnBeyondEndTime) {
                    timeDisplay = "Answer between " + startTime + "-" + endTime;
                }

                if (timeBasedMode == 0 && (blnBeyondEndTime )) {
                    //redundant
                    holder.txtStartAndEndTimeDisp.setTextColor(resources.getColor(R.color.Red));
                    timeDisplay =   "Not allowed past "  + endTime;
                }else{
                    if(blnBeyondEndTime ){
                        holder.txtStartAndEndTimeDisp.setTextColor(resources.getColor(R.color.DarkPrimaryColor2));
                    }
                }

            }

            // Sets the chosen text. The visible colour is the last one applied in the branches
            // above.
            holder.txtStartAndEndTimeDisp.setText(timeDisplay);


        }


        String SKUCategoryQuestionsStatus = "";

        // No answers gives, for example, "5 Not Started" in orange. Otherwise the answered share
        // is shown as a rounded percentage.
        if (questionsCount == 0) {
            SKUCategoryQuestionsStatus += questionsAvailable;
            SKUCategoryQuestionsStatus += " Not Started";
            //change txtview colour
            holder.questionsCount.setTextColor(resources.getColor(R.color.Orange));
        } else {
            double dblAnsweredQuestions = questionsCount;
            double dblAvailQuestions = questionsAvailable;
            // For 3 answered out of 8 this gives 37.5, which "%,.0f" renders as "38" (text "3 of 8
            // done (38%)"). Values of 1000 or more get a grouping separator.
            double perCent = dblAnsweredQuestions/dblAvailQuestions*100;
            String percentString = String.format("%,.0f", perCent);
            SKUCategoryQuestionsStatus += questionsCount;
            SKUCategoryQuestionsStatus += " of ";
            SKUCategoryQuestionsStatus += questionsAvailable;
            SKUCategoryQuestionsStatus += " done (" + percentString + "%)";

        }


        // A completed category replaces the progress text with a green tick message. When both
        // counts are 0 the row first reads "0 Not Started" and then ends up here as "All 0 Done.".
        if (questionsAvailable == questionsCount) {
            SKUCategoryQuestionsStatus = "";

            holder.questionsCount.setTextColor(resources.getColor(R.color.Green));

            holder.imgTick.setVisibility(View.VISIBLE);

            // A single question reads "1 Answered". Larger counts read, for example, "All 6
            // Done.".
            if(questionsAvailable == 1) {
                SKUCategoryQuestionsStatus += "1 Answered";

            }else{
                SKUCategoryQuestionsStatus += "All ";
                SKUCategoryQuestionsStatus += questionsAvailable;
                SKUCategoryQuestionsStatus += " Done.";

            }


        }
        //change UI slightly for SKU Categories that are being displayed as a list
        if(categories.get(position).getIntShowAsList() == 1){
            //indicate somehow that these have been shown as a list
            holder.imgListSelect.setVisibility(View.VISIBLE);
        }

        holder.SKUCategory.setText(SKUCategory);

        //format questions header
        holder.SKUCategory.setTextColor(resources.getColor(R.color.GreyForText));
        // Category id 0 is styled as a header: medium text, small for names longer than 40
        // characters, bold and in the dark primary colour.
        if (SkuCategoryID == 0) {

            try{

                // The setTextAppearance overload that takes a Context is the one used below API
                // 23. From API 23 the call takes only the style.
                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
                    holder.SKUCategory.setTextAppearance(context, android.R.style.TextAppearance_Medium);
                }else{
                    holder.SKUCategory.setTextAppearance(android.R.style.TextAppearance_Medium);
                }

                if (SKUCategory.length() > 40) {
                    if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
                        holder.SKUCategory.setTextAppearance(context, android.R.style.TextAppearance_Small);
                    }else{
                        holder.SKUCategory.setTextAppearance(android.R.style.TextAppearance_Small);
                    }
                }


                holder.SKUCategory.setTypeface(holder.SKUCategory.getTypeface(), Typeface.BOLD);

            }catch (Exception e){
                e.printStackTrace();
            }
                holder.SKUCategory.setTextColor(resources.getColor(R.color.DarkPrimaryColor));
        } else {
            // Non-header rows get back the size and typeface captured at inflation, undoing any
            // header styling left on a recycled view.
            holder.SKUCategory.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.defaultTextSize);
            holder.SKUCategory.setTypeface(holder.defaultTypeface);
        }

        holder.questionsCount.setText(SKUCategoryQuestionsStatus);
        holder.SkuCategoryID.setText(String.valueOf(SkuCategoryID));

        //load avatar
        holder.networkImageView.setImageResource(R.drawable.image_placeholder3);

        // A non-empty URL is loaded through the shared Volley ImageLoader over the placeholder set
        // just above. The loader is fetched again if the field was null.
        if (SupportRoutines.isNotEmpty(skuCategoryAvatarUrl)) {

            avatarLoaded = true;

            holder.networkImageView.setVisibility(View.VISIBLE);

            if (imageLoader == null) {
                imageLoader = baseFieldMetrics.getInstance().getImageLoader();
            }
            holder.networkImageView.setImageUrl(skuCategoryAvatarUrl, imageLoader);
            holder.networkImageView.setBackground(null);

        } else {
            // Rows without a URL keep the placeholder visible once any earlier row had an avatar.
            // Until then the image view is hidden.
            if (avatarLoaded) {
                holder.networkImageView.setVisibility(View.VISIBLE);
            } else {
                holder.networkImageView.setVisibility(View.GONE);
            }
        }


        // The listener sits on the list icon, which is only visible for categories flagged to show
        // as a list. It reads the item again at click time, not the values captured during
        // binding.
        holder.imgListSelect.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                int SkuCategoryID = SkuCategoryAdapter.this.categories
                        .get(position).getIntQuestionGroupID();


                String skuCategoryString = SkuCategoryAdapter.this.categories
                        .get(position).getGroupName();

                boolean blnShowSKUOnly = SkuCategoryAdapter.this.categories
                        .get(position).isBlnShowSKUOnly();

                //is this question group a time based question group
                boolean blnIsThisATimeBasedQuestionGroup=false;

                boolean blnAllowUserToAnswer = true; //assume answering is allowed


                // The time-window check only runs when the stored "blnUsingTimeBasedQuetions"
                // preference is true. When it is false, answering is always allowed.
                blnIsThisATimeBasedQuestionGroup = SupportRoutines.getBoolean(context,
                            "field_metrics", "blnUsingTimeBasedQuetions", false);

                if(blnIsThisATimeBasedQuestionGroup) {
                    String strStartTime = SkuCategoryAdapter.this.categories.get(position).getStrDeviceStartTime();
                    String strEndTime = SkuCategoryAdapter.this.categories.get(position).getStrDeviceEndTime();
                    long lngStartTimeInMillis = SkuCategoryAdapter.this.categories.get(position).getLngStartTimeInMillis();
                    long lngEndTimeInMillis = SkuCategoryAdapter.this.categories.get(position).getLngEndTimeInMillis();

                    Holder_TimeBasedQuestions timeBasedQuestions;

                    if(SupportRoutines.isNotEmpty(strStartTime) || SupportRoutines.isNotEmpty(strEndTime)){

                        try {
                            // The window is checked only when both device times are present and
                            // neither is "0". The flag is set to false before it is passed to
                            // getTimeBasedQuestions, and any response text from that call is shown
                            // to the user.
                            if (strStartTime != null && strEndTime != null && strStartTime.compareToIgnoreCase("0") != 0 && strEndTime.compareToIgnoreCase("0") != 0) {
                                blnIsThisATimeBasedQuestionGroup = false;
                                //check if allowed to answer this question
                                timeBasedQuestions = SupportRoutines.getTimeBasedQuestions(blnIsThisATimeBasedQuestionGroup, lngStartTimeInMillis, lngEndTimeInMillis, strStartTime, strEndTime);
                                blnAllowUserToAnswer = timeBasedQuestions.isBlnAllowUserToAnswer();

                                String strResponse = timeBasedQuestions.getStrResponse();
                                if (SupportRoutines.isNotEmpty(strResponse)) {
                                    SupportRoutines.showMessage(context, strResponse, 1);
                                }
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // When answering is refused, the questions are not opened, but the list position
                // is still saved below.
                if(blnAllowUserToAnswer){
                    openQuestions(SkuCategoryID, skuCategoryString, blnShowSKUOnly);
                }

                try {
                    // Stores the tapped row position under "intListViewPOS" in the "field_metrics"
                    // preferences. Failures are only printed.
                    SupportRoutines.saveListPosition(activity, "field_metrics", "intListViewPOS", position);
                }catch (Exception e){e.printStackTrace();}

            }
        });




        return convertView;

    }
}
