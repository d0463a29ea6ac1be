/*
 * Shows the seasons of one series. It builds the series data URL from sa.baseUrl,
 * AppConfig.apiPath and the idSerie extra, fetches that JSON array uncached, and appends one
 * Episode per season name to the list the adapter displays. Tapping a row passes that season's
 * name to ea as the saison extra. Because this screen reads sa.baseUrl and AppConfig, sa must have
 * loaded the config first.
 */
package com.pribetec.series_9apps;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.pribetec.series_9apps.adapters.MixedAdapter;
import com.pribetec.series_9apps.ads.AppConfig;
import com.pribetec.series_9apps.models.Episode;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Lists the seasons of the series given by the "idSerie" extra; a tap opens ea for that season.
 * The series' name, picture and data URL stay in static fields for ea to read.
 */
public class saia extends AppCompatActivity {

    /**
     * pictureUrl and dataUrl are overwritten on each onCreate. seriesName is not set here; it
     * keeps whatever value the caller assigned before starting this screen.
     */
    public static String seriesName, pictureUrl, dataUrl;

    /**
     * The adapter shares this list, so rows appear only after parseSeasons appends to it and
     * notifies.
     */
    List<Object> items = new ArrayList<>();
    MixedAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.asa);

        pictureUrl = getIntent().getStringExtra("picture_url");
        // With idSerie "s01" the URL is sa.baseUrl, then apiPath, then "s01", joined with no
        // separator added between them.
        dataUrl = sa.baseUrl + AppConfig.apiPath + getIntent().getStringExtra("idSerie");

        RecyclerView recyclerView = findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The tapped item is cast to Episode, so every item in this list must be a season row. Its
        // name is the only data passed on to ea.
        adapter = new MixedAdapter(getApplicationContext(), items, (v, position) -> startActivity(
                new Intent(getApplicationContext(), ea.class).putExtra("saison", ((Episode) items.get(position)).getName())));
        recyclerView.setAdapter(adapter);

        // Errors are ignored, so a failed request leaves the list empty.
        Request<JSONArray> request = new JsonArrayRequest(dataUrl, this::parseSeasons, error -> {
        });
        request.setShouldCache(false);
        Volley.newRequestQueue(this).add(request);
    }

    // The season names are the third element of the series data.
    private void parseSeasons(JSONArray response) {
        try {
            // This throws JSONException if the response has fewer than three elements or its third
            // element is not an array.
            JSONArray seasons = response.getJSONArray(2);
            for (int i = 0; i < seasons.length(); i++) {
                Episode season = new Episode();
                season.setName(seasons.getString(i));
                // Rows are appended rather than replaced, and this runs once per request.
                items.add(season);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This runs after a parse failure too, so seasons added before the bad element are still
        // shown.
        adapter.notifyDataSetChanged();
    }
}
