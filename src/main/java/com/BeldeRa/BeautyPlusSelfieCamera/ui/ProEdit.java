/*
 * Edits one photo inside a support Fragment: onCreate reads the first "selected_images" path and
 * the screen size, and onCreateView decodes the photo with EXIF rotation, sizes the containers to
 * its aspect ratio and wires the tool panels. Each panel (scene sliders, filters, beauty, frames,
 * stickers) starts from the committed image in frame.bitmap and previews its result, usually held
 * in temp1, through setCurrentVisibleImage. onDoneClick copies the preview into frame.bitmap,
 * while backoperate shows frame.bitmap again and hides the panel. Scene sliders run mainasync,
 * which replays the whole adjustment chain from temp using the values stored in seekbarvalur and
 * rgbarray. When no panel is open, onDoneClick saves frame.bitmap to the gallery and opens
 * DoneFragment; the text, edit and magazine tools pass frame to other screens through
 * BaseActivity.selectedFrame.
 */
package com.BeldeRa.BeautyPlusSelfieCamera.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.BeldeRa.BeautyPlusSelfieCamera.R;
import com.BeldeRa.BeautyPlusSelfieCamera.adapter.RecyclerViewAdapter;
import com.BeldeRa.BeautyPlusSelfieCamera.adapter.StickerAdapter;
import com.BeldeRa.BeautyPlusSelfieCamera.adapter.StickerCategoryAdapter;
import com.BeldeRa.BeautyPlusSelfieCamera.baseclass.BaseActivity;
import com.BeldeRa.BeautyPlusSelfieCamera.component.StickerView1;
import com.BeldeRa.BeautyPlusSelfieCamera.magic.adapter.FilterAdapter;
import com.BeldeRa.BeautyPlusSelfieCamera.magic.helper.FilterTypeHelper;
import com.BeldeRa.BeautyPlusSelfieCamera.magic.widget.BubbleSeekBar;
import com.BeldeRa.BeautyPlusSelfieCamera.model.Frame;
import com.BeldeRa.BeautyPlusSelfieCamera.model.LayoutDefMain;
import com.BeldeRa.BeautyPlusSelfieCamera.model.SaveSerializableFile;
import com.BeldeRa.BeautyPlusSelfieCamera.model.Sticker;
import com.BeldeRa.BeautyPlusSelfieCamera.model.StickerCategory;
import com.BeldeRa.BeautyPlusSelfieCamera.utility.AppUtilityMethods;
import com.BeldeRa.BeautyPlusSelfieCamera.utility.ImageUtility;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.seu.magicfilter.MagicEngine;
import com.seu.magicfilter.filter.helper.MagicFilterFactory;
import com.seu.magicfilter.filter.helper.MagicFilterType;
import com.seu.magicfilter.utils.ICallBack;
import com.seu.magicfilter.widget.MagicImageView;
import com.zomato.photofilters.geometry.Point;
import com.zomato.photofilters.imageprocessors.ImageProcessor;
import com.zomato.photofilters.imageprocessors.subfilters.VignetteSubfilter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The fragment handles taps on its own tool buttons through onClick and receives frame-thumbnail
 * picks from RecyclerViewAdapter through onItemClick.
 */
public class ProEdit extends Fragment implements View.OnClickListener, RecyclerViewAdapter.OnItemClickListener {

    /**
     * Committed edit state. bitmap is the image every panel starts from and every commit replaces;
     * imagePath with reqWidth and reqHeight allow a fresh decode; isEdited is set once any panel
     * commits. Other screens receive this object through BaseActivity.selectedFrame.
     */
    private Frame frame;
    /**
     * First entry of the "selected_images" argument list; stays null when that argument is
     * missing.
     */
    private String path;
    /**
     * Screen size in pixels, taken in onCreate; the frame's decode bounds and resize are derived
     * from it.
     */
    private int width, height;

    protected RecyclerView rvFrames;
    protected RecyclerView rvFramesCategory;
    protected LinearLayout rvFramesCont;
    private ImageView btnServerFrames;

    LinearLayout editlayout, imagelayout, beautylayout, frameLayout, b1, b2, b3, b4, b5;
    private RelativeLayout mainlayout, stickertext;
    private ImageView mainimageview;
    private View view;
    /**
     * Selects what seekbarScene controls and which branch mainasync runs: 1 brightness, 2
     * contrast, 3 saturation, 4 colour overlay with the three colour bars, 6 vignette. Value 5 is
     * never set here, and any value outside 1 to 4 takes the vignette branch.
     */
    private int checked;
    /**
     * temp is the input of the edit in progress, reset to frame.bitmap before each slider run or
     * frame preview. temp1 is the pending result that onDoneClick commits, originalBitmap is the
     * plain decode shown while comparing, and currVisibleImage is whatever mainimageview shows.
     * Several of these often point at the same Bitmap, so recycling one affects the others.
     */
    private Bitmap temp, temp1, originalBitmap, currVisibleImage;
    private SeekBar seekbarScene, seekbar1, seekbar2, seekbar3;
    private LinearLayout scene, filter, text, beauty, edit, stickers, scenelayout, seeklay, bottomlayout, magazine;
    private LinearLayout brightness, contrast, saturation, portrait, vignette;
    private RecyclerView photoframe;

    /**
     * seekbarvalur holds the scene values by index: 0 brightness, 1 contrast, 2 saturation, 3
     * overlay depth, 5 vignette. rgbarray holds the three colour bar positions, 0 to 10, which are
     * divided by 10 before use. Both lists are shared with mainasync, which writes the new value
     * into them from its worker thread.
     */
    private ArrayList<Integer> rgbarray, seekbarvalur, rgb, red, green, blue;
    /**
     * Each array holds two points running from (0,0) to (255,255), set in onCreate.
     */
    private Point[] ponts, ponts1, ponts2, ponts3;
    /**
     * Sticker views in the order they were added; onTop moves one to the end. mCurrentView is the
     * single sticker in edit mode.
     */
    private ArrayList<View> mStickerViews;
    private StickerView1 mCurrentView;
    /**
     * Set when the text or edit screen is launched, so a second tap does nothing; onResume clears
     * it after returning.
     */
    private boolean editClicked;

    /**
     * Filter type that was active when the filter panel opened; backoperate restores it on cancel
     * and onResume reapplies it to the filter factory.
     */
    private MagicFilterType mInitialFilterType;
    public static final String ACTION_FILTER = "ACTION_FILTER";
    public static final String ACTION_EDIT = "ACTION_EDIT";

    private String action;
    private ImageUtility imageUtility;
    /**
     * Which slider started the current mainasync: 0 for seekbarScene, 1 to 3 for the first to
     * third colour bar.
     */
    private int checkalter = 0;
    private boolean acheck = true;
    /**
     * Thumbnails for the frame strip, wrapped as listframes for RecyclerViewAdapter. Entry i pairs
     * with largeframe[i], so both arrays must keep the same 22 entries in the same order.
     */
    private Integer[] smallframe = {
            R.drawable.frame_low1, R.drawable.frame_low2, R.drawable.frame_low3,
            R.drawable.frame_low4, R.drawable.frame_low5, R.drawable.frame_low6,
            R.drawable.frame_low7, R.drawable.frame_low8, R.drawable.frame_low9,
            R.drawable.frame_low10, R.drawable.frame_low11, R.drawable.frame_low12, R.drawable.frame_low13,
            R.drawable.frame_low14, R.drawable.frame_low15, R.drawable.frame_low16,
            R.drawable.frame_low17, R.drawable.frame_low18, R.drawable.frame_low19,
            R.drawable.frame_low20, R.drawable.frame_low21, R.drawable.frame_low22 };
    /**
     * Full-size frames drawn over the photo in onItemClick, indexed by the adapter position from
     * smallframe.
     */
    private Integer[] largeframe = {
            R.drawable.frame_big1, R.drawable.frame_big2, R.drawable.frame_big3,
            R.drawable.frame_big4, R.drawable.frame_big5, R.drawable.frame_big6,
            R.drawable.frame_big7, R.drawable.frame_big8, R.drawable.frame_big9,
            R.drawable.frame_big10, R.drawable.frame_big11, R.drawable.frame_big12, R.drawable.frame_big13,
            R.drawable.frame_big14, R.drawable.frame_big15, R.drawable.frame_big16,
            R.drawable.frame_big17, R.drawable.frame_big18, R.drawable.frame_big19,
            R.drawable.frame_big20, R.drawable.frame_big21, R.drawable.frame_big22 };
    /**
     * Fixed-size list view over smallframe, made in onCreate.
     */
    private List<Integer> listframes;
    @BindView(R.id.imgCompare)
    View imgCompare;
    @BindView(R.id.magicImageView)
    MagicImageView magicImageView;
    @BindView(R.id.rvFilters)
    RecyclerView rvFilters;

    /**
     * Sticker categories, loaded again by setRecyclerView on each resume.
     */
    private ArrayList<StickerCategory> layoutDefinitionCategories;
    /**
     * Adapter for the current category's stickers; it is kept while the same list instance is
     * shown.
     */
    private StickerAdapter defAdapter;
    private ProgressBar progressBar;
    /**
     * Replaced on each onCreateView.
     */
    InterstitialAd interstitial;

    /**
     * Builds the editor UI, and the order of steps matters. SceneLayout must bind the sliders
     * before seekbarScene is configured at the end, frame must get its path before the photo is
     * decoded, and frame.bitmap must exist before updateLayoutParams and
     * setWidthHeightOfImageAndFrame read its size. It relies on onCreate having set path, frame,
     * seekbarvalur and mStickerViews.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        ((BaseActivity) getActivity()).showMenuDone(true);
        ((BaseActivity) getActivity()).getSupportActionBar()
                .setTitle(R.string.edit);

        // Only these four host activities show a banner; any other host shows none.
        if (getActivity() instanceof MainActivity)
            ((MainActivity) getActivity()).showAdView();
        else if (getActivity() instanceof SubActivity)
            ((SubActivity) getActivity()).showAdView();
        else if (getActivity() instanceof StickerLibActivity)
            ((StickerLibActivity) getActivity()).showAdView();
        else if (getActivity() instanceof GalleryActivity)
            ((GalleryActivity) getActivity()).showAdView();
        view = inflater.inflate(R.layout.pro_edit, container, false);

        // Must run before any bound view is used; onViewCreated reads rvFilters and imgCompare.
        ButterKnife.bind(this,view);

        // The interstitial starts loading now so it may be ready by the time onDoneClick saves the
        // image; onDoneClick shows it only if loading has finished.
        interstitial = new InterstitialAd(getActivity());
        interstitial.setAdUnitId(getResources().getString(R.string.add_idntra));

        AdRequest adRequest1 = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest1);

        SceneLayout(view);
        mainlayout = (RelativeLayout) view.findViewById(R.id.mainlayout);
        bottomlayout = (LinearLayout) view.findViewById(R.id.bottomlayout);
        editlayout = (LinearLayout) view.findViewById(R.id.editlayout);
        seeklay = (LinearLayout) view.findViewById(R.id.seeklay);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        mainimageview = (ImageView) view.findViewById(R.id.mainimageview);
        stickertext = (RelativeLayout) view.findViewById(R.id.stickertext);
        rvFramesCont = (LinearLayout) view.findViewById(R.id.rvFramesCont);
        btnServerFrames = (ImageView) view
                .findViewById(R.id.btnServerFrames);
        rvFrames = (RecyclerView) view.findViewById(R.id.rvFrames);
        rvFramesCategory = (RecyclerView) view
                .findViewById(R.id.rvFramesCategory);
        scene = (LinearLayout) view.findViewById(R.id.scene);
        filter = (LinearLayout) view.findViewById(R.id.filter);
        text = (LinearLayout) view.findViewById(R.id.text);
        beauty = (LinearLayout) view.findViewById(R.id.beauty);
        edit = (LinearLayout) view.findViewById(R.id.edit);
        stickers = (LinearLayout) view.findViewById(R.id.stickers);
        magazine = (LinearLayout) view.findViewById(R.id.mag);
        imagelayout = (LinearLayout) view.findViewById(R.id.imagelayout);
        imagelayout.setOnClickListener(this);
        beautylayout = (LinearLayout) view.findViewById(R.id.beautylayout);
        frameLayout = (LinearLayout) view.findViewById(R.id.frame);
        photoframe = (RecyclerView) view.findViewById(R.id.framelayout);
        // Beauty slider; its listener applies the level only when the finger is lifted.
        mSmoothBubbleSeekBar = (BubbleSeekBar) view.findViewById(R.id.fragment_beauty_skin_seekbar);
        mSmoothBubbleSeekBar.setOnBubbleSeekBarChangeListener(mOnSmoothBubbleSeekBarChangeListener);

        // A LayoutManager can be attached to only one RecyclerView, so each horizontal list gets
        // its own; this one goes to the frame thumbnail strip.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.HORIZONTAL, false);
        rvFramesCategory.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        rvFrames.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

        // Frame thumbnails; a tap calls onItemClick with a position that also indexes largeframe.
        myRecyclerViewAdapter = new RecyclerViewAdapter(getActivity(), listframes);
        myRecyclerViewAdapter.setOnItemClickListener(this);

        photoframe.setAdapter(myRecyclerViewAdapter);
        photoframe.setLayoutManager(linearLayoutManager);
        scene.setOnClickListener(this);
        filter.setOnClickListener(this);
        text.setOnClickListener(this);
        beauty.setOnClickListener(this);
        edit.setOnClickListener(this);
        stickers.setOnClickListener(this);
        magazine.setOnClickListener(this);
        btnServerFrames.setOnClickListener(this);
        frameLayout.setOnClickListener(this);

        // Gives the frame its source path and image view before the first decode.
        frame.setDetails(path, mainimageview);
        b1 = (LinearLayout) view.findViewById(R.id.b1);
        b2 = (LinearLayout) view.findViewById(R.id.b2);
        b3 = (LinearLayout) view.findViewById(R.id.b3);
        b4 = (LinearLayout) view.findViewById(R.id.b4);
        b5 = (LinearLayout) view.findViewById(R.id.b4);
        b1.setOnClickListener(this);
        b2.setOnClickListener(this);
        b3.setOnClickListener(this);
        b4.setOnClickListener(this);
        b5.setOnClickListener(this);

        // Decodes within frame.reqWidth by frame.reqHeight with EXIF rotation applied; temp and
        // frame.bitmap share this one Bitmap.
        temp = frame.bitmap = ImageUtility.getInstance()
                .checkExifAndManageRotation(path, frame.reqWidth, frame.reqHeight);

        // Sizes the image container, image view and sticker overlay to the photo's aspect ratio
        // before the photo is shown.
        updateLayoutParams();

        setCurrentVisibleImage(frame.bitmap);

        // Sizes mainlayout and mainimageview again through the Bitmap overload, which computes the
        // same fit as updateLayoutParams.
        setWidthHeightOfImageAndFrame(frame.bitmap);

        // Brightness is the default slider, with the same 0 to 150 range that the brightness
        // button sets.
        checked = 1;
        seekbarScene.setMax(150);
        seekbarScene.setProgress(seekbarvalur.get(0));
        // Tapping the photo takes the selected sticker out of edit mode; returning true consumes
        // the touch.
        mainimageview.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mStickerViews.size() > 0) {
                    mCurrentView.setInEdit(false);
                }

                return true;
            }
        });

        return view;
    }

    /**
     * Keeps currVisibleImage in step with the view, so the compare button can restore exactly what
     * was shown.
     */
    private void setCurrentVisibleImage(Bitmap bitmap) {
        mainimageview.setImageBitmap(bitmap);
        currVisibleImage = bitmap;
    }

    /**
     * Resets the filter factory's current type, then fills the filter strip with
     * FilterTypeHelper.types; each choice goes to filterChangeListener.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MagicFilterFactory.resetFilter();
        rvFilters.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        FilterAdapter adapter = new FilterAdapter(getActivity(), FilterTypeHelper.types);
        rvFilters.setAdapter(adapter);
        adapter.setOnFilterChangeListener(filterChangeListener);

        // Press-and-hold compare. ACTION_DOWN shows the original decode, decoding it again when it
        // was never loaded or has been recycled; ACTION_UP restores currVisibleImage. Other
        // actions leave the view as it is.
        imgCompare.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    if (originalBitmap == null || originalBitmap.isRecycled())
                        originalBitmap = imageUtility.checkExifAndManageRotation(frame.imagePath, frame.reqWidth, frame.reqHeight);
                    frame.imageView.setImageBitmap(originalBitmap);
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    if (currVisibleImage != null && !currVisibleImage.isRecycled())
                        frame.imageView.setImageBitmap(currVisibleImage);
                }
                return true;
            }
        });
    }

    /**
     * Sizes mainlayout and mainimageview from getWidthHeight(Context, Bitmap), truncating the
     * float coordinates of the returned point to ints.
     */
    private void setWidthHeightOfImageAndFrame(Bitmap bitmap) {
        Point point = getWidthHeight(getActivity(), bitmap);
        RelativeLayout.LayoutParams rLParams = (RelativeLayout.LayoutParams) mainlayout
                .getLayoutParams();

        rLParams.width = (int) point.x;
        rLParams.height = (int) point.y;
        mainlayout.setLayoutParams(rLParams);

        rLParams = (RelativeLayout.LayoutParams) mainimageview
                .getLayoutParams();

        rLParams.width = (int) point.x;
        rLParams.height = (int) point.y;
        mainimageview.setLayoutParams(rLParams);
    }

    /**
     * Fits the bitmap to the screen width, then caps the height at the screen height minus three
     * action bars and the ad banner, shrinking the width by the same ratio. Example: a 1080x1920
     * screen with a 168-pixel action bar and a 150-pixel banner gives a cap of 1266. A 3000x4000
     * bitmap has ratio 1.333, so 1080 wide would need 1440 high, which is over the cap; the result
     * is 949x1266.
     */
    public Point getWidthHeight(Context context, Bitmap bitmap) {
        AppUtilityMethods appUtilityMethods = AppUtilityMethods.getInstance();
        DisplayMetrics metrics = appUtilityMethods.getDisplayMatrics(context);

        int actionBarHeight = appUtilityMethods.getActionBarHeight(context);
        float ht = bitmap.getHeight();
        float wd = bitmap.getWidth();

        float rat1 = ht / wd;

        float wr = metrics.widthPixels;

        float hr = ((wr * rat1));

        if (hr > (metrics.heightPixels - (3 * actionBarHeight))
                - BaseActivity.adViewHeight) {
            hr = metrics.heightPixels - (3 * actionBarHeight) - BaseActivity.adViewHeight;
            wr = (hr / rat1);
        }

        return new Point((int) wr, (int) hr);

    }

    /**
     * Builds the MagicEngine on magicImageView; onResume calls this on every resume, before it
     * reapplies the filter type.
     */
    private void initMagicPreview() {
        MagicEngine.Builder builder = new MagicEngine.Builder();
        builder.build(magicImageView);
    }

    BubbleSeekBar mSmoothBubbleSeekBar;

    private BubbleSeekBar.OnBubbleSeekBarChangeListener mOnSmoothBubbleSeekBarChangeListener = new BubbleSeekBar.OnBubbleSeekBarChangeListener() {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        // Only the release applies the level: progress is divided by 10, clamped at 0 and
        // truncated, so progress 57 becomes level 5. The engine call runs on a worker thread, and
        // the resulting bitmap is shown on the UI thread as a preview; onDoneClick's beauty branch
        // commits it.
        @Override
        public void onStopTrackingTouch(final SeekBar seekBar) {
            // Taken now, while attached: the fragment may be gone by the time the work is done.
            final Activity activity = getActivity();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    float value = seekBar.getProgress() / 10.f;
                    if (value < 0) {
                        value = 0.f;
                    }
                    MagicEngine.getInstance().setBeautyLevel((int) value);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setCurrentVisibleImage(magicImageView.getBitmap());
                        }
                    });
                }
            }).start();
        }
    };

    /**
     * Prepares the beauty engine off the UI thread; the beauty button calls this after loading the
     * image into magicImageView.
     */
    private void initBeauty() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                MagicEngine.getInstance().initMagicBeautify();
            }
        }).start();
    }

    /**
     * Gives mainlayout, mainimageview and the sticker overlay the same size, computed from
     * frame.bitmap. This keeps stickers lined up with the image, and makes the snapshot taken in
     * onDoneClick cover exactly the image area. Called at creation and again from changeImage,
     * when a bitmap of another size may arrive.
     */
    private void updateLayoutParams() {
        android.graphics.Point point = getWidthHeight(getActivity(), frame.bitmap.getWidth(),
                frame.bitmap.getHeight());

        RelativeLayout.LayoutParams rLParams = (RelativeLayout.LayoutParams) mainlayout
                .getLayoutParams();

        rLParams.height = point.y;
        rLParams.width = point.x;

        RelativeLayout.LayoutParams rLParams1 = (RelativeLayout.LayoutParams) mainimageview.getLayoutParams();
        rLParams1.height = point.y;
        rLParams1.width = point.x;

        RelativeLayout.LayoutParams rLParams2 = (RelativeLayout.LayoutParams) stickertext.getLayoutParams();
        rLParams2.height = point.y;
        rLParams2.width = point.x;

        mainlayout.setLayoutParams(rLParams);
        mainimageview.setLayoutParams(rLParams1);
        stickertext.setLayoutParams(rLParams2);
    }

    /**
     * Same fit as the Bitmap overload, but rat1 here is width over height. Example on a
     * 1080-pixel-wide screen: a 4000x3000 bitmap gives rat1 1.333 and a height of 1080/1.333 =
     * 810. That is under the cap, so the result is 1080x810.
     */
    public android.graphics.Point getWidthHeight(Context context, float width, float height) {
        AppUtilityMethods appUtilityMethods = AppUtilityMethods.getInstance();
        DisplayMetrics metrics = appUtilityMethods.getDisplayMatrics(context);

        int actionBarHeight = appUtilityMethods.getActionBarHeight(context);

        float rat1 = width / height;

        float wr = metrics.widthPixels;

        float hr = ((wr / rat1));

        if (hr > (metrics.heightPixels - (3 * actionBarHeight))
                - BaseActivity.adViewHeight) {
            hr = metrics.heightPixels - (3 * actionBarHeight) - BaseActivity.adViewHeight;
            wr = (hr * rat1);
        }

        return new android.graphics.Point((int) wr, (int) hr);

    }

    /**
     * Runs before onCreateView and sets up everything it depends on: screen size, source path, the
     * frame with its decode bounds, the slider defaults and the sticker list.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DisplayMetrics metrics = AppUtilityMethods.getInstance()
                .getDisplayMatrics(getActivity());
        height = metrics.heightPixels;
        width = metrics.widthPixels;
        listframes = Arrays.asList(smallframe);
        imageUtility = ImageUtility.getInstance();

        // Without arguments, path stays null.
        if (getArguments() != null) {
            if (getArguments().containsKey("selected_images"))
                path = getArguments().getStringArrayList("selected_images").get(0);
        }

        // Decode bounds are the screen width by the screen height minus 200, for example 1080x1720
        // on a 1080x1920 screen.
        frame = new Frame(0, 0, width, height - 200, false, null);
        frame.reqWidth = width;
        frame.reqHeight = height - 200;

        /**
         * Scene values: brightness, contrast, saturation, overlay depth,
         * unused, vignette
         */
        seekbarvalur = new ArrayList<Integer>(Collections.nCopies(6, 0));
        // Contrast and saturation start at 1, the same defaults resetScene restores. Contrast
        // never goes below 1, because its slider handler raises 0 to 1.
        seekbarvalur.set(1, 1);
        seekbarvalur.set(2, 1);
        /** RGB value red, green, blue */
        rgbarray = new ArrayList<Integer>(Collections.nCopies(3, 0));
        // Each curve list starts as 0, 0, 255, 255.
        rgb = new ArrayList<Integer>(Collections.nCopies(4, 0));
        red = new ArrayList<Integer>(Collections.nCopies(4, 0));
        green = new ArrayList<Integer>(Collections.nCopies(4, 0));
        blue = new ArrayList<Integer>(Collections.nCopies(4, 0));

        /** Initialize curves initial value */
        rgb.set(2, 255);
        rgb.set(3, 255);
        red.set(2, 255);
        red.set(3, 255);
        green.set(2, 255);
        green.set(3, 255);
        blue.set(2, 255);
        blue.set(3, 255);

        ponts = new Point[2];
        ponts[0] = new Point(0, 0);
        ponts[1] = new Point(255, 255);

        ponts1 = new Point[2];
        ponts1[0] = new Point(0, 0);
        ponts1[1] = new Point(255, 255);

        ponts2 = new Point[2];
        ponts2[0] = new Point(0, 0);
        ponts2[1] = new Point(255, 255);

        ponts3 = new Point[2];
        ponts3[0] = new Point(0, 0);
        ponts3[1] = new Point(255, 255);

        mStickerViews = new ArrayList<>();
    }

    /**
     * Clears editClicked so the text and edit tools work again after returning, reloads the
     * sticker categories and rebuilds the filter engine. When a filter panel was opened earlier,
     * it also reapplies that panel's starting filter type.
     */
    @Override
    public void onResume() {
        super.onResume();
        editClicked = false;
        setRecyclerView();
        initMagicPreview();
        if (mInitialFilterType != null) {
            MagicFilterFactory.setCurrentFilterType(mInitialFilterType);
        }
    }

    /**
     * A uri starting with "drawable" must end, after its last '/', in a resource id that
     * Integer.parseInt can read; any other uri is treated as a file path. The new sticker is added
     * last to stickertext, appended to mStickerViews and made the one in edit mode.
     */
    public void addStickerView(String uri) {

        final StickerView1 stickerView1 = new StickerView1(getActivity());
        if (uri.startsWith("drawable")) {
            int drawableId = Integer.parseInt(uri.substring(uri.lastIndexOf("/") + 1));
            stickerView1.setImageResource(drawableId);
        } else
            stickerView1.setImagePath(uri);

        // Delete removes the view from both the list and the overlay. onEdit moves edit mode to
        // the tapped sticker. onTop moves the sticker to the end of mStickerViews when it is not
        // already last, but does not change the child order inside stickertext.
        stickerView1.setOperationListener(new StickerView1.OperationListener() {

            @Override
            public void onDeleteClick() {
                mStickerViews.remove(stickerView1);
                stickertext.removeView(stickerView1);
            }

            @Override
            public void onEdit(StickerView1 stickerView1) {
                mCurrentView.setInEdit(false);
                mCurrentView = stickerView1;
                mCurrentView.setInEdit(true);
            }

            @Override
            public void onTop(StickerView1 stickerView1) {
                int position = mStickerViews.indexOf(stickerView1);
                if (position != mStickerViews.size() - 1) {
                    StickerView1 stickerTemp = (StickerView1) mStickerViews.remove(position);
                    mStickerViews.add(mStickerViews.size(), stickerTemp);
                }
            }
        });

        // The sticker view fills the whole overlay, which is sized like the image.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        stickertext.addView(stickerView1, params);
        mStickerViews.add(stickerView1);
        setCurrentEdit(stickerView1);

    }

    /**
     * Keeps exactly one sticker in edit mode by switching off the previous one first.
     */
    private void setCurrentEdit(StickerView1 stickerView1) {
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
        mCurrentView = stickerView1;
        stickerView1.setInEdit(true);
    }


    private RecyclerViewAdapter myRecyclerViewAdapter;


    /**
     * Loads the saved frame list. When it has sticker categories, this shows their strip together
     * with the first category's stickers, and choosing another category swaps the sticker list.
     * With no categories, both strips stay as they were.
     */
    private void setRecyclerView() {
        LayoutDefMain layoutDefMain = SaveSerializableFile
                .getInstance().getFrameList(getActivity());
        layoutDefinitionCategories = layoutDefMain.stickerCategory;
        if (layoutDefinitionCategories.size() != 0) {
            StickerCategoryAdapter defCategoryAdapter = new StickerCategoryAdapter(
                    getContext(), layoutDefinitionCategories, 0,
                    new ICallBack() {

                        @Override
                        public void onComplete(Object object) {
                            StickerCategory definition = (StickerCategory) object;
                            setLayoutDefList(definition.stickers);
                        }
                    });
            rvFramesCategory.setAdapter(defCategoryAdapter);
            setLayoutDefList(layoutDefinitionCategories.get(0).stickers);
        }
    }

    protected void setLayoutDefList(final ArrayList<Sticker> layoutDefinitions) {

        // Compares list references, not contents. A new StickerAdapter is made only for a
        // different list instance, and the RecyclerView's adapter is replaced only when it
        // differs, so choosing the same category again keeps the strip's state.
        if (defAdapter == null || layoutDefinitions != defAdapter.layoutDefinitions) {
            defAdapter = new StickerAdapter(getActivity(), true,
                    layoutDefinitions, new ICallBack() {

                @Override
                public void onComplete(Object object) {
                    // Picking a sticker adds it to the photo through addStickerView, using the
                    // sticker's path.
                    addSticker((Sticker) object);
                }
            });
        }
        if (rvFrames.getAdapter() != defAdapter) {
            rvFrames.setAdapter(defAdapter);
        }
    }

    private void addSticker(Sticker sticker) {

        addStickerView(sticker.path);
    }

    /**
     * Gives all four sliders a 0 to 255 range, with positions taken from arr indices 0 to 3.
     */
    private void setvalue(ArrayList<Integer> arr) {
        seekbarScene.setMax(255);
        seekbarScene.setProgress(arr.get(0));
        seekbar1.setMax(255);
        seekbar1.setProgress(arr.get(1));
        seekbar2.setMax(255);
        seekbar2.setProgress(arr.get(2));
        seekbar3.setMax(255);
        seekbar3.setProgress(arr.get(3));
    }

    /**
     * Cancels the open panel. The checks run in a fixed order, and only the first visible panel
     * closes; showing frame.bitmap again drops the pending preview. With checkbackbutton false, as
     * the reset dialog passes, nothing happens when no panel is open; with true, the activity
     * finishes.
     */
    public void backoperate(boolean checkbackbutton) {
        /* Close the open panel and drop its unsaved changes, or finish when nothing is open */
        if (beautylayout.getVisibility() == View.VISIBLE) {
            setCurrentVisibleImage(frame.bitmap);
            beautylayout.setVisibility(View.GONE);
            bottomlayout.setVisibility(View.VISIBLE);

        } else if (editlayout.getVisibility() == View.VISIBLE) {
            setCurrentVisibleImage(frame.bitmap);
            editlayout.setVisibility(View.GONE);
            bottomlayout.setVisibility(View.VISIBLE);

        } else if (rvFilters.getVisibility() == View.VISIBLE) {

            /* revert back filter changes */
            MagicFilterFactory.setCurrentFilterType(mInitialFilterType);
            // Index of the starting type in the filter strip; stays 0 when that type is null or
            // not listed.
            int pos = 0;
            for (int i = 0; i < FilterTypeHelper.types.length; i++) {
                if (mInitialFilterType == FilterTypeHelper.types[i]) {
                    pos = i;
                    break;
                }
            }
            ((FilterAdapter) rvFilters.getAdapter()).setSelected(pos);

            setCurrentVisibleImage(frame.bitmap);
            rvFilters.setVisibility(View.GONE);
            bottomlayout.setVisibility(View.VISIBLE);

        } else if (seeklay.getVisibility() == View.VISIBLE) {
            // Only hides the slider row; the scene panel itself closes on the next back.
            seeklay.setVisibility(View.GONE);
        } else if (scenelayout.getVisibility() == View.VISIBLE) {
            resetScene();
        } else if (photoframe.getVisibility() == View.VISIBLE) {
            // Discards the frame preview and brings the edit layout back.
            setCurrentVisibleImage(frame.bitmap);
            photoframe.setVisibility(View.GONE);
            editlayout.setVisibility(View.VISIBLE);
            bottomlayout.setVisibility(View.VISIBLE);
        } else if (rvFramesCont.getVisibility() == View.VISIBLE) {

            // Removes every sticker view from the overlay; nothing placed there has been drawn
            // into frame.bitmap yet.
            stickertext.removeAllViews();
            setCurrentVisibleImage(frame.bitmap);
            editlayout.setVisibility(View.VISIBLE);
            rvFramesCont.setVisibility(View.GONE);
            bottomlayout.setVisibility(View.VISIBLE);

        } else if (checkbackbutton) {
            getActivity().supportFinishAfterTransition();
        }
    }

    /**
     * Restores the scene defaults from onCreate, shows frame.bitmap and returns to the edit
     * layout. Called on cancel, after a scene commit in onDoneClick, and by the reset dialog.
     */
    private void resetScene() {
        seekbarvalur.set(0, 0);
        seekbarvalur.set(1, 1);
        seekbarvalur.set(2, 1);
        seekbarvalur.set(3, 0);
        seekbarvalur.set(4, 0);
        seekbarvalur.set(5, 0);
        rgbarray.set(0, 0);
        rgbarray.set(1, 0);
        rgbarray.set(2, 0);
        setCurrentVisibleImage(frame.bitmap);
        scenelayout.setVisibility(View.GONE);
        editlayout.setVisibility(View.VISIBLE);
        bottomlayout.setVisibility(View.VISIBLE);
    }

    /**
     * Draws bmp1, then bmp2 stretched to bmp1's size, onto a new bitmap with bmp1's config and
     * dimensions. Opaque parts of the frame cover the photo and transparent parts let it show
     * through. Neither input bitmap is drawn on.
     */
    private Bitmap overlay(Bitmap bmp1, Bitmap bmp2) {
        Bitmap bmOverlay = Bitmap.createBitmap(bmp1.getWidth(), bmp1.getHeight(), bmp1.getConfig());
        bmp2 = Bitmap.createScaledBitmap(bmp2, bmp1.getWidth(), bmp1.getHeight(), true);
        Canvas canvas = new Canvas(bmOverlay);
        canvas.drawBitmap(bmp1, new Matrix(), null);
        canvas.drawBitmap(bmp2, new Matrix(), null);
        return bmOverlay;
    }

    /**
     * Commits temp1 and closes the scene panel.
     */
    public void done() {

        frame.bitmap = temp1;
        setCurrentVisibleImage(frame.bitmap);
        scenelayout.setVisibility(View.GONE);
        bottomlayout.setVisibility(View.VISIBLE);

    }


    /**
     * Dispatches the tool buttons. Panels that preview changes set temp1 to frame.bitmap when they
     * open, so pressing done before any change commits the image unchanged.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.frame:
                scenelayout.setVisibility(View.GONE);
                photoframe.setVisibility(View.VISIBLE);
                bottomlayout.setVisibility(View.INVISIBLE);
                editlayout.setVisibility(View.GONE);
                seeklay.setVisibility(View.GONE);
                rvFramesCont.setVisibility(View.GONE);
                temp1 = frame.bitmap;

                break;
            // STICKER_SELECT goes through the host activity, so its onActivityResult gets the
            // result.
            case R.id.btnServerFrames:
                Intent stickerLib = new Intent(getActivity(), StickerLibActivity.class);
                getActivity().startActivityForResult(stickerLib, MainActivity.STICKER_SELECT);
                break;
            case R.id.text:
                addTextView();
                break;
            // Each scene button sets checked, hides or shows the colour bars and restores the
            // slider to its stored value. Brightness runs 0 to 150; contrast and saturation run 0
            // to 10.
            case R.id.brightness:
                checked = 1;
                visibility();
                seeklay.setVisibility(View.VISIBLE);
                seekbarScene.setMax(150);
                seekbarScene.setProgress(seekbarvalur.get(0));
                break;
            case R.id.contrast:
                checked = 2;
                visibility();
                seeklay.setVisibility(View.VISIBLE);
                seekbarScene.setMax(10);
                seekbarScene.setProgress(seekbarvalur.get(1));
                break;
            case R.id.saturation:
                checked = 3;
                visibility();
                seeklay.setVisibility(View.VISIBLE);
                seekbarScene.setMax(10);
                seekbarScene.setProgress(seekbarvalur.get(2));
                break;
            // Colour overlay uses seekbarScene for depth, 0 to 255, and the three colour bars, 0
            // to 10 each.
            case R.id.portrait:
                checked = 4;
                visibilityvisible();
                seeklay.setVisibility(View.VISIBLE);
                seekbarScene.setMax(255);
                seekbarScene.setProgress(seekbarvalur.get(3));
                seekbar1.setMax(10);
                seekbar1.setProgress(rgbarray.get(0));
                seekbar2.setMax(10);
                seekbar2.setProgress(rgbarray.get(1));
                seekbar3.setMax(10);
                seekbar3.setProgress(rgbarray.get(2));
                break;

            // Vignette uses checked 6 and keeps its strength in seekbarvalur index 5.
            case R.id.vignette:
                checked = 6;
                visibility();
                seeklay.setVisibility(View.VISIBLE);
                seekbarScene.setMax(255);
                seekbarScene.setProgress(seekbarvalur.get(5));
                break;

            case R.id.edit:
                goToEdit(ACTION_EDIT);

                break;

            // Saves the current frame.bitmap to a temporary file and opens the magazine screen
            // with request code 101. The file path goes in "selected_images", the same argument
            // this fragment reads.
            case R.id.mag:
                String path = ImageUtility.getInstance().getExternalTempPath(getActivity());
                ImageUtility.getInstance().saveBitmapToPath(frame.bitmap, path);

                // start another sub activity
                Bundle bundle = new Bundle();
                ArrayList<String> patharray = new ArrayList<String>();
                patharray.add(0, path);
                bundle.putStringArrayList("selected_images", patharray);
                bundle.putBoolean("result", true);
                BaseActivity.selectedFrame = frame;
                ((BaseActivity) getActivity()).launchSubActivityForResult(PhotoMagezineFrag.class.getName(),
                        bundle, 101);
                break;

            // Opens the scene panel with its slider row; temp1 starts as the committed image.
            case R.id.scene:
                scenelayout.setVisibility(View.VISIBLE);
                photoframe.setVisibility(View.GONE);
                bottomlayout.setVisibility(View.INVISIBLE);
                editlayout.setVisibility(View.GONE);
                seeklay.setVisibility(View.VISIBLE);
                rvFramesCont.setVisibility(View.GONE);
                beautylayout.setVisibility(View.GONE);
                temp1 = frame.bitmap;
                break;

            // Opens the sticker panel; its commit in onDoneClick draws the layout instead of
            // reading temp1.
            case R.id.stickers:
                scenelayout.setVisibility(View.GONE);
                photoframe.setVisibility(View.GONE);
                bottomlayout.setVisibility(View.INVISIBLE);
                editlayout.setVisibility(View.GONE);
                seeklay.setVisibility(View.GONE);
                rvFramesCont.setVisibility(View.VISIBLE);

                break;

            case R.id.filter:
                // Remembered so that backoperate can revert to it and onResume can reapply it.
                mInitialFilterType = MagicFilterFactory.getCurrentFilterType();

                bottomlayout.setVisibility(View.INVISIBLE);
                rvFilters.setVisibility(View.VISIBLE);
                editlayout.setVisibility(View.GONE);
                beautylayout.setVisibility(View.GONE);

                /* Make current image as temp for filter edit */
                temp1 = frame.bitmap;
                break;

            // Resets the beauty engine and loads magicImageView with the committed image when one
            // exists, or with a fresh decode otherwise. It then prepares beauty on a worker thread
            // and shows the panel.
            case R.id.beauty:
                magicImageView.uninitMagicBeauty();
                beautylayout.setVisibility(View.GONE);
                editlayout.setVisibility(View.GONE);
                if (frame.isEdited && frame.bitmap != null)
                    magicImageView.setImageBitmap(frame.bitmap);
                else
                    magicImageView.setImageBitmap(imageUtility.checkExifAndManageRotation(frame.imagePath, frame.reqWidth, frame.reqHeight));
                initBeauty();
                beautylayout.setVisibility(View.VISIBLE);

                /* Make current image as temp for beauty edit */
                temp1 = frame.bitmap;

                break;

            // Tapping the image area closes the filter and beauty panels without committing and
            // shows the edit layout.
            case R.id.imagelayout:
                rvFilters.setVisibility(View.GONE);
                beautylayout.setVisibility(View.GONE);
                editlayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Opens the text screen once per resume; the frame travels through the static
     * BaseActivity.selectedFrame rather than the bundle.
     */
    public void addTextView() {
        if (!editClicked) {
            editClicked = true;
            BaseActivity.selectedFrame = frame;
            ((BaseActivity) getActivity()).launchSubActivityForResult(TextFrag.class.getName(),
                    null, 101);
        }
    }

    /**
     * Same guard as addTextView; action records which mode was requested, and changeImage clears
     * it.
     */
    public void goToEdit(String action) {

        if (!editClicked) {
            editClicked = true;
            this.action = action;
            BaseActivity.selectedFrame = frame;
            ((BaseActivity) getActivity()).launchSubActivityForResult(EditFrag
                            .class.getName(), null,
                    101);
        }
    }

    /**
     * Binds the scene panel. Each slider acts only on release: it resets temp to frame.bitmap,
     * records which slider moved in checkalter and starts mainasync. Because temp is reset, every
     * run rebuilds from the committed image rather than stacking on the last preview.
     */
    public void SceneLayout(View view) {
        scenelayout = (LinearLayout) view.findViewById(R.id.scenelayout);
        brightness = (LinearLayout) view.findViewById(R.id.brightness);
        contrast = (LinearLayout) view.findViewById(R.id.contrast);
        saturation = (LinearLayout) view.findViewById(R.id.saturation);
        portrait = (LinearLayout) view.findViewById(R.id.portrait);
        vignette = (LinearLayout) view.findViewById(R.id.vignette);


        seekbarScene = (SeekBar) view.findViewById(R.id.seekbarScene);
        seekbar1 = (SeekBar) view.findViewById(R.id.seekbar1);
        seekbar2 = (SeekBar) view.findViewById(R.id.seekbar2);
        seekbar3 = (SeekBar) view.findViewById(R.id.seekbar3);
        seekbar1.setVisibility(View.GONE);
        seekbar2.setVisibility(View.GONE);
        seekbar3.setVisibility(View.GONE);
        brightness.setOnClickListener(this);
        contrast.setOnClickListener(this);
        saturation.setOnClickListener(this);
        portrait.setOnClickListener(this);
        vignette.setOnClickListener(this);

        seekbarScene
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        temp = frame.bitmap;
                        checkalter = 0;
                        // Contrast 0 is raised to 1 before processing.
                        if (checked == 2) {
                            if (seekBar.getProgress() == 0) {
                                seekBar.setProgress(1);
                            }

                        }
                        // The lists are passed by reference, so the value the task stores is seen
                        // here afterwards.
                        async = new mainasync(getActivity(),
                                seekBar.getProgress(), checked, checkalter, seekbarvalur,
                                rgbarray);
                        async.execute();
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress,
                                                  boolean fromUser) {

                    }
                });
        seekbar1
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        temp = frame.bitmap;
                        checkalter = 1;
                        // The colour bars process only while the colour overlay tool is selected.
                        if (checked == 4) {

                            async = new mainasync(getActivity(),
                                    seekBar.getProgress(), checked, checkalter, seekbarvalur,
                                    rgbarray);
                            async.execute();
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress,
                                                  boolean fromUser) {

                    }
                });
        seekbar2
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        temp = frame.bitmap;
                        checkalter = 2;
                        if (checked == 4) {

                            async = new mainasync(getActivity(),
                                    seekBar.getProgress(), checked, checkalter, seekbarvalur,
                                    rgbarray);
                            async.execute();
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress,
                                                  boolean fromUser) {

                    }
                });
        seekbar3
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        temp = frame.bitmap;
                        checkalter = 3;
                        if (checked == 4) {

                            async = new mainasync(getActivity(),
                                    seekBar.getProgress(), checked, checkalter, seekbarvalur,
                                    rgbarray);
                            async.execute();
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress,
                                                  boolean fromUser) {

                    }
                });
    }

    /**
     * Commits the first open panel in a fixed order: beauty, filter, scene, frame, stickers. Each
     * commit sets frame.bitmap, marks it edited, shows it and brings back the bottom bar. When no
     * panel is open, it saves the image instead.
     */
    public void onDoneClick() {
        if (beautylayout.getVisibility() == View.VISIBLE) {

            // Beauty takes its result straight from magicImageView rather than from temp1.
            frame.bitmap = magicImageView.getBitmap();
            frame.isEdited = true;
            setCurrentVisibleImage(frame.bitmap);
            beautylayout.setVisibility(View.GONE);
            seeklay.setVisibility(View.GONE);
            rvFramesCont.setVisibility(View.GONE);
            bottomlayout.setVisibility(View.VISIBLE);
            photoframe.setVisibility(View.GONE);
        } else if (rvFilters.getVisibility() == View.VISIBLE) {
            // The filter preview held in temp1 becomes the committed image.
            frame.bitmap = temp1;
            frame.isEdited = true;
            setCurrentVisibleImage(frame.bitmap);
            rvFilters.setVisibility(View.GONE);
            seeklay.setVisibility(View.GONE);
            rvFramesCont.setVisibility(View.GONE);
            bottomlayout.setVisibility(View.VISIBLE);
            photoframe.setVisibility(View.GONE);
        } else if (scenelayout.getVisibility() == View.VISIBLE) {
            // The scene preview from the last mainasync run becomes the committed image.
            frame.bitmap = temp1;
            frame.isEdited = true;
            // The committed image holds the scene values now, so they go back to their defaults.
            resetScene();
            setCurrentVisibleImage(frame.bitmap);
            scenelayout.setVisibility(View.GONE);
            seeklay.setVisibility(View.GONE);
            rvFramesCont.setVisibility(View.GONE);
            bottomlayout.setVisibility(View.VISIBLE);
            editlayout.setVisibility(View.VISIBLE);
            photoframe.setVisibility(View.GONE);
        } else if (photoframe.getVisibility() == View.VISIBLE) {
            // The frame preview built by onItemClick becomes the committed image.
            frame.bitmap = temp1;
            frame.isEdited = true;
            setCurrentVisibleImage(frame.bitmap);
            scenelayout.setVisibility(View.GONE);
            editlayout.setVisibility(View.VISIBLE);
            rvFramesCont.setVisibility(View.GONE);
            seeklay.setVisibility(View.GONE);
            bottomlayout.setVisibility(View.VISIBLE);
            photoframe.setVisibility(View.GONE);
        } else if (rvFramesCont.getVisibility() == View.VISIBLE) {
            // Edit mode is switched off before drawing, so the selected sticker is captured like
            // the others.
            if (mStickerViews.size() > 0) {
                mCurrentView.setInEdit(false);
            }
            // Snapshots the on-screen layout, image plus stickers, at mainlayout's view size (for
            // example 949x1266) rather than at the decoded image size. The sticker views are then
            // removed, because they are now part of the bitmap.
            temp1 = Bitmap.createBitmap(mainlayout.getWidth(), mainlayout.getHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(temp1);
            mainlayout.draw(canvas);
            stickertext.removeAllViews();
            frame.bitmap = temp1;
            frame.isEdited = true;
            setCurrentVisibleImage(frame.bitmap);
            scenelayout.setVisibility(View.GONE);
            rvFramesCont.setVisibility(View.GONE);
            seeklay.setVisibility(View.GONE);
            editlayout.setVisibility(View.VISIBLE);
            bottomlayout.setVisibility(View.VISIBLE);
            photoframe.setVisibility(View.GONE);
        } else {
            if (mStickerViews.size() > 0) {
                mCurrentView.setInEdit(false);
            }
            // No panel open: saves frame.bitmap and asks the gallery to index the file. Only when
            // a path comes back does it open DoneFragment.
            String path = imageUtility.saveBitmap(frame.bitmap, null);
            imageUtility.updateGallery(getActivity(), path);
            if (path != null) {
                ((BaseActivity) getActivity()).launchSubActivity(DoneFragment
                        .class.getName(), DoneFragment.getBundle(path));

                // The interstitial appears only if its load has finished; otherwise it is skipped.
                if (interstitial.isLoaded()) {
                    interstitial.show();
                }
            }

        }


    }


    /**
     * Replaces the image with a bitmap supplied by the caller. frame.bitmap, temp and temp1 all
     * point at it, the layout is resized for its dimensions and action is cleared.
     */
    public void changeImage(Bitmap bitmap) {

        frame.bitmap = temp1 = temp = bitmap;
        frame.isEdited = true;
        action = null;
        updateLayoutParams();
        setCurrentVisibleImage(frame.bitmap);
    }

    /**
     * Previews the frame at this position over frame.bitmap, always starting from the committed
     * image, so picking another frame replaces the previous one rather than stacking. The result
     * is committed only by onDoneClick's frame branch.
     */
    @Override
    public void onItemClick(RecyclerViewAdapter.ItemHolder item, int position) {
        temp = frame.bitmap;
        temp1 = overlay(temp, BitmapFactory.decodeResource(getResources(), largeframe[position]));
        setCurrentVisibleImage(temp1);
    }

    public void onReset() {
        showDialog();
    }

    /**
     * Confirmation for discarding every change; cancel does nothing. OK resets the scene values,
     * the beauty slider and the filter selection, then recycles the working bitmaps and decodes
     * the source again into frame.bitmap, temp and temp1. Finally it shows the new decode in both
     * image views and closes any open panel without finishing the activity.
     */
    private void showDialog() {
        AlertDialog.Builder alertdialog = new AlertDialog.Builder(
                getActivity());
        alertdialog.setTitle(getString(R.string.do_you_want_to_reset_all_changes));
        alertdialog.setMessage(getString(R.string.all_changes_will_be_deleted));
        alertdialog.setNegativeButton(getString(R.string.cancel), null);
        // set positive button
        alertdialog.setPositiveButton(getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        resetScene();
                        mSmoothBubbleSeekBar.setProgress(0);
                        MagicFilterFactory.resetFilter();
                        ((FilterAdapter) rvFilters.getAdapter()).setSelected(0);
                        // Must run before the new decode is assigned, since it recycles whatever
                        // frame.bitmap, temp and temp1 hold at this point.
                        freeMemory();
                        temp1 = temp = frame.bitmap = imageUtility
                                .checkExifAndManageRotation(frame.imagePath,
                                        frame.reqWidth, frame.reqHeight);
                        setCurrentVisibleImage(frame.bitmap);
                        // Both views get the fresh decode, so a later beauty session also starts
                        // from the reset image.
                        magicImageView.setImageBitmap(frame.bitmap);
                        backoperate(false);
                    }
                });
        alertdialog.show();
    }

    /**
     * Last scene task started; freeMemory cancels it.
     */
    private mainasync async;

    /**
     * Rebuilds the whole scene chain from temp on a worker thread, always in the same order:
     * brightness, contrast, saturation, colour overlay, vignette. The slider that moved supplies
     * value1 for its own step, and the stored lists supply the rest. value1 is then written back
     * to its slot.
     */
    private class mainasync extends AsyncTask<Void, Void, Void> {
        Context context;
        int checked, value1, checkalter;
        ArrayList<Integer> seekbarvalur;
        ArrayList<Integer> rgbarray;

        public mainasync(Context context, int value1, int checked, int checkalter,
                         ArrayList<Integer> seekbarvalur, ArrayList<Integer> rgbarray) {
            this.context = context;
            this.value1 = value1;
            this.checked = checked;
            this.checkalter = checkalter;
            this.seekbarvalur = seekbarvalur;
            this.rgbarray = rgbarray;
        }

        /**
         * Shows the progress bar and disables all four sliders while processing, so no slider can
         * start a second task. Skipped when the fragment is detached.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            if (getActivity() != null) {
                if (progressBar != null)
                    progressBar.setVisibility(View.VISIBLE);
                seekbarScene.setEnabled(false);
                seekbar1.setEnabled(false);
                seekbar2.setEnabled(false);
                seekbar3.setEnabled(false);
            }

        }

        @Override
        protected Void doInBackground(Void... params) {

            // Example: the brightness slider released at 40 with default stored values gives
            // brightness 40, contrast 1, saturation 1, overlay depth 0 with colours 0 and vignette
            // 0, applied to temp in that order.
            if (checked == 1) {
                seekbarvalur.set(0, value1);

                temp1 = ImageProcessor.doBrightness(value1, temp);
                temp1 = ImageProcessor.doContrast(seekbarvalur.get(1),
                        temp1);

                temp1 = ImageProcessor.doSaturation(temp1,
                        seekbarvalur.get(2));
                // Colour bar positions 0 to 10 become 0.0 to 1.0; for example, position 7 gives
                // 0.7.
                temp1 = ImageProcessor.doColorOverlay(seekbarvalur.get(3),
                        rgbarray.get(0) / 10.0f, rgbarray.get(1) / 10.0f,
                        rgbarray.get(2) / 10.0f, temp1);
                temp1 = (new VignetteSubfilter(context,
                        seekbarvalur.get(5))).process(temp1);

            } else if (checked == 2) {

                temp1 = ImageProcessor.doBrightness(seekbarvalur.get(0), temp);
                temp1 = ImageProcessor.doContrast(value1, temp1);
                temp1 = ImageProcessor.doSaturation(temp1,
                        seekbarvalur.get(2));
                temp1 = ImageProcessor.doColorOverlay(seekbarvalur.get(3),
                        rgbarray.get(0) / 10.0f, rgbarray.get(1) / 10.0f,
                        rgbarray.get(2) / 10.0f, temp1);
                temp1 = (new VignetteSubfilter(context,
                        seekbarvalur.get(5))).process(temp1);
                // The branch reads only the other slots, so storing its own value after processing
                // gives the same result as storing it first, as the brightness branch does.
                seekbarvalur.set(1, value1);

            } else if (checked == 3) {

                temp1 = ImageProcessor.doBrightness(seekbarvalur.get(0), temp);
                temp1 = ImageProcessor.doContrast(seekbarvalur.get(1),
                        temp1);

                temp1 = ImageProcessor.doSaturation(temp1, value1);
                temp1 = ImageProcessor.doColorOverlay(seekbarvalur.get(3),
                        rgbarray.get(0) / 10.0f, rgbarray.get(1) / 10.0f,
                        rgbarray.get(2) / 10.0f, temp1);
                temp1 = (new VignetteSubfilter(context,
                        seekbarvalur.get(5))).process(temp1);
                seekbarvalur.set(2, value1);

            } else if (checked == 4) {

                // checkalter says which colour overlay control moved: 0 the depth, 1 to 3 the
                // first to third colour.
                if (checkalter == 0) {
                    temp1 = ImageProcessor.doBrightness(seekbarvalur.get(0), temp);

                    temp1 = ImageProcessor.doContrast(seekbarvalur.get(1),
                            temp1);

                    temp1 = ImageProcessor.doSaturation(temp1,
                            seekbarvalur.get(2));
                    temp1 = ImageProcessor.doColorOverlay(value1,
                            rgbarray.get(0) / 10.0f, rgbarray.get(1) / 10.0f,
                            rgbarray.get(2) / 10.0f, temp1);
                    temp1 = (new VignetteSubfilter(context,
                            seekbarvalur.get(5))).process(temp1);
                    seekbarvalur.set(3, value1);

                } else if (checkalter == 1) {

                    temp1 = ImageProcessor.doBrightness(seekbarvalur.get(0), temp);

                    temp1 = ImageProcessor.doContrast(seekbarvalur.get(1),
                            temp1);

                    temp1 = ImageProcessor.doSaturation(temp1,
                            seekbarvalur.get(2));

                    temp1 = ImageProcessor.doColorOverlay(seekbarvalur.get(3),
                            value1 / 10.0f, rgbarray.get(1) / 10.0f,
                            rgbarray.get(2) / 10.0f, temp1);
                    temp1 = (new VignetteSubfilter(context,
                            seekbarvalur.get(5))).process(temp1);
                    rgbarray.set(0, value1);

                } else if (checkalter == 2) {

                    temp1 = ImageProcessor.doBrightness(seekbarvalur.get(0), temp);

                    temp1 = ImageProcessor.doContrast(seekbarvalur.get(1),
                            temp1);

                    temp1 = ImageProcessor.doSaturation(temp1,
                            seekbarvalur.get(2));
                    temp1 = ImageProcessor.doColorOverlay(seekbarvalur.get(3),
                            rgbarray.get(0) / 10.0f, value1 / 10.0f,
                            rgbarray.get(2) / 10.0f, temp1);
                    temp1 = (new VignetteSubfilter(context,
                            seekbarvalur.get(5))).process(temp1);
                    rgbarray.set(1, value1);

                } else if (checkalter == 3) {

                    temp1 = ImageProcessor.doBrightness(seekbarvalur.get(0), temp);

                    temp1 = ImageProcessor.doContrast(seekbarvalur.get(1),
                            temp1);

                    temp1 = ImageProcessor.doSaturation(temp1,
                            seekbarvalur.get(2));
                    temp1 = ImageProcessor.doColorOverlay(seekbarvalur.get(3),
                            rgbarray.get(0) / 10.0f, rgbarray.get(1) / 10.0f,
                            value1 / 10.0f, temp1);
                    temp1 = (new VignetteSubfilter(context,
                            seekbarvalur.get(5))).process(temp1);
                    rgbarray.set(2, value1);
                }

            } else {

                // Any other checked value, in practice 6, drives the vignette strength.
                temp1 = ImageProcessor.doBrightness(seekbarvalur.get(0), temp);
                temp1 = ImageProcessor.doContrast(seekbarvalur.get(1),
                        temp1);


                temp1 = ImageProcessor.doSaturation(temp1,
                        seekbarvalur.get(2));
                temp1 = ImageProcessor.doColorOverlay(seekbarvalur.get(3),
                        rgbarray.get(0) / 10.0f, rgbarray.get(1) / 10.0f,
                        rgbarray.get(2) / 10.0f, temp1);

                temp1 = (new VignetteSubfilter(context, value1)).process(temp1);
                seekbarvalur.set(5, value1);
            }
            return null;
        }

        /**
         * Shows the preview and re-enables the sliders only while the fragment is attached; temp1
         * stays uncommitted until onDoneClick.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (getActivity() != null) {
                if (progressBar.getVisibility() == View.VISIBLE)
                    progressBar.setVisibility(View.GONE);
                setCurrentVisibleImage(temp1);
                seekbarScene.setEnabled(true);
                seekbar1.setEnabled(true);
                seekbar2.setEnabled(true);
                seekbar3.setEnabled(true);
            }
        }
    }

    /**
     * Choosing the type that is already current does nothing. The source is frame.bitmap once
     * anything has been committed, otherwise a fresh decode. Choosing the type that was active
     * when the panel opened shows the source unfiltered; any other type is rendered by
     * magicImageView, and its result is posted to the UI thread.
     */
    private FilterAdapter.onFilterChangeListener filterChangeListener = new FilterAdapter.onFilterChangeListener() {
        @Override
        public void onFilterChanged(MagicFilterType filterType) {
            if (MagicFilterFactory.getCurrentFilterType() != filterType) {
                if (!frame.isEdited)
                    temp =  ImageUtility.getInstance().checkExifAndManageRotation(frame.imagePath, frame.reqWidth, frame.reqHeight);
                else
                    temp = frame.bitmap;
                magicImageView.setImageBitmap(temp);
                MagicEngine.getInstance().setFilter(filterType);
                if (mInitialFilterType != filterType) {
                    magicImageView.applyFilter(new ICallBack() {
                        @Override
                        public void onComplete(Object object) {
                            temp1 = (Bitmap) object;
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    setCurrentVisibleImage(temp1);
                                }
                            });
                        }
                    });
                } else {
                    temp1 = temp;
                    setCurrentVisibleImage(temp1);
                }
            }
        }
    };

    /**
     * Hides the colour bars for the single-slider tools.
     */
    private void visibility() {
        seekbar1.setVisibility(View.GONE);
        seekbar2.setVisibility(View.GONE);
        seekbar3.setVisibility(View.GONE);
    }

    /**
     * Shows the colour bars for the colour overlay tool.
     */
    private void visibilityvisible() {
        seekbar1.setVisibility(View.VISIBLE);
        seekbar2.setVisibility(View.VISIBLE);
        seekbar3.setVisibility(View.VISIBLE);
    }

    /**
     * Cancels the scene task and recycles the working bitmaps, then empties the value lists and
     * drops them.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        freeMemory();

        if (!rgbarray.isEmpty()) {
            rgbarray.clear();
            rgbarray = null;
        }
        if (!rgb.isEmpty()) {
            rgb.clear();
            rgb = null;
        }
        if (!green.isEmpty()) {
            green.clear();
            green = null;
        }
        if (!red.isEmpty()) {
            red.clear();
            red = null;
        }
        if (!blue.isEmpty()) {
            blue.clear();
            blue = null;
        }
        if (!seekbarvalur.isEmpty()) {
            seekbarvalur.clear();
            seekbarvalur = null;
        }
    }

    static {
        // The photofilters calls in mainasync depend on this native library; the static
        // initializer loads it when the class is first loaded, before any instance exists.
        System.loadLibrary("NativeImageProcessor");
    }

    /**
     * Cancels any running scene task, then recycles temp, temp1 and frame.bitmap. The isRecycled
     * checks matter because these fields often share one Bitmap; a field whose bitmap was already
     * recycled through another field keeps its reference.
     */
    private void freeMemory() {
        if (async != null)
            async.cancel(true);

        if (temp != null && !temp.isRecycled()) {
            temp.recycle();
            temp = null;
        }

        if (temp1 != null && !temp1.isRecycled()) {
            temp1.recycle();
            temp1 = null;
        }
        if (frame.bitmap != null && !frame.bitmap.isRecycled()) {
            frame.bitmap.recycle();
            frame.bitmap = null;
        }
    }

    /**
     * Scales the bitmap, keeping its aspect ratio. A bitmap wider than the screen is scaled to the
     * screen width; otherwise one taller than height minus 300 is scaled to that height; otherwise
     * it is scaled up to the screen width. On a 1080x1920 screen, 2000x1000 becomes 1080x540,
     * 500x2000 becomes 405x1620, and 400x300 becomes 1080x810.
     */
    public Bitmap resize(Bitmap bitmap) {
        float wd = bitmap.getWidth();
        float he = bitmap.getHeight();
        float wr = width;
        float hr = height - 300;
        float rat1 = wd / he;
        float rat2 = he / wd;

        if (wd > wr) {
            wd = wr;
            he = (rat2 * wd);
        } else if (he > hr) {
            he = hr;
            wd = (rat1 * he);
        } else {
            wd = wr;
            he = (rat2 * wd);
        }

        bitmap = Bitmap.createScaledBitmap(bitmap, (int) wd, (int) he, false);
        return bitmap;
    }
}
