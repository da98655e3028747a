/*
 * Adds shared screen plumbing on top of ApiActivity. It swaps fragments into content_main, checks
 * connectivity, and launches SubActivity. It also keeps the toolbar menu items so fragments can
 * show or hide them. Menu actions go to whichever known fragment is visible. For
 * StickerLibActivity and SubActivity, a local broadcast receiver lives from onCreate to onDestroy
 * and forwards progress updates for frames and stickers to the visible list.
 */
package com.BeldeRa.BeautyPlusSelfieCamera.baseclass;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Menu;
import android.view.MenuItem;

import com.BeldeRa.BeautyPlusSelfieCamera.R;
import com.BeldeRa.BeautyPlusSelfieCamera.magic.ui.ImageActivity;
import com.BeldeRa.BeautyPlusSelfieCamera.model.Frame;
import com.BeldeRa.BeautyPlusSelfieCamera.model.LayoutDefinition;
import com.BeldeRa.BeautyPlusSelfieCamera.model.Sticker;
import com.BeldeRa.BeautyPlusSelfieCamera.ui.EditFrag;
import com.BeldeRa.BeautyPlusSelfieCamera.ui.FramesListFromServerFrag;
import com.BeldeRa.BeautyPlusSelfieCamera.ui.GalleryFragment;
import com.BeldeRa.BeautyPlusSelfieCamera.ui.PhotoMagezineFrag;
import com.BeldeRa.BeautyPlusSelfieCamera.ui.ProEdit;
import com.BeldeRa.BeautyPlusSelfieCamera.ui.StickerLibActivity;
import com.BeldeRa.BeautyPlusSelfieCamera.ui.SubActivity;
import com.BeldeRa.BeautyPlusSelfieCamera.ui.TextFrag;

public  class BaseActivity extends ApiActivity {


    protected MenuItem menuDelete;
    protected MenuItem menuText;
    protected MenuItem menuReset;
    protected MenuItem menuDone;
    /**
     * Static, so a frame stored by one activity can be read from another.
     */
    public static Frame selectedFrame;
    public static int adViewHeight = 0;
    /**
     * Non-null only in StickerLibActivity and SubActivity, between registration in onCreate and
     * onDestroy.
     */
    private ProgressBroadcastReceiver broadcastReceiver;
    private LocalBroadcastManager localBroadcastManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only these two subclasses get a receiver. For all others the field stays null, and
        // onDestroy skips unregistering.
        if (this instanceof StickerLibActivity || this instanceof SubActivity) {
            broadcastReceiver = new ProgressBroadcastReceiver();
            localBroadcastManager = LocalBroadcastManager.getInstance(this);
            // The action string must match the sender's exactly, or onReceive never runs.
            localBroadcastManager.registerReceiver(broadcastReceiver, new IntentFilter("PROGRESS_BROADCAST_ACTION"));

        }


    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so no broadcast reaches a destroyed activity. Nulling
        // the field makes a repeated call harmless.
        if (this instanceof StickerLibActivity || this instanceof SubActivity) {
            if (broadcastReceiver != null) {
                localBroadcastManager.unregisterReceiver(broadcastReceiver);
                broadcastReceiver = null;
            }
        }

        super.onDestroy();
    }

    /*Function to replace fragment*/
    public void replaceFragment(String tag, String backStackTag, Bundle bundle) {
        // The tag doubles as the fragment class name, because Fragment.instantiate builds the
        // instance by reflection from it. Callers in this class look fragments up by
        // Class.getName(), which matches that convention. An existing fragment with the same tag
        // is removed first.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commit();
        }
        fragment = Fragment.instantiate(this, tag, bundle);
        // A null backStackTag adds no back-stack entry, so Back does not return to the replaced
        // fragment.
        if (backStackTag != null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.content_main, fragment, tag)
                    .addToBackStack(backStackTag)
                    .commitAllowingStateLoss();
        } else {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.content_main, fragment, tag)
                    .commitAllowingStateLoss();
        }

    }

    /*Function to check network connectivity*/
    public boolean checkInternet() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // Only the mobile and Wi-Fi networks count as connected here.
        // A device without that radio, such as a Wi-Fi-only tablet, has no info for it.
        NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // && binds tighter than ||, so the result is true when either the mobile or the Wi-Fi
        // network is connected.
        return mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED ||
                wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED;

    }

    /*Function to lauch sub activity*/
    public void launchSubActivity(String action, Bundle bundle) {
        Intent intent = new Intent(this, SubActivity.class);
        intent.setAction(action);
        // The bundle is optional; with null the intent carries only the action.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void launchSubActivityForResult(String action, Bundle bundle, int requestCode) {
        Intent intent = new Intent(this, SubActivity.class);
        intent.setAction(action);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // The result comes back to this activity's onActivityResult with requestCode.
        startActivityForResult(intent, requestCode);
    }


    /**
     * The menu items are null until onCreateOptionsMenu runs, so calls made earlier are ignored
     * and not remembered.
     */
    public void showMenuDelete(boolean show) {
        if (menuDelete != null) {
            menuDelete.setVisible(show);
        }
    }

    public void showMenuText(boolean show) {
        if (menuText != null) {
            menuText.setVisible(show);
        }
    }

    public void showMenuReset(boolean show) {
        if (menuReset != null) {
            menuReset.setVisible(show);
        }
    }

    public void showMenuDone(boolean show) {
        if (menuDone != null) {
            menuDone.setVisible(show);
        }
    }

    /*Function to Inflate Menu Options*/
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Keeping these references lets the showMenu methods toggle the items later without
        // searching the menu.
        menuDone = menu.findItem(R.id.action_done);
        menuDelete = menu.findItem(R.id.action_delete);
        menuReset = menu.findItem(R.id.action_reset);
        menuText = menu.findItem(R.id.action_text);
        return true;
    }

    /*Function to handle Menu option items*/
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_done:
                // ImageActivity handles Done itself. Otherwise the first visible fragment in the
                // order PhotoMagezineFrag, EditFrag, ProEdit, TextFrag gets it, and true is
                // returned even when none is visible.
                if (this instanceof ImageActivity) {
                    ((ImageActivity) this).onDoneClick();
                    return true;
                } else {
                    PhotoMagezineFrag photoMagezineFrag = (PhotoMagezineFrag) getSupportFragmentManager().findFragmentByTag(PhotoMagezineFrag.class.getName());
                    EditFrag editFrag = (EditFrag) getSupportFragmentManager().findFragmentByTag(EditFrag.class.getName());
                    ProEdit proEdit = (ProEdit) getSupportFragmentManager().findFragmentByTag(ProEdit.class.getName());
                    TextFrag textFrag = (TextFrag) getSupportFragmentManager().findFragmentByTag(TextFrag.class.getName());
                    if (photoMagezineFrag != null && photoMagezineFrag.isVisible()) {
                        photoMagezineFrag.onDoneClick();

                    } else if (editFrag != null && editFrag.isVisible()) {
                        editFrag.onDoneClick();
                    } else if (proEdit != null && proEdit.isVisible()) {
                        proEdit.onDoneClick();
                    } else if (textFrag != null && textFrag.isVisible()) {
                        textFrag.onDoneClick();
                    }
                    return true;
                }


            case R.id.action_delete:
                GalleryFragment galleryFragment = (GalleryFragment) getSupportFragmentManager().findFragmentByTag(GalleryFragment.class.getName());
                // The delete action acts only while the gallery fragment is on screen.
                if (galleryFragment != null && galleryFragment.isVisible()) {
                    galleryFragment.deleteSelectedImages();
                }
                return true;
            case R.id.action_reset:
                ProEdit proEdit = (ProEdit) getSupportFragmentManager().findFragmentByTag(ProEdit.class.getName());
                if (proEdit != null && proEdit.isVisible()) {
                    proEdit.onReset();
                }
                return true;
            case R.id.action_text:
                ProEdit proEdit1 = (ProEdit) getSupportFragmentManager().findFragmentByTag(ProEdit.class.getName());
                if (proEdit1 != null && proEdit1.isVisible()) {
                    proEdit1.addTextView();
                }
                return true;
            // Treats the toolbar's up arrow the same as the Back key.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                // Any item not listed above is passed to the framework.
                return super.onOptionsItemSelected(item);
        }
    }

    /*Function to update the matching sticker in the stickers list*/
    public void updateList(Sticker sticker) {
        // Walks the static sticker list and updates the first entry with a matching id in place.
        // Entries without an id are skipped. If the incoming sticker has a null id, unboxing fails
        // on each entry with an id; the exception is logged, the loop goes on, and nothing
        // changes.
        if (layoutDefinitionsForStickers != null) {
            for (int i = 0; i < layoutDefinitionsForStickers.size(); i++) {
                Sticker sticker1 = layoutDefinitionsForStickers.get(i);
                try {
                    // intValue() compares the numbers themselves; == on two Integer objects would
                    // compare references and can fail for values outside the boxed cache.
                    if (sticker1.id != null && sticker.id.intValue() == sticker1.id.intValue()) {
                        sticker1.updateValues(sticker);
                        break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /*Function to update actionbartext*/
    public void updateActionBarText(String title) {
        // Needs an action bar to be set on this activity before it is called.
        getSupportActionBar().setTitle(title);
    }


    /*Receiver for progress broadcasts of frames and stickers*/
    public class ProgressBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The runtime type of the "def" extra picks the route. A LayoutDefinition goes to the
            // visible frames list fragment, and a Sticker goes to the sticker list and adapter.
            // Any other type is ignored.
            if (intent.getSerializableExtra("def") instanceof LayoutDefinition) {
                LayoutDefinition definition = (LayoutDefinition) intent.getSerializableExtra("def");
                FramesListFromServerFrag framesListFromServerFrag = (FramesListFromServerFrag) getSupportFragmentManager().findFragmentByTag(FramesListFromServerFrag.class.getName());
                if (framesListFromServerFrag != null && framesListFromServerFrag.isVisible()) {
                    framesListFromServerFrag.updateAdapter(definition);
                }
            } else if (intent.getSerializableExtra("def") instanceof Sticker) {
                Sticker sticker = (Sticker) intent.getSerializableExtra("def");
                // SubActivity also receives broadcasts, but it drops sticker updates. Updating the
                // shared list before the adapter keeps the data current when the adapter redraws.
                if (BaseActivity.this instanceof StickerLibActivity) {
                    updateList(sticker);
                    ((StickerLibActivity) BaseActivity.this).updateAdapter(sticker);
                }
            }
        }
    }
}
