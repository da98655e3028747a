/*
 * Runs the home screen. It hides the activity's action bar and shared banner, loads its own banner
 * and an interstitial ad, links to a privacy page, and fills two three-column grids of promoted
 * apps, one of them inside an exit panel. Each button tap goes through
 * MainActivity.checkPermission with an action string, which the activity stores in its static
 * action field. When a permission answer or a gallery result comes back, MainActivity forwards it
 * here, and this fragment reads that stored action to resume or finish the flow. MainActivity also
 * routes the back key here, where it toggles the exit panel instead of leaving.
 */
package com.BeldeRa.BeautyPlusSelfieCamera.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.BeldeRa.BeautyPlusSelfieCamera.R;
import com.BeldeRa.BeautyPlusSelfieCamera.adapter.CustomAdapter;
import com.BeldeRa.BeautyPlusSelfieCamera.adapter.CustomAdapter1;
import com.BeldeRa.BeautyPlusSelfieCamera.baseclass.BaseActivity;
import com.BeldeRa.BeautyPlusSelfieCamera.utility.PermissionsUtility;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Home frag
 */

public class HomeFrag extends Fragment {
    /**
     * Root of the inflated layout. exitAd and topchart search it for their views, so they work
     * only after onCreateView has assigned it.
     */
    View view;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        ((BaseActivity) getActivity()).getSupportActionBar().hide();
        ((MainActivity) getActivity()).showAdView(false);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.frag_home, container, false);
        // Binding is what connects the @OnClick handler below; without it no button tap reaches
        // onClick.
        ButterKnife.bind(this, view);
        // The interstitial is requested as soon as the screen is built, so it may be ready by the
        // time the magic button is tapped.
        interstitial=new InterstitialAd(getActivity());
        interstitial.setAdUnitId(getResources().getString(R.string.add_idntra));
        AdRequest adRequest1 = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest1);

        adView = (AdView) view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("INSERT_YOUR_TEST_DEVICE_ID_HERE").build();
        adView.loadAd(adRequest);

        // The banner is shown only when BaseActivity reports a connection; otherwise it is set to
        // GONE so it takes no space.
        showAdView();

        TextView terms = (TextView) view.findViewById(R.id.privacy);
        String text = "Privacy Policy";
        terms.setText(Html.fromHtml(text));
        terms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri webpage = Uri.parse("https://policy.example/privacy-policy/");
                Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
                // Without this check, startActivity would throw ActivityNotFoundException on a
                // device with no app that can open the link.
                if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                    startActivity(intent);
                }
            }
        });
        // Both methods look up views in the view field, so they must run after the inflate above.
        exitAd();
        topchart();

        return view;
    }

    InterstitialAd interstitial;
    AdView adView;
    public void showAdView() {
        if (((BaseActivity) getActivity()).checkInternet()) {
            adView.setVisibility(View.VISIBLE);
        } else {
            adView.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.btnCamera, R.id.btnEdit, R.id.btnCollage,R.id.magic})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnCamera:
                ((MainActivity) getActivity()).checkPermission(MainActivity.ACTION_CAMERA);
                break;
            case R.id.btnEdit:
                ((MainActivity) getActivity()).checkPermission(MainActivity.ACTION_EDIT);
                break;
            case R.id.btnCollage:
                ((MainActivity) getActivity()).checkPermission(MainActivity.ACTION_COLLAGE);
                break;
            case R.id.magic:
            {
                // The ad is shown only if it has finished loading. The gallery request below runs
                // either way.
                if (interstitial.isLoaded()) {
                    interstitial.show();
                }
                ((MainActivity) getActivity()).checkPermission(MainActivity.ACTION_MY_DOCS);
            }
            break;
        }
    }

    RelativeLayout exitadlayout;
    /**
     * Called from MainActivity.onBackPressed while this fragment is visible. The first press shows
     * the exit panel and the next one hides it, so the activity is left only through the panel's
     * exit button. exitadlayout is set in exitAd, so this needs onCreateView to have run.
     */
    public void onBackPressed() {
           if (exitadlayout.getVisibility()==View.VISIBLE){
               exitadlayout.setVisibility(View.GONE);
           }
           else {
               exitadlayout.setVisibility(View.VISIBLE);
           }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode,
                data);
        if (resultCode == Activity.RESULT_OK) {
            // 501 is the request code that MainActivity.checkPermission uses for both the collage
            // and edit pickers. The result reaches this fragment only because MainActivity
            // forwards it.
            if (requestCode == 501) {
                if (data != null && data.getExtras() != null && data.getExtras().containsKey("selected_images")){
                    ArrayList<String> arrayList = data.getExtras().getStringArrayList("selected_images");
                    if (arrayList != null && arrayList.size() > 0) {
                        Bundle bundle=data.getExtras();
                        // MainActivity.action still holds the last action passed to
                        // checkPermission. COLLAGE opens PhotoMagezineFrag and EDIT opens ProEdit,
                        // and any other value opens nothing. The whole extras bundle, including
                        // the selected_images list, is handed on.
                        if (MainActivity.action.equals(MainActivity.ACTION_COLLAGE)) {
                            ((MainActivity) getActivity()).launchSubActivity(PhotoMagezineFrag.class.getName(),bundle);
                        }
                        else if(MainActivity.action.equals(MainActivity.ACTION_EDIT)){
                            ((MainActivity) getActivity()).launchSubActivity(ProEdit.class.getName(),bundle);
                        }
                    }
                }

            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PermissionsUtility.REQUEST_CAMERA:
            // Both request codes share this branch, and only the first grant result is checked.
            // Calling checkPermission again with the stored action repeats that action's checks,
            // so the flow of the button first tapped carries on.
            case PermissionsUtility.REQUEST_STORAGE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    ((MainActivity) getActivity()).checkPermission(MainActivity.action);
                }
            }
                break;

        }
    }

    /**
     * Builds the exit panel. Six names and six drawables, listed in the same order, fill a
     * three-column grid, which makes two rows. Cancel hides the panel and exit finishes the
     * activity.
     */
    void  exitAd(){
        exitadlayout=(RelativeLayout)view.findViewById(R.id.exitadlayout);
        ArrayList appNames = new ArrayList<>(Arrays.asList("Hair Color ", "Text on Photo", " Overlay", "Screen Record","BeautyPlus","Tiltshift"));
        ArrayList appImages = new ArrayList<>(Arrays.asList(R.drawable.ad13_haircolor, R.drawable.ad2_textphoto, R.drawable.ad3_sweetbestie,R.drawable.ad4_screenrecord,R.drawable.ad5_beautyplus,R.drawable.ad6_tiltshift));
        RecyclerView recyclerView = (RecyclerView)view.findViewById(R.id.recyclerView);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(),3);
        recyclerView.setLayoutManager(gridLayoutManager);

        CustomAdapter customAdapter = new CustomAdapter(getActivity(),appNames,appImages);
        recyclerView.setAdapter(customAdapter);

        Button cancel=(Button)view.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitadlayout.setVisibility(View.GONE);

            }
        });
        Button exit=(Button)view.findViewById(R.id.exit);
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This finishes the activity, running a shared-element return transition first if
                // one is set.
                getActivity().supportFinishAfterTransition();
            }
        });

    }
    /**
     * Fills the second three-column grid on recyclerView1 with another six names and six drawables
     * in matching order, using CustomAdapter1.
     */
    void topchart(){
        ArrayList appNames1= new ArrayList<>(Arrays.asList("Timestamp ", "QuotoPic", "Glammy", "Video Editor","ArtFilter","Flash Alert"));
        ArrayList appImages1 = new ArrayList<>(Arrays.asList(R.drawable.ad7_timestamp, R.drawable.ad1_quotes, R.drawable.ad9_glammy,R.drawable.ad10_videoeditor,R.drawable.ad11_artfilter,R.drawable.ad12_flash));
        RecyclerView recyclerView1 = (RecyclerView)view.findViewById(R.id.recyclerView1);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(),3);
        recyclerView1.setLayoutManager(gridLayoutManager);

        CustomAdapter1 customAdapter1 = new CustomAdapter1(getActivity(),appNames1,appImages1);
        recyclerView1.setAdapter(customAdapter1);

    }
}
