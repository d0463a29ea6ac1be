/*
 * Shows the home list of series in a screen with a navigation drawer. It copies AppConfig.homeList
 * into items and mixes native ads into it through MixedAdapter. onCreate builds the views and the
 * adapter first, then starts either AdMob or Facebook native loading; their callbacks insert ads
 * into items and notify the adapter, so the adapter must exist before any load begins. Tapping a
 * series starts sea with the row's homeList index, through adHelper's interstitial when
 * interstitials are enabled. Toolbar and drawer items call shared helpers, and back either closes
 * the drawer or shows a rate dialog that clears AppConfig's lists and finishes.
 */
package com.pribetec.series_9apps;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.material.navigation.NavigationView;
import com.pribetec.series_9apps.adapters.MixedAdapter;
import com.pribetec.series_9apps.ads.AdActivity;
import com.pribetec.series_9apps.ads.AppConfig;
import com.pribetec.series_9apps.listeners.ItemClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {


    RecyclerView recyclerView;
    MixedAdapter adapter;

    DrawerLayout drawerLayout;
    NavigationView navigationView;
    ActionBarDrawerToggle drawerToggle;
    Toolbar toolbar;

    RelativeLayout adPlaceholder ;

    /**
     * The adapter's backing list holds series copied from homeList plus inserted AdMob and
     * Facebook ads, so row positions do not match homeList indexes.
     */
    List<Object> items;
    AdActivity adHelper ;
    NativeAdsManager nativeAdsManager ;
    /**
     * Number of Facebook ad slots that onAdsLoaded tries to fill, set in onCreate from the home
     * list size.
     */
    int adCount;


    private List<UnifiedNativeAd> nativeAds = new ArrayList<>();
    /**
     * Indexed by slot number, not by row position, so it can be shorter or longer than the number
     * of ads actually shown.
     */
    private List<NativeAd>  fbNativeAds=new ArrayList<>() ;
    private AdLoader adLoader;

    // Inserts a Facebook native ad after every third list item
    private void placeFbAd(int pos,NativeAd ad ){
        // Slot pos maps to row pos*3+1, so slot 0 goes at row 1, slot 1 at row 4 and slot 2 at row
        // 7, counted on the list as it stands when each ad is inserted.
        int placePos = pos*3;
        Log.d("s","count ads fb 1"+placePos);
        // A null ad from the manager is skipped and leaves its slot empty.
        if (ad==null) return;

           // If the slot already holds an ad, that ad is unregistered and its row removed before
           // the new one goes in, so a reload replaces ads instead of stacking them.
           if (fbNativeAds.size()>pos && fbNativeAds.get(pos)!=null){
            fbNativeAds.get(pos).unregisterView();

            items.remove(placePos+1 );
            fbNativeAds.remove(pos);
            adapter.notifyDataSetChanged();
        }
        // Slots the manager left without an ad stay null, so each ad keeps its slot's index.
        while (fbNativeAds.size() < pos) fbNativeAds.add(null);
        fbNativeAds.add(pos, ad );

        // The row is added only when the list reaches past that position; with 4 items, slot 1
        // (row 4) is recorded in fbNativeAds but not shown.
        if (items.size()> placePos+1){
            items.add(placePos+1 , ad );
            adapter.notifyItemInserted(placePos+1 );
        }

    }

    private void openPlayStore() {

        // The market: link opens the store app, and when no activity handles it,
        // ActivityNotFoundException sends the user to the same listing on the web.
        try {
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e1) {

            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
            startActivity(intent);

        }

    }

    // Spreads the loaded AdMob native ads evenly across the list
    private void insertAdMobAds() {

        // Returning on an empty ad list also keeps the division below from dividing by zero.
        if (nativeAds.size()<=0)return;


        try {
            // The gap is computed once from the size before insertion: 10 items and 2 ads give
            // offset 6, so ads land at rows 1 and 7, the second index already counting the first
            // ad.
            int offset = (items.size() / nativeAds.size()) + 1;
            int index = 1;
            for (UnifiedNativeAd ad : nativeAds) {
                items.add(index, ad);
                index = index + offset;
            }

            adapter.notifyDataSetChanged();
        }catch (Exception e){
            Log.d("s","Native not replace correct : "+e);

        }



    }

    private void toggleDrawer(View v){
        if (drawerLayout.isDrawerOpen( GravityCompat.START)) drawerLayout.closeDrawer(GravityCompat.START);
        else drawerLayout.openDrawer(GravityCompat.START);
    }


    //Call when a user is clicked on RATE ME Button from dialog
    private void onRateClicked(  AlertDialog dialog,View v){
        // The store is opened while the activity is still alive, then the dialog goes and
        // AppConfig's shared lists are emptied before the screen finishes.
        openPlayStore();
        dialog.dismiss();
        clearAppData();
        finish();

    }
    //Call when a user is clicked on LATER Button from dialog
    private void onLaterClicked(  AlertDialog dialog,View v){
        clearAppData();
        dialog.dismiss();
        finish();

    }

    /**
     * Each loaded ad is buffered in nativeAds, and the whole buffer is inserted once the loader
     * reports it has stopped loading.
     */
    private void loadAdMobAd(String adId) {
        AdLoader.Builder builder =  new AdLoader.Builder( this, adId);


        builder.forUnifiedNativeAd( new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded ( UnifiedNativeAd ad) {

                nativeAds.add(ad);
                // While the loader is still fetching the rest of the requested ads, insertion
                // waits, so the ads enter the list together in one pass.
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
        // Two ads are asked for in one request; onAdFailedToLoad only logs, so a failure leaves
        // the list without AdMob ads.
        adLoader.loadAds(new AdRequest.Builder().build(), 2);


    }

    private void openDeveloperPage() {

        try {
            // developerId is used in both the store app's developer page and the web fallback.
            Uri uri = Uri.parse("market://developer?id=" + AppConfig.developerId );
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e1) {

            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/developer?id=" + AppConfig.developerId));
            startActivity(intent);

        }

    }

    //Show "RATE ME DIALOG" when back pressed of the MainActivity
    private void showRateDialog(){

        AlertDialog.Builder   builder = new AlertDialog.Builder(this);

        LayoutInflater inflater = getLayoutInflater();
        // Inflated with a null parent because the dialog supplies its own container through
        // setView.
        View dialogLayout = inflater.inflate(R.layout.dialog_rate_exit, null);

        builder.setView(dialogLayout).
                setCancelable(true );

        AlertDialog dialog = builder.create();

        // getWindow is read after create, which builds the window; the transparent background lets
        // the inflated layout's own background show.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        //show dialog
        dialog.show();

        // The buttons are looked up on dialogLayout, the view handed to setView, and both handlers
        // dismiss the dialog, clear AppConfig's lists and finish.
        TextView rateMe = dialogLayout.findViewById(R.id.rate_me);
        TextView cancel = dialogLayout.findViewById(R.id.rate_no);

        rateMe.setOnClickListener(view ->  onRateClicked(dialog, view ));
        cancel.setOnClickListener(view -> onLaterClicked(dialog, view ));




    }




    private void shareApp() {

        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "تطبيق " + getString(R.string.app_name));
            String shareMessage = getString(R.string.share_txt);
            // The store link is appended directly to share_txt, so any separator before it must be
            // part of that string resource.
            shareMessage = shareMessage + "https://play.google.com/store/apps/details?id=" + getPackageName();
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
            startActivity(Intent.createChooser(shareIntent, "اختيار التطبيق :"));
        } catch (Exception e) {
            // A failure to build or launch the chooser is only logged and the screen stays as it
            // is.
            Log.d("share", e.toString());
        }
    }


    /**
     * Empties the static lists held in AppConfig; any screen reading them afterwards sees them
     * empty until they are filled again.
     */
    void clearAppData(){
        AppConfig.appStoreUrl.clear();
        AppConfig.popularList.clear();
        AppConfig.featuredList.clear();
        AppConfig.recentList.clear();
        AppConfig.topList.clear();
        AppConfig.moreList.clear();
        AppConfig.homeList.clear();
        AppConfig.storyList.clear();
    }

    void sendContactEmail(){
        // ACTION_SENDTO with a mailto: URI offers only apps that handle mailto, addressed to the
        // gmail string resource.
        Intent i = new  Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.gmail)));
        startActivity(Intent.createChooser(i, getString(R.string.app_name)));
    }

    void loadFbNativeAds(){


        // Two ads are requested with the third configured Facebook id; onAdsLoaded then asks the
        // manager for one ad per slot up to adCount and hands each to placeFbAd, which ignores
        // nulls.
        nativeAdsManager = new NativeAdsManager(getApplicationContext(), AppConfig.facebookIds.get(2), 2);

        nativeAdsManager.setListener(new NativeAdsManager.Listener() {
            @Override
            public void onAdsLoaded() {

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

    Intent getFbGroupIntent(){

        try {
            getPackageManager().getPackageInfo("com.facebook.katana", 0);
            return new Intent(Intent.ACTION_VIEW, Uri.parse("fb://group/100000000000001"));

        } catch (Exception e) {
            return new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/"+ AppConfig.groupPath));

        }


    }

    Intent  getFbPageIntent(){

        try {
            // Same check as the group intent. The fallback page path comes from
            // AppConfig.appTag.
            getPackageManager().getPackageInfo("com.facebook.katana", 0);
            return new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/100000000000002"));

        } catch (Exception e) {
            return new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/"+ AppConfig.appTag));

        }

    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; only with the drawer closed does it show the rate
        // dialog, whose buttons end the activity.
        if (drawerLayout.isDrawerOpen( GravityCompat.START)) drawerLayout.closeDrawer(GravityCompat.START);
        else  showRateDialog();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ad);


        // A copy, so ads inserted into items never reach AppConfig.homeList.
        items = new ArrayList<>( );
        items.addAll(AppConfig.homeList);

        navigationView = findViewById(R.id.navigation_view);
        drawerLayout = findViewById(R.id.drawerLayout);

        recyclerView= findViewById(R.id.recyclerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(MainActivity.this));
        // The click listener reads adHelper only when a row is tapped, and by then onCreate has
        // assigned it further down.
        adapter = new MixedAdapter(getApplicationContext(), items, new ItemClickListener() {
            @Override
            public void onItemClick(View v, int pos) {

                Intent intent = new Intent(getApplicationContext(), sea.class);
                // items holds inserted ads as well as series, so the link is the row's index in homeList.
                intent.putExtra("link",  AppConfig.homeList.indexOf(items.get(pos)));

                if(!AppConfig.interstitialEnabled){
                    startActivity(intent);

                }
                else{
                    adHelper.showInterstitial(intent);
                }

            }
        } );




        recyclerView.setAdapter(adapter);

        adPlaceholder = findViewById(R.id.fl_adplaceholder);

        LinearLayout mainAdPlaceholder = findViewById(R.id.mainactivity);


        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // requireNonNull fails at once if setSupportActionBar left no action bar, instead of
        // failing later on a null.
        Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(false);
        navigationView.setNavigationItemSelectedListener(this);
        drawerToggle = new ActionBarDrawerToggle(this,drawerLayout,toolbar,R.string.drawerOpen,R.string.drawerClose);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.setDrawerIndicatorEnabled(true);
        // syncState after adding the listener makes the toolbar icon match the drawer's current
        // open or closed state.
        drawerToggle.syncState();

        // Replaces the toggle's own navigation click handling with toggleDrawer, which opens or
        // closes the start drawer.
        toolbar.setNavigationOnClickListener(view -> toggleDrawer(view));

        adHelper = new AdActivity(this,this);


        adHelper.initAds();


        // One Facebook ad per four sections.
        adCount = AppConfig.homeList.size()/4;

        // AdMob takes priority, and Facebook native ads load only when AdMob is off; both paths
        // insert into items through the adapter set above.
        if (AppConfig.adMobEnabled){
            loadAdMobAd(AppConfig.adMobIds.get(2));
        }

        else if (AppConfig.facebookEnabled){
            loadFbNativeAds();
        }


        // A Unity or MoPub banner goes into adPlaceholder whether or not native ads were requested
        // above.
        if (AppConfig.unityEnabled || AppConfig.moPubEnabled) adHelper.loadBanner(adPlaceholder);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu,menu);
        return super.onCreateOptionsMenu(menu);
    }


    @SuppressLint("NonConstantResourceId")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Favorites opens SearchFavoriteActivity with searchIntent 0, which makes it load
        // favorites from the database; fb here opens the page intent, while the drawer's fb item
        // opens the group.
        switch (item.getItemId()){
            case R.id.rate:
                openPlayStore();
                break;

            case R.id.favorite:
                startActivity(new Intent(getApplicationContext(), SearchFavoriteActivity.class).putExtra("searchIntent",0));
                break;

            case R.id.share:
                shareApp();
                break;

            case R.id.more:
                openDeveloperPage();
                break;
            case R.id.fb:
                startActivity( getFbPageIntent());
                break;
            case R.id.contactus:
                sendContactEmail();
                break;



        }
        // Returns the superclass result rather than true, so items handled above still pass on to
        // the default handling.
        return super.onOptionsItemSelected(item);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

       drawerLayout.closeDrawer(GravityCompat.START);

        switch (item.getItemId()){
            case R.id.moreapps:
                // More apps opens only when moreAppsEnabled is set and storyList is non-null.
                if (AppConfig.moreAppsEnabled){
                    if (AppConfig.storyList!=null)
                        openDeveloperPage();
                }

                break;

            case R.id.favoritedrawer:
                startActivity(new Intent(getApplicationContext(), SearchFavoriteActivity.class).putExtra("searchIntent",0));
                break;

            case R.id.share:
                shareApp();
                break;

            case R.id.rate_app:
                openPlayStore();
                break;


            case R.id.fb:
                startActivity( getFbGroupIntent());
                break;
            case R.id.contact_us:
                sendContactEmail();
                break;



        }



        // Returning true marks the tapped drawer item as the selected one.
        return true ;
    }
}
