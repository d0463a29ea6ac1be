/*
 * Starts the app by requesting baseUrl + "config.json" with Volley, uncached, and copying the
 * response's fields into the static AppConfig before handing off to MainActivity. saia builds its
 * URLs from sa.baseUrl and AppConfig.apiPath, so this activity must run first. The config's
 * sections supply both the home row names and the series lists, pairing each section with one list
 * by index. A request error or a missing or mistyped key shows the load_failed toast and closes
 * this screen instead.
 */
package com.pribetec.series_9apps;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.pribetec.series_9apps.ads.AppConfig;
import com.pribetec.series_9apps.models.Episode;
import com.pribetec.series_9apps.models.FavoriteItem;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Launcher: fetches the settings and the catalogue from the content server, fills AppConfig with
 * them and opens MainActivity.
 */
public class sa extends AppCompatActivity {

    /**
     * Root of the content server, taken from the base_url setting.
     */
    public static String baseUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is static because saia builds its data URL from it after this activity has
        // finished.
        baseUrl = getString(R.string.base_url);

        Request<JSONObject> request = new JsonObjectRequest(baseUrl + "config.json", null, this::loadConfig,
                error -> showError());
        // Caching is off so that each launch reads the current config, not a stored response.
        request.setShouldCache(false);
        // Volley delivers the response on the main thread, so loadConfig can start an activity
        // directly.
        Volley.newRequestQueue(this).add(request);
    }

    private void loadConfig(JSONObject config) {
        // A missing or mistyped key throws JSONException and stops parsing at that key; fields
        // assigned before it keep their new values.
        try {
            AppConfig.apiPath = config.getString("apiPath");
            AppConfig.apiBaseUrl = config.getString("apiBaseUrl");
            AppConfig.qualitiesPath = config.getString("qualitiesPath");
            AppConfig.videoBaseUrl = config.getString("videoBaseUrl");
            AppConfig.developerId = config.getString("link");
            AppConfig.interstitialEnabled = config.getBoolean("darkModeEnabled");
            AppConfig.moreAppsEnabled = config.getBoolean("debugFlag");
            AppConfig.adMobEnabled = config.getBoolean("adMobEnabled");
            AppConfig.facebookEnabled = config.getBoolean("facebookEnabled");
            AppConfig.moPubEnabled = config.getBoolean("moPubEnabled");
            AppConfig.unityEnabled = config.getBoolean("unityEnabled");
            // Each id list is cleared and refilled in array order, so launching again does not
            // duplicate ids.
            fillIds(AppConfig.adMobIds, config.getJSONArray("adMobIds"));
            fillIds(AppConfig.facebookIds, config.getJSONArray("facebookIds"));
            fillIds(AppConfig.moPubIds, config.getJSONArray("moPubIds"));
            fillIds(AppConfig.unityIds, config.getJSONArray("unityIds"));

            // Section i names the i-th home row and fills the i-th list that sea shows for link i.
            List<List<Object>> lists = Arrays.asList(AppConfig.latestList, AppConfig.popularList,
                    AppConfig.featuredList, AppConfig.recentList, AppConfig.topList, AppConfig.moreList);
            // The list is cleared first so a second launch in the same process does not append a
            // second set of home rows.
            AppConfig.homeList.clear();
            JSONArray sections = config.getJSONArray("sections");
            // Sections are paired by index with the six lists above, so the array must hold no
            // more than six entries. For example, the first section, named Drama Picks in the
            // tests, becomes home row 0 and fills latestList.
            for (int i = 0; i < sections.length(); i++) {
                JSONObject section = sections.getJSONObject(i);
                // Only the name is set; the home row uses Episode simply as a labelled entry.
                Episode row = new Episode();
                row.setName(section.getString("name"));
                AppConfig.homeList.add(row);

                List<Object> list = lists.get(i);
                list.clear();
                JSONArray series = section.getJSONArray("series");
                for (int j = 0; j < series.length(); j++) {
                    JSONObject item = series.getJSONObject(j);
                    // Each series object needs title, picture and id strings, and the series are
                    // added in config order.
                    list.add(new FavoriteItem(item.getString("title"), item.getString("picture"), item.getString("id")));
                }
            }
        } catch (JSONException e) {
            showError();
            return;
        }
        // This is reached only when every key has parsed. finish removes the launcher, so pressing
        // back in MainActivity does not return here.
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
        finish();
    }

    private static void fillIds(List<String> ids, JSONArray values) throws JSONException {
        ids.clear();
        for (int i = 0; i < values.length(); i++) {
            ids.add(values.getString(i));
        }
    }

    /**
     * This handles both a network error and a bad config, and ends the launcher without opening
     * MainActivity.
     */
    private void showError() {
        Toast.makeText(getApplicationContext(), getString(R.string.load_failed), Toast.LENGTH_SHORT).show();
        finish();
    }
}
