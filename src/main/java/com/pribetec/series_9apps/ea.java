/*
 * Lists the episodes of one season, picked by the "saison" extra, with native ads mixed in, and
 * plays or downloads a chosen episode. onCreate sets up the views and the static items and servers
 * lists, then requestEpisodeList fetches saia.dataUrl. parseEpisodes keeps that season's rows,
 * builds the adapter and starts AdMob or Facebook native ads, which are inserted into the same
 * items list. A tap either builds servers from the episode's two links, or fills it through
 * fetchQualities, parseQualities and showQualityDialog; each dialog clears servers when dismissed.
 * openPlayer hands the chosen link to exa.
 */
package com.pribetec.series_9apps;

import android.Manifest;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.pribetec.series_9apps.adapters.MixedAdapter;
import com.pribetec.series_9apps.adapters.ServerAdapter;
import com.pribetec.series_9apps.ads.AdActivity;
import com.pribetec.series_9apps.ads.AppConfig;
import com.pribetec.series_9apps.listeners.ItemClickListener;
import com.pribetec.series_9apps.listeners.ServerClickListener;
import com.pribetec.series_9apps.models.Episode;
import com.pribetec.series_9apps.models.Server;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ea extends AppCompatActivity {

    /**
     * Season value from the "saison" extra; only response rows whose first column equals it become
     * episodes.
     */
    String season;

    Dialog loadingDialog;
    RecyclerView recyclerView;
    /**
     * Episodes and native ads of both networks in display order, shared by the adapter, the click
     * handlers and the ad inserts, so a clicked position indexes this list directly.
     */
    static List<Object> items;
    /**
     * Choices for the play dialog that is open; filled just before a dialog shows and emptied when
     * it is dismissed.
     */
    static List<Server> servers;
    Intent intent;
    ImageView episodePicture;
    AdActivity adHelper;
    RelativeLayout adPlaceholder;
    MixedAdapter adapter;
    /**
     * Number of Facebook ads requested and of slots filled, set by parseEpisodes.
     */
    int adCount;
    private AdLoader admobAdLoader;
    /**
     * AdMob ads delivered so far, inserted as one batch once the loader stops loading.
     */
    private List<UnifiedNativeAd> admobAds = new ArrayList<>();
    NativeAdsManager facebookAdsManager;
    RequestQueue requestQueue;
    /**
     * Indexed by ad slot, so slot i always refers to the ad after item i*3.
     */
    private List<NativeAd> facebookAds = new ArrayList<>();

    /**
     * For slot 2, itemPosition is 6 and the ad is inserted at index 7; if items holds 7 or fewer
     * entries, the ad is kept in facebookAds but not shown.
     */
    private void insertFacebookAd(int position, NativeAd ad) {
        // each ad is placed after every third item of the list
        int itemPosition = position * 3;

        Log.d("s", "count ads fb 1" + itemPosition);

        if (ad == null) {
            return;
        }
        // When an ad already sits at this slot, its view is unregistered and it leaves both lists
        // before the new one is added.
        if (facebookAds.size() > position && facebookAds.get(position) != null) {
            facebookAds.get(position).unregisterView();
            items.remove(itemPosition + 1);
            facebookAds.remove(position);
            adapter.notifyDataSetChanged();

        }

        // Slots the manager left without an ad stay null, so each ad keeps its slot's index.
        while (facebookAds.size() < position) facebookAds.add(null);
        facebookAds.add(position, ad);
        // Now insert into the list shown by the adapter

        if (items.size() > ++itemPosition) {
            items.add(itemPosition, ad);
            adapter.notifyItemInserted(itemPosition);
        }

    }

    /**
     * Each non-empty link becomes one entry, named Server 1 or Server 2; play opens that link as
     * it stands, while download only shows a toast.
     */
    private void showServerDialog(String firstLink, String secondLink) {

        if (!firstLink.isEmpty()) servers.add(new Server("Server 1", firstLink));
        if (!secondLink.isEmpty()) servers.add(new Server("Server 2", secondLink));

        View view = getLayoutInflater().inflate(R.layout.play_dialog, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.playDialog);

        builder.setView(view);
        final AlertDialog dialog = builder.create();
        builder.setCancelable(true);
        // Both dialogs append to servers, so clearing here keeps one episode's links out of the
        // next dialog.
        dialog.setOnDismissListener(dialog1 -> servers.clear());
        RecyclerView recyclerView = view.findViewById(R.id.recyclerViewPlay);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);

        recyclerView.setAdapter(new ServerAdapter(servers, new ServerClickListener() {
            @Override
            public void onPlayClick(View v, int position) {
                openPlayer(servers.get(position).getUrl());
                dialog.dismiss();
            }

            @Override
            public void onDownloadClick(View v, int position) {
                Toast.makeText(getApplicationContext(), "Can't Download", Toast.LENGTH_SHORT).show();
            }
        }));

        // Hides the loading dialog that the item click turned on.
        AppConfig.toggleLoading(false, loadingDialog);

        dialog.show();
    }

    /**
     * The response goes to parseEpisodes; the error handler does nothing, so a failed request
     * leaves the screen with no adapter and no ads.
     */
    private void requestEpisodeList() {

        Request<JSONArray> request = new JsonArrayRequest(saia.dataUrl, ea.this::parseEpisodes, error -> {
        });

        // Caching is off and the cache is cleared, so every opening of the screen reads the data
        // again.
        request.setShouldCache(false);
        // The screen's one request queue, also used for the quality lists and stopped on destroy.
        requestQueue = Volley.newRequestQueue(this);
        requestQueue.getCache().clear();
        requestQueue.add(request);

    }

    /**
     * Maps the content type the resolver reports for uri to a file extension; downloadVideo passes
     * this value as the request's mime type.
     */
    private String getFileExtension(Uri uri) {
        ContentResolver cr = getContentResolver();
        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
        return mimeTypeMap.getExtensionFromMimeType(cr.getType(uri));
    }

    /**
     * Spreads the batch through the list: the first ad goes at index 1 and each next one offset
     * later. With 12 items and 5 ads, offset is 12/5+1 = 3, so ads land at 1, 4, 7, 10 and 13 in
     * the growing list; any exception, such as an index past the end, is only logged.
     */
    private void insertAdmobAds() {
        if (admobAds.size() <= 0) {
            return;
        }
        try {
            int offset = (items.size() / admobAds.size()) + 1;
            int index = 1;

            for (UnifiedNativeAd ad : admobAds) {
                items.add(index, ad);
                index = index + offset;
            }
            // A full refresh, because every insert shifts the positions after it.
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            Log.d("s", "Native not replace correct : " + e);
        }
    }

    /**
     * Reads the episode table at index 3 of the response; each row is [season, name, first link,
     * second link, multi-server flag]. A JSON error stops the loop, but the episodes read before
     * it are still shown.
     */
    private void parseEpisodes(JSONArray jsonArray) {

        try {
            JSONArray episodes = jsonArray.getJSONArray(3);
            for (int i = 0; i < episodes.length(); i++) {
                Episode item = new Episode();
                JSONArray row = episodes.getJSONArray(i);
                String saison = row.getString(0);
                if (season.equals(saison)) {
                    item.setName(row.getString(1));
                    item.setFirstLink(row.getString(2));
                    item.setSecondLink(row.getString(3));
                    item.setMultiServer(row.getBoolean(4));

                    items.add(item);
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // One Facebook ad per three episodes: 10 episodes give 3, and fewer than 3 give none.
        adCount = items.size() / 3;

        // The adapter wraps the same items list, so the ads inserted later appear through its
        // notify calls.
        setupRecycler();

        // Native ads, once the episodes and adCount are known
        if (AppConfig.adMobEnabled) {
            // AdMob takes priority over Facebook, and each uses the third id in its list.
            loadAdmobNativeAds(AppConfig.adMobIds.get(2));
        } else if (AppConfig.facebookEnabled) {
            loadFacebookAds();
        }

    }

    /**
     * Each {label, file} object becomes one entry, with the label's fast text swapped for the
     * quality text. The episode's second link is appended last, and showQualityDialog relies on
     * that position.
     */
    private void parseQualities(Episode episode, int index, JSONArray jsonArray) {
        try {

            for (int j = 0; j < jsonArray.length(); j++) {
                JSONObject json = jsonArray.getJSONObject(j);
                Server s = new Server();
                s.setName(json.getString("label").replace(getString(R.string.fast), getString(R.string.qualite)));
                s.setUrl(json.getString("file"));
                servers.add(s);
                Log.d("s", " jsonovk " + json.getString("label"));
            }
            servers.add(new Server(getString(R.string.high_quality), episode.getSecondLink()));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs even after a JSON error, showing whatever entries were added before it.
        showQualityDialog(index);

    }

    /**
     * Asks for up to five ads; insertAdmobAds runs only when an ad arrives while the loader has
     * stopped, so the whole batch is inserted at once. Failures are only logged.
     */
    private void loadAdmobNativeAds(String adId) {
        AdLoader.Builder builder = new AdLoader.Builder(this, adId);
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                admobAds.add(unifiedNativeAd);
                if (!admobAdLoader.isLoading()) {
                    insertAdmobAds();
                }
            }
        });
        admobAdLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("s", "The previous native ad failed to load. Attempting to load another.");
            }
        }).build();

        admobAdLoader.loadAds(new AdRequest.Builder().build(), 5);
    }

    /**
     * A click casts the item at that position to Episode and shows the loading dialog, then opens
     * the server dialog for multi-server episodes or fetches quality links otherwise; each path
     * hides the loading dialog when its dialog shows or its request fails.
     */
    private void setupRecycler() {

        adapter = new MixedAdapter(this.getApplicationContext(), items, new ItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                final Episode episode = (Episode) items.get(position);

                AppConfig.toggleLoading(true, loadingDialog);

                if (episode.isMultiServer()) {
                    showServerDialog(episode.getFirstLink(), episode.getSecondLink());
                } else {
                    fetchQualities(position);
                }
            }
        });

        recyclerView.setAdapter(adapter);

    }

    /**
     * Queues the url with the system DownloadManager, saving name.mp4 in the public Downloads
     * folder and notifying on completion. Without a DownloadManager the url is opened in a viewer
     * instead, and any exception only shows the not-downloaded toast.
     */
    void downloadVideo(String name, String url) {
        Uri uri = Uri.parse(url);
        DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        try {
            if (downloadManager != null) {
                DownloadManager.Request request = new DownloadManager.Request(uri);
                request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE |
                        DownloadManager.Request.NETWORK_WIFI)
                        .setTitle(getString(R.string.download_intitle) + " " + name)
                        .setAllowedOverMetered(true)
                        .setAllowedOverRoaming(true)
                        .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                        .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, name + ".mp4")
                        .setMimeType(getFileExtension(uri));
                downloadManager.enqueue(request);
                Toast.makeText(this, getString(R.string.start_download), Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }

        } catch (Exception e) {
            Toast.makeText(this, getString(R.string.not_downloaded), Toast.LENGTH_SHORT).show();
            Log.d("error", e.toString());
        }

    }

    /**
     * Requests the quality list for the episode's first link. Success passes the episode and its
     * position on to parseQualities, and failure only hides the loading dialog. It uses the queue
     * that requestEpisodeList creates in onCreate.
     */
    void fetchQualities(int position) {

        final Episode episode = (Episode) items.get(position);

        Request<JSONArray> request = new JsonArrayRequest(
                AppConfig.apiBaseUrl + AppConfig.qualitiesPath + episode.getFirstLink(),
                jsonResponse ->
                        parseQualities(episode, position, jsonResponse)
                ,
                error -> {
                    Log.d("s", " jsonovk eror " + error.getMessage());
                    AppConfig.toggleLoading(false, loadingDialog);
                });

        request.setShouldCache(false);
        requestQueue.getCache().clear();
        requestQueue.add(request);
    }

    void loadFacebookAds() {

        // Requests as many ads as parseEpisodes computed; it runs once the episode list is set up.
        facebookAdsManager = new NativeAdsManager(this.getApplicationContext(),
                AppConfig.facebookIds.get(2), adCount);

        facebookAdsManager.setListener(new NativeAdsManager.Listener() {
            @Override
            public void onAdError(AdError error) {
                Log.d("s", "error fb native in recycler :" + error.getErrorMessage());
            }

            @Override
            public void onAdsLoaded() {
                facebookAdsManager.getUniqueNativeAdCount();
                // Takes adCount ads from the manager in slot order; insertFacebookAd returns early
                // on a null ad.
                for (int i = 0; i < adCount; i++) {

                    NativeAd ad = facebookAdsManager.nextNativeAd();
                    insertFacebookAd(i, ad);

                }
            }

        });
        facebookAdsManager.loadAds();

    }

    /**
     * Play and download both treat the last position as the high quality entry. On Android 6 and
     * later, a download without storage permission only asks for it with code 1001, and the dialog
     * closes either way, so the user must reopen it after granting. Saved files are named from
     * series name, season and episode name.
     */
    void showQualityDialog(int position) {

        final Episode episode = (Episode) items.get(position);

        View view = getLayoutInflater().inflate(R.layout.play_dialog, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.playDialog);

        builder.setView(view);
        final AlertDialog dialog = builder.create();
        builder.setCancelable(true);
        // Clearing on dismiss leaves servers empty for the next tap.
        dialog.setOnDismissListener(dialog1 -> servers.clear());
        RecyclerView recyclerView = view.findViewById(R.id.recyclerViewPlay);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);

        // the last entry is the high quality file, whose link is relative to the video base url
        recyclerView.setAdapter(new ServerAdapter(servers, new ServerClickListener() {
            @Override
            public void onPlayClick(View v, int position) {
                if (position == (servers.size() - 1)) {
                    openPlayer(AppConfig.videoBaseUrl + servers.get(position).getUrl());
                } else {
                    openPlayer(servers.get(position).getUrl());
                }
                dialog.dismiss();
            }

            @Override
            public void onDownloadClick(View v, int position) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.
                        checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1001);
                }
                else {
                    if (position == (servers.size() - 1)) {
                        downloadVideo(saia.seriesName + " " + season + " " + episode.getName(), AppConfig.videoBaseUrl + servers.get(position).getUrl());
                    } else {
                        downloadVideo(saia.seriesName + " " + season + " " + episode.getName(), servers.get(position).getUrl());
                    }
                }

                dialog.dismiss();
            }
        }));

        // Hides the loading dialog the item click turned on.
        AppConfig.toggleLoading(false, loadingDialog);

        dialog.show();
    }

    void openPlayer(String url) {
        // exa reads the link from the "url" extra in its onCreate.
        Intent i = new Intent(getApplicationContext(), exa.class);
        i.putExtra("url", url);
        // The interstitial is shown before the player only when interstitialEnabled is set; otherwise
        // the player opens directly.
        if (!AppConfig.interstitialEnabled) {
            startActivity(i);
        } else {
            adHelper.showInterstitial(i);
        }
    }

    /**
     * The lists are created before requestEpisodeList, so the response has lists to fill, and the
     * loading dialog exists before any click can toggle it.
     */
    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);

        setContentView(R.layout.ae);

        loadingDialog = new Dialog(this);

        intent = this.getIntent();

        episodePicture = findViewById(R.id.episode_picture);
        adPlaceholder = findViewById(R.id.fl_adplaceholder);

        recyclerView = findViewById(R.id.recycler);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // items and servers are static, so each new creation of this screen starts them empty
        // again.
        items = new ArrayList<>();
        servers = new ArrayList<>();

        season = intent.getStringExtra("saison");

        // Loads the series picture from saia.pictureUrl into the header.
        Glide.with(this).load(saia.pictureUrl).into(episodePicture);

        requestEpisodeList();

        //ads
        adHelper = new AdActivity(this, this);
        adHelper.initAds();

        // Banner ads
        if (AppConfig.unityEnabled || AppConfig.moPubEnabled) {
            adHelper.loadBanner(adPlaceholder);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the shared queue, so requests still pending are no longer processed for this
        // closed screen.
        super.onDestroy();
        requestQueue.stop();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the storage request from the download button is handled. The answer is reported
        // with a toast, and the download is not retried.
        if (requestCode == 1001) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(getApplicationContext(), getString(R.string.accept_permission),
                        Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.deny_permission), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
