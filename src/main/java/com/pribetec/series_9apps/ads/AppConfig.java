/*
 * Static, process-wide holder for app settings, content lists, and ad network switches and ids,
 * plus two dialog helpers. AdActivity reads the ad fields, which must be filled before its methods
 * run; this file leaves them empty or false. fetchStory requests a JSON array from sa.baseUrl
 * joined with apiPath and a type, then passes its first two strings to showStoryDialog.
 */
package com.pribetec.series_9apps.ads;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.pribetec.series_9apps.R;
import com.pribetec.series_9apps.sa;
import com.pribetec.series_9apps.model.Entry;
import com.pribetec.series_9apps.model.Item;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class AppConfig {


    /**
     * Several names share one declaration, but only appTag and groupPath get initial values; the
     * rest start null.
     */
    public static String apiPath,headline,message,appTag = "ramadane2020",groupPath="groups/100000000000000", developerId, image, label;
    /**
     * These are Boolean wrappers and start null, not false, so unboxing one before it is assigned
     * throws NullPointerException.
     */
    public static Boolean noticeEnabled, updateEnabled;
    public static int count;
    public static String extraTitle,extraMessage,extraLink;
    public static boolean loaded;
    public static List<Item> items = new ArrayList<>();
    public static List<Entry> entries = new ArrayList<>();
    public static List<Object> homeList = new ArrayList<>();
    public static List<Object> latestList = new ArrayList<>();
    public static List<Object> popularList = new ArrayList<>();
    public static List<Object> featuredList = new ArrayList<>();
    public static List<Object> recentList = new ArrayList<>();
    public static List<Object> topList = new ArrayList<>();
    public static List<Object> moreList = new ArrayList<>();
    public static List<Object> pendingItems = new ArrayList<>();
    public static List<String> storyList = new ArrayList<>();
    public static List<String> appStoreUrl = new ArrayList<>();
    public static boolean interstitialEnabled, moreAppsEnabled;
    public static String apiBaseUrl, qualitiesPath, videoBaseUrl;
    /**
     * Index meanings come from AdActivity. adMobIds and facebookIds use 0 for the banner, 1 for
     * the interstitial and 2 for native. moPubIds uses 0 for the banner and 1 for the
     * interstitial. unityIds uses 0 for the game id, 1 for the banner placement and 2 for the
     * interstitial placement.
     */
    public static List<String> adMobIds = new ArrayList<>();
    public static List<String> unityIds = new ArrayList<>();
    public static List<String> facebookIds = new ArrayList<>();
    public static List<String> moPubIds = new ArrayList<>();
    public static boolean unityEnabled;
    public static boolean adMobEnabled;
    public static boolean facebookEnabled;
    public static boolean moPubEnabled;
    /**
     * Created on the first fetchStory call from the application context, so it does not hold on to
     * an Activity.
     */
    private static RequestQueue storyQueue;

    /**
     * The response array must have the story at index 0 and the category at index 1. A missing
     * index throws JSONException, which is only printed, so no dialog appears. Network errors are
     * ignored silently.
     */
    public static void fetchStory(Activity activity,  String type, String name, final String img) {
        Request<JSONArray> request = new JsonArrayRequest(sa.baseUrl + apiPath + type, response -> {

                    // A screen left or rotated meanwhile has no window for the dialog.
                    if (activity.isFinishing() || activity.isDestroyed()) return;
                    try {
                        String story = response.getString(0);
                        String category = response.getString(1);

                        showStoryDialog(activity, name, story, img, category);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }, error -> {
                    //error in fetching story

                }

        );

        request.setShouldCache(false);
        // One queue serves every fetch, and its cache is cleared before the add. Each fetch
        // therefore goes to the network.
        if (storyQueue == null) storyQueue = Volley.newRequestQueue(activity.getApplicationContext());
        storyQueue.getCache().clear();
        storyQueue.add(request);


    }

    /**
     * Builds the same non-cancelable loading dialog that AdActivity sets up inline. Hiding a
     * dialog that is not showing does nothing.
     */
    public static void toggleLoading(boolean show, Dialog dialog) {
        if (show) {
            dialog.setContentView(R.layout.loading);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        } else {
            if (dialog.isShowing())
                dialog.dismiss();
        }
    }


    /**
     * Cancelable, so the back button closes it. Glide.with(activity) ties the asynchronous poster
     * load to the Activity's lifecycle.
     */
    public static void showStoryDialog(Activity activity, String name, String story, String img, String category) {

        View dialogLayout = LayoutInflater.from(activity).inflate(R.layout.story_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.MaDialog);
        builder.setView(dialogLayout);
        builder.setCancelable(true);

        AlertDialog dialog = builder.create();
        TextView title = dialogLayout.findViewById(R.id.name);
        TextView main = dialogLayout.findViewById(R.id.story);
        ImageView poster = dialogLayout.findViewById(R.id.img);
        TextView item_type = dialogLayout.findViewById(R.id.item_type);

        title.setText(name);
        item_type.setText(category);
        main.setText(story);
        Glide.with(activity).load(img).into(poster);


        dialog.show();

    }


}
