package melsario.familycollagemaker.Activities;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import melsario.familycollagemaker.Adapters.BackGroundAdapter;
import melsario.familycollagemaker.Adapters.CollageAdapter2;
import melsario.familycollagemaker.Adapters.FrameAdapter;
import melsario.familycollagemaker.Adapters.FrameModel;
import melsario.familycollagemaker.Adapters.GradientAdapter;
import melsario.familycollagemaker.Adapters.StickerAdapter;
import melsario.familycollagemaker.Collage5.Collage_5_17;
import melsario.familycollagemaker.Glob;
import melsario.familycollagemaker.ImageViews.HorizontalListView;
import melsario.familycollagemaker.NewAddText.CardFontStyleAdapter;
import melsario.familycollagemaker.R;
import melsario.familycollagemaker.SharedPreference;
import melsario.familycollagemaker.collage1.Collage_1_1;
import melsario.familycollagemaker.collage2.Collage_2_7;
import melsario.familycollagemaker.collage3.Collage_3_19;
import melsario.familycollagemaker.collage4.Collage_4_29;
import melsario.familycollagemaker.collage6.Collage_6_19;
import melsario.familycollagemaker.collage7.Collage_7_1;
import melsario.familycollagemaker.collage8.Collage_8_1;
import melsario.familycollagemaker.collage9.Collage_9_1;
import melsario.familycollagemaker.stickerviewNew.CustomTextView;
import melsario.familycollagemaker.stickerviewNew.OnTouch;
import melsario.familycollagemaker.stickerviewNew.StickerView;

public class CollageEditingActivity extends Activity implements View.OnClickListener {
    public static final int FINAL_SAVE = 20;
    private static final int MY_REQUEST_CODE = 5;
    private static final int RE_GALLERY = 2;
    public static String SelectedImg = "";
    public static int BgId;
    public static Boolean isChanged = false;
    /**
     * Static, so the list lives as long as the process and is shared by every instance of this
     * activity.
     */
    public static ArrayList<Uri> image_uris = new ArrayList<>();
    public static Uri selectedUri;
    public static String urlForShareImage;
    public static Bitmap finalEditedImage;
    private static Bitmap b;
    private static Canvas c;
    private static int columnWidth = 80;
    OnTouch onTouch = new OnTouch() {
        @Override
        public void removeBorder() {
            // No sticker or text may be selected yet, hence the null checks. Both are cleared so
            // that at most one border shows.
            if (mCurrentView != null)
                mCurrentView.setInEdit(false);
            if (mCurrentTextView != null)
                mCurrentTextView.setInEdit(false);
        }
    };
    CardFontStyleAdapter CardFontStyleAdapter;
    ArrayList<String> fonts = new ArrayList<>();
    private String selectedFragment;
    private FragmentTransaction ft;
    private ImageView ivBack;
    private ImageView ivSave;
    private FrameLayout fl_Fragment;
    private HorizontalListView grid_Collage1;
    private HorizontalListView grid_Frames;
    private HorizontalListView grid_Gradient;
    private HorizontalListView grid_Bg;
    private CollageAdapter2 collageAdapter2;
    private FrameAdapter frameAdapter;
    private GradientAdapter gradientAdapter;
    private BackGroundAdapter backGroundAdapter;
    private Typeface type;
    private StickerAdapter stickerAdapter;
    private SeekBar sb_Corners;
    private LinearLayout llShadow;
    private LinearLayout llSpace;
    private LinearLayout llBg;
    private LinearLayout llTemplates;
    private LinearLayout llText;
    private LinearLayout llSticker;
    private LinearLayout llFrame;
    private LinearLayout ll_sp_Panel;
    private ImageView iv_Fl_Frame;
    private FrameLayout fl_Sticker;
    private FrameLayout fl_Main;
    private ArrayList<View> mStickers = new ArrayList<>();
    private EditText edittext;
    private ImageView iv_fontstyle;
    private ImageView iv_color;
    private ImageView iv_gravity;
    private ImageView iv_keyboard;
    private ImageView iv_done;
    private GridView gvfontlist;
    private GridView gvcolorlist;
    private LinearLayout lyfontlist;
    private LinearLayout lycolorlist;
    private Integer getCount;
    InputMethodManager imm;
    ArrayList<FrameModel> backgroundList;
    ArrayList<Integer> collageList;
    ArrayList<FrameModel> frameList;
    ArrayList<FrameModel> grList;
    private int w = 0;
    private com.google.android.gms.ads.InterstitialAd mInterstitialAdMob;
    private InterstitialAd interstitialAdFB;
    private Boolean flagTemplate = true;
    private Boolean flagShadow = true;
    private Boolean flagSpace = true;
    private Boolean flagBg = true;
    private Boolean flagText = true;
    private Boolean flagSticker = true;
    private Boolean flagFrame = true;
    private Boolean flagSnapText = true;
    private int cornerRadious = 10;
    private StickerView mCurrentView;
    private CustomTextView mCurrentTextView;
    private int mPickedColor = Color.WHITE;
    private int size;
    private ArrayList<Integer> stickerlist;

    public static int HSVColor(float hue, float saturation, float value) {
        // 255 is fully opaque, so no palette entry is transparent.
        int alpha = 255;
        return Color.HSVToColor(alpha, new float[]{hue, saturation, value});
    }

    /**
     * Builds the palette of colors offered for text: full hues, lighter tints,
     * darker shades and a range of greys.
     */
    public static ArrayList HSVColors() {
        ArrayList colors = new ArrayList();
        // Each hue loop runs over 0, 20, ..., 360, which is 19 steps. Together the three hue bands
        // add 19 + 57 + 38 = 114 colors before the greys.
        for (int i = 0; i <= 360; i += 20)
            colors.add(HSVColor(i, 1, 1f));
        for (int i = 0; i <= 360; i += 20) {
            colors.add(HSVColor(i, .25f, 1f));
            colors.add(HSVColor(i, .5f, 1f));
            colors.add(HSVColor(i, .75f, 1f));
        }
        for (int i = 0; i <= 360; i += 20) {
            colors.add(HSVColor(i, 1, .5f));
            colors.add(HSVColor(i, 1, .75f));
        }
        // The float step builds up rounding error, so how many greys this adds depends on float
        // addition, not on a count.
        for (float i = 0; i <= 1f; i += .1f) {
            colors.add(HSVColor(0, 0, i));
        }
        return colors;
    }

    private void addFonts() {
        // Cleared first so calling this again does not duplicate entries.
        fonts.clear();
        fonts.add("font1.ttf");
        fonts.add("font2.ttf");
        fonts.add("font3.ttf");
        fonts.add("font4.ttf");
        fonts.add("font5.ttf");
        fonts.add("font6.ttf");
        // The extension case differs between entries (.ttf and .TTF). File names are matched
        // exactly, so keep each one as it is.
        fonts.add("font7.TTF");
        fonts.add("font8.ttf");
        fonts.add("font9.TTF");
        fonts.add("font10.TTF");
        fonts.add("font11.TTF");
        fonts.add("font12.ttf");
        fonts.add("font13.ttf");
        fonts.add("font14.ttf");
        fonts.add("font15.ttf");
        fonts.add("font16.ttf");
        fonts.add("font17.ttf");
        fonts.add("font18.ttf");
        fonts.add("font19.ttf");
        fonts.add("font20.TTF");
        fonts.add("font21.ttf");
        fonts.add("font22.ttf");
        fonts.add("font23.TTF");
        fonts.add("font24.TTF");
        fonts.add("font25.ttf");
    }

    private void bindView() {
        fl_Main = (FrameLayout) findViewById(R.id.fl_Main);
        fl_Fragment = (FrameLayout) findViewById(R.id.fl_Collage_Fragment);
        fl_Fragment.setOnClickListener(this);
        fl_Sticker = (FrameLayout) findViewById(R.id.fl_Sticker);

        iv_Fl_Frame = (ImageView) findViewById(R.id.iv_Fl_Frame);
        ivBack = (ImageView) findViewById(R.id.back);
        ivSave = (ImageView) findViewById(R.id.save);
        ivBack.setOnClickListener(this);
        ivSave.setOnClickListener(this);
        llTemplates = (LinearLayout) findViewById(R.id.ll_Templates);
        llTemplates.setOnClickListener(this);
        // Templates is the tab that is active first, so it starts highlighted.
        llTemplates.setBackgroundColor(getResources().getColor(
                R.color.custom_main));
        llShadow = (LinearLayout) findViewById(R.id.ll_Shadow);
        llShadow.setOnClickListener(this);
        llSpace = (LinearLayout) findViewById(R.id.ll_Space);
        llSpace.setOnClickListener(this);
        llBg = (LinearLayout) findViewById(R.id.ll_Bg);
        llBg.setOnClickListener(this);
        llText = (LinearLayout) findViewById(R.id.ll_Text);
        llText.setOnClickListener(this);
        llSticker = (LinearLayout) findViewById(R.id.ll_Sticker);
        llSticker.setOnClickListener(this);
        llFrame = (LinearLayout) findViewById(R.id.ll_Frame);
        llFrame.setOnClickListener(this);
        ll_sp_Panel = (LinearLayout) findViewById(R.id.ll_sp_Panel);
        setSeekBars();
        // A new list each time, because the setCollageListN methods below append to it rather than
        // clear it.
        collageList = new ArrayList<>();
        // Clears the container before the first fragment replace, so leftover views don't stay
        // under the new collage.
        fl_Fragment.removeAllViews();
        grid_Collage1 = (HorizontalListView) findViewById(R.id.hlv_Collage);
        // size picks the starting layout and its template strip. A value outside 1..9 adds no
        // fragment and leaves the template list empty, but the strip is still shown.
        if (size == 1) {
            displayCollage(new Collage_1_1(), "Collage_1_1", true);
            setCollageList1();
        } else if (size == 2) {
            displayCollage(new Collage_2_7(), "Collage_2_7", true);
            setCollageList2();
        } else if (size == 3) {
            displayCollage(new Collage_3_19(), "Collage_3_19", true);
            setCollageList3();
        } else if (size == 4) {
            displayCollage(new Collage_4_29(), "Collage_4_29", true);
            setCollageList4();
        } else if (size == 5) {
            displayCollage(new Collage_5_17(), "Collage_5_17", true);
            setCollageList5();
        } else if (size == 6) {
            // The six-image layout starts without the shadow, space and background options.
            displayCollage(new Collage_6_19(), "Collage_6_19", false);
            setCollageList6();
        } else if (size == 7) {
            displayCollage(new Collage_7_1(), "Collage_7_1", true);
            setCollageList7();
        } else if (size == 8) {
            displayCollage(new Collage_8_1(), "Collage_8_1", true);
            setCollageList8();
        } else if (size == 9) {
            displayCollage(new Collage_9_1(), "Collage_9_1", true);
            setCollageList9();
        }
        grid_Collage1.setVisibility(View.VISIBLE);
        grid_Frames = (HorizontalListView) findViewById(R.id.hlv_Frame);
        setFrameList();
        grid_Gradient = (HorizontalListView) findViewById(R.id.hlv_Gradient);
        setGradientList();
        grid_Bg = (HorizontalListView) findViewById(R.id.hlv_Background);
        setBackgroundList();
    }

    private void create_Save_Image() {
        // Render and save first: finalEditedImage and urlForShareImage are filled before the share
        // screen starts.
        finalEditedImage = getMainFrameBitmap(fl_Main);

        saveImage(finalEditedImage);

        Intent intent = new Intent(getApplicationContext(), ShareActivity.class);
        startActivityForResult(intent, FINAL_SAVE);

        showAdmobInterstitial();
    }

    private void displayCollage(Fragment newFragment, String TAG, boolean chkOptions) {
        ft = getFragmentManager().beginTransaction();
        ft.replace(R.id.fl_Collage_Fragment, newFragment, TAG);
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // Each layout change goes on the back stack, so Back steps through earlier layouts before
        // it leaves the activity.
        ft.addToBackStack(null);
        ft.commit();
        // The tag of the collage now shown. It matches the tag the fragment was added under.
        selectedFragment = TAG;
        // chkOptions controls only the shadow, space and background tabs. The other tabs keep
        // their visibility.
        if (chkOptions) {
            llShadow.setVisibility(View.VISIBLE);
            llSpace.setVisibility(View.VISIBLE);
            llBg.setVisibility(View.VISIBLE);
        } else {
            llShadow.setVisibility(View.GONE);
            llSpace.setVisibility(View.GONE);
            llBg.setVisibility(View.GONE);
        }
    }

    /**
     * Renders the view at its current size. Bitmap.createBitmap throws if the width or height is
     * 0, so this needs the view to be laid out already.
     */
    private Bitmap getMainFrameBitmap(View frame) {
        Bitmap myBitmap = Bitmap.createBitmap(frame.getWidth(),
                frame.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas myCanvas = new Canvas(myBitmap);
        frame.draw(myCanvas);
        return myBitmap;

    }

    /**
     * This method is used to load admob interstitial ad
     */
    private void loadAdmobAd() {
        // A fresh request on each call. The interstitial field must be created before this runs.
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAdMob.loadAd(adRequest);
    }

    /**
     * This method is used to generate a bitmap for a collage to save it
     */
    public static Bitmap loadBitmapFromView(View params) {
        // A view that has never been measured is measured and laid out at the origin first.
        // Otherwise it is laid out again at its current bounds.
        if (params.getMeasuredHeight() <= 0) {
            params.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // b and c are shared statics. Each call replaces them, so a bitmap returned earlier
            // stays valid, but calls must not overlap.
            b = Bitmap.createBitmap(params.getMeasuredWidth(), params.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            c = new Canvas(b);
            params.layout(0, 0, params.getMeasuredWidth(), params.getMeasuredHeight());
            params.draw(c);
        } else {
            b = Bitmap.createBitmap(params.getWidth(), params.getHeight(), Bitmap.Config.ARGB_8888);
            c = new Canvas(b);
            params.layout(params.getLeft(), params.getTop(), params.getRight(), params.getBottom());
            params.draw(c);
        }
        return b;
    }



    private void openGallery() {
        Intent in = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // The result comes back with request code RE_GALLERY (2).
        startActivityForResult(in, RE_GALLERY);
    }

    private void saveImage(Bitmap finalBitmap) {

        Log.v("TAG", "saveImageInCache is called");
        File root = Environment.getExternalStorageDirectory();
        File myDir = new File(root.getAbsolutePath() + "/" + Glob.app_name);

        myDir.mkdirs();

        // The counter is incremented, stored and read back, so names never repeat across runs.
        // Stored 4 gives Family_Photo_Collage_5.jpeg; with nothing stored the first file is _1.
        getCount = SharedPreference.getPreferenceCount(getApplicationContext(), "fileCount", 0);
        getCount++;

        SharedPreference.setPreferenceCount(getApplicationContext(), "fileCount", getCount);
        getCount = SharedPreference.getPreferenceCount(getApplicationContext(), "fileCount", 0);
        String fname = "Family_Photo_Collage_" + getCount + ".jpeg";

        File file = new File(myDir, fname);
        // The file is only opened further down, so urlForShareImage below is set to this path even
        // when the write then fails.
        file.renameTo(file);

        String URL_Path = "file://" + root.getAbsolutePath() + "/" + Glob.app_name + "/" + fname;
        urlForShareImage = root.getAbsolutePath() + "/" + Glob.app_name + "/" + fname;
        Log.d("cache uri=", "" + URL_Path);
        try {
            OutputStream out = new FileOutputStream(file);
            // Quality 100 keeps the most detail and gives the largest JPEG file.
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            // The scan request makes the new JPEG show up in gallery apps without waiting for a
            // full media scan.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setArraylistForBackground() {
        backgroundList = new ArrayList<>();
        // The first two entries use one drawable for both values. Every later entry pairs
        // thumb_bg_N with bg_N.
        backgroundList.add(new FrameModel(R.drawable.ic_panel_none, R.drawable.ic_panel_none));
        backgroundList.add(new FrameModel(R.drawable.ic_gallery2, R.drawable.ic_gallery2));
        backgroundList.add(new FrameModel(R.drawable.thumb_bg_1, R.drawable.bg_1));
        backgroundList.add(new FrameModel(R.drawable.thumb_bg_2, R.drawable.bg_2));
        backgroundList.add(new FrameModel(R.drawable.thumb_bg_3, R.drawable.bg_3));
        backgroundList.add(new FrameModel(R.drawable.thumb_bg_4, R.drawable.bg_4));
        backgroundList.add(new FrameModel(R.drawable.thumb_bg_5, R.drawable.bg_5));
        backgroundList.add(new FrameModel(R.drawable.thumb_bg_6, R.drawable.bg_6));
        backgroundList.add(new FrameModel(R.drawable.thumb_bg_7, R.drawable.bg_7));
        backgroundList.add(new FrameModel(R.drawable.thumb_bg_8, R.drawable.bg_8));
        backgroundList.add(new FrameModel(R.drawable.thumb_bg_9, R.drawable.bg_9));
        backgroundList.add(new FrameModel(R.drawable.thumb_bg_10, R.drawable.bg_10));
        backgroundList.add(new FrameModel(R.drawable.thumb_bg_11, R.drawable.bg_11));
        backgroundList.add(new FrameModel(R.drawable.thumb_bg_12, R.drawable.bg_12));
        backgroundList.add(new FrameModel(R.drawable.thumb_bg_13, R.drawable.bg_13));
        backgroundList.add(new FrameModel(R.drawable.thumb_bg_14, R.drawable.bg_14));
        backgroundList.add(new FrameModel(R.drawable.thumb_bg_15, R.drawable.bg_15));
    }

    private void setArraylistForCollage1() {
        // Appends to collageList, which bindView creates fresh just before. List order is the
        // order shown in the strip.
        collageList.add(R.drawable.shape1_thumb);
        collageList.add(R.drawable.shape2_thumb);
        collageList.add(R.drawable.shape3_thumb);
        collageList.add(R.drawable.shape4_thumb);
        collageList.add(R.drawable.shape5_thumb);
        collageList.add(R.drawable.shape6_thumb);
        collageList.add(R.drawable.shape7_thumb);
        collageList.add(R.drawable.shape8_thumb);
        collageList.add(R.drawable.shape9_thumb);
        collageList.add(R.drawable.shape10_thumb);
    }

    private void setArraylistForCollage2() {
        collageList.add(R.drawable.t_family_2_1);
        collageList.add(R.drawable.t_family_2_2);
        collageList.add(R.drawable.g2_1);
        collageList.add(R.drawable.g2_2);
        collageList.add(R.drawable.g2_3);
        collageList.add(R.drawable.g2_4);
        collageList.add(R.drawable.g2_5);
        collageList.add(R.drawable.g2_6);
    }

    private void setArraylistForCollage3() {
        collageList.add(R.drawable.t_family_3_1);
        collageList.add(R.drawable.t_family_3_2);
        // g3_2 is placed before g3_1 here, so strip positions do not follow the numbers in the
        // names.
        collageList.add(R.drawable.g3_2);
        collageList.add(R.drawable.g3_1);
        collageList.add(R.drawable.g3_3);
        collageList.add(R.drawable.g3_4);
        collageList.add(R.drawable.g3_5);
        collageList.add(R.drawable.g3_6);
        collageList.add(R.drawable.g3_7);
        collageList.add(R.drawable.g3_8);
        collageList.add(R.drawable.g3_9);
        collageList.add(R.drawable.g3_10);
        collageList.add(R.drawable.g3_11);
        collageList.add(R.drawable.g3_12);
        collageList.add(R.drawable.g3_13);
        collageList.add(R.drawable.g3_14);
        collageList.add(R.drawable.g3_15);
        collageList.add(R.drawable.g3_16);
        collageList.add(R.drawable.g3_17);
        collageList.add(R.drawable.g3_18);
    }

    private void setArraylistForCollage4() {
        collageList.add(R.drawable.t_family_4_1);
        collageList.add(R.drawable.t_family_4_2);
        collageList.add(R.drawable.g4_1);
        collageList.add(R.drawable.g4_2);
        collageList.add(R.drawable.g4_3);
        collageList.add(R.drawable.g4_4);
        collageList.add(R.drawable.g4_5);
        collageList.add(R.drawable.g4_6);
        collageList.add(R.drawable.g4_7);
        collageList.add(R.drawable.g4_8);
        collageList.add(R.drawable.g4_9);
        collageList.add(R.drawable.g4_10);
        collageList.add(R.drawable.g4_11);
        collageList.add(R.drawable.g4_12);
        collageList.add(R.drawable.g4_13);
        collageList.add(R.drawable.g4_14);
        collageList.add(R.drawable.g4_15);
        collageList.add(R.drawable.g4_16);
        collageList.add(R.drawable.g4_17);
        collageList.add(R.drawable.g4_18);
        collageList.add(R.drawable.g4_19);
        collageList.add(R.drawable.g4_20);
        collageList.add(R.drawable.g4_21);
        collageList.add(R.drawable.g4_22);
        collageList.add(R.drawable.g4_23);
        collageList.add(R.drawable.g4_24);
        collageList.add(R.drawable.g4_25);
        collageList.add(R.drawable.g4_26);
        collageList.add(R.drawable.g4_27);
        collageList.add(R.drawable.g4_28);
    }

}
