/*
 * Shows favorites or search results in one list, the static AppConfig.pendingItems, which also
 * backs the SeriesAdapter and receives inserted native ads. onCreate reads the searchIntent extra:
 * 0 fills pendingItems from FavoritesDbHelper before building the adapter, and 1 shows what
 * pendingItems already holds. Row callbacks start saia, fetch a story for sharing, or toggle a
 * favorite against the database, removing the row and finishing once the list is empty.
 * pendingItems is cleared on back so the next visit starts from an empty list.
 */
package com.pribetec.series_9apps;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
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

public class SearchFavoriteActivity extends AppCompatActivity  {

    SeriesAdapter adapter;
    FavoritesDbHelper database ;

    RecyclerView recyclerView;
    /**
     * A quarter of the list size rounded down, computed after the list is filled, and used both as
     * the ad request count and as the number of slots to place.
     */
    int adCount ;

    AdActivity adHelper ;

    private List<UnifiedNativeAd> nativeAds = new ArrayList<>();
    private List<NativeAd>  fbNativeAds=new ArrayList<>() ;
    private AdLoader adLoader;
    NativeAdsManager nativeAdsManager ;

    // Inserts a Facebook native ad after every third list item
    private void placeFbAd(int pos,NativeAd ad ){
        // Same slot layout as the home screen but on pendingItems: slot n goes at row n*3+1, so
        // slots 0, 1 and 2 land at rows 1, 4 and 7.
        int placePos = pos*3;
        Log.d("s","count ads fb 1"+placePos);
        if (ad==null) return;

        if (fbNativeAds.size()>pos && fbNativeAds.get(pos)!=null){
            fbNativeAds.get(pos).unregisterView();

            // A replaced ad's row is removed from the shared list before the new ad is inserted,
            // keeping at most one ad per slot.
            AppConfig.pendingItems.remove(placePos+1 );
            fbNativeAds.remove(pos);
            adapter.notifyDataSetChanged();
        }
        // Slots the manager left without an ad stay null, so each ad keeps its slot's index.
        while (fbNativeAds.size() < pos) fbNativeAds.add(null);
        fbNativeAds.add(pos, ad );

        // Rows past the end are not added, though the ad is still recorded in fbNativeAds.
        if ( AppConfig.pendingItems.size()> placePos+1){
            AppConfig.pendingItems.add( placePos+1 , ad );
            adapter.notifyItemInserted(placePos+1 );
        }

    }


    // Spreads the loaded AdMob native ads evenly across the list
    private void insertAdMobAds() {

        if (nativeAds.size()<=0)return;


        try {
            // With 12 favorites and 5 ads, offset is 12/5+1 = 3, so ads go to rows 1, 4, 7, 10 and
            // 13 of the growing list.
            int offset = (AppConfig.pendingItems.size() / nativeAds.size()) + 1;
            int index = 1;
            for (UnifiedNativeAd ad : nativeAds) {
                 AppConfig.pendingItems.add(index, ad);
                index = index + offset;
            }

            adapter.notifyDataSetChanged();
        }catch (Exception e){
            Log.d("s","Native not replace correct : "+e);

        }



    }

    private void loadAdMobAd(String adId) {
        AdLoader.Builder builder =  new AdLoader.Builder( this, adId);


        builder.forUnifiedNativeAd( new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded ( UnifiedNativeAd ad) {

                nativeAds.add(ad);
                // Ads are held until the loader stops, then all are inserted in one pass.
                if (!adLoader.isLoading()) {

                    insertAdMobAds();


                }
            }
        });

        builder.withAdListener( new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("s", "The previous native ad failed to load. Attempting to load another.");
            }
        });

        adLoader = builder.build();
        // Five ads are requested; onCreate calls this only when more than five items are listed.
        adLoader.loadAds(new AdRequest.Builder().build(), 5);


    }

    void addFavorite(FavoriteItem item){


        // The boolean from the database chooses between the added and the not-added toast.
        if (database.addFavorite(item.getId(), item.getTitle(), item.getPictureUrl())){
             showToast(getString(R.string.addedfavorite));

        }

        else  showToast(getString(R.string.notaddtofavorite));

    }

     void toggleFavorite(int position, FavoriteItem item){
        boolean isExist = false;
        Cursor cursor = database.getFavoriteById(item.getId());
        // Any row in the cursor for this id counts as an existing favorite, and the cursor is
        // closed before the add or remove runs.
        while (cursor.moveToNext()){
            isExist = true;
        }
        cursor.close();
        if (isExist) removeFavorite(position,item);
        else addFavorite(item);
    }

    void removeFavorite(int position, FavoriteItem item){
        // The database row goes first, then the list row at position, and notifyItemRemoved
        // updates just that one row in the adapter.
        database.deleteFavorite(item.getId());

             AppConfig.pendingItems.remove(position);
             adapter.notifyItemRemoved(position);
            // Removing the last favorite leaves nothing to show, so the screen closes after the
            // toast.
            if (AppConfig.pendingItems.isEmpty()){
             showToast(getString(R.string.favorite_empty));
               finish();

        }

    }

    void showToast(String msg){
        Toast.makeText(getApplicationContext(),msg, Toast.LENGTH_SHORT).show();
    }

    void loadFavorites(){
        // Rows are appended to pendingItems, so it is expected to be empty here; clearing it in
        // onBackPressed keeps repeated visits from duplicating favorites.
        Cursor cursor = database.getAllFavorites();

        while (cursor.moveToNext()){
            FavoriteItem item = new FavoriteItem();
            // Columns 1 to 3 hold name, picture URL and id. Column 0 is not read.
            item.setTitle(cursor.getString(1));
            item.setPictureUrl(cursor.getString(2));
            item.setId(cursor.getString(3));
            AppConfig.pendingItems.add(item);

        }
        cursor.close();

        // An empty table shows the empty message and finishes the screen.
        if (AppConfig.pendingItems.isEmpty()) {
            showToast(getString(R.string.favorite_empty));
            finish();
        }
    }


    void setupAdapter(List<Object> myList){
        Log.d("s","size list object inside set adapter "+  AppConfig.pendingItems.size());
        adapter = new SeriesAdapter(getApplicationContext(), myList, new FavoriteClickListener() {
            @Override
            public void onItemClick(View v, int pos) {

                // Rows are read from pendingItems, the same list onCreate passes as myList, and
                // cast to FavoriteItem.
                FavoriteItem currentItem =  (FavoriteItem) AppConfig.pendingItems.get(pos) ;

                 // The title reaches saia through its static seriesName field, set before saia
                 // starts; the id and picture go as extras.
                 saia.seriesName =     currentItem.getTitle()     ;
                Intent intent = new Intent(getApplicationContext(), saia.class);
                intent.putExtra("idSerie", currentItem.getId() );
                intent.putExtra("picture_url",  currentItem.getPictureUrl() );
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                // With interstitialEnabled the intent is handed to adHelper.showInterstitial instead
                // of being started here.
                if(!AppConfig.interstitialEnabled){
                    startActivity(intent);

                }
                else{
                    adHelper.showInterstitial(intent);
                }

            }

            @Override
            public void onShareClick(View v, int pos) {

                FavoriteItem currentItem =   (FavoriteItem) AppConfig.pendingItems.get(pos) ;

                // Sharing passes this activity and the row's id, title and picture to
                // AppConfig.fetchStory.
                AppConfig.fetchStory(SearchFavoriteActivity.this,currentItem.getId(),currentItem.getTitle(),currentItem.getPictureUrl());
            }

            @Override
            public void onFavoriteClick(View v, int pos) {
                if (!AppConfig.pendingItems.isEmpty()){
                    FavoriteItem currentItem =   (FavoriteItem) AppConfig.pendingItems.get(pos);
                    toggleFavorite(pos, currentItem);
                }
                else {
                   FavoriteItem currentItem =  (FavoriteItem) AppConfig.pendingItems.get(pos);
                    addFavorite(currentItem);
                }
            }
        });

        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        // Clearing the shared list before leaving keeps this screen's favorites and ads from
        // reappearing on the next visit, since loadFavorites appends.
        AppConfig.pendingItems.clear();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.af);

      recyclerView = findViewById(R.id.recyclerViewSearchAndFavorite);
        Log.d("s","size  "+AppConfig.pendingItems.size());

         recyclerView.setLayoutManager(new LinearLayoutManager(this));
         database= new FavoritesDbHelper(this);

        // searchIntent picks the source: 0 loads favorites from the database, 1 uses pendingItems
        // as it already stands, and any other value leaves the screen without an adapter.
        int from = getIntent().getExtras().getInt("searchIntent");

        if (from==0) {
            loadFavorites();
            setupAdapter(AppConfig.pendingItems);
            Log.d("s","from favorite");

        }
        else if (from==1){
            Log.d("s","from search");
            setupAdapter(AppConfig.pendingItems);
        }

         // Counted after the list is filled, so 9 items give 2 Facebook slots.
         adCount = AppConfig.pendingItems.size()/4;

        adHelper = new AdActivity(this,this);
        adHelper.initAds();


        // AdMob takes priority over Facebook; AdMob ads load only for lists longer than five
        // items, Facebook ads at any size.
        if (AppConfig.adMobEnabled){
             if(AppConfig.pendingItems.size()>5)
              loadAdMobAd(AppConfig.adMobIds.get(2));
        }

        else if (AppConfig.facebookEnabled){
             loadFbNativeAds();
        }

    }

    void loadFbNativeAds(){


        // adCount ads are requested, one per slot; onAdsLoaded pulls that many with nextNativeAd
        // and places each, with nulls skipped in placeFbAd.
        nativeAdsManager = new NativeAdsManager(getApplicationContext(), AppConfig.facebookIds.get(2), adCount);

        nativeAdsManager.setListener(new NativeAdsManager.Listener() {
            @Override
            public void onAdsLoaded() {

                nativeAdsManager.getUniqueNativeAdCount();

                for (int i = 0; i < adCount; i++)
                {
                    NativeAd ad =  nativeAdsManager.nextNativeAd();
                    placeFbAd(i , ad);


                }

            }

            @Override
            public void onAdError(AdError adError) {
                Log.d("s","error fb native in recycler :"+adError.getErrorMessage());
            }
        });

        nativeAdsManager.loadAds();

    }

}
