/*
 * Shows one of six AppConfig series lists in a RecyclerView, chosen by the "link" int extra, and
 * mixes native ads into it. onCreate copies the chosen list into the static items list, sets a
 * SeriesAdapter on it, then starts loading AdMob or Facebook native ads; the load callbacks insert
 * ads into items and notify the adapter. Row clicks open saia with the series id and picture,
 * through an interstitial when enabled; share goes to AppConfig.fetchStory and favorite to
 * FavoritesDbHelper. The search menu opens a dialog whose text is matched against titles, with
 * matches collected in AppConfig.pendingItems for SearchFavoriteActivity.
 */
package com.pribetec.series_9apps;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.pribetec.series_9apps.adapters.SeriesAdapter;
import com.pribetec.series_9apps.ads.AdActivity;
import com.pribetec.series_9apps.ads.AppConfig;
import com.pribetec.series_9apps.ads.FavoritesDbHelper;
import com.pribetec.series_9apps.listeners.FavoriteClickListener;
import com.pribetec.series_9apps.models.FavoriteItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class sea extends AppCompatActivity {
    FavoritesDbHelper favoriteDb;
    AdActivity adController;
    Toolbar toolbar;
    /**
     * Public and static, and replaced with a new ArrayList on each onCreate; holds FavoriteItem
     * rows plus inserted UnifiedNativeAd or NativeAd objects.
     */
    public static List<Object> items;
    NativeAdsManager fbAdsManager;
    public SeriesAdapter listAdapter;
    Dialog dialog;
    RecyclerView mainRecycler;

    RelativeLayout adPlaceholder;
    /**
     * Collects AdMob ads as each arrives, until the whole batch is in.
     */
    private List<UnifiedNativeAd> admobNativeAds = new ArrayList<>();
    private AdLoader adLoader;
    /**
     * Indexed by slot: entry i is the ad placed for slot i, or null if that slot has none.
     */
    private List<NativeAd> fbNativeAds = new ArrayList<>();
    /**
     * Number of Facebook ads requested and of slots filled; onCreate sets it to a quarter of the
     * chosen list's size, rounded down.
     */
    int adCount;
    // places one Facebook ad right after every third list entry
    private void insertFbAd(int fbAdIndex,NativeAd ad){
      // Worked case: slot 2 gives index 6, and the pre-increment below moves the insert position
      // to 7.
      int index=fbAdIndex*3;
        Log.d("s", "count ads fb 1" + index);
        if(ad==null)return;
        // When the slot already holds an ad, that ad is unregistered and removed from both lists
        // before the new one is placed; it is taken to sit at index + 1 in items.
        if(fbNativeAds.size()>fbAdIndex&&fbNativeAds.get(fbAdIndex)!=null) {
            fbNativeAds.get(fbAdIndex).unregisterView();
            items.remove(index + 1);
            fbNativeAds.remove(fbAdIndex);
            listAdapter.notifyDataSetChanged();
        }
        // Slots the manager left without an ad stay null, so each ad keeps its slot's index.
        while (fbNativeAds.size() < fbAdIndex) fbNativeAds.add(null);
        fbNativeAds.add(fbAdIndex,ad);
        // The ad is inserted only when items has more entries than the target index; for slot 2
        // that needs at least 8 entries, otherwise the ad is kept in fbNativeAds but not shown.
        if(items.size()>++index) {
            items.add(index, ad);
            listAdapter.notifyItemInserted(index);
        }
    }

    /**
     * Any row returned by getFavoriteById means the item is already saved; otherwise the boolean
     * from addFavorite chooses between the success and failure toasts.
     */
    private void addToFavorite(FavoriteItem item) {
        Cursor cursor = favoriteDb.getFavoriteById(item.getId());
        boolean favorite = false;
        while (cursor.moveToNext()) {
            favorite = true;
        }
        cursor.close();
        if (favorite) {
            showToast(getString(R.string.alreadyinfavorite));

        } else if (favoriteDb.addFavorite(item.getId(), item.getTitle(), item.getPictureUrl()))

            showToast(getString(R.string.addedfavorite));

        else

            showToast(getString(R.string.notaddtofavorite));
        dialog.dismiss();
    }

    // spreads the loaded AdMob ads evenly over the list
    private void insertAdmobAds() {
        // Returning on an empty batch also keeps the division below from dividing by zero.
        if(admobNativeAds.size()<=0){

            return;
        }
        // An exception from an insert, such as an index past the end, is caught and logged, and
        // notifyDataSetChanged is then skipped for this batch.
        try {
            // Worked case: 20 rows and 5 ads give offset 20/5+1 = 5, so ads go in at 1, 6, 11, 16
            // and 21; each index counts the ads already inserted, and 21 still lies within the 24
            // entries present at that moment.
            int offset = (items.size() / admobNativeAds.size())+1;
            int index = 1;
            for (UnifiedNativeAd ad : admobNativeAds) {
              items.add(index,  ad);
                index = index + offset;
            }
               listAdapter.notifyDataSetChanged();
        }catch (Exception e){
            Log.d("s", "Native not replace correct : "+e);
        }
    }

    private void submitSearch(EditText editText, AlertDialog alertDialog, View view) {
        String searchedText = editText.getText().toString();
        // Empty or all-space text is ignored and the dialog stays open; otherwise the dialog
        // closes and the search runs with the untrimmed text.
        if (!searchedText.trim().equals("")) {
            alertDialog.dismiss();
            searchSeries(searchedText);
        }
    }
    private void loadAdmobNative(String placementId){
        // The ad unit id comes from adMobIds entry 2.
        AdLoader.Builder builder = new AdLoader.Builder(sea.this,placementId);

        // Runs once for each ad of the batch as it arrives.
        builder.forUnifiedNativeAd((UnifiedNativeAd.OnUnifiedNativeAdLoadedListener) unifiedNativeAd -> {

           admobNativeAds.add(unifiedNativeAd);

            // insert only once the whole batch has arrived
            if (!adLoader.isLoading()) {
                insertAdmobAds();
            }
        });

        // A failed load is only logged; nothing here requests again.
        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("s", "The previous native ad failed to load. Attempting to load another.");

            }
        });

        // adLoader must be assigned before loadAds, since the loaded-ad callback reads it through
        // isLoading().
        adLoader = builder.build();

        // Requests a fixed batch of 5 ads, unlike the Facebook path, which requests adCount.
        adLoader.loadAds(new AdRequest.Builder().build(), 5);


    }

    void loadFbNative(){
        // Requests adCount ads for the placement at facebookIds entry 2.
        fbAdsManager=new NativeAdsManager(getApplicationContext(), AppConfig.facebookIds.get(2), adCount);
        NativeAdsManager.Listener listener = new NativeAdsManager.Listener() {
            @Override
            public void onAdsLoaded() {
                fbAdsManager.getUniqueNativeAdCount();
              // Takes adCount ads from the manager in turn and places ad i in slot i; insertFbAd
              // ignores any null the manager hands back.
              for(int i=0;i<adCount;i++) {
               final NativeAd ad= fbAdsManager.nextNativeAd();
                insertFbAd(i,ad);}


            }

            @Override
            public void onAdError(AdError adError) {
               Log.d("s", "error fb native in recycler :" + adError.getErrorMessage());
            }
        };

        fbAdsManager.setListener(listener);
        fbAdsManager.loadAds();

    }

    /**
     * Skips ad entries and matches titles as case-insensitive substrings, so "war" finds "Star
     * Wars". Each match is appended to AppConfig.pendingItems as a new FavoriteItem; the list is
     * not cleared here, so the empty check also counts entries already in it.
     */
    void searchSeries(String s_text) {
        for (int i = 0; i < items.size(); i++) {
            if((items.get(i)instanceof UnifiedNativeAd)||items.get(i)instanceof NativeAd)
                continue;
            FavoriteItem item = (FavoriteItem) items.get(i);
            if (item.getTitle().toLowerCase().contains(s_text.toLowerCase()))
                AppConfig.pendingItems.add(new FavoriteItem(item.getTitle(), item.getPictureUrl(), item.getId()));

        }
        if (AppConfig.pendingItems.isEmpty())
            Toast.makeText(getApplicationContext(), getString(R.string.nothingfound), Toast.LENGTH_SHORT).show();
        else {
            // The matches do not travel in the intent; only the searchIntent flag does.
            Intent intent = new Intent(getApplicationContext(), SearchFavoriteActivity.class);
            // Tells SearchFavoriteActivity that it was opened from a search.
            intent.putExtra("searchIntent", 1);
            startActivity(intent);
        }
    }

    /**
     * Builds the dialog from search_dialog with the MaDialog style; setCancelable(true) lets the
     * back key close it without searching.
     */
    void showSearchDialog() {
        View search_dialog = getLayoutInflater().inflate(R.layout.search_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MaDialog);
        builder.setView(search_dialog);
        builder.setCancelable(true);
        final AlertDialog alertDialog = builder.create();
        final EditText editText = search_dialog.findViewById(R.id.edit_text);
        TextView btnSearch = search_dialog.findViewById(R.id.btn_search);
        alertDialog.show();

        // The button is wired after show(), and submitSearch decides whether the dialog closes.
        btnSearch.setOnClickListener(view -> submitSearch(editText, alertDialog, view));

    }

    void showToast(String toast) {
        Toast.makeText(getApplicationContext(), toast, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ase);
        adPlaceholder=findViewById(R.id.fl_adplaceholderseries);
        toolbar = findViewById(R.id.toolbarSeries);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(false);
        items=new ArrayList<>();
        // Values 0 to 5 pick the latest, popular, featured, recent, top or more list; any other
        // value leaves items empty and adCount 0. Worked case: 22 series give adCount 22/4 = 5.
        switch (getIntent().getExtras().getInt("link")) {
            case 0:
                items.addAll(AppConfig.latestList);
                adCount=AppConfig.latestList.size()/4;
                break;
            case 1:
                items.addAll(AppConfig.popularList);
                adCount=AppConfig.popularList.size()/4;
                break;
             case 2:
                items.addAll(AppConfig.featuredList);
                adCount=AppConfig.featuredList.size()/4;
                break;
            case 3:
                items.addAll(AppConfig.recentList);
                adCount=AppConfig.recentList.size()/4;
                break;
            case 4:
                items.addAll(AppConfig.topList);
                adCount=AppConfig.topList.size()/4;
                break;
            case 5:
                items.addAll(AppConfig.moreList);
                adCount=AppConfig.moreList.size()/4;
                break;
        }
        favoriteDb = new FavoritesDbHelper(this);
        dialog = new Dialog(this);

        // The adapter is set before ads start loading, since the ad callbacks insert into items
        // and call listAdapter's notify methods.
        mainRecycler = findViewById(R.id.recycler);
        mainRecycler.setLayoutManager(new LinearLayoutManager(this));
        listAdapter = new SeriesAdapter(getApplicationContext(), items, new FavoriteClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // saia.seriesName is set as a static field, while the id and picture travel as
                // intent extras.
                FavoriteItem item = (FavoriteItem) items.get(position);
                saia.seriesName = item.getTitle();
                Intent intent = new Intent(getApplicationContext(), saia.class);
                intent.putExtra("idSerie", item.getId());
                intent.putExtra("picture_url", item.getPictureUrl());
                // The interstitial route is taken only when interstitialEnabled is set; otherwise the
                // screen opens directly.
                if (AppConfig.interstitialEnabled) {
                    adController.showInterstitial(intent);

                } else
                    startActivity(intent);
            }

            @Override
            public void onShareClick(View view, int position) {
                FavoriteItem item = (FavoriteItem) items.get(position);
                // Share passes id, title and picture to AppConfig.fetchStory, with this activity
                // as the context.
                AppConfig.fetchStory(sea.this, item.getId(), item.getTitle(), item.getPictureUrl());
            }

            @Override
            public void onFavoriteClick(View view, int position) {
                FavoriteItem item = (FavoriteItem) items.get(position);
                addToFavorite(item);

            }
        });
        mainRecycler.setAdapter(listAdapter);


        // Created after the adapter but before any row can be tapped, since row clicks use it to
        // show the interstitial.
        adController=new AdActivity(this, this);
        adController.initAds();
        // Only one native network is loaded: AdMob if its flag is set, else Facebook; with neither
        // flag set the list gets no native ads.
        if(AppConfig.adMobEnabled){
            loadAdmobNative(AppConfig.adMobIds.get(2));
        }else if(AppConfig.facebookEnabled){
            loadFbNative();
        }

        // The banner goes into fl_adplaceholderseries only when unityEnabled or moPubEnabled is
        // set, separately from the native ads.
        if(AppConfig.unityEnabled||AppConfig.moPubEnabled)adController.loadBanner(adPlaceholder);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_episodes, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the search item is handled here; any other item falls through to the default
        // handling.
        switch (item.getItemId()) {

            case R.id.search:
            showSearchDialog();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
