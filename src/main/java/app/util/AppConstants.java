/*
 * Holds shared string keys and names, plus small static helpers for a progress dialog, string
 * building and category titles.
 */
package app.util;

import android.app.Activity;
import android.app.ProgressDialog;

import app.KeyData;

public class AppConstants {

    public static String notificationAction ="com.exampledev.allgk.GENERATENOTIFICATION";
    public static String actionExtraKey ="ACTION_FOR";
    public static String quizCategory ="PANCHAYATIRAJ_QUIZ";
    public static String appName="PanchayatiRaj";

    public static String itemCountKey="NUMBER_OF_ITEM";
    public static String singleFilePathKey="SINGLE_FILE_PATH";




    public static ProgressDialog createProgressDialog(String msg, Activity mContext)
    {
        ProgressDialog mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setMessage(msg);
        // Not cancelable, so the back button cannot close it; the caller has to show it and
        // dismiss it.
        mProgressDialog.setCancelable(false);
        return mProgressDialog;
    }


    public static String buildAlphabet()
    {
        String alphabet="";
        int asciiInt=65;
        // Codes 65 to 90 are 'A' to 'Z', so the result is the 26 uppercase letters in order.
        for (int i=asciiInt;i<asciiInt+26;i++)
            alphabet=alphabet+(char)i;

        return alphabet;
    }

    public static String joinArrayStrings()
    {
        String[] parts=KeyData.parts;
        String joined="";
        // Joins the parts in array order; an empty array gives an empty string.
        for(int i=0;i<(parts.length);i++)
            joined = joined+parts[i];

        return joined;
    }


    public static String getCategoryTitle(String Category, Activity mContext) {

        String catTitle="";
        // The match ignores case; any other category returns an empty title.
        if(Category.equalsIgnoreCase(quizCategory))
        {
            catTitle= "पंचायती राज";
        }

        return  catTitle;
    }
}
