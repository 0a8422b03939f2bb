/*
 * Runs the collage editing screen. It counts the photos chosen in ImagePickerActivity, shows a
 * matching layout fragment in fl_Collage_Fragment, and lets the user restyle it through a bottom
 * toolbar of templates, gradients, spacing, backgrounds, frames, stickers and text. Every layout
 * is shown through displayCollage, which records its tag in selectedFragment; the background, blur
 * and corner helpers find the live fragment by that tag and call the setter on its concrete class.
 * Stickers and text become StickerView and CustomTextView overlays in fl_Sticker, tracked in
 * mStickers, with mCurrentView and mCurrentTextView holding the edit borders. Saving draws fl_Main
 * into a bitmap, writes a JPEG and opens ShareActivity, and an OK result from that screen closes
 * this one.
 */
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
import android.widget.AdapterView;
import melsario.familycollagemaker.Collage5.Collage_5_1;
import melsario.familycollagemaker.Collage5.Collage_5_10;
import melsario.familycollagemaker.Collage5.Collage_5_11;
import melsario.familycollagemaker.Collage5.Collage_5_12;
import melsario.familycollagemaker.Collage5.Collage_5_13;
import melsario.familycollagemaker.Collage5.Collage_5_14;
import melsario.familycollagemaker.Collage5.Collage_5_15;
import melsario.familycollagemaker.Collage5.Collage_5_16;
import melsario.familycollagemaker.Collage5.Collage_5_2;
import melsario.familycollagemaker.Collage5.Collage_5_3;
import melsario.familycollagemaker.Collage5.Collage_5_4;
import melsario.familycollagemaker.Collage5.Collage_5_5;
import melsario.familycollagemaker.Collage5.Collage_5_6;
import melsario.familycollagemaker.Collage5.Collage_5_7;
import melsario.familycollagemaker.Collage5.Collage_5_8;
import melsario.familycollagemaker.Collage5.Collage_5_9;
import melsario.familycollagemaker.collage1.Collage_1_10;
import melsario.familycollagemaker.collage1.Collage_1_2;
import melsario.familycollagemaker.collage1.Collage_1_3;
import melsario.familycollagemaker.collage1.Collage_1_4;
import melsario.familycollagemaker.collage1.Collage_1_5;
import melsario.familycollagemaker.collage1.Collage_1_6;
import melsario.familycollagemaker.collage1.Collage_1_7;
import melsario.familycollagemaker.collage1.Collage_1_8;
import melsario.familycollagemaker.collage1.Collage_1_9;
import melsario.familycollagemaker.collage2.Collage_2_1;
import melsario.familycollagemaker.collage2.Collage_2_2;
import melsario.familycollagemaker.collage2.Collage_2_3;
import melsario.familycollagemaker.collage2.Collage_2_4;
import melsario.familycollagemaker.collage2.Collage_2_5;
import melsario.familycollagemaker.collage2.Collage_2_6;
import melsario.familycollagemaker.collage3.Collage_3_1;
import melsario.familycollagemaker.collage3.Collage_3_10;
import melsario.familycollagemaker.collage3.Collage_3_11;
import melsario.familycollagemaker.collage3.Collage_3_12;
import melsario.familycollagemaker.collage3.Collage_3_13;
import melsario.familycollagemaker.collage3.Collage_3_14;
import melsario.familycollagemaker.collage3.Collage_3_15;
import melsario.familycollagemaker.collage3.Collage_3_16;
import melsario.familycollagemaker.collage3.Collage_3_17;
import melsario.familycollagemaker.collage3.Collage_3_18;
import melsario.familycollagemaker.collage3.Collage_3_2;
import melsario.familycollagemaker.collage3.Collage_3_3;
import melsario.familycollagemaker.collage3.Collage_3_4;
import melsario.familycollagemaker.collage3.Collage_3_5;
import melsario.familycollagemaker.collage3.Collage_3_6;
import melsario.familycollagemaker.collage3.Collage_3_7;
import melsario.familycollagemaker.collage3.Collage_3_8;
import melsario.familycollagemaker.collage3.Collage_3_9;
import melsario.familycollagemaker.collage4.Collage_4_1;
import melsario.familycollagemaker.collage4.Collage_4_10;
import melsario.familycollagemaker.collage4.Collage_4_11;
import melsario.familycollagemaker.collage4.Collage_4_12;
import melsario.familycollagemaker.collage4.Collage_4_13;
import melsario.familycollagemaker.collage4.Collage_4_14;
import melsario.familycollagemaker.collage4.Collage_4_15;
import melsario.familycollagemaker.collage4.Collage_4_16;
import melsario.familycollagemaker.collage4.Collage_4_17;
import melsario.familycollagemaker.collage4.Collage_4_18;
import melsario.familycollagemaker.collage4.Collage_4_19;
import melsario.familycollagemaker.collage4.Collage_4_2;
import melsario.familycollagemaker.collage4.Collage_4_20;
import melsario.familycollagemaker.collage4.Collage_4_21;
import melsario.familycollagemaker.collage4.Collage_4_22;
import melsario.familycollagemaker.collage4.Collage_4_23;
import melsario.familycollagemaker.collage4.Collage_4_24;
import melsario.familycollagemaker.collage4.Collage_4_25;
import melsario.familycollagemaker.collage4.Collage_4_26;
import melsario.familycollagemaker.collage4.Collage_4_27;
import melsario.familycollagemaker.collage4.Collage_4_28;
import melsario.familycollagemaker.collage4.Collage_4_3;
import melsario.familycollagemaker.collage4.Collage_4_4;
import melsario.familycollagemaker.collage4.Collage_4_5;
import melsario.familycollagemaker.collage4.Collage_4_6;
import melsario.familycollagemaker.collage4.Collage_4_7;
import melsario.familycollagemaker.collage4.Collage_4_8;
import melsario.familycollagemaker.collage4.Collage_4_9;
import melsario.familycollagemaker.collage6.Collage_6_1;
import melsario.familycollagemaker.collage6.Collage_6_10;
import melsario.familycollagemaker.collage6.Collage_6_11;
import melsario.familycollagemaker.collage6.Collage_6_12;
import melsario.familycollagemaker.collage6.Collage_6_13;
import melsario.familycollagemaker.collage6.Collage_6_14;
import melsario.familycollagemaker.collage6.Collage_6_15;
import melsario.familycollagemaker.collage6.Collage_6_16;
import melsario.familycollagemaker.collage6.Collage_6_17;
import melsario.familycollagemaker.collage6.Collage_6_18;
import melsario.familycollagemaker.collage6.Collage_6_2;
import melsario.familycollagemaker.collage6.Collage_6_3;
import melsario.familycollagemaker.collage6.Collage_6_4;
import melsario.familycollagemaker.collage6.Collage_6_5;
import melsario.familycollagemaker.collage6.Collage_6_6;
import melsario.familycollagemaker.collage6.Collage_6_7;
import melsario.familycollagemaker.collage6.Collage_6_8;
import melsario.familycollagemaker.collage6.Collage_6_9;
import melsario.familycollagemaker.collage7.Collage_7_2;
import melsario.familycollagemaker.collage7.Collage_7_3;
import melsario.familycollagemaker.collage7.Collage_7_4;
import melsario.familycollagemaker.collage7.Collage_7_5;
import melsario.familycollagemaker.collage7.Collage_7_6;
import melsario.familycollagemaker.collage7.Collage_7_7;
import melsario.familycollagemaker.collage7.Collage_7_8;
import melsario.familycollagemaker.collage8.Collage_8_2;
import melsario.familycollagemaker.collage8.Collage_8_3;
import melsario.familycollagemaker.collage8.Collage_8_4;
import melsario.familycollagemaker.collage8.Collage_8_5;
import melsario.familycollagemaker.collage8.Collage_8_6;
import melsario.familycollagemaker.collage8.Collage_8_7;
import melsario.familycollagemaker.collage8.Collage_8_8;
import melsario.familycollagemaker.collage9.Collage_9_2;
import melsario.familycollagemaker.collage9.Collage_9_3;
import melsario.familycollagemaker.collage9.Collage_9_4;
import melsario.familycollagemaker.collage9.Collage_9_5;
import melsario.familycollagemaker.collage9.Collage_9_6;
import melsario.familycollagemaker.collage9.Collage_9_7;
import melsario.familycollagemaker.collage9.Collage_9_8;
import android.app.FragmentManager;
import melsario.familycollagemaker.Collage5.Collage_5_18;
import melsario.familycollagemaker.collage2.Collage_2_8;
import melsario.familycollagemaker.collage3.Collage_3_20;
import melsario.familycollagemaker.collage4.Collage_4_30;
import melsario.familycollagemaker.collage6.Collage_6_20;
import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import com.google.android.gms.ads.AdListener;
import java.io.IOException;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;
import melsario.familycollagemaker.multiselect.ImagePickerActivity;

public class CollageEditingActivity extends Activity implements View.OnClickListener {
    /**
     * Request code for ShareActivity. onActivityResult matches it as the literal case 20, so the
     * constant and that case must change together.
     */
    public static final int FINAL_SAVE = 20;
    /**
     * Request code meant for the storage permission. onClick passes the literal 5 to
     * requestPermissions rather than this constant, so the two values only agree by being equal.
     */
    private static final int MY_REQUEST_CODE = 5;
    /**
     * Request code for the gallery pick started by openGallery. onActivityResult handles it as the
     * literal case 2 and routes the picked image to setBlurBackground.
     */
    private static final int RE_GALLERY = 2;
    public static String SelectedImg = "";
    /**
     * Resource id handed to the fragment's setIvBackground, with 0 standing for the None entry.
     * The background strip and the gradient strip both write it, so whichever strip was tapped
     * last decides the background.
     */
    public static int BgId;
    public static Boolean isChanged = false;
    /**
     * Replaced in onCreate by ImagePickerActivity.mSelectedImages. After creation this field
     * refers to that same list object, and its size picks the collage group.
     */
    public static ArrayList<Uri> image_uris = new ArrayList<>();
    public static Uri selectedUri;
    public static String urlForShareImage;
    /**
     * Bitmap of fl_Main made by create_Save_Image just before the JPEG is written. Because the
     * field is static, the bitmap outlives this activity instance.
     */
    public static Bitmap finalEditedImage;
    /**
     * Scratch bitmap and canvas for loadBitmapFromView. Both are static, so each call overwrites
     * what the previous call left.
     */
    private static Bitmap b;
    private static Canvas c;
    /**
     * Side of each swatch in the text color grid, in pixels. It is applied as both the width and
     * the height of the cell.
     */
    private static int columnWidth = 80;
    /**
     * Clears the edit state of both the current sticker and the current text overlay, skipping
     * whichever is null. onClick calls it before switching tools and before saving, so no overlay
     * is in edit mode when fl_Main is drawn into the saved bitmap.
     */
    OnTouch onTouch = new OnTouch() {
        @Override
        public void removeBorder() {
            if (mCurrentView != null)
                mCurrentView.setInEdit(false);
            if (mCurrentTextView != null)
                mCurrentTextView.setInEdit(false);
        }
    };
    /**
     * Adapter for the font grid in the text dialog. selecttext creates a fresh one each time the
     * dialog opens, and the grid's click handler moves its highlight.
     */
    CardFontStyleAdapter CardFontStyleAdapter;
    /**
     * Asset file names of the text fonts, refilled by addFonts. Index 0 is the default typeface,
     * and positions in the font grid index straight into this list.
     */
    ArrayList<String> fonts = new ArrayList<>();
    /**
     * Tag of the collage fragment shown last. The background, blur and corner switches all use it
     * as the key to find and cast that fragment, so it must always equal the tag given to the
     * fragment transaction.
     */
    private String selectedFragment;
    private FragmentTransaction ft;
    private ImageView ivBack;
    private ImageView ivSave;
    /**
     * Host view of the collage fragment. It is also clickable, and a tap on it clears the overlay
     * edit borders.
     */
    private FrameLayout fl_Fragment;
    private HorizontalListView grid_Collage1;
    private HorizontalListView grid_Frames;
    private HorizontalListView grid_Gradient;
    private HorizontalListView grid_Bg;
    /**
     * Adapter for the template strip. Exactly one setCollageList method creates it, chosen in
     * bindView by the image count.
     */
    private CollageAdapter2 collageAdapter2;
    private FrameAdapter frameAdapter;
    private GradientAdapter gradientAdapter;
    private BackGroundAdapter backGroundAdapter;
    private Typeface type;
    private StickerAdapter stickerAdapter;
    /**
     * Corner slider. Each change reaches the current fragment through setCornerToImage.
     */
    private SeekBar sb_Corners;
    private LinearLayout llShadow;
    private LinearLayout llSpace;
    private LinearLayout llBg;
    private LinearLayout llTemplates;
    private LinearLayout llText;
    private LinearLayout llSticker;
    private LinearLayout llFrame;
    private LinearLayout ll_sp_Panel;
    /**
     * Overlay image for the chosen frame. setFrameList puts a frame resource into it, or clears it
     * for the None entry.
     */
    private ImageView iv_Fl_Frame;
    /**
     * Parent of the sticker and text overlays. Overlays are added here when placed and removed
     * when their delete callback fires.
     */
    private FrameLayout fl_Sticker;
    /**
     * Container that create_Save_Image draws in full into the saved bitmap.
     */
    private FrameLayout fl_Main;
    /**
     * Sticker and text overlays in the order they were added. onTop moves an item to the end, and
     * deletes remove it together with its view in fl_Sticker.
     */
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
    /**
     * File counter read back from preferences in saveImage and used in the file name.
     */
    private Integer getCount;
    /**
     * Input manager for the text dialog. selecttext fetches it, and the Done handler uses it to
     * hide the keyboard.
     */
    InputMethodManager imm;
    /**
     * The background, frame and gradient lists hold FrameModel pairs of resource ids, and grid
     * position n maps to entry n, so the order of the adds is the order on screen.
     */
    ArrayList<FrameModel> backgroundList;
    /**
     * Thumbnail ids for the template strip. bindView creates the list once, and exactly one
     * setArraylistForCollage method fills it; that method's order must match the position switch
     * in the matching setCollageList method.
     */
    ArrayList<Integer> collageList;
    ArrayList<FrameModel> frameList;
    ArrayList<FrameModel> grList;
    /**
     * Alignment state for the text dialog's gravity button: with 0 the next tap sets right, with 1
     * it sets left, and with 2 it sets center. Because it is a field, the cycle continues from
     * where an earlier dialog left it.
     */
    private int w = 0;
    /**
     * AdMob interstitial built in onCreate by showAdmobFullAd. Its close listener reloads it each
     * time it is dismissed.
     */
    private com.google.android.gms.ads.InterstitialAd mInterstitialAdMob;
    private InterstitialAd interstitialAdFB;
    /**
     * Toggle flags for the tool panels: true means the next tap on that tab shows its panel. A tab
     * tap flips its own flag and resets the others to true, so after visiting another tool the
     * first tap on a tab shows its panel again.
     */
    private Boolean flagTemplate = true;
    private Boolean flagShadow = true;
    private Boolean flagSpace = true;
    private Boolean flagBg = true;
    private Boolean flagText = true;
    private Boolean flagSticker = true;
    private Boolean flagFrame = true;
    private Boolean flagSnapText = true;
    /**
     * Current corner slider value, which setCornerToImage doubles before passing it to the
     * fragment. It starts at 10, but each template tap resets it to 20.
     */
    private int cornerRadious = 10;
    /**
     * Sticker currently shown with its edit border. setCurrentEdit and the sticker's onEdit
     * callback move it, and the onTouch listener clears its border.
     */
    private StickerView mCurrentView;
    /**
     * Text overlay currently shown with its edit border, managed the same way through
     * setCurrentEditForText and the text onEdit callback.
     */
    private CustomTextView mCurrentTextView;
    /**
     * Last color picked in the text dialog. It is reset to white each time the dialog opens.
     */
    private int mPickedColor = Color.WHITE;
    /**
     * Number of chosen images. onCreate sets it before bindView, which uses it to choose a collage
     * group from 1 to 9.
     */
    private int size;
    /**
     * Sticker resource ids for the category open in the sticker dialog. The list is recreated when
     * the dialog opens and cleared once a sticker is placed.
     */
    private ArrayList<Integer> stickerlist;

    /**
     * Turns an HSV triple into a fully opaque ARGB int. Hue is in degrees, and saturation and
     * value run from 0 to 1. For example, hue 120 with saturation 1 and value 1 gives opaque pure
     * green.
     */
    public static int HSVColor(float hue, float saturation, float value) {
        int alpha = 255;
        return Color.HSVToColor(alpha, new float[]{hue, saturation, value});
    }

    /**
     * Builds the palette of colors offered for text: full hues, lighter tints,
     * darker shades and a range of greys.
     */
    public static ArrayList HSVColors() {
        // Hues step by 20 from 0 to 360 inclusive, giving 19 hues per loop; 0 and 360 both map to
        // red, so red sits at both ends of each band. The bands hold 19 full colors, then 57
        // tints, then 38 darker shades, then the greys.
        ArrayList colors = new ArrayList();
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
        // The grey ramp adds 0.1f in float each step, so rounding in the running sum decides
        // whether the last step lands exactly on 1. The list holds boxed Integer colors, which the
        // color grid casts back when a swatch is tapped.
        for (float i = 0; i <= 1f; i += .1f) {
            colors.add(HSVColor(0, 0, i));
        }
        return colors;
    }

    /**
     * Fills fonts with the asset file names used by the text dialog. Clearing first keeps repeated
     * dialog openings from appending duplicates. Asset lookups are case sensitive, so each .ttf or
     * .TTF ending must match its file exactly.
     */
    private void addFonts() {
        fonts.clear();
        fonts.add("font1.ttf");
        fonts.add("font2.ttf");
        fonts.add("font3.ttf");
        fonts.add("font4.ttf");
        fonts.add("font5.ttf");
        fonts.add("font6.ttf");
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

    /**
     * Finds the views and wires the toolbar, shows the first layout for the image count, then
     * loads every option strip. setSeekBars must run before any setCollageList method, because
     * their click handlers move sb_Corners, and collageList must exist before those methods fill
     * it.
     */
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
        collageList = new ArrayList<>();
        // Empties the fragment host before the first displayCollage call puts a fragment into it.
        fl_Fragment.removeAllViews();
        grid_Collage1 = (HorizontalListView) findViewById(R.id.hlv_Collage);
        // size is the number of chosen images. A count outside 1 to 9 shows no layout and leaves
        // the template strip without an adapter, while the strip is still made visible below.
        if (size == 1) {
            displayCollage(new Collage_1_1(), "Collage_1_1", true);
            setCollageList1();
        } else if (size == 2) {
            displayCollage(new Collage_2_7(), "Collage_2_7", false);
            setCollageList2();
        } else if (size == 3) {
            displayCollage(new Collage_3_19(), "Collage_3_19", false);
            setCollageList3();
        } else if (size == 4) {
            displayCollage(new Collage_4_29(), "Collage_4_29", false);
            setCollageList4();
        } else if (size == 5) {
            displayCollage(new Collage_5_17(), "Collage_5_17", false);
            setCollageList5();
        } else if (size == 6) {
            // The first two layouts of groups 2 to 6 have no background or corners, so they start
            // without the shadow, space and background options.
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
        // The template strip starts visible, matching the Templates tab highlighted above.
        // flagTemplate still reads true, so the first Templates tap keeps the strip visible and
        // only the second tap hides it.
        grid_Collage1.setVisibility(View.VISIBLE);
        grid_Frames = (HorizontalListView) findViewById(R.id.hlv_Frame);
        setFrameList();
        grid_Gradient = (HorizontalListView) findViewById(R.id.hlv_Gradient);
        setGradientList();
        grid_Bg = (HorizontalListView) findViewById(R.id.hlv_Background);
        setBackgroundList();
    }

    /**
     * Draws fl_Main, writes it as a JPEG, then opens ShareActivity for a result. The interstitial
     * is offered after the share screen has been started, and only if one has loaded. When
     * ShareActivity returns RESULT_OK, onActivityResult finishes this screen as well.
     */
    private void create_Save_Image() {
        // onClick cleared the edit borders before calling here, so the bitmap holds the collage
        // and its overlays without selection frames.
        finalEditedImage = getMainFrameBitmap(fl_Main);

        saveImage(finalEditedImage);

        Intent intent = new Intent(getApplicationContext(), ShareActivity.class);
        startActivityForResult(intent, FINAL_SAVE);

        showAdmobInterstitial();
    }

    /**
     * Swaps the layout fragment in fl_Collage_Fragment under the given tag and records that tag in
     * selectedFragment. chkOptions decides whether the Shadow, Space and Background tabs appear.
     * Callers pass true for most layouts and false for the two family layouts at the front of
     * groups 2 to 6.
     */
    private void displayCollage(Fragment newFragment, String TAG, boolean chkOptions) {
        ft = getFragmentManager().beginTransaction();
        ft.replace(R.id.fl_Collage_Fragment, newFragment, TAG);
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // Each swap is pushed on the back stack. onBackPressed finishes the activity directly, so
        // the back key never pops these entries.
        ft.addToBackStack(null);
        ft.commit();
        // The tools look the fragment up by its tag at once, so the transaction runs now.
        getFragmentManager().executePendingTransactions();
        // The switches match this saved tag and then look the fragment up under the same literal,
        // so the tag passed in here must equal the string used in every case.
        selectedFragment = TAG;
        // Only the tabs are shown or hidden here. A panel already open from one of them, such as
        // the gradient or background strip, keeps its current visibility.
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
     * Renders a view at its current laid-out size into a new ARGB_8888 bitmap. The view must
     * already have a non-zero width and height, because Bitmap.createBitmap rejects zero sizes. At
     * 4 bytes per pixel, a 1080 by 1080 view yields a bitmap of about 4.7 MB.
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
        // Must run after mInterstitialAdMob exists. onCreate calls it right after showAdmobFullAd,
        // and the close listener calls it again so a fresh ad can be ready for the next save.
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAdMob.loadAd(adRequest);
    }

    /**
     * This method is used to generate a bitmap for a collage to save it
     */
    public static Bitmap loadBitmapFromView(View params) {
        // A view that has never been measured, such as the detached ImageView made in the text
        // dialog, reports height 0. It is then measured and laid out at the origin before drawing,
        // so the bitmap takes its measured size. A view that has already been laid out is drawn at
        // its current width and height.
        if (params.getMeasuredHeight() <= 0) {
            params.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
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



    /**
     * Asks the system picker for an image from external media. The chosen Uri comes back through
     * onActivityResult under RE_GALLERY and becomes the blurred background.
     */
    private void openGallery() {
        Intent in = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(in, RE_GALLERY);
    }

    /**
     * Writes the bitmap as a JPEG under the app folder on external storage and records its path in
     * urlForShareImage. The file number comes from the fileCount preference: with 4 stored, the
     * counter becomes 5 and the file is Family_Photo_Collage_5.jpeg.
     */
    private void saveImage(Bitmap finalBitmap) {

        Log.v("TAG", "saveImageInCache is called");
        File root = Environment.getExternalStorageDirectory();
        File myDir = new File(root.getAbsolutePath() + "/" + Glob.app_name);

        // Creates the app folder and any missing parents, and leaves an existing folder as it is.
        myDir.mkdirs();

        // The counter is stored before the file is written, so a write that fails still uses up
        // its number and the next save moves on to the one after.
        getCount = SharedPreference.getPreferenceCount(getApplicationContext(), "fileCount", 0);
        getCount++;

        SharedPreference.setPreferenceCount(getApplicationContext(), "fileCount", getCount);
        getCount = SharedPreference.getPreferenceCount(getApplicationContext(), "fileCount", 0);
        String fname = "Family_Photo_Collage_" + getCount + ".jpeg";

        File file = new File(myDir, fname);
        file.renameTo(file);

        String URL_Path = "file://" + root.getAbsolutePath() + "/" + Glob.app_name + "/" + fname;
        urlForShareImage = root.getAbsolutePath() + "/" + Glob.app_name + "/" + fname;
        Log.d("cache uri=", "" + URL_Path);
        // Quality 100 is the highest JPEG setting. Any exception during writing is only printed,
        // so create_Save_Image goes on to ShareActivity either way.
        try {
            OutputStream out = new FileOutputStream(file);
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            // The media scanner broadcast makes the new file show up in gallery apps without
            // waiting for a later scan.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Entry 0 is the None choice and entry 1 opens the gallery. The click handler in
     * setBackgroundList treats those two positions specially, so they must stay first.
     */
    private void setArraylistForBackground() {
        backgroundList = new ArrayList<>();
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

    /**
     * Thumbnails for the ten one-photo layouts. Index n here is position n in setCollageList1,
     * which opens Collage_1_(n+1).
     */
    private void setArraylistForCollage1() {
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

    /**
     * The first two thumbnails belong to Collage_2_7 and Collage_2_8, and the rest to Collage_2_1
     * through Collage_2_6, matching the switch in setCollageList2.
     */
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

    /**
     * Twenty thumbnails. Positions 0 and 1 open Collage_3_19 and Collage_3_20, and positions 2 to
     * 19 open Collage_3_1 to Collage_3_18.
     */
    private void setArraylistForCollage3() {
        collageList.add(R.drawable.t_family_3_1);
        collageList.add(R.drawable.t_family_3_2);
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

    /**
     * Thirty thumbnails in the order setCollageList4 expects: two family layouts, then g4_1 to
     * g4_28 for Collage_4_1 to Collage_4_28.
     */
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

    /**
     * collage method initialization
     */
    private void setArraylistForCollage9() {
        // Eight thumbnails for the nine-photo layouts, with positions 0 to 7 opening Collage_9_1
        // to Collage_9_8.
        collageList.add(R.drawable.g9_1);
        collageList.add(R.drawable.g9_2);
        collageList.add(R.drawable.g9_3);
        collageList.add(R.drawable.g9_4);
        collageList.add(R.drawable.g9_5);
        collageList.add(R.drawable.g9_6);
        collageList.add(R.drawable.g9_7);
        collageList.add(R.drawable.g9_8);
    }

    /**
     * Eight thumbnails for the eight-photo layouts, in the order of the switch in setCollageList8.
     */
    private void setArraylistForCollage8() {
        collageList.add(R.drawable.g8_1);
        collageList.add(R.drawable.g8_2);
        collageList.add(R.drawable.g8_3);
        collageList.add(R.drawable.g8_4);
        collageList.add(R.drawable.g8_5);
        collageList.add(R.drawable.g8_6);
        collageList.add(R.drawable.g8_7);
        collageList.add(R.drawable.g8_8);
    }

    /**
     * Eight thumbnails for the seven-photo layouts. Unlike groups 2 to 6, there are no extra
     * family layouts at the front.
     */
    private void setArraylistForCollage7() {
        collageList.add(R.drawable.g7_1);
        collageList.add(R.drawable.g7_2);
        collageList.add(R.drawable.g7_3);
        collageList.add(R.drawable.g7_4);
        collageList.add(R.drawable.g7_5);
        collageList.add(R.drawable.g7_6);
        collageList.add(R.drawable.g7_7);
        collageList.add(R.drawable.g7_8);
    }

    /**
     * Twenty thumbnails: two family layouts first, then g6_1 to g6_18 for Collage_6_1 to
     * Collage_6_18.
     */
    private void setArraylistForCollage6() {
        collageList.add(R.drawable.t_family_6_1);
        collageList.add(R.drawable.t_family_6_2);
        collageList.add(R.drawable.g6_1);
        collageList.add(R.drawable.g6_2);
        collageList.add(R.drawable.g6_3);
        collageList.add(R.drawable.g6_4);
        collageList.add(R.drawable.g6_5);
        collageList.add(R.drawable.g6_6);
        collageList.add(R.drawable.g6_7);
        collageList.add(R.drawable.g6_8);
        collageList.add(R.drawable.g6_9);
        collageList.add(R.drawable.g6_10);
        collageList.add(R.drawable.g6_11);
        collageList.add(R.drawable.g6_12);
        collageList.add(R.drawable.g6_13);
        collageList.add(R.drawable.g6_14);
        collageList.add(R.drawable.g6_15);
        collageList.add(R.drawable.g6_16);
        collageList.add(R.drawable.g6_17);
        collageList.add(R.drawable.g6_18);
    }

    /**
     * Eighteen thumbnails: Collage_5_17 and Collage_5_18 first, then g5_1 to g5_16 for Collage_5_1
     * to Collage_5_16.
     */
    private void setArraylistForCollage5() {
        collageList.add(R.drawable.t_family_5_1);
        collageList.add(R.drawable.t_family_5_2);
        collageList.add(R.drawable.g5_1);
        collageList.add(R.drawable.g5_2);
        collageList.add(R.drawable.g5_3);
        collageList.add(R.drawable.g5_4);
        collageList.add(R.drawable.g5_5);
        collageList.add(R.drawable.g5_6);
        collageList.add(R.drawable.g5_7);
        collageList.add(R.drawable.g5_8);
        collageList.add(R.drawable.g5_9);
        collageList.add(R.drawable.g5_10);
        collageList.add(R.drawable.g5_11);
        collageList.add(R.drawable.g5_12);
        collageList.add(R.drawable.g5_13);
        collageList.add(R.drawable.g5_14);
        collageList.add(R.drawable.g5_15);
        collageList.add(R.drawable.g5_16);
    }

    /***frame method initialization*/
    private void setArraylistForFrame() {
        // Entry 0 is None, which setFrameList handles by clearing the overlay. Entries 1 to 17
        // each pair a thumbnail with a frame resource.
        frameList = new ArrayList<>();
        frameList.add(new FrameModel(R.drawable.ic_panel_none, R.drawable.ic_panel_none));
        frameList.add(new FrameModel(R.drawable.frame_thumb_1, R.drawable.frame1));
        frameList.add(new FrameModel(R.drawable.frame_thumb_2, R.drawable.frame2));
        frameList.add(new FrameModel(R.drawable.frame_thumb_3, R.drawable.frame3));
        frameList.add(new FrameModel(R.drawable.frame_thumb_4, R.drawable.frame4));
        frameList.add(new FrameModel(R.drawable.frame_thumb_5, R.drawable.frame5));
        frameList.add(new FrameModel(R.drawable.frame_thumb_6, R.drawable.frame6));
        frameList.add(new FrameModel(R.drawable.frame_thumb_7, R.drawable.frame7));
        frameList.add(new FrameModel(R.drawable.frame_thumb_8, R.drawable.frame8));
        frameList.add(new FrameModel(R.drawable.frame_thumb_9, R.drawable.frame9));
        frameList.add(new FrameModel(R.drawable.frame_thumb_10, R.drawable.frame10));
        frameList.add(new FrameModel(R.drawable.frame_thumb_11, R.drawable.frame11));
        frameList.add(new FrameModel(R.drawable.frame_thumb_12, R.drawable.frame12));
        frameList.add(new FrameModel(R.drawable.frame_thumb_13, R.drawable.frame13));
        frameList.add(new FrameModel(R.drawable.frame_thumb_14, R.drawable.frame14));
        frameList.add(new FrameModel(R.drawable.frame_thumb_15, R.drawable.frame15));
        frameList.add(new FrameModel(R.drawable.frame_thumb_16, R.drawable.frame16));
        frameList.add(new FrameModel(R.drawable.frame_thumb_17, R.drawable.frame17));
    }

    /**
     * Entry 0 is None, which maps to BgId 0. The gradient numbers skip some values, so a grid
     * position does not equal the number in the resource name; for example, position 10 is g29.
     */
    private void setArraylistForGradient() {
        grList = new ArrayList<>();
        grList.add(new FrameModel(R.drawable.ic_panel_none, R.drawable.ic_panel_none));
        grList.add(new FrameModel(R.drawable.thumb_g17, R.drawable.g17));
        grList.add(new FrameModel(R.drawable.thumb_g18, R.drawable.g18));
        grList.add(new FrameModel(R.drawable.thumb_g19, R.drawable.g19));
        grList.add(new FrameModel(R.drawable.thumb_g20, R.drawable.g20));
        grList.add(new FrameModel(R.drawable.thumb_g21, R.drawable.g21));
        grList.add(new FrameModel(R.drawable.thumb_g22, R.drawable.g22));
        grList.add(new FrameModel(R.drawable.thumb_g23, R.drawable.g23));
        grList.add(new FrameModel(R.drawable.thumb_g24, R.drawable.g24));
        grList.add(new FrameModel(R.drawable.thumb_g25, R.drawable.g25));
        grList.add(new FrameModel(R.drawable.thumb_g29, R.drawable.g29));
        grList.add(new FrameModel(R.drawable.thumb_g32, R.drawable.g32));
        grList.add(new FrameModel(R.drawable.thumb_g33, R.drawable.g33));
        grList.add(new FrameModel(R.drawable.thumb_g35, R.drawable.g35));
        grList.add(new FrameModel(R.drawable.thumb_g36, R.drawable.g36));
        grList.add(new FrameModel(R.drawable.thumb_g37, R.drawable.g37));
        grList.add(new FrameModel(R.drawable.thumb_g38, R.drawable.g38));
        grList.add(new FrameModel(R.drawable.thumb_g40, R.drawable.g40));
        grList.add(new FrameModel(R.drawable.thumb_g41, R.drawable.g41));
        grList.add(new FrameModel(R.drawable.thumb_g42, R.drawable.g42));
        grList.add(new FrameModel(R.drawable.thumb_g47, R.drawable.g47));
        grList.add(new FrameModel(R.drawable.thumb_g49, R.drawable.g49));
        grList.add(new FrameModel(R.drawable.thumb_g51, R.drawable.g51));
    }

    ///////////////////////////// Background list work



    private void setBackgroundList() {
        // Builds the background strip and its click handler. Position 0 and positions 2 and up set
        // BgId, push it to the fragment and re-apply the current corner value. Position 1 only
        // starts the gallery pick and leaves BgId unchanged; the picked image goes through
        // setBlurBackground instead, and the highlight stays on position 1 even if the pick is
        // cancelled.
        setArraylistForBackground();//list of background
        backGroundAdapter = new BackGroundAdapter(CollageEditingActivity.this, backgroundList);
        grid_Bg.setAdapter(backGroundAdapter);
        grid_Bg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                backGroundAdapter.setSelectedPosition(position);
                backGroundAdapter.notifyDataSetChanged();
                if (position == 0) {//for none
                    BgId = 0;
                    setBackgroundResouce();
                    setCornerToImage(cornerRadious);
                } else if (position == 1) {//from gallery
                    openGallery();
                } else {
                    BgId = backgroundList.get(position).getFrmId();
                    setBackgroundResouce();
                    setCornerToImage(cornerRadious);
                }
            }
        });
    }

    // Applies the chosen background resource to the collage fragment currently shown.
    private void setBackgroundResouce() {
        // Each case casts the looked-up fragment to its own class before calling setIvBackground.
        // Tags with no case, such as Collage_2_7, Collage_3_19 or Collage_6_20, fall through the
        // switch and nothing changes; those layouts open with the Background and Shadow tabs
        // hidden.
        switch (selectedFragment) {
            // One-photo layouts: all ten tags that setCollageList1 can set have a case here.
            case "Collage_1_1":
                ((Collage_1_1) getFragmentManager().findFragmentByTag("Collage_1_1")).setIvBackground(BgId);
                break;
            case "Collage_1_2":
                ((Collage_1_2) getFragmentManager().findFragmentByTag("Collage_1_2")).setIvBackground(BgId);
                break;
            case "Collage_1_3":
                ((Collage_1_3) getFragmentManager().findFragmentByTag("Collage_1_3")).setIvBackground(BgId);
                break;
            case "Collage_1_4":
                ((Collage_1_4) getFragmentManager().findFragmentByTag("Collage_1_4")).setIvBackground(BgId);
                break;
            case "Collage_1_5":
                ((Collage_1_5) getFragmentManager().findFragmentByTag("Collage_1_5")).setIvBackground(BgId);
                break;
            case "Collage_1_6":
                ((Collage_1_6) getFragmentManager().findFragmentByTag("Collage_1_6")).setIvBackground(BgId);
                break;
            case "Collage_1_7":
                ((Collage_1_7) getFragmentManager().findFragmentByTag("Collage_1_7")).setIvBackground(BgId);
                break;
            case "Collage_1_8":
                ((Collage_1_8) getFragmentManager().findFragmentByTag("Collage_1_8")).setIvBackground(BgId);
                break;
            case "Collage_1_9":
                ((Collage_1_9) getFragmentManager().findFragmentByTag("Collage_1_9")).setIvBackground(BgId);
                break;
            case "Collage_1_10":
                ((Collage_1_10) getFragmentManager().findFragmentByTag("Collage_1_10")).setIvBackground(BgId);
                break;
            // Two-photo layouts: only Collage_2_1 to Collage_2_6 are listed. Collage_2_7 and
            // Collage_2_8 have no case.
            case "Collage_2_1":
                ((Collage_2_1) getFragmentManager().findFragmentByTag("Collage_2_1")).setIvBackground(BgId);
                break;
            case "Collage_2_2":
                ((Collage_2_2) getFragmentManager().findFragmentByTag("Collage_2_2")).setIvBackground(BgId);
                break;
            case "Collage_2_3":
                ((Collage_2_3) getFragmentManager().findFragmentByTag("Collage_2_3")).setIvBackground(BgId);
                break;
            case "Collage_2_4":
                ((Collage_2_4) getFragmentManager().findFragmentByTag("Collage_2_4")).setIvBackground(BgId);
                break;
            case "Collage_2_5":
                ((Collage_2_5) getFragmentManager().findFragmentByTag("Collage_2_5")).setIvBackground(BgId);
                break;
            case "Collage_2_6":
                ((Collage_2_6) getFragmentManager().findFragmentByTag("Collage_2_6")).setIvBackground(BgId);
                break;
            // Three-photo layouts Collage_3_1 to Collage_3_18. Collage_3_19 and Collage_3_20 are
            // not listed and fall through.
            case "Collage_3_1":
                ((Collage_3_1) getFragmentManager().findFragmentByTag("Collage_3_1")).setIvBackground(BgId);
                break;
            case "Collage_3_2":
                ((Collage_3_2) getFragmentManager().findFragmentByTag("Collage_3_2")).setIvBackground(BgId);
                break;
            case "Collage_3_3":
                ((Collage_3_3) getFragmentManager().findFragmentByTag("Collage_3_3")).setIvBackground(BgId);
                break;
            case "Collage_3_4":
                ((Collage_3_4) getFragmentManager().findFragmentByTag("Collage_3_4")).setIvBackground(BgId);
                break;
            case "Collage_3_5":
                ((Collage_3_5) getFragmentManager().findFragmentByTag("Collage_3_5")).setIvBackground(BgId);
                break;
            case "Collage_3_6":
                ((Collage_3_6) getFragmentManager().findFragmentByTag("Collage_3_6")).setIvBackground(BgId);
                break;
            case "Collage_3_7":
                ((Collage_3_7) getFragmentManager().findFragmentByTag("Collage_3_7")).setIvBackground(BgId);
                break;
            case "Collage_3_8":
                ((Collage_3_8) getFragmentManager().findFragmentByTag("Collage_3_8")).setIvBackground(BgId);
                break;
            case "Collage_3_9":
                ((Collage_3_9) getFragmentManager().findFragmentByTag("Collage_3_9")).setIvBackground(BgId);
                break;
            case "Collage_3_10":
                ((Collage_3_10) getFragmentManager().findFragmentByTag("Collage_3_10")).setIvBackground(BgId);
                break;
            case "Collage_3_11":
                ((Collage_3_11) getFragmentManager().findFragmentByTag("Collage_3_11")).setIvBackground(BgId);
                break;
            case "Collage_3_12":
                ((Collage_3_12) getFragmentManager().findFragmentByTag("Collage_3_12")).setIvBackground(BgId);
                break;
            case "Collage_3_13":
                ((Collage_3_13) getFragmentManager().findFragmentByTag("Collage_3_13")).setIvBackground(BgId);
                break;
            case "Collage_3_14":
                ((Collage_3_14) getFragmentManager().findFragmentByTag("Collage_3_14")).setIvBackground(BgId);
                break;
            case "Collage_3_15":
                ((Collage_3_15) getFragmentManager().findFragmentByTag("Collage_3_15")).setIvBackground(BgId);
                break;
            case "Collage_3_16":
                ((Collage_3_16) getFragmentManager().findFragmentByTag("Collage_3_16")).setIvBackground(BgId);
                break;
            case "Collage_3_17":
                ((Collage_3_17) getFragmentManager().findFragmentByTag("Collage_3_17")).setIvBackground(BgId);
                break;
            case "Collage_3_18":
                ((Collage_3_18) getFragmentManager().findFragmentByTag("Collage_3_18")).setIvBackground(BgId);
                break;
            // Four-photo layouts Collage_4_1 to Collage_4_28. The two family layouts, Collage_4_29
            // and Collage_4_30, have no case.
            case "Collage_4_1":
                ((Collage_4_1) getFragmentManager().findFragmentByTag("Collage_4_1")).setIvBackground(BgId);
                break;
            case "Collage_4_2":
                ((Collage_4_2) getFragmentManager().findFragmentByTag("Collage_4_2")).setIvBackground(BgId);
                break;
            case "Collage_4_3":
                ((Collage_4_3) getFragmentManager().findFragmentByTag("Collage_4_3")).setIvBackground(BgId);
                break;
            case "Collage_4_4":
                ((Collage_4_4) getFragmentManager().findFragmentByTag("Collage_4_4")).setIvBackground(BgId);
                break;
            case "Collage_4_5":
                ((Collage_4_5) getFragmentManager().findFragmentByTag("Collage_4_5")).setIvBackground(BgId);
                break;
            case "Collage_4_6":
                ((Collage_4_6) getFragmentManager().findFragmentByTag("Collage_4_6")).setIvBackground(BgId);
                break;
            case "Collage_4_7":
                ((Collage_4_7) getFragmentManager().findFragmentByTag("Collage_4_7")).setIvBackground(BgId);
                break;
            case "Collage_4_8":
                ((Collage_4_8) getFragmentManager().findFragmentByTag("Collage_4_8")).setIvBackground(BgId);
                break;
            case "Collage_4_9":
                ((Collage_4_9) getFragmentManager().findFragmentByTag("Collage_4_9")).setIvBackground(BgId);
                break;
            case "Collage_4_10":
                ((Collage_4_10) getFragmentManager().findFragmentByTag("Collage_4_10")).setIvBackground(BgId);
                break;
            case "Collage_4_11":
                ((Collage_4_11) getFragmentManager().findFragmentByTag("Collage_4_11")).setIvBackground(BgId);
                break;
            case "Collage_4_12":
                ((Collage_4_12) getFragmentManager().findFragmentByTag("Collage_4_12")).setIvBackground(BgId);
                break;
            case "Collage_4_13":
                ((Collage_4_13) getFragmentManager().findFragmentByTag("Collage_4_13")).setIvBackground(BgId);
                break;
            case "Collage_4_14":
                ((Collage_4_14) getFragmentManager().findFragmentByTag("Collage_4_14")).setIvBackground(BgId);
                break;
            case "Collage_4_15":
                ((Collage_4_15) getFragmentManager().findFragmentByTag("Collage_4_15")).setIvBackground(BgId);
                break;
            case "Collage_4_16":
                ((Collage_4_16) getFragmentManager().findFragmentByTag("Collage_4_16")).setIvBackground(BgId);
                break;
            case "Collage_4_17":
                ((Collage_4_17) getFragmentManager().findFragmentByTag("Collage_4_17")).setIvBackground(BgId);
                break;
            case "Collage_4_18":
                ((Collage_4_18) getFragmentManager().findFragmentByTag("Collage_4_18")).setIvBackground(BgId);
                break;
            case "Collage_4_19":
                ((Collage_4_19) getFragmentManager().findFragmentByTag("Collage_4_19")).setIvBackground(BgId);
                break;
            case "Collage_4_20":
                ((Collage_4_20) getFragmentManager().findFragmentByTag("Collage_4_20")).setIvBackground(BgId);
                break;
            case "Collage_4_21":
                ((Collage_4_21) getFragmentManager().findFragmentByTag("Collage_4_21")).setIvBackground(BgId);
                break;
            case "Collage_4_22":
                ((Collage_4_22) getFragmentManager().findFragmentByTag("Collage_4_22")).setIvBackground(BgId);
                break;
            case "Collage_4_23":
                ((Collage_4_23) getFragmentManager().findFragmentByTag("Collage_4_23")).setIvBackground(BgId);
                break;
            case "Collage_4_24":
                ((Collage_4_24) getFragmentManager().findFragmentByTag("Collage_4_24")).setIvBackground(BgId);
                break;
            case "Collage_4_25":
                ((Collage_4_25) getFragmentManager().findFragmentByTag("Collage_4_25")).setIvBackground(BgId);
                break;
            case "Collage_4_26":
                ((Collage_4_26) getFragmentManager().findFragmentByTag("Collage_4_26")).setIvBackground(BgId);
                break;
            case "Collage_4_27":
                ((Collage_4_27) getFragmentManager().findFragmentByTag("Collage_4_27")).setIvBackground(BgId);
                break;
            case "Collage_4_28":
                ((Collage_4_28) getFragmentManager().findFragmentByTag("Collage_4_28")).setIvBackground(BgId);
                break;
            // Five-photo layouts Collage_5_1 to Collage_5_16. Collage_5_17 and Collage_5_18 are
            // not listed.
            case "Collage_5_1":
                ((Collage_5_1) getFragmentManager().findFragmentByTag("Collage_5_1")).setIvBackground(BgId);
                break;
            case "Collage_5_2":
                ((Collage_5_2) getFragmentManager().findFragmentByTag("Collage_5_2")).setIvBackground(BgId);
                break;
            case "Collage_5_3":
                ((Collage_5_3) getFragmentManager().findFragmentByTag("Collage_5_3")).setIvBackground(BgId);
                break;
            case "Collage_5_4":
                ((Collage_5_4) getFragmentManager().findFragmentByTag("Collage_5_4")).setIvBackground(BgId);
                break;
            case "Collage_5_5":
                ((Collage_5_5) getFragmentManager().findFragmentByTag("Collage_5_5")).setIvBackground(BgId);
                break;
            case "Collage_5_6":
                ((Collage_5_6) getFragmentManager().findFragmentByTag("Collage_5_6")).setIvBackground(BgId);
                break;
            case "Collage_5_7":
                ((Collage_5_7) getFragmentManager().findFragmentByTag("Collage_5_7")).setIvBackground(BgId);
                break;
            case "Collage_5_8":
                ((Collage_5_8) getFragmentManager().findFragmentByTag("Collage_5_8")).setIvBackground(BgId);
                break;
            case "Collage_5_9":
                ((Collage_5_9) getFragmentManager().findFragmentByTag("Collage_5_9")).setIvBackground(BgId);
                break;
            case "Collage_5_10":
                ((Collage_5_10) getFragmentManager().findFragmentByTag("Collage_5_10")).setIvBackground(BgId);
                break;
            case "Collage_5_11":
                ((Collage_5_11) getFragmentManager().findFragmentByTag("Collage_5_11")).setIvBackground(BgId);
                break;
            case "Collage_5_12":
                ((Collage_5_12) getFragmentManager().findFragmentByTag("Collage_5_12")).setIvBackground(BgId);
                break;
            case "Collage_5_13":
                ((Collage_5_13) getFragmentManager().findFragmentByTag("Collage_5_13")).setIvBackground(BgId);
                break;
            case "Collage_5_14":
                ((Collage_5_14) getFragmentManager().findFragmentByTag("Collage_5_14")).setIvBackground(BgId);
                break;
            case "Collage_5_15":
                ((Collage_5_15) getFragmentManager().findFragmentByTag("Collage_5_15")).setIvBackground(BgId);
                break;
            case "Collage_5_16":
                ((Collage_5_16) getFragmentManager().findFragmentByTag("Collage_5_16")).setIvBackground(BgId);
                break;
            // Six-photo layouts Collage_6_1 to Collage_6_18. Collage_6_19 and Collage_6_20 are not
            // listed.
            case "Collage_6_1":
                ((Collage_6_1) getFragmentManager().findFragmentByTag("Collage_6_1")).setIvBackground(BgId);
                break;
            case "Collage_6_2":
                ((Collage_6_2) getFragmentManager().findFragmentByTag("Collage_6_2")).setIvBackground(BgId);
                break;
            case "Collage_6_3":
                ((Collage_6_3) getFragmentManager().findFragmentByTag("Collage_6_3")).setIvBackground(BgId);
                break;
            case "Collage_6_4":
                ((Collage_6_4) getFragmentManager().findFragmentByTag("Collage_6_4")).setIvBackground(BgId);
                break;
            case "Collage_6_5":
                ((Collage_6_5) getFragmentManager().findFragmentByTag("Collage_6_5")).setIvBackground(BgId);
                break;
            case "Collage_6_6":
                ((Collage_6_6) getFragmentManager().findFragmentByTag("Collage_6_6")).setIvBackground(BgId);
                break;
            case "Collage_6_7":
                ((Collage_6_7) getFragmentManager().findFragmentByTag("Collage_6_7")).setIvBackground(BgId);
                break;
            case "Collage_6_8":
                ((Collage_6_8) getFragmentManager().findFragmentByTag("Collage_6_8")).setIvBackground(BgId);
                break;
            case "Collage_6_9":
                ((Collage_6_9) getFragmentManager().findFragmentByTag("Collage_6_9")).setIvBackground(BgId);
                break;
            case "Collage_6_10":
                ((Collage_6_10) getFragmentManager().findFragmentByTag("Collage_6_10")).setIvBackground(BgId);
                break;
            case "Collage_6_11":
                ((Collage_6_11) getFragmentManager().findFragmentByTag("Collage_6_11")).setIvBackground(BgId);
                break;
            case "Collage_6_12":
                ((Collage_6_12) getFragmentManager().findFragmentByTag("Collage_6_12")).setIvBackground(BgId);
                break;
            case "Collage_6_13":
                ((Collage_6_13) getFragmentManager().findFragmentByTag("Collage_6_13")).setIvBackground(BgId);
                break;
            case "Collage_6_14":
                ((Collage_6_14) getFragmentManager().findFragmentByTag("Collage_6_14")).setIvBackground(BgId);
                break;
            case "Collage_6_15":
                ((Collage_6_15) getFragmentManager().findFragmentByTag("Collage_6_15")).setIvBackground(BgId);
                break;
            case "Collage_6_16":
                ((Collage_6_16) getFragmentManager().findFragmentByTag("Collage_6_16")).setIvBackground(BgId);
                break;
            case "Collage_6_17":
                ((Collage_6_17) getFragmentManager().findFragmentByTag("Collage_6_17")).setIvBackground(BgId);
                break;
            case "Collage_6_18":
                ((Collage_6_18) getFragmentManager().findFragmentByTag("Collage_6_18")).setIvBackground(BgId);
                break;
            // Seven-, eight- and nine-photo layouts follow, and every tag that their lists can set
            // has a case.
            case "Collage_7_1":
                ((Collage_7_1) getFragmentManager().findFragmentByTag("Collage_7_1")).setIvBackground(BgId);
                break;
            case "Collage_7_2":
                ((Collage_7_2) getFragmentManager().findFragmentByTag("Collage_7_2")).setIvBackground(BgId);
                break;
            case "Collage_7_3":
                ((Collage_7_3) getFragmentManager().findFragmentByTag("Collage_7_3")).setIvBackground(BgId);
                break;
            case "Collage_7_4":
                ((Collage_7_4) getFragmentManager().findFragmentByTag("Collage_7_4")).setIvBackground(BgId);
                break;
            case "Collage_7_5":
                ((Collage_7_5) getFragmentManager().findFragmentByTag("Collage_7_5")).setIvBackground(BgId);
                break;
            case "Collage_7_6":
                ((Collage_7_6) getFragmentManager().findFragmentByTag("Collage_7_6")).setIvBackground(BgId);
                break;
            case "Collage_7_7":
                ((Collage_7_7) getFragmentManager().findFragmentByTag("Collage_7_7")).setIvBackground(BgId);
                break;
            case "Collage_7_8":
                ((Collage_7_8) getFragmentManager().findFragmentByTag("Collage_7_8")).setIvBackground(BgId);
                break;
            case "Collage_8_1":
                ((Collage_8_1) getFragmentManager().findFragmentByTag("Collage_8_1")).setIvBackground(BgId);
                break;
            case "Collage_8_2":
                ((Collage_8_2) getFragmentManager().findFragmentByTag("Collage_8_2")).setIvBackground(BgId);
                break;
            case "Collage_8_3":
                ((Collage_8_3) getFragmentManager().findFragmentByTag("Collage_8_3")).setIvBackground(BgId);
                break;
            case "Collage_8_4":
                ((Collage_8_4) getFragmentManager().findFragmentByTag("Collage_8_4")).setIvBackground(BgId);
                break;
            case "Collage_8_5":
                ((Collage_8_5) getFragmentManager().findFragmentByTag("Collage_8_5")).setIvBackground(BgId);
                break;
            case "Collage_8_6":
                ((Collage_8_6) getFragmentManager().findFragmentByTag("Collage_8_6")).setIvBackground(BgId);
                break;
            case "Collage_8_7":
                ((Collage_8_7) getFragmentManager().findFragmentByTag("Collage_8_7")).setIvBackground(BgId);
                break;
            case "Collage_8_8":
                ((Collage_8_8) getFragmentManager().findFragmentByTag("Collage_8_8")).setIvBackground(BgId);
                break;
            case "Collage_9_1":
                ((Collage_9_1) getFragmentManager().findFragmentByTag("Collage_9_1")).setIvBackground(BgId);
                break;
            case "Collage_9_2":
                ((Collage_9_2) getFragmentManager().findFragmentByTag("Collage_9_2")).setIvBackground(BgId);
                break;
            case "Collage_9_3":
                ((Collage_9_3) getFragmentManager().findFragmentByTag("Collage_9_3")).setIvBackground(BgId);
                break;
            case "Collage_9_4":
                ((Collage_9_4) getFragmentManager().findFragmentByTag("Collage_9_4")).setIvBackground(BgId);
                break;
            case "Collage_9_5":
                ((Collage_9_5) getFragmentManager().findFragmentByTag("Collage_9_5")).setIvBackground(BgId);
                break;
            case "Collage_9_6":
                ((Collage_9_6) getFragmentManager().findFragmentByTag("Collage_9_6")).setIvBackground(BgId);
                break;
            case "Collage_9_7":
                ((Collage_9_7) getFragmentManager().findFragmentByTag("Collage_9_7")).setIvBackground(BgId);
                break;
            case "Collage_9_8":
                ((Collage_9_8) getFragmentManager().findFragmentByTag("Collage_9_8")).setIvBackground(BgId);
                break;
        }
    }

    /**
     * Passes an image picked from the gallery to the current fragment's setBlurBg, finding the
     * fragment by selectedFragment. This method does no image work of its own. For tags with no
     * case, the picked image is not used.
     */
    private void setBlurBackground(Bitmap bitmap)
    {
        // The local variable has the same name as its class, and Java prefers a variable over a
        // type for a simple name, so within this method FragmentManager refers to the variable.
        final FragmentManager FragmentManager = getFragmentManager();
        switch (selectedFragment) {
            // Each case has its own braces, which gives it a separate scope so every case can
            // reuse the name fragment. The cases mirror setBackgroundResouce tag for tag, so a new
            // layout needs a case here, there and in setCornerToImage, or the matching tool does
            // nothing for it.
            case "Collage_1_1": {
                Collage_1_1 fragment = (Collage_1_1) FragmentManager.findFragmentByTag(
                        "Collage_1_1");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_1_2": {
                Collage_1_2 fragment = (Collage_1_2) FragmentManager.findFragmentByTag(
                        "Collage_1_2");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_1_3": {
                Collage_1_3 fragment = (Collage_1_3) FragmentManager.findFragmentByTag(
                        "Collage_1_3");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_1_4": {
                Collage_1_4 fragment = (Collage_1_4) FragmentManager.findFragmentByTag(
                        "Collage_1_4");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_1_5": {
                Collage_1_5 fragment = (Collage_1_5) FragmentManager.findFragmentByTag(
                        "Collage_1_5");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_1_6": {
                Collage_1_6 fragment = (Collage_1_6) FragmentManager.findFragmentByTag(
                        "Collage_1_6");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_1_7": {
                Collage_1_7 fragment = (Collage_1_7) FragmentManager.findFragmentByTag(
                        "Collage_1_7");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_1_8": {
                Collage_1_8 fragment = (Collage_1_8) FragmentManager.findFragmentByTag(
                        "Collage_1_8");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_1_9": {
                Collage_1_9 fragment = (Collage_1_9) FragmentManager.findFragmentByTag(
                        "Collage_1_9");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_1_10": {
                Collage_1_10 fragment = (Collage_1_10) FragmentManager.findFragmentByTag(
                        "Collage_1_10");
                fragment.setBlurBg(bitmap);
                break;
            }
            // Two-photo cases begin here. As in the background switch, the family layouts at the
            // front of groups 2 to 6 have no case.
            case "Collage_2_1": {
                Collage_2_1 fragment = (Collage_2_1) FragmentManager.findFragmentByTag(
                        "Collage_2_1");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_2_2": {
                Collage_2_2 fragment = (Collage_2_2) FragmentManager.findFragmentByTag(
                        "Collage_2_2");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_2_3": {
                Collage_2_3 fragment = (Collage_2_3) FragmentManager.findFragmentByTag(
                        "Collage_2_3");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_2_4": {
                Collage_2_4 fragment = (Collage_2_4) FragmentManager.findFragmentByTag(
                        "Collage_2_4");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_2_5": {
                Collage_2_5 fragment = (Collage_2_5) FragmentManager.findFragmentByTag(
                        "Collage_2_5");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_2_6": {
                Collage_2_6 fragment = (Collage_2_6) FragmentManager.findFragmentByTag(
                        "Collage_2_6");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_3_1": {
                Collage_3_1 fragment = (Collage_3_1) FragmentManager.findFragmentByTag(
                        "Collage_3_1");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_3_2": {
                Collage_3_2 fragment = (Collage_3_2) FragmentManager.findFragmentByTag(
                        "Collage_3_2");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_3_3": {
                Collage_3_3 fragment = (Collage_3_3) FragmentManager.findFragmentByTag(
                        "Collage_3_3");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_3_4": {
                Collage_3_4 fragment = (Collage_3_4) FragmentManager.findFragmentByTag(
                        "Collage_3_4");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_3_5": {
                Collage_3_5 fragment = (Collage_3_5) FragmentManager.findFragmentByTag(
                        "Collage_3_5");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_3_6": {
                Collage_3_6 fragment = (Collage_3_6) FragmentManager.findFragmentByTag(
                        "Collage_3_6");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_3_7": {
                Collage_3_7 fragment = (Collage_3_7) FragmentManager.findFragmentByTag(
                        "Collage_3_7");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_3_8": {
                Collage_3_8 fragment = (Collage_3_8) FragmentManager.findFragmentByTag(
                        "Collage_3_8");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_3_9": {
                Collage_3_9 fragment = (Collage_3_9) FragmentManager.findFragmentByTag(
                        "Collage_3_9");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_3_10": {
                Collage_3_10 fragment = (Collage_3_10) FragmentManager.findFragmentByTag(
                        "Collage_3_10");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_3_11": {
                Collage_3_11 fragment = (Collage_3_11) FragmentManager.findFragmentByTag(
                        "Collage_3_11");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_3_12": {
                Collage_3_12 fragment = (Collage_3_12) FragmentManager.findFragmentByTag(
                        "Collage_3_12");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_3_13": {
                Collage_3_13 fragment = (Collage_3_13) FragmentManager.findFragmentByTag(
                        "Collage_3_13");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_3_14": {
                Collage_3_14 fragment = (Collage_3_14) FragmentManager.findFragmentByTag(
                        "Collage_3_14");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_3_15": {
                Collage_3_15 fragment = (Collage_3_15) FragmentManager.findFragmentByTag(
                        "Collage_3_15");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_3_16": {
                Collage_3_16 fragment = (Collage_3_16) FragmentManager.findFragmentByTag(
                        "Collage_3_16");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_3_17": {
                Collage_3_17 fragment = (Collage_3_17) FragmentManager.findFragmentByTag(
                        "Collage_3_17");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_3_18": {
                Collage_3_18 fragment = (Collage_3_18) FragmentManager.findFragmentByTag(
                        "Collage_3_18");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_4_1": {
                Collage_4_1 fragment = (Collage_4_1) FragmentManager.findFragmentByTag(
                        "Collage_4_1");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_4_2": {
                Collage_4_2 fragment = (Collage_4_2) FragmentManager.findFragmentByTag(
                        "Collage_4_2");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_4_3": {
                Collage_4_3 fragment = (Collage_4_3) FragmentManager.findFragmentByTag(
                        "Collage_4_3");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_4_4": {
                Collage_4_4 fragment = (Collage_4_4) FragmentManager.findFragmentByTag(
                        "Collage_4_4");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_4_5": {
                Collage_4_5 fragment = (Collage_4_5) FragmentManager.findFragmentByTag(
                        "Collage_4_5");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_4_6": {
                Collage_4_6 fragment = (Collage_4_6) FragmentManager.findFragmentByTag(
                        "Collage_4_6");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_4_7": {
                Collage_4_7 fragment = (Collage_4_7) FragmentManager.findFragmentByTag(
                        "Collage_4_7");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_4_8": {
                Collage_4_8 fragment = (Collage_4_8) FragmentManager.findFragmentByTag(
                        "Collage_4_8");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_4_9": {
                Collage_4_9 fragment = (Collage_4_9) FragmentManager.findFragmentByTag(
                        "Collage_4_9");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_4_10": {
                Collage_4_10 fragment = (Collage_4_10) FragmentManager.findFragmentByTag(
                        "Collage_4_10");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_4_11": {
                Collage_4_11 fragment = (Collage_4_11) FragmentManager.findFragmentByTag(
                        "Collage_4_11");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_4_12": {
                Collage_4_12 fragment = (Collage_4_12) FragmentManager.findFragmentByTag(
                        "Collage_4_12");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_4_13": {
                Collage_4_13 fragment = (Collage_4_13) FragmentManager.findFragmentByTag(
                        "Collage_4_13");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_4_14": {
                Collage_4_14 fragment = (Collage_4_14) FragmentManager.findFragmentByTag(
                        "Collage_4_14");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_4_15": {
                Collage_4_15 fragment = (Collage_4_15) FragmentManager.findFragmentByTag(
                        "Collage_4_15");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_4_16": {
                Collage_4_16 fragment = (Collage_4_16) FragmentManager.findFragmentByTag(
                        "Collage_4_16");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_4_17": {
                Collage_4_17 fragment = (Collage_4_17) FragmentManager.findFragmentByTag(
                        "Collage_4_17");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_4_18": {
                Collage_4_18 fragment = (Collage_4_18) FragmentManager.findFragmentByTag(
                        "Collage_4_18");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_4_19": {
                Collage_4_19 fragment = (Collage_4_19) FragmentManager.findFragmentByTag(
                        "Collage_4_19");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_4_20": {
                Collage_4_20 fragment = (Collage_4_20) FragmentManager.findFragmentByTag(
                        "Collage_4_20");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_4_21": {
                Collage_4_21 fragment = (Collage_4_21) FragmentManager.findFragmentByTag(
                        "Collage_4_21");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_4_22": {
                Collage_4_22 fragment = (Collage_4_22) FragmentManager.findFragmentByTag(
                        "Collage_4_22");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_4_23": {
                Collage_4_23 fragment = (Collage_4_23) FragmentManager.findFragmentByTag(
                        "Collage_4_23");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_4_24": {
                Collage_4_24 fragment = (Collage_4_24) FragmentManager.findFragmentByTag(
                        "Collage_4_24");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_4_25": {
                Collage_4_25 fragment = (Collage_4_25) FragmentManager.findFragmentByTag(
                        "Collage_4_25");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_4_26": {
                Collage_4_26 fragment = (Collage_4_26) FragmentManager.findFragmentByTag(
                        "Collage_4_26");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_4_27": {
                Collage_4_27 fragment = (Collage_4_27) FragmentManager.findFragmentByTag(
                        "Collage_4_27");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_4_28": {
                Collage_4_28 fragment = (Collage_4_28) FragmentManager.findFragmentByTag(
                        "Collage_4_28");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_5_1": {
                Collage_5_1 fragment = (Collage_5_1) FragmentManager.findFragmentByTag(
                        "Collage_5_1");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_5_2": {
                Collage_5_2 fragment = (Collage_5_2) FragmentManager.findFragmentByTag(
                        "Collage_5_2");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_5_3": {
                Collage_5_3 fragment = (Collage_5_3) FragmentManager.findFragmentByTag(
                        "Collage_5_3");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_5_4": {
                Collage_5_4 fragment = (Collage_5_4) FragmentManager.findFragmentByTag(
                        "Collage_5_4");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_5_5": {
                Collage_5_5 fragment = (Collage_5_5) FragmentManager.findFragmentByTag(
                        "Collage_5_5");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_5_6": {
                Collage_5_6 fragment = (Collage_5_6) FragmentManager.findFragmentByTag(
                        "Collage_5_6");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_5_7": {
                Collage_5_7 fragment = (Collage_5_7) FragmentManager.findFragmentByTag(
                        "Collage_5_7");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_5_8": {
                Collage_5_8 fragment = (Collage_5_8) FragmentManager.findFragmentByTag(
                        "Collage_5_8");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_5_9": {
                Collage_5_9 fragment = (Collage_5_9) FragmentManager.findFragmentByTag(
                        "Collage_5_9");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_5_10": {
                Collage_5_10 fragment = (Collage_5_10) FragmentManager.findFragmentByTag(
                        "Collage_5_10");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_5_11": {
                Collage_5_11 fragment = (Collage_5_11) FragmentManager.findFragmentByTag(
                        "Collage_5_11");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_5_12": {
                Collage_5_12 fragment = (Collage_5_12) FragmentManager.findFragmentByTag(
                        "Collage_5_12");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_5_13": {
                Collage_5_13 fragment = (Collage_5_13) FragmentManager.findFragmentByTag(
                        "Collage_5_13");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_5_14": {
                Collage_5_14 fragment = (Collage_5_14) FragmentManager.findFragmentByTag(
                        "Collage_5_14");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_5_15": {
                Collage_5_15 fragment = (Collage_5_15) FragmentManager.findFragmentByTag(
                        "Collage_5_15");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_5_16": {
                Collage_5_16 fragment = (Collage_5_16) FragmentManager.findFragmentByTag(
                        "Collage_5_16");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_6_1": {
                Collage_6_1 fragment = (Collage_6_1) FragmentManager.findFragmentByTag(
                        "Collage_6_1");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_6_2": {
                Collage_6_2 fragment = (Collage_6_2) FragmentManager.findFragmentByTag(
                        "Collage_6_2");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_6_3": {
                Collage_6_3 fragment = (Collage_6_3) FragmentManager.findFragmentByTag(
                        "Collage_6_3");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_6_4": {
                Collage_6_4 fragment = (Collage_6_4) FragmentManager.findFragmentByTag(
                        "Collage_6_4");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_6_5": {
                Collage_6_5 fragment = (Collage_6_5) FragmentManager.findFragmentByTag(
                        "Collage_6_5");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_6_6": {
                Collage_6_6 fragment = (Collage_6_6) FragmentManager.findFragmentByTag(
                        "Collage_6_6");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_6_7": {
                Collage_6_7 fragment = (Collage_6_7) FragmentManager.findFragmentByTag(
                        "Collage_6_7");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_6_8": {
                Collage_6_8 fragment = (Collage_6_8) FragmentManager.findFragmentByTag(
                        "Collage_6_8");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_6_9": {
                Collage_6_9 fragment = (Collage_6_9) FragmentManager.findFragmentByTag(
                        "Collage_6_9");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_6_10": {
                Collage_6_10 fragment = (Collage_6_10) FragmentManager.findFragmentByTag(
                        "Collage_6_10");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_6_11": {
                Collage_6_11 fragment = (Collage_6_11) FragmentManager.findFragmentByTag(
                        "Collage_6_11");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_6_12": {
                Collage_6_12 fragment = (Collage_6_12) FragmentManager.findFragmentByTag(
                        "Collage_6_12");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_6_13": {
                Collage_6_13 fragment = (Collage_6_13) FragmentManager.findFragmentByTag(
                        "Collage_6_13");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_6_14": {
                Collage_6_14 fragment = (Collage_6_14) FragmentManager.findFragmentByTag(
                        "Collage_6_14");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_6_15": {
                Collage_6_15 fragment = (Collage_6_15) FragmentManager.findFragmentByTag(
                        "Collage_6_15");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_6_16": {
                Collage_6_16 fragment = (Collage_6_16) FragmentManager.findFragmentByTag(
                        "Collage_6_16");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_6_17": {
                Collage_6_17 fragment = (Collage_6_17) FragmentManager.findFragmentByTag(
                        "Collage_6_17");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_6_18": {
                Collage_6_18 fragment = (Collage_6_18) FragmentManager.findFragmentByTag(
                        "Collage_6_18");
                fragment.setBlurBg(bitmap);
                break;
            }
            // Groups 7 to 9 have cases for all eight layouts each.
            case "Collage_7_1": {
                Collage_7_1 fragment = (Collage_7_1) FragmentManager.findFragmentByTag(
                        "Collage_7_1");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_7_2": {
                Collage_7_2 fragment = (Collage_7_2) FragmentManager.findFragmentByTag(
                        "Collage_7_2");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_7_3": {
                Collage_7_3 fragment = (Collage_7_3) FragmentManager.findFragmentByTag(
                        "Collage_7_3");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_7_4": {
                Collage_7_4 fragment = (Collage_7_4) FragmentManager.findFragmentByTag(
                        "Collage_7_4");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_7_5": {
                Collage_7_5 fragment = (Collage_7_5) FragmentManager.findFragmentByTag(
                        "Collage_7_5");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_7_6": {
                Collage_7_6 fragment = (Collage_7_6) FragmentManager.findFragmentByTag(
                        "Collage_7_6");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_7_7": {
                Collage_7_7 fragment = (Collage_7_7) FragmentManager.findFragmentByTag(
                        "Collage_7_7");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_7_8": {
                Collage_7_8 fragment = (Collage_7_8) FragmentManager.findFragmentByTag(
                        "Collage_7_8");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_8_1": {
                Collage_8_1 fragment = (Collage_8_1) FragmentManager.findFragmentByTag(
                        "Collage_8_1");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_8_2": {
                Collage_8_2 fragment = (Collage_8_2) FragmentManager.findFragmentByTag(
                        "Collage_8_2");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_8_3": {
                Collage_8_3 fragment = (Collage_8_3) FragmentManager.findFragmentByTag(
                        "Collage_8_3");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_8_4": {
                Collage_8_4 fragment = (Collage_8_4) FragmentManager.findFragmentByTag(
                        "Collage_8_4");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_8_5": {
                Collage_8_5 fragment = (Collage_8_5) FragmentManager.findFragmentByTag(
                        "Collage_8_5");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_8_6": {
                Collage_8_6 fragment = (Collage_8_6) FragmentManager.findFragmentByTag(
                        "Collage_8_6");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_8_7": {
                Collage_8_7 fragment = (Collage_8_7) FragmentManager.findFragmentByTag(
                        "Collage_8_7");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_8_8": {
                Collage_8_8 fragment = (Collage_8_8) FragmentManager.findFragmentByTag(
                        "Collage_8_8");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_9_1": {
                Collage_9_1 fragment = (Collage_9_1) FragmentManager.findFragmentByTag(
                        "Collage_9_1");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_9_2": {
                Collage_9_2 fragment = (Collage_9_2) FragmentManager.findFragmentByTag(
                        "Collage_9_2");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_9_3": {
                Collage_9_3 fragment = (Collage_9_3) FragmentManager.findFragmentByTag(
                        "Collage_9_3");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_9_4": {
                Collage_9_4 fragment = (Collage_9_4) FragmentManager.findFragmentByTag(
                        "Collage_9_4");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_9_5": {
                Collage_9_5 fragment = (Collage_9_5) FragmentManager.findFragmentByTag(
                        "Collage_9_5");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_9_6": {
                Collage_9_6 fragment = (Collage_9_6) FragmentManager.findFragmentByTag(
                        "Collage_9_6");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_9_7": {
                Collage_9_7 fragment = (Collage_9_7) FragmentManager.findFragmentByTag(
                        "Collage_9_7");
                fragment.setBlurBg(bitmap);
                break;
            }
            case "Collage_9_8": {
                Collage_9_8 fragment = (Collage_9_8) FragmentManager.findFragmentByTag(
                        "Collage_9_8");
                fragment.setBlurBg(bitmap);
                break;
            }
        }
    }

    /**
     * Fills the one-photo thumbnails and binds the click handler. A tap moves the highlight, opens
     * Collage_1_(position+1) with all tabs shown, and resets the corner slider to 20. Setting the
     * slider fires its change listener when the value differs, which calls setCornerToImage for
     * the newly shown fragment.
     */
    private void setCollageList1() {
        setArraylistForCollage1();
        collageAdapter2 = new CollageAdapter2(this, collageList);
        grid_Collage1.setAdapter(collageAdapter2);
        grid_Collage1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter records the selected position before notifyDataSetChanged, so the
                // strip redraws with the highlight on the tapped thumbnail.
                collageAdapter2.setSelectedPosition(position);
                collageAdapter2.notifyDataSetChanged();

                switch (position) {
                    case 0:
                        displayCollage(new Collage_1_1(), "Collage_1_1", true);
                        break;
                    case 1:
                        displayCollage(new Collage_1_2(), "Collage_1_2", true);
                        break;
                    case 2:
                        displayCollage(new Collage_1_3(), "Collage_1_3", true);
                        break;
                    case 3:
                        displayCollage(new Collage_1_4(), "Collage_1_4", true);
                        break;
                    case 4:
                        displayCollage(new Collage_1_5(), "Collage_1_5", true);
                        break;
                    case 5:
                        displayCollage(new Collage_1_6(), "Collage_1_6", true);
                        break;
                    case 6:
                        displayCollage(new Collage_1_7(), "Collage_1_7", true);
                        break;
                    case 7:
                        displayCollage(new Collage_1_8(), "Collage_1_8", true);
                        break;
                    case 8:
                        displayCollage(new Collage_1_9(), "Collage_1_9", true);
                        break;
                    case 9:
                        displayCollage(new Collage_1_10(), "Collage_1_10", true);
                        break;
                }
                // If the slider already reads 20, no change event fires, and this step does not
                // call setCornerToImage.
                cornerRadious = 20;
                sb_Corners.setProgress(cornerRadious);
            }
        });
    }

    /**
     * Same pattern for two photos. Positions 0 and 1 open the two family layouts with the Shadow,
     * Space and Background tabs hidden, and a position p from 2 to 7 opens Collage_2_(p-1); for
     * example, position 4 opens Collage_2_3.
     */
    private void setCollageList2() {
        setArraylistForCollage2();
        collageAdapter2 = new CollageAdapter2(this, collageList);
        grid_Collage1.setAdapter(collageAdapter2);
        grid_Collage1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                collageAdapter2.setSelectedPosition(position);
                collageAdapter2.notifyDataSetChanged();

                switch (position) {
                    case 0:
                        displayCollage(new Collage_2_7(), "Collage_2_7", false);
                        break;
                    case 1:
                        displayCollage(new Collage_2_8(), "Collage_2_8", false);
                        break;
                    case 2:
                        displayCollage(new Collage_2_1(), "Collage_2_1", true);
                        break;
                    case 3:
                        displayCollage(new Collage_2_2(), "Collage_2_2", true);
                        break;
                    case 4:
                        displayCollage(new Collage_2_3(), "Collage_2_3", true);
                        break;
                    case 5:
                        displayCollage(new Collage_2_4(), "Collage_2_4", true);
                        break;
                    case 6:
                        displayCollage(new Collage_2_5(), "Collage_2_5", true);
                        break;
                    case 7:
                        displayCollage(new Collage_2_6(), "Collage_2_6", true);
                        break;
                }
                cornerRadious = 20;
                sb_Corners.setProgress(cornerRadious);

            }
        });
    }

    /**
     * Three-photo handler. A position p from 2 to 19 opens Collage_3_(p-1); for example, tapping
     * position 12 opens Collage_3_11.
     */
    private void setCollageList3() {
        setArraylistForCollage3();
        collageAdapter2 = new CollageAdapter2(this, collageList);
        grid_Collage1.setAdapter(collageAdapter2);
        grid_Collage1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                collageAdapter2.setSelectedPosition(position);
                collageAdapter2.notifyDataSetChanged();

                switch (position) {
                    case 0:
                        displayCollage(new Collage_3_19(), "Collage_3_19", false);
                        break;
                    case 1:
                        displayCollage(new Collage_3_20(), "Collage_3_20", false);
                        break;
                    case 2:
                        displayCollage(new Collage_3_1(), "Collage_3_1", true);
                        break;
                    case 3:
                        displayCollage(new Collage_3_2(), "Collage_3_2", true);
                        break;
                    case 4:
                        displayCollage(new Collage_3_3(), "Collage_3_3", true);
                        break;
                    case 5:
                        displayCollage(new Collage_3_4(), "Collage_3_4", true);
                        break;
                    case 6:
                        displayCollage(new Collage_3_5(), "Collage_3_5", true);
                        break;
                    case 7:
                        displayCollage(new Collage_3_6(), "Collage_3_6", true);
                        break;
                    case 8:
                        displayCollage(new Collage_3_7(), "Collage_3_7", true);
                        break;
                    case 9:
                        displayCollage(new Collage_3_8(), "Collage_3_8", true);
                        break;
                    case 10:
                        displayCollage(new Collage_3_9(), "Collage_3_9", true);
                        break;
                    case 11:
                        displayCollage(new Collage_3_10(), "Collage_3_10", true);
                        break;
                    case 12:
                        displayCollage(new Collage_3_11(), "Collage_3_11", true);
                        break;
                    case 13:
                        displayCollage(new Collage_3_12(), "Collage_3_12", true);
                        break;
                    case 14:
                        displayCollage(new Collage_3_13(), "Collage_3_13", true);
                        break;
                    case 15:
                        displayCollage(new Collage_3_14(), "Collage_3_14", true);
                        break;
                    case 16:
                        displayCollage(new Collage_3_15(), "Collage_3_15", true);
                        break;
                    case 17:
                        displayCollage(new Collage_3_16(), "Collage_3_16", true);
                        break;
                    case 18:
                        displayCollage(new Collage_3_17(), "Collage_3_17", true);
                        break;
                    case 19:
                        displayCollage(new Collage_3_18(), "Collage_3_18", true);
                        break;
                }
                cornerRadious = 20;
                sb_Corners.setProgress(cornerRadious);
            }
        });

    }

    /**
     * Four-photo handler. A position p from 2 to 29 opens Collage_4_(p-1), so position 29, the
     * last thumbnail, opens Collage_4_28.
     */
    private void setCollageList4() {
        setArraylistForCollage4();
        collageAdapter2 = new CollageAdapter2(this, collageList);
        grid_Collage1.setAdapter(collageAdapter2);
        grid_Collage1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                collageAdapter2.setSelectedPosition(position);
                collageAdapter2.notifyDataSetChanged();

                switch (position) {
                    case 0:
                        displayCollage(new Collage_4_29(), "Collage_4_29", false);
                        break;
                    case 1:
                        displayCollage(new Collage_4_30(), "Collage_4_30", false);
                        break;
                    case 2:
                        displayCollage(new Collage_4_1(), "Collage_4_1", true);
                        break;
                    case 3:
                        displayCollage(new Collage_4_2(), "Collage_4_2", true);
                        break;
                    case 4:
                        displayCollage(new Collage_4_3(), "Collage_4_3", true);
                        break;
                    case 5:
                        displayCollage(new Collage_4_4(), "Collage_4_4", true);
                        break;
                    case 6:
                        displayCollage(new Collage_4_5(), "Collage_4_5", true);
                        break;
                    case 7:
                        displayCollage(new Collage_4_6(), "Collage_4_6", true);
                        break;
                    case 8:
                        displayCollage(new Collage_4_7(), "Collage_4_7", true);
                        break;
                    case 9:
                        displayCollage(new Collage_4_8(), "Collage_4_8", true);
                        break;
                    case 10:
                        displayCollage(new Collage_4_9(), "Collage_4_9", true);
                        break;
                    case 11:
                        displayCollage(new Collage_4_10(), "Collage_4_10", true);
                        break;
                    case 12:
                        displayCollage(new Collage_4_11(), "Collage_4_11", true);
                        break;
                    case 13:
                        displayCollage(new Collage_4_12(), "Collage_4_12", true);
                        break;
                    case 14:
                        displayCollage(new Collage_4_13(), "Collage_4_13", true);
                        break;
                    case 15:
                        displayCollage(new Collage_4_14(), "Collage_4_14", true);
                        break;
                    case 16:
                        displayCollage(new Collage_4_15(), "Collage_4_15", true);
                        break;
                    case 17:
                        displayCollage(new Collage_4_16(), "Collage_4_16", true);
                        break;
                    case 18:
                        displayCollage(new Collage_4_17(), "Collage_4_17", true);
                        break;
                    case 19:
                        displayCollage(new Collage_4_18(), "Collage_4_18", true);
                        break;
                    case 20:
                        displayCollage(new Collage_4_19(), "Collage_4_19", true);
                        break;
                    case 21:
                        displayCollage(new Collage_4_20(), "Collage_4_20", true);
                        break;
                    case 22:
                        displayCollage(new Collage_4_21(), "Collage_4_21", true);
                        break;
                    case 23:
                        displayCollage(new Collage_4_22(), "Collage_4_22", true);
                        break;
                    case 24:
                        displayCollage(new Collage_4_23(), "Collage_4_23", true);
                        break;
                    case 25:
                        displayCollage(new Collage_4_24(), "Collage_4_24", true);
                        break;
                    case 26:
                        displayCollage(new Collage_4_25(), "Collage_4_25", true);
                        break;
                    case 27:
                        displayCollage(new Collage_4_26(), "Collage_4_26", true);
                        break;
                    case 28:
                        displayCollage(new Collage_4_27(), "Collage_4_27", true);
                        break;
                    case 29:
                        displayCollage(new Collage_4_28(), "Collage_4_28", true);
                        break;
                }

                cornerRadious = 20;
                sb_Corners.setProgress(cornerRadious);
            }
        });

    }

    /**
     * Five-photo handler. A position p from 2 to 17 opens Collage_5_(p-1), so position 17 opens
     * Collage_5_16.
     */
    private void setCollageList5() {
        setArraylistForCollage5();
        collageAdapter2 = new CollageAdapter2(this, collageList);
        grid_Collage1.setAdapter(collageAdapter2);
        grid_Collage1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                collageAdapter2.setSelectedPosition(position);
                collageAdapter2.notifyDataSetChanged();

                switch (position) {
                    case 0:
                        displayCollage(new Collage_5_17(), "Collage_5_17", false);
                        break;
                    case 1:
                        displayCollage(new Collage_5_18(), "Collage_5_18", false);
                        break;
                    case 2:
                        displayCollage(new Collage_5_1(), "Collage_5_1", true);
                        break;
                    case 3:
                        displayCollage(new Collage_5_2(), "Collage_5_2", true);
                        break;
                    case 4:
                        displayCollage(new Collage_5_3(), "Collage_5_3", true);
                        break;
                    case 5:
                        displayCollage(new Collage_5_4(), "Collage_5_4", true);
                        break;
                    case 6:
                        displayCollage(new Collage_5_5(), "Collage_5_5", true);
                        break;
                    case 7:
                        displayCollage(new Collage_5_6(), "Collage_5_6", true);
                        break;
                    case 8:
                        displayCollage(new Collage_5_7(), "Collage_5_7", true);
                        break;
                    case 9:
                        displayCollage(new Collage_5_8(), "Collage_5_8", true);
                        break;
                    case 10:
                        displayCollage(new Collage_5_9(), "Collage_5_9", true);
                        break;
                    case 11:
                        displayCollage(new Collage_5_10(), "Collage_5_10", true);
                        break;
                    case 12:
                        displayCollage(new Collage_5_11(), "Collage_5_11", true);
                        break;
                    case 13:
                        displayCollage(new Collage_5_12(), "Collage_5_12", true);
                        break;
                    case 14:
                        displayCollage(new Collage_5_13(), "Collage_5_13", true);
                        break;
                    case 15:
                        displayCollage(new Collage_5_14(), "Collage_5_14", true);
                        break;
                    case 16:
                        displayCollage(new Collage_5_15(), "Collage_5_15", true);
                        break;
                    case 17:
                        displayCollage(new Collage_5_16(), "Collage_5_16", true);
                        break;
                }

                cornerRadious = 20;
                sb_Corners.setProgress(cornerRadious);
            }
        });
    }

    // Loads the collage thumbnails for each family, shows the chosen collage on click
    // and resets the corner slider.
    private void setCollageList6() {
        // Positions 0 and 1 open Collage_6_19 and Collage_6_20 without the extra tabs, and a
        // position p from 2 to 19 opens Collage_6_(p-1). For any unmatched position, the default
        // branch leaves the current layout in place while the highlight and slider still change.
        setArraylistForCollage6();

        collageAdapter2 = new CollageAdapter2(this, collageList);
        grid_Collage1.setAdapter(collageAdapter2);

        grid_Collage1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                collageAdapter2.setSelectedPosition(position);
                collageAdapter2.notifyDataSetChanged();

                switch (position) {


                    case 0:
                        displayCollage(new Collage_6_19(), "Collage_6_19", false);
                        break;
                    case 1:
                        displayCollage(new Collage_6_20(), "Collage_6_20", false);
                        break;
                    case 2:
                        displayCollage(new Collage_6_1(), "Collage_6_1", true);
                        break;
                    case 3:
                        displayCollage(new Collage_6_2(), "Collage_6_2", true);
                        break;
                    case 4:
                        displayCollage(new Collage_6_3(), "Collage_6_3", true);
                        break;
                    case 5:
                        displayCollage(new Collage_6_4(), "Collage_6_4", true);
                        break;
                    case 6:
                        displayCollage(new Collage_6_5(), "Collage_6_5", true);
                        break;
                    case 7:
                        displayCollage(new Collage_6_6(), "Collage_6_6", true);
                        break;
                    case 8:
                        displayCollage(new Collage_6_7(), "Collage_6_7", true);
                        break;
                    case 9:
                        displayCollage(new Collage_6_8(), "Collage_6_8", true);
                        break;
                    case 10:
                        displayCollage(new Collage_6_9(), "Collage_6_9", true);
                        break;
                    case 11:
                        displayCollage(new Collage_6_10(), "Collage_6_10", true);
                        break;
                    case 12:
                        displayCollage(new Collage_6_11(), "Collage_6_11", true);
                        break;
                    case 13:
                        displayCollage(new Collage_6_12(), "Collage_6_12", true);
                        break;
                    case 14:
                        displayCollage(new Collage_6_13(), "Collage_6_13", true);
                        break;
                    case 15:
                        displayCollage(new Collage_6_14(), "Collage_6_14", true);
                        break;
                    case 16:
                        displayCollage(new Collage_6_15(), "Collage_6_15", true);
                        break;
                    case 17:
                        displayCollage(new Collage_6_16(), "Collage_6_16", true);
                        break;
                    case 18:
                        displayCollage(new Collage_6_17(), "Collage_6_17", true);
                        break;
                    case 19:
                        displayCollage(new Collage_6_18(), "Collage_6_18", true);
                        break;
                    default:
                        break;
                }

                cornerRadious = 20;
                sb_Corners.setProgress(cornerRadious);
            }
        });

    }

    /**
     * Every seven-photo layout keeps the extra tabs, and position p opens Collage_7_(p+1).
     */
    private void setCollageList7() {
        setArraylistForCollage7();

        collageAdapter2 = new CollageAdapter2(this, collageList);
        grid_Collage1.setAdapter(collageAdapter2);

        grid_Collage1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                collageAdapter2.setSelectedPosition(position);
                collageAdapter2.notifyDataSetChanged();

                switch (position) {
                    case 0:
                        displayCollage(new Collage_7_1(), "Collage_7_1", true);
                        break;
                    case 1:
                        displayCollage(new Collage_7_2(), "Collage_7_2", true);
                        break;
                    case 2:
                        displayCollage(new Collage_7_3(), "Collage_7_3", true);
                        break;
                    case 3:
                        displayCollage(new Collage_7_4(), "Collage_7_4", true);
                        break;
                    case 4:
                        displayCollage(new Collage_7_5(), "Collage_7_5", true);
                        break;
                    case 5:
                        displayCollage(new Collage_7_6(), "Collage_7_6", true);
                        break;
                    case 6:
                        displayCollage(new Collage_7_7(), "Collage_7_7", true);
                        break;
                    case 7:
                        displayCollage(new Collage_7_8(), "Collage_7_8", true);
                        break;
                    default:
                        break;
                }
                cornerRadious = 20;
                sb_Corners.setProgress(cornerRadious);
            }
        });
    }

    /**
     * Position p opens Collage_8_(p+1), and every layout here has all tabs shown.
     */
    private void setCollageList8() {
        setArraylistForCollage8();

        collageAdapter2 = new CollageAdapter2(this, collageList);
        grid_Collage1.setAdapter(collageAdapter2);

        grid_Collage1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                collageAdapter2.setSelectedPosition(position);
                collageAdapter2.notifyDataSetChanged();

                switch (position) {
                    case 0:
                        displayCollage(new Collage_8_1(), "Collage_8_1", true);
                        break;
                    case 1:
                        displayCollage(new Collage_8_2(), "Collage_8_2", true);
                        break;
                    case 2:
                        displayCollage(new Collage_8_3(), "Collage_8_3", true);
                        break;
                    case 3:
                        displayCollage(new Collage_8_4(), "Collage_8_4", true);
                        break;
                    case 4:
                        displayCollage(new Collage_8_5(), "Collage_8_5", true);
                        break;
                    case 5:
                        displayCollage(new Collage_8_6(), "Collage_8_6", true);
                        break;
                    case 6:
                        displayCollage(new Collage_8_7(), "Collage_8_7", true);
                        break;
                    case 7:
                        displayCollage(new Collage_8_8(), "Collage_8_8", true);
                        break;
                    default:
                        break;
                }
                cornerRadious = 20;
                sb_Corners.setProgress(cornerRadious);
            }
        });
    }

    /**
     * Position p opens Collage_9_(p+1). As in groups 7 and 8, every layout here shows the Shadow,
     * Space and Background tabs.
     */
    private void setCollageList9() {
        setArraylistForCollage9();

        collageAdapter2 = new CollageAdapter2(this, collageList);
        grid_Collage1.setAdapter(collageAdapter2);

        grid_Collage1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                collageAdapter2.setSelectedPosition(position);
                collageAdapter2.notifyDataSetChanged();

                switch (position) {
                    case 0:
                        displayCollage(new Collage_9_1(), "Collage_9_1", true);
                        break;
                    case 1:
                        displayCollage(new Collage_9_2(), "Collage_9_2", true);
                        break;
                    case 2:
                        displayCollage(new Collage_9_3(), "Collage_9_3", true);
                        break;
                    case 3:
                        displayCollage(new Collage_9_4(), "Collage_9_4", true);
                        break;
                    case 4:
                        displayCollage(new Collage_9_5(), "Collage_9_5", true);
                        break;
                    case 5:
                        displayCollage(new Collage_9_6(), "Collage_9_6", true);
                        break;
                    case 6:
                        displayCollage(new Collage_9_7(), "Collage_9_7", true);
                        break;
                    case 7:
                        displayCollage(new Collage_9_8(), "Collage_9_8", true);
                        break;
                    default:
                        break;
                }
                cornerRadious = 20;
                sb_Corners.setProgress(cornerRadious);
            }
        });
    }

	// Applies the corner radius to whichever collage fragment is currently selected.
	private void setCornerToImage(int percent)
	{
		// The slider value is doubled before use: a slider at 20 passes 40 to setCorners, and a
		// slider at 0 passes 0. The unit and meaning of the value are up to each fragment. Tags
		// without a case, such as the family layouts of groups 2 to 6, are skipped.
		int newCorner = percent * 2;
		switch (selectedFragment)
		{
			// A switch body is one shared scope, so each case declares its own differently named
			// local; two cases declaring the same name would not compile.
			case "Collage_1_1":
				Collage_1_1 fragment1_1 = (Collage_1_1) getFragmentManager().findFragmentByTag ("Collage_1_1");
				fragment1_1.setCorners (newCorner);
				break;
			case "Collage_1_2":
				Collage_1_2 fragment1_2 = (Collage_1_2) getFragmentManager().findFragmentByTag ("Collage_1_2");
				fragment1_2.setCorners (newCorner);
				break;
			case "Collage_1_3":
				Collage_1_3 fragment1_3 = (Collage_1_3) getFragmentManager().findFragmentByTag ("Collage_1_3");
				fragment1_3.setCorners (newCorner);
				break;
			case "Collage_1_4":
				Collage_1_4 fragment1_4 = (Collage_1_4) getFragmentManager().findFragmentByTag ("Collage_1_4");
				fragment1_4.setCorners (newCorner);
				break;
			case "Collage_1_5":
				Collage_1_5 fragment1_5 = (Collage_1_5) getFragmentManager().findFragmentByTag ("Collage_1_5");
				fragment1_5.setCorners (newCorner);
				break;
			case "Collage_1_6":
				Collage_1_6 fragment1_6 = (Collage_1_6) getFragmentManager().findFragmentByTag ("Collage_1_6");
				fragment1_6.setCorners (newCorner);
				break;
			case "Collage_1_7":
				Collage_1_7 fragment1_7 = (Collage_1_7) getFragmentManager().findFragmentByTag ("Collage_1_7");
				fragment1_7.setCorners (newCorner);
				break;
			case "Collage_1_8":
				Collage_1_8 fragment1_8 = (Collage_1_8) getFragmentManager().findFragmentByTag ("Collage_1_8");
				fragment1_8.setCorners (newCorner);
				break;
			case "Collage_1_9":
				Collage_1_9 fragment1_9 = (Collage_1_9) getFragmentManager().findFragmentByTag ("Collage_1_9");
				fragment1_9.setCorners (newCorner);
				break;
			case "Collage_1_10":
				Collage_1_10 fragment1_10 = (Collage_1_10) getFragmentManager().findFragmentByTag ("Collage_1_10");
				fragment1_10.setCorners (newCorner);
				break;
			// The two-photo cases cover Collage_2_1 to Collage_2_6 only.
			case "Collage_2_1":
				Collage_2_1 fragment2_1 = (Collage_2_1) getFragmentManager().findFragmentByTag ("Collage_2_1");
				fragment2_1.setCorners (newCorner);
				break;
			case "Collage_2_2":
				Collage_2_2 fragment2_2 = (Collage_2_2) getFragmentManager().findFragmentByTag ("Collage_2_2");
				fragment2_2.setCorners (newCorner);
				break;
			case "Collage_2_3":
				Collage_2_3 fragment2_3 = (Collage_2_3) getFragmentManager().findFragmentByTag ("Collage_2_3");
				fragment2_3.setCorners (newCorner);
				break;
			case "Collage_2_4":
				Collage_2_4 fragment2_4 = (Collage_2_4) getFragmentManager().findFragmentByTag ("Collage_2_4");
				fragment2_4.setCorners (newCorner);
				break;
			case "Collage_2_5":
				Collage_2_5 fragment2_5 = (Collage_2_5) getFragmentManager().findFragmentByTag ("Collage_2_5");
				fragment2_5.setCorners (newCorner);
				break;
			case "Collage_2_6":
				Collage_2_6 fragment2_6 = (Collage_2_6) getFragmentManager().findFragmentByTag ("Collage_2_6");
				fragment2_6.setCorners (newCorner);
				break;
			case "Collage_3_1":
				Collage_3_1 fragment3_1 = (Collage_3_1) getFragmentManager().findFragmentByTag ("Collage_3_1");
				fragment3_1.setCorners (newCorner);
				break;
			case "Collage_3_2":
				Collage_3_2 fragment3_2 = (Collage_3_2) getFragmentManager().findFragmentByTag ("Collage_3_2");
				fragment3_2.setCorners (newCorner);
				break;
			case "Collage_3_3":
				Collage_3_3 fragment3_3 = (Collage_3_3) getFragmentManager().findFragmentByTag ("Collage_3_3");
				fragment3_3.setCorners (newCorner);
				break;
			case "Collage_3_4":
				Collage_3_4 fragment3_4 = (Collage_3_4) getFragmentManager().findFragmentByTag ("Collage_3_4");
				fragment3_4.setCorners (newCorner);
				break;
			case "Collage_3_5":
				Collage_3_5 fragment3_5 = (Collage_3_5) getFragmentManager().findFragmentByTag ("Collage_3_5");
				fragment3_5.setCorners (newCorner);
				break;
			case "Collage_3_6":
				Collage_3_6 fragment3_6 = (Collage_3_6) getFragmentManager().findFragmentByTag ("Collage_3_6");
				fragment3_6.setCorners (newCorner);
				break;
			case "Collage_3_7":
				Collage_3_7 fragment3_7 = (Collage_3_7) getFragmentManager().findFragmentByTag ("Collage_3_7");
				fragment3_7.setCorners (newCorner);
				break;
			case "Collage_3_8":
				Collage_3_8 fragment3_8 = (Collage_3_8) getFragmentManager().findFragmentByTag ("Collage_3_8");
				fragment3_8.setCorners (newCorner);
				break;
			case "Collage_3_9":
				Collage_3_9 fragment3_9 = (Collage_3_9) getFragmentManager().findFragmentByTag ("Collage_3_9");
				fragment3_9.setCorners (newCorner);
				break;
			case "Collage_3_10":
				Collage_3_10 fragment3_10 = (Collage_3_10) getFragmentManager().findFragmentByTag ("Collage_3_10");
				fragment3_10.setCorners (newCorner);
				break;
			case "Collage_3_11":
				Collage_3_11 fragment3_11 = (Collage_3_11) getFragmentManager().findFragmentByTag ("Collage_3_11");
				fragment3_11.setCorners (newCorner);
				break;
			case "Collage_3_12":
				Collage_3_12 fragment3_12 = (Collage_3_12) getFragmentManager().findFragmentByTag ("Collage_3_12");
				fragment3_12.setCorners (newCorner);
				break;
			case "Collage_3_13":
				Collage_3_13 fragment3_13 = (Collage_3_13) getFragmentManager().findFragmentByTag ("Collage_3_13");
				fragment3_13.setCorners (newCorner);
				break;
			case "Collage_3_14":
				Collage_3_14 fragment3_14 = (Collage_3_14) getFragmentManager().findFragmentByTag ("Collage_3_14");
				fragment3_14.setCorners (newCorner);
				break;
			case "Collage_3_15":
				Collage_3_15 fragment3_15 = (Collage_3_15) getFragmentManager().findFragmentByTag ("Collage_3_15");
				fragment3_15.setCorners (newCorner);
				break;
			case "Collage_3_16":
				Collage_3_16 fragment3_16 = (Collage_3_16) getFragmentManager().findFragmentByTag ("Collage_3_16");
				fragment3_16.setCorners (newCorner);
				break;
			case "Collage_3_17":
				Collage_3_17 fragment3_17 = (Collage_3_17) getFragmentManager().findFragmentByTag ("Collage_3_17");
				fragment3_17.setCorners (newCorner);
				break;
			case "Collage_3_18":
				Collage_3_18 fragment3_18 = (Collage_3_18) getFragmentManager().findFragmentByTag ("Collage_3_18");
				fragment3_18.setCorners (newCorner);
				break;
			case "Collage_4_1":
				Collage_4_1 fragment4_1 = (Collage_4_1) getFragmentManager().findFragmentByTag ("Collage_4_1");
				fragment4_1.setCorners (newCorner);
				break;
			case "Collage_4_2":
				Collage_4_2 fragment4_2 = (Collage_4_2) getFragmentManager().findFragmentByTag ("Collage_4_2");
				fragment4_2.setCorners (newCorner);
				break;
			case "Collage_4_3":
				Collage_4_3 fragment4_3 = (Collage_4_3) getFragmentManager().findFragmentByTag ("Collage_4_3");
				fragment4_3.setCorners (newCorner);
				break;
			case "Collage_4_4":
				Collage_4_4 fragment4_4 = (Collage_4_4) getFragmentManager().findFragmentByTag ("Collage_4_4");
				fragment4_4.setCorners (newCorner);
				break;
			case "Collage_4_5":
				Collage_4_5 fragment4_5 = (Collage_4_5) getFragmentManager().findFragmentByTag ("Collage_4_5");
				fragment4_5.setCorners (newCorner);
				break;
			case "Collage_4_6":
				Collage_4_6 fragment4_6 = (Collage_4_6) getFragmentManager().findFragmentByTag ("Collage_4_6");
				fragment4_6.setCorners (newCorner);
				break;
			case "Collage_4_7":
				Collage_4_7 fragment4_7 = (Collage_4_7) getFragmentManager().findFragmentByTag ("Collage_4_7");
				fragment4_7.setCorners (newCorner);
				break;
			case "Collage_4_8":
				Collage_4_8 fragment4_8 = (Collage_4_8) getFragmentManager().findFragmentByTag ("Collage_4_8");
				fragment4_8.setCorners (newCorner);
				break;
			case "Collage_4_9":
				Collage_4_9 fragment4_9 = (Collage_4_9) getFragmentManager().findFragmentByTag ("Collage_4_9");
				fragment4_9.setCorners (newCorner);
				break;
			case "Collage_4_10":
				Collage_4_10 fragment4_10 = (Collage_4_10) getFragmentManager().findFragmentByTag ("Collage_4_10");
				fragment4_10.setCorners (newCorner);
				break;
			case "Collage_4_11":
				Collage_4_11 fragment4_11 = (Collage_4_11) getFragmentManager().findFragmentByTag ("Collage_4_11");
				fragment4_11.setCorners (newCorner);
				break;
			case "Collage_4_12":
				Collage_4_12 fragment4_12 = (Collage_4_12) getFragmentManager().findFragmentByTag ("Collage_4_12");
				fragment4_12.setCorners (newCorner);
				break;
			case "Collage_4_13":
				Collage_4_13 fragment4_13 = (Collage_4_13) getFragmentManager().findFragmentByTag ("Collage_4_13");
				fragment4_13.setCorners (newCorner);
				break;
			case "Collage_4_14":
				Collage_4_14 fragment4_14 = (Collage_4_14) getFragmentManager().findFragmentByTag ("Collage_4_14");
				fragment4_14.setCorners (newCorner);
				break;
			case "Collage_4_15":
				Collage_4_15 fragment4_15 = (Collage_4_15) getFragmentManager().findFragmentByTag ("Collage_4_15");
				fragment4_15.setCorners (newCorner);
				break;
			case "Collage_4_16":
				Collage_4_16 fragment4_16 = (Collage_4_16) getFragmentManager().findFragmentByTag ("Collage_4_16");
				fragment4_16.setCorners (newCorner);
				break;
			case "Collage_4_17":
				Collage_4_17 fragment4_17 = (Collage_4_17) getFragmentManager().findFragmentByTag ("Collage_4_17");
				fragment4_17.setCorners (newCorner);
				break;
			case "Collage_4_18":
				Collage_4_18 fragment4_18 = (Collage_4_18) getFragmentManager().findFragmentByTag ("Collage_4_18");
				fragment4_18.setCorners (newCorner);
				break;
			case "Collage_4_19":
				Collage_4_19 fragment4_19 = (Collage_4_19) getFragmentManager().findFragmentByTag ("Collage_4_19");
				fragment4_19.setCorners (newCorner);
				break;
			case "Collage_4_20":
				Collage_4_20 fragment4_20 = (Collage_4_20) getFragmentManager().findFragmentByTag ("Collage_4_20");
				fragment4_20.setCorners (newCorner);
				break;
			case "Collage_4_21":
				Collage_4_21 fragment4_21 = (Collage_4_21) getFragmentManager().findFragmentByTag ("Collage_4_21");
				fragment4_21.setCorners (newCorner);
				break;
			case "Collage_4_22":
				Collage_4_22 fragment4_22 = (Collage_4_22) getFragmentManager().findFragmentByTag ("Collage_4_22");
				fragment4_22.setCorners (newCorner);
				break;
			case "Collage_4_23":
				Collage_4_23 fragment4_23 = (Collage_4_23) getFragmentManager().findFragmentByTag ("Collage_4_23");
				fragment4_23.setCorners (newCorner);
				break;
			case "Collage_4_24":
				Collage_4_24 fragment4_24 = (Collage_4_24) getFragmentManager().findFragmentByTag ("Collage_4_24");
				fragment4_24.setCorners (newCorner);
				break;
			case "Collage_4_25":
				Collage_4_25 fragment4_25 = (Collage_4_25) getFragmentManager().findFragmentByTag ("Collage_4_25");
				fragment4_25.setCorners (newCorner);
				break;
			case "Collage_4_26":
				Collage_4_26 fragment4_26 = (Collage_4_26) getFragmentManager().findFragmentByTag ("Collage_4_26");
				fragment4_26.setCorners (newCorner);
				break;
			case "Collage_4_27":
				Collage_4_27 fragment4_27 = (Collage_4_27) getFragmentManager().findFragmentByTag ("Collage_4_27");
				fragment4_27.setCorners (newCorner);
				break;
			case "Collage_4_28":
				Collage_4_28 fragment4_28 = (Collage_4_28) getFragmentManager().findFragmentByTag ("Collage_4_28");
				fragment4_28.setCorners (newCorner);
				break;
			// Five-photo cases. As in the other dispatchers, Collage_5_17 and Collage_5_18 are not
			// listed, so the slider has no effect on those layouts.
			case "Collage_5_1":
				Collage_5_1 fragment5_1 = (Collage_5_1) getFragmentManager().findFragmentByTag ("Collage_5_1");
				fragment5_1.setCorners (newCorner);
				break;
			case "Collage_5_2":
				Collage_5_2 fragment5_2 = (Collage_5_2) getFragmentManager().findFragmentByTag ("Collage_5_2");
				fragment5_2.setCorners (newCorner);
				break;
			case "Collage_5_3":
				Collage_5_3 fragment5_3 = (Collage_5_3) getFragmentManager().findFragmentByTag ("Collage_5_3");
				fragment5_3.setCorners (newCorner);
				break;
			case "Collage_5_4":
				Collage_5_4 fragment5_4 = (Collage_5_4) getFragmentManager().findFragmentByTag ("Collage_5_4");
				fragment5_4.setCorners (newCorner);
				break;
			case "Collage_5_5":
				Collage_5_5 fragment5_5 = (Collage_5_5) getFragmentManager().findFragmentByTag ("Collage_5_5");
				fragment5_5.setCorners (newCorner);
				break;
			case "Collage_5_6":
				Collage_5_6 fragment5_6 = (Collage_5_6) getFragmentManager().findFragmentByTag ("Collage_5_6");
				fragment5_6.setCorners (newCorner);
				break;
			case "Collage_5_7":
				Collage_5_7 fragment5_7 = (Collage_5_7) getFragmentManager().findFragmentByTag ("Collage_5_7");
				fragment5_7.setCorners (newCorner);
				break;
			case "Collage_5_8":
				Collage_5_8 fragment5_8 = (Collage_5_8) getFragmentManager().findFragmentByTag ("Collage_5_8");
				fragment5_8.setCorners (newCorner);
				break;
			case "Collage_5_9":
				Collage_5_9 fragment5_9 = (Collage_5_9) getFragmentManager().findFragmentByTag ("Collage_5_9");
				fragment5_9.setCorners (newCorner);
				break;
			case "Collage_5_10":
				Collage_5_10 fragment5_10 = (Collage_5_10) getFragmentManager().findFragmentByTag ("Collage_5_10");
				fragment5_10.setCorners (newCorner);
				break;
			case "Collage_5_11":
				Collage_5_11 fragment5_11 = (Collage_5_11) getFragmentManager().findFragmentByTag ("Collage_5_11");
				fragment5_11.setCorners (newCorner);
				break;
			case "Collage_5_12":
				Collage_5_12 fragment5_12 = (Collage_5_12) getFragmentManager().findFragmentByTag ("Collage_5_12");
				fragment5_12.setCorners (newCorner);
				break;
			case "Collage_5_13":
				Collage_5_13 fragment5_13 = (Collage_5_13) getFragmentManager().findFragmentByTag ("Collage_5_13");
				fragment5_13.setCorners (newCorner);
				break;
			case "Collage_5_14":
				Collage_5_14 fragment5_14 = (Collage_5_14) getFragmentManager().findFragmentByTag ("Collage_5_14");
				fragment5_14.setCorners (newCorner);
				break;
			case "Collage_5_15":
				Collage_5_15 fragment5_15 = (Collage_5_15) getFragmentManager().findFragmentByTag ("Collage_5_15");
				fragment5_15.setCorners (newCorner);
				break;
			case "Collage_5_16":
				Collage_5_16 fragment5_16 = (Collage_5_16) getFragmentManager().findFragmentByTag ("Collage_5_16");
				fragment5_16.setCorners (newCorner);
				break;
			case "Collage_6_1":
				Collage_6_1 fragment6_1 = (Collage_6_1) getFragmentManager().findFragmentByTag ("Collage_6_1");
				fragment6_1.setCorners (newCorner);
				break;
			case "Collage_6_2":
				Collage_6_2 fragment6_2 = (Collage_6_2) getFragmentManager().findFragmentByTag ("Collage_6_2");
				fragment6_2.setCorners (newCorner);
				break;
			case "Collage_6_3":
				Collage_6_3 fragment6_3 = (Collage_6_3) getFragmentManager().findFragmentByTag ("Collage_6_3");
				fragment6_3.setCorners (newCorner);
				break;
			case "Collage_6_4":
				Collage_6_4 fragment6_4 = (Collage_6_4) getFragmentManager().findFragmentByTag ("Collage_6_4");
				fragment6_4.setCorners (newCorner);
				break;
			case "Collage_6_5":
				Collage_6_5 fragment6_5 = (Collage_6_5) getFragmentManager().findFragmentByTag ("Collage_6_5");
				fragment6_5.setCorners (newCorner);
				break;
			case "Collage_6_6":
				Collage_6_6 fragment6_6 = (Collage_6_6) getFragmentManager().findFragmentByTag ("Collage_6_6");
				fragment6_6.setCorners (newCorner);
				break;
			case "Collage_6_7":
				Collage_6_7 fragment6_7 = (Collage_6_7) getFragmentManager().findFragmentByTag ("Collage_6_7");
				fragment6_7.setCorners (newCorner);
				break;
			case "Collage_6_8":
				Collage_6_8 fragment6_8 = (Collage_6_8) getFragmentManager().findFragmentByTag ("Collage_6_8");
				fragment6_8.setCorners (newCorner);
				break;
			case "Collage_6_9":
				Collage_6_9 fragment6_9 = (Collage_6_9) getFragmentManager().findFragmentByTag ("Collage_6_9");
				fragment6_9.setCorners (newCorner);
				break;
			case "Collage_6_10":
				Collage_6_10 fragment6_10 = (Collage_6_10) getFragmentManager().findFragmentByTag ("Collage_6_10");
				fragment6_10.setCorners (newCorner);
				break;
			case "Collage_6_11":
				Collage_6_11 fragment6_11 = (Collage_6_11) getFragmentManager().findFragmentByTag ("Collage_6_11");
				fragment6_11.setCorners (newCorner);
				break;
			case "Collage_6_12":
				Collage_6_12 fragment6_12 = (Collage_6_12) getFragmentManager().findFragmentByTag ("Collage_6_12");
				fragment6_12.setCorners (newCorner);
				break;
			case "Collage_6_13":
				Collage_6_13 fragment6_13 = (Collage_6_13) getFragmentManager().findFragmentByTag ("Collage_6_13");
				fragment6_13.setCorners (newCorner);
				break;
			case "Collage_6_14":
				Collage_6_14 fragment6_14 = (Collage_6_14) getFragmentManager().findFragmentByTag ("Collage_6_14");
				fragment6_14.setCorners (newCorner);
				break;
			case "Collage_6_15":
				Collage_6_15 fragment6_15 = (Collage_6_15) getFragmentManager().findFragmentByTag ("Collage_6_15");
				fragment6_15.setCorners (newCorner);
				break;
			case "Collage_6_16":
				Collage_6_16 fragment6_16 = (Collage_6_16) getFragmentManager().findFragmentByTag ("Collage_6_16");
				fragment6_16.setCorners (newCorner);
				break;
			case "Collage_6_17":
				Collage_6_17 fragment6_17 = (Collage_6_17) getFragmentManager().findFragmentByTag ("Collage_6_17");
				fragment6_17.setCorners (newCorner);
				break;
			case "Collage_6_18":
				Collage_6_18 fragment6_18 = (Collage_6_18) getFragmentManager().findFragmentByTag ("Collage_6_18");
				fragment6_18.setCorners (newCorner);
				break;
			// Groups 7 to 9 list every layout, which matches the corner tools being shown for all
			// of them.
			case "Collage_7_1":
				Collage_7_1 fragment7_1 = (Collage_7_1) getFragmentManager().findFragmentByTag ("Collage_7_1");
				fragment7_1.setCorners (newCorner);
				break;
			case "Collage_7_2":
				Collage_7_2 fragment7_2 = (Collage_7_2) getFragmentManager().findFragmentByTag ("Collage_7_2");
				fragment7_2.setCorners (newCorner);
				break;
			case "Collage_7_3":
				Collage_7_3 fragment7_3 = (Collage_7_3) getFragmentManager().findFragmentByTag ("Collage_7_3");
				fragment7_3.setCorners (newCorner);
				break;
			case "Collage_7_4":
				Collage_7_4 fragment7_4 = (Collage_7_4) getFragmentManager().findFragmentByTag ("Collage_7_4");
				fragment7_4.setCorners (newCorner);
				break;
			case "Collage_7_5":
				Collage_7_5 fragment7_5 = (Collage_7_5) getFragmentManager().findFragmentByTag ("Collage_7_5");
				fragment7_5.setCorners (newCorner);
				break;
			case "Collage_7_6":
				Collage_7_6 fragment7_6 = (Collage_7_6) getFragmentManager().findFragmentByTag ("Collage_7_6");
				fragment7_6.setCorners (newCorner);
				break;
			case "Collage_7_7":
				Collage_7_7 fragment7_7 = (Collage_7_7) getFragmentManager().findFragmentByTag ("Collage_7_7");
				fragment7_7.setCorners (newCorner);
				break;
			case "Collage_7_8":
				Collage_7_8 fragment7_8 = (Collage_7_8) getFragmentManager().findFragmentByTag ("Collage_7_8");
				fragment7_8.setCorners (newCorner);
				break;
			case "Collage_8_1":
				Collage_8_1 fragment8_1 = (Collage_8_1) getFragmentManager().findFragmentByTag ("Collage_8_1");
				fragment8_1.setCorners (newCorner);
				break;
			case "Collage_8_2":
				Collage_8_2 fragment8_2 = (Collage_8_2) getFragmentManager().findFragmentByTag ("Collage_8_2");
				fragment8_2.setCorners (newCorner);
				break;
			case "Collage_8_3":
				Collage_8_3 fragment8_3 = (Collage_8_3) getFragmentManager().findFragmentByTag ("Collage_8_3");
				fragment8_3.setCorners (newCorner);
				break;
			case "Collage_8_4":
				Collage_8_4 fragment8_4 = (Collage_8_4) getFragmentManager().findFragmentByTag ("Collage_8_4");
				fragment8_4.setCorners (newCorner);
				break;
			case "Collage_8_5":
				Collage_8_5 fragment8_5 = (Collage_8_5) getFragmentManager().findFragmentByTag ("Collage_8_5");
				fragment8_5.setCorners (newCorner);
				break;
			case "Collage_8_6":
				Collage_8_6 fragment8_6 = (Collage_8_6) getFragmentManager().findFragmentByTag ("Collage_8_6");
				fragment8_6.setCorners (newCorner);
				break;
			case "Collage_8_7":
				Collage_8_7 fragment8_7 = (Collage_8_7) getFragmentManager().findFragmentByTag ("Collage_8_7");
				fragment8_7.setCorners (newCorner);
				break;
			case "Collage_8_8":
				Collage_8_8 fragment8_8 = (Collage_8_8) getFragmentManager().findFragmentByTag ("Collage_8_8");
				fragment8_8.setCorners (newCorner);
				break;
			case "Collage_9_1":
				Collage_9_1 fragment9_1 = (Collage_9_1) getFragmentManager().findFragmentByTag ("Collage_9_1");
				fragment9_1.setCorners (newCorner);
				break;
			case "Collage_9_2":
				Collage_9_2 fragment9_2 = (Collage_9_2) getFragmentManager().findFragmentByTag ("Collage_9_2");
				fragment9_2.setCorners (newCorner);
				break;
			case "Collage_9_3":
				Collage_9_3 fragment9_3 = (Collage_9_3) getFragmentManager().findFragmentByTag ("Collage_9_3");
				fragment9_3.setCorners (newCorner);
				break;
			case "Collage_9_4":
				Collage_9_4 fragment9_4 = (Collage_9_4) getFragmentManager().findFragmentByTag ("Collage_9_4");
				fragment9_4.setCorners (newCorner);
				break;
			case "Collage_9_5":
				Collage_9_5 fragment9_5 = (Collage_9_5) getFragmentManager().findFragmentByTag ("Collage_9_5");
				fragment9_5.setCorners (newCorner);
				break;
			case "Collage_9_6":
				Collage_9_6 fragment9_6 = (Collage_9_6) getFragmentManager().findFragmentByTag ("Collage_9_6");
				fragment9_6.setCorners (newCorner);
				break;
			case "Collage_9_7":
				Collage_9_7 fragment9_7 = (Collage_9_7) getFragmentManager().findFragmentByTag ("Collage_9_7");
				fragment9_7.setCorners (newCorner);
				break;
			case "Collage_9_8":
				Collage_9_8 fragment9_8 = (Collage_9_8) getFragmentManager().findFragmentByTag ("Collage_9_8");
				fragment9_8.setCorners (newCorner);
				break;
		}
	}

    /**
     * Moves the edit border to the given sticker. Any previous sticker leaves edit mode first, so
     * this path leaves one sticker in edit mode. The text overlay's state is not touched here.
     */
    private void setCurrentEdit(StickerView stickerView) {
        if (this.mCurrentView != null) {
            this.mCurrentView.setInEdit(false);
        }
        this.mCurrentView = stickerView;
        stickerView.setInEdit(true);
    }

    /**
     * Same hand-over for text overlays, tracked separately in mCurrentTextView. Adding a text
     * therefore does not clear a sticker's border, so one of each can be in edit mode together.
     */
    private void setCurrentEditForText(CustomTextView customTextView) {
        if (this.mCurrentTextView != null) {
            this.mCurrentTextView.setInEdit(false);
        }
        this.mCurrentTextView = customTextView;
        customTextView.setInEdit(true);
    }

    /**
     * Binds the frame strip. Position 0 removes the overlay by setting a null drawable, and any
     * other position shows that entry's resource in iv_Fl_Frame. displayCollage never touches this
     * overlay, so a frame stays in place across template changes.
     */
    private void setFrameList() {

        setArraylistForFrame();
        frameAdapter = new FrameAdapter(this, frameList);
        grid_Frames.setAdapter(frameAdapter);

        grid_Frames.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                frameAdapter.setSelectedPosition(position);
                frameAdapter.notifyDataSetChanged();
                if (position == 0) {
                    iv_Fl_Frame.setImageDrawable(null);
                } else {
                    iv_Fl_Frame.setImageResource(frameList.get(position).getFrmId());
                }
            }
        });
    }

    /**
     * Binds the gradient strip shown by the Shadow tab. It writes the same BgId as the background
     * strip and uses the same setBackgroundResouce path, so a gradient replaces a chosen
     * background and the reverse. Position 0 sends 0.
     */
    private void setGradientList() {

        setArraylistForGradient();
        gradientAdapter = new GradientAdapter(this, grList);
        grid_Gradient.setAdapter(gradientAdapter);

        grid_Gradient.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                gradientAdapter.setSelectedPosition(position);
                gradientAdapter.notifyDataSetChanged();
                if (position == 0) {
                    BgId = 0;
                } else {
                    BgId = grList.get(position).getFrmId();
                }
                setBackgroundResouce();
                // Corners are re-applied after each background change, as in setBackgroundList.
                setCornerToImage(cornerRadious);
            }
        });
    }

    /**
     * Binds the corner slider. Every progress change, whether from a drag or from setProgress in a
     * template handler, stores the value and pushes it at once to the current fragment. The start
     * and end of a drag need no work.
     */
    private void setSeekBars() {

        sb_Corners = (SeekBar) findViewById(R.id.sb_Corners);
        sb_Corners.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                cornerRadious = progress;
                setCornerToImage(cornerRadious);
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * Appends the first sticker category. The category methods only append, so callers clear
     * stickerlist first.
     */
    private void setStickerList1() {
        stickerlist.add(R.drawable.emoji_001);
        stickerlist.add(R.drawable.emoji_002);
        stickerlist.add(R.drawable.emoji_003);
        stickerlist.add(R.drawable.emoji_004);
        stickerlist.add(R.drawable.emoji_005);
        stickerlist.add(R.drawable.emoji_006);
        stickerlist.add(R.drawable.emoji_007);
        stickerlist.add(R.drawable.emoji_008);
        stickerlist.add(R.drawable.emoji_009);
        stickerlist.add(R.drawable.emoji_0010);
        stickerlist.add(R.drawable.emoji_0011);
        stickerlist.add(R.drawable.emoji_0012);
        stickerlist.add(R.drawable.emoji_0013);
        stickerlist.add(R.drawable.emoji_0014);
        stickerlist.add(R.drawable.emoji_0015);
        stickerlist.add(R.drawable.emoji_0016);
        stickerlist.add(R.drawable.emoji_0017);
        stickerlist.add(R.drawable.emoji_0018);
        stickerlist.add(R.drawable.emoji_0019);
        stickerlist.add(R.drawable.emoji_0020);
    }

    /**
     * Appends the second category, 20 entries, after the caller clears the list.
     */
    private void setStickerList2() {
        stickerlist.add(R.drawable.city_1);
        stickerlist.add(R.drawable.city_2);
        stickerlist.add(R.drawable.city_3);
        stickerlist.add(R.drawable.city_4);
        stickerlist.add(R.drawable.city_5);
        stickerlist.add(R.drawable.city_6);
        stickerlist.add(R.drawable.city_7);
        stickerlist.add(R.drawable.city_8);
        stickerlist.add(R.drawable.city_9);
        stickerlist.add(R.drawable.city_10);
        stickerlist.add(R.drawable.city_11);
        stickerlist.add(R.drawable.city_12);
        stickerlist.add(R.drawable.city_13);
        stickerlist.add(R.drawable.city_14);
        stickerlist.add(R.drawable.city_15);
        stickerlist.add(R.drawable.city_16);
        stickerlist.add(R.drawable.city_17);
        stickerlist.add(R.drawable.city_18);
        stickerlist.add(R.drawable.city_19);
        stickerlist.add(R.drawable.city_20);
    }

    /**
     * Appends the third category, also 20 entries.
     */
    private void setStickerList3() {
        stickerlist.add(R.drawable.love_1);
        stickerlist.add(R.drawable.love_2);
        stickerlist.add(R.drawable.love_3);
        stickerlist.add(R.drawable.love_4);
        stickerlist.add(R.drawable.love_5);
        stickerlist.add(R.drawable.love_6);
        stickerlist.add(R.drawable.love_7);
        stickerlist.add(R.drawable.love_8);
        stickerlist.add(R.drawable.love_9);
        stickerlist.add(R.drawable.love_10);
        stickerlist.add(R.drawable.love_11);
        stickerlist.add(R.drawable.love_12);
        stickerlist.add(R.drawable.love_13);
        stickerlist.add(R.drawable.love_14);
        stickerlist.add(R.drawable.love_15);
        stickerlist.add(R.drawable.love_16);
        stickerlist.add(R.drawable.love_17);
        stickerlist.add(R.drawable.love_18);
        stickerlist.add(R.drawable.love_19);
        stickerlist.add(R.drawable.love_20);
    }

    /**
     * Appends the fourth category, 19 entries. The numbers in the names skip some values, so from
     * index 11 on, the list position and the number in the name differ.
     */
    private void setStickerList4() {
        stickerlist.add(R.drawable.snap_flower_crown_0);
        stickerlist.add(R.drawable.snap_flower_crown_1);
        stickerlist.add(R.drawable.snap_flower_crown_2);
        stickerlist.add(R.drawable.snap_flower_crown_3);
        stickerlist.add(R.drawable.snap_flower_crown_4);
        stickerlist.add(R.drawable.snap_flower_crown_5);
        stickerlist.add(R.drawable.snap_flower_crown_6);
        stickerlist.add(R.drawable.snap_flower_crown_7);
        stickerlist.add(R.drawable.snap_flower_crown_8);
        stickerlist.add(R.drawable.snap_flower_crown_9);
        stickerlist.add(R.drawable.snap_flower_crown_10);
        stickerlist.add(R.drawable.snap_flower_crown_12);
        stickerlist.add(R.drawable.snap_flower_crown_14);
        stickerlist.add(R.drawable.snap_flower_crown_17);
        stickerlist.add(R.drawable.snap_flower_crown_18);
        stickerlist.add(R.drawable.snap_flower_crown_19);
        stickerlist.add(R.drawable.snap_flower_crown_20);
        stickerlist.add(R.drawable.snap_flower_crown_21);
        stickerlist.add(R.drawable.snap_flower_crown_22);
    }

    /**
     * Despite its name, this builds and returns the interstitial without showing it. The ad unit
     * id comes from a string resource. The close listener loads a new ad so one can be ready for
     * the next save, and the load and open events need no work.
     */
    private com.google.android.gms.ads.InterstitialAd showAdmobFullAd() {
        final com.google.android.gms.ads.InterstitialAd interstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClosed() {
                loadAdmobAd();
            }
        });

        return interstitialAd;
    }

    /**
     * Shows the ad only if one has finished loading. Otherwise the save goes on with no ad.
     */
    private void showAdmobInterstitial() {
        if (mInterstitialAdMob != null && mInterstitialAdMob.isLoaded()) {
            mInterstitialAdMob.show();
        }
    }

    /**
     * Finds the bounding box of every pixel whose alpha is above 0 and returns that region as a
     * new bitmap, or null when every pixel is transparent. It reads one pixel at a time, so its
     * cost grows with width times height. For a 200 by 80 bitmap whose visible pixels span x 30 to
     * 169 and y 10 to 69, the result is 140 by 60, starting at (30, 10).
     */
    Bitmap CropBitmapTransparency(Bitmap bmp) {
        int minX = bmp.getWidth();
        int minY = bmp.getHeight();
        // The bounds start inverted, with the minimums at the size and the maximums at -1, so the
        // first visible pixel sets all four.
        int maxX = -1;
        int maxY = -1;
        for (int y = 0; y < bmp.getHeight(); y++) {
            for (int x = 0; x < bmp.getWidth(); x++) {
                // Shifting the ARGB int right by 24 and masking with 255 leaves the alpha byte.
                int alpha = (bmp.getPixel(x, y) >> 24) & 255;
                if (alpha > 0)   // pixel is not 100% transparent
                {
                    if (x < minX)
                        minX = x;
                    if (x > maxX)
                        maxX = x;
                    if (y < minY)
                        minY = y;
                    if (y > maxY)
                        maxY = y;
                }
            }
        }
        if ((maxX < minX) || (maxY < minY))
            return null; // Bitmap is entirely transparent

        // crop bitmap to non-transparent area and return:
        return Bitmap.createBitmap(bmp, minX, minY, (maxX - minX) + 1, (maxY - minY) + 1);

    }

    /**
     * Case 2 decodes the picked image through the content resolver and hands it to
     * setBlurBackground. A decode failure is printed and the background stays as it was. Case 20
     * passes RESULT_OK back to the screen that started this one, then closes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled or failed results are ignored for every
        // request code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {

                // Case 2 is RE_GALLERY. The break sits inside both the try and the catch, so
                // neither path falls through to case 20.
                case 2:
                    Uri selectedImage1 = intent.getData();
                    try {
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImage1);
                        setBlurBackground(bitmap);
                        break;
                    } catch (IOException e) {
                        e.printStackTrace();
                        break;
                    }
                // Case 20 is FINAL_SAVE, the request made by create_Save_Image.
                case 20:
                    setResult(RESULT_OK);
                    finish();

                    break;
            }
        }
    }

    /**
     * Back closes the screen at once instead of popping the fragment back stack that
     * displayCollage fills.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Routes toolbar and header taps. Each tool tab clears the edit borders, highlights itself
     * with custom_main and resets the other tabs to colorPrimary, then shows its own panel and
     * hides the rest.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.back:
                finish();
                break;

            // Tapping the collage area outside any overlay clears the edit borders.
            case R.id.fl_Collage_Fragment:
                onTouch.removeBorder();
                break;

            // Background tab, which toggles grid_Bg. Hiding uses INVISIBLE, which keeps the
            // strip's space in the layout, while the other panels are set GONE. Example: tap
            // Background and the strip shows; tap Frame and it goes GONE with flagBg reset; tap
            // Background again and it shows on that first tap.
            case R.id.ll_Bg:
                onTouch.removeBorder();
                llTemplates.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                llShadow.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                llSpace.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                llBg.setBackgroundColor(getResources().getColor(R.color.custom_main));
                llText.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                llSticker.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                llFrame.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                if (flagBg) {
                    grid_Bg.setVisibility(View.VISIBLE);
                    flagBg = false;
                } else {
                    grid_Bg.setVisibility(View.INVISIBLE);
                    flagBg = true;
                }
                flagTemplate = true;
                flagShadow = true;
                flagSpace = true;
                flagText = true;
                flagSticker = true;
                flagFrame = true;
                grid_Collage1.setVisibility(View.GONE);
                grid_Frames.setVisibility(View.GONE);
                ll_sp_Panel.setVisibility(View.GONE);
                grid_Gradient.setVisibility(View.GONE);
                break;

            // Frame tab. It toggles the frame strip the same way and closes the other panels.
            case R.id.ll_Frame:
                onTouch.removeBorder();
                llTemplates.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                llShadow.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                llSpace.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                llBg.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                llText.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                llSticker.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                llFrame.setBackgroundColor(getResources().getColor(R.color.custom_main));

                if (flagFrame) {
                    grid_Frames.setVisibility(View.VISIBLE);
                    flagFrame = false;
                } else {
                    grid_Frames.setVisibility(View.INVISIBLE);
                    flagFrame = true;
                }
                flagTemplate = true;
                flagShadow = true;
                flagSpace = true;
                flagBg = true;
                flagText = true;
                flagSticker = true;
                grid_Collage1.setVisibility(View.GONE);
                grid_Bg.setVisibility(View.GONE);
                ll_sp_Panel.setVisibility(View.GONE);
                grid_Gradient.setVisibility(View.GONE);
                break;

            // Shadow tab. Its panel is the gradient strip, toggled through flagShadow.
            case R.id.ll_Shadow:
                onTouch.removeBorder();
                llTemplates.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                llShadow.setBackgroundColor(getResources().getColor(R.color.custom_main));
                llSpace.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                llBg.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                llText.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                llSticker.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                llFrame.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

                if (flagShadow) {
                    grid_Gradient.setVisibility(View.VISIBLE);
                    flagShadow = false;
                } else {
                    grid_Gradient.setVisibility(View.INVISIBLE);
                    flagShadow = true;
                }
                flagTemplate = true;
                flagSpace = true;
                flagBg = true;
                flagText = true;
                flagSticker = true;
                flagFrame = true;
                grid_Collage1.setVisibility(View.GONE);
                grid_Frames.setVisibility(View.GONE);
                grid_Bg.setVisibility(View.GONE);
                ll_sp_Panel.setVisibility(View.GONE);
                break;

            // Space tab. It toggles ll_sp_Panel and closes the strips.
            case R.id.ll_Space:
                onTouch.removeBorder();
                llTemplates.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                llShadow.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                llSpace.setBackgroundColor(getResources().getColor(R.color.custom_main));
                llBg.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                llText.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                llSticker.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                llFrame.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

                if (flagSpace) {
                    ll_sp_Panel.setVisibility(View.VISIBLE);
                    flagSpace = false;
                } else {
                    ll_sp_Panel.setVisibility(View.INVISIBLE);
                    flagSpace = true;
                }
                flagTemplate = true;
                flagShadow = true;
                flagBg = true;
                flagText = true;
                flagSticker = true;
                flagFrame = true;
                grid_Collage1.setVisibility(View.GONE);
                grid_Frames.setVisibility(View.GONE);
                grid_Bg.setVisibility(View.GONE);
                grid_Gradient.setVisibility(View.GONE);
                break;

            // Sticker tab. It opens the sticker dialog instead of a strip, so there is no toggle;
            // flagSticker is left as it is and the template strip goes INVISIBLE.
            case R.id.ll_Sticker:
                onTouch.removeBorder();
                llTemplates.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                llShadow.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                llSpace.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                llBg.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                llText.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                llSticker.setBackgroundColor(getResources().getColor(R.color.custom_main));
                llFrame.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

                showStickerDialog();
                flagTemplate = true;
                flagShadow = true;
                flagSpace = true;
                flagBg = true;
                flagText = true;
                flagFrame = true;
                grid_Collage1.setVisibility(View.INVISIBLE);
                grid_Frames.setVisibility(View.GONE);
                grid_Bg.setVisibility(View.GONE);
                ll_sp_Panel.setVisibility(View.GONE);
                grid_Gradient.setVisibility(View.GONE);
                break;

            // Templates tab. It toggles the template strip, which bindView left visible.
            case R.id.ll_Templates:
                onTouch.removeBorder();
                llTemplates.setBackgroundColor(getResources().getColor(R.color.custom_main));
                llShadow.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                llSpace.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                llBg.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                llText.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                llSticker.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                llFrame.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

                if (flagTemplate) {
                    grid_Collage1.setVisibility(View.VISIBLE);
                    flagTemplate = false;
                } else {
                    grid_Collage1.setVisibility(View.INVISIBLE);
                    flagTemplate = true;
                }
                flagShadow = true;
                flagSpace = true;
                flagBg = true;
                flagText = true;
                flagSticker = true;
                flagFrame = true;
                grid_Frames.setVisibility(View.GONE);
                grid_Bg.setVisibility(View.GONE);
                ll_sp_Panel.setVisibility(View.GONE);
                grid_Gradient.setVisibility(View.GONE);
                break;

            // Text tab. It opens the text dialog and, like the sticker tab, has no strip to
            // toggle.
            case R.id.ll_Text:
                onTouch.removeBorder();
                llTemplates.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                llShadow.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                llSpace.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                llBg.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                llText.setBackgroundColor(getResources().getColor(R.color.custom_main));
                llSticker.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                llFrame.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

                selecttext();
                flagTemplate = true;
                flagShadow = true;
                flagSpace = true;
                flagBg = true;
                flagSticker = true;
                flagFrame = true;
                grid_Collage1.setVisibility(View.INVISIBLE);
                grid_Frames.setVisibility(View.GONE);
                grid_Bg.setVisibility(View.GONE);
                ll_sp_Panel.setVisibility(View.GONE);
                grid_Gradient.setVisibility(View.GONE);
                break;

            // Save. On API 23 and above, the storage permission is checked at run time; without
            // it, the request is shown and this tap saves nothing. Below 23, no run-time check is
            // made and the image is saved directly.
            case R.id.save:
                onTouch.removeBorder();
                if (Build.VERSION.SDK_INT >= 23) {
                    if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        create_Save_Image();
                    } else if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 5);
                        break;
                    }
                } else {
                    create_Save_Image();
                }
                break;
        }
    }

    /**
     * Order matters here: the ad object must exist before loadAdmobAd runs, and size must be set
     * from the picker's list before bindView reads it to choose a layout group.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collage_editing);

        mInterstitialAdMob = showAdmobFullAd();
        loadAdmobAd();
        image_uris = ImagePickerActivity.mSelectedImages;
        size = image_uris.size();
        bindView();

    }

    /**
     * Opens a full-screen dialog for typing text and choosing its font, color and alignment. On
     * Done, the text is styled onto the dialog's txtEnteredText view, drawn to a bitmap, trimmed
     * of transparent margins and added to fl_Sticker as a CustomTextView. The keyboard is forced
     * open at the start and hidden when the font or color grid is shown.
     */
    protected void selecttext() {
        final Dialog dialog = new Dialog(this);
        Window window = dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.text_layout);
        // Resets the remembered color to white for each new dialog.
        mPickedColor = Color.WHITE;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                android.graphics.Color.TRANSPARENT));
        imm = (InputMethodManager) this.getSystemService(this.INPUT_METHOD_SERVICE);
        // Forces the soft keyboard open while the dialog is being built.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                0);
        final TextView textView = new TextView(this);
        addFonts();
        edittext = (EditText) dialog.findViewById(R.id.edittext);
        edittext.requestFocus();

        // The edit field starts with the first font in the list, and picking from the grid
        // replaces it.
        type = Typeface.createFromAsset(getAssets(), fonts.get(0));
        edittext.setTypeface(type);


        lyfontlist = (LinearLayout) dialog.findViewById(R.id.lyfontlist);
        lyfontlist.setVisibility(View.GONE);
        gvfontlist = (GridView) dialog.findViewById(R.id.gvfontlist);

        CardFontStyleAdapter = new CardFontStyleAdapter(this, fonts);

        gvfontlist.setAdapter(CardFontStyleAdapter);
        gvfontlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                CardFontStyleAdapter.setSelectedPosition(position);
                CardFontStyleAdapter.notifyDataSetChanged();

                // A typeface is created from assets on every tap, using the file name at the same
                // index as the grid position.
                type = Typeface.createFromAsset(getAssets(), fonts.get(position));
                edittext.setTypeface(type);
                textView.setTypeface(type);
            }
        });


        lycolorlist = (LinearLayout) dialog.findViewById(R.id.lycolorlist);
        lycolorlist.setVisibility(View.GONE);
        gvcolorlist = (GridView) dialog.findViewById(R.id.gvcolorlist);

        // The color grid shows the HSVColors palette through a plain ArrayAdapter whose cells are
        // recolored and emptied of text.
        final ArrayList list = HSVColors();
        ArrayAdapter adapter = new ArrayAdapter<Integer>(getApplicationContext(), android.R.layout.simple_list_item_1, list) {
            public View getView(final int position, View convertView, ViewGroup parent) {
                // super.getView supplies a TextView from simple_list_item_1, reusing convertView
                // when one is given. Its text is cleared so only the background color shows, and
                // the cell is sized to a columnWidth square.
                TextView colorView = (TextView) super.getView(position, convertView, parent);
                colorView.setBackgroundColor((Integer) list.get(position));
                colorView.setText("");
                colorView.setLayoutParams(new GridView.LayoutParams(GridView.LayoutParams.MATCH_PARENT, GridView.LayoutParams.MATCH_PARENT));
                GridView.LayoutParams params = (GridView.LayoutParams) colorView.getLayoutParams();
                params.width = columnWidth;
                params.height = columnWidth;
                colorView.setLayoutParams(params);
                colorView.requestLayout();
                return colorView;
            }
        };

        gvcolorlist.setAdapter(adapter);
        gvcolorlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, final int position, long id) {
                // The grid item is a boxed Integer color, and it colors the edit field directly.
                mPickedColor = (Integer) parent.getItemAtPosition(position);
                edittext.setTextColor(mPickedColor);
                textView.setTextColor(mPickedColor);
            }
        });

        iv_keyboard = (ImageView) dialog.findViewById(R.id.iv_keyboard);
        iv_keyboard.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // Shows the keyboard and closes both pickers.
                imm.showSoftInput(edittext, InputMethodManager.SHOW_FORCED);  // method to show the soft keyboard

                lyfontlist.setVisibility(View.GONE);
                lycolorlist.setVisibility(View.GONE);
            }
        });

        iv_fontstyle = (ImageView) dialog.findViewById(R.id.iv_fontstyle);
        iv_fontstyle.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Shows the font grid and hides the keyboard. The color grid is closed so only one
                // picker is open at a time.
                lyfontlist.setVisibility(View.VISIBLE);
                lycolorlist.setVisibility(View.GONE);
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

                imm.hideSoftInputFromWindow(edittext.getWindowToken(), 0);

            }
        });


        iv_color = (ImageView) dialog.findViewById(R.id.iv_color);
        iv_color.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(edittext.getWindowToken(), 0);

                // Shows the color grid after hiding the keyboard, and closes the font grid.
                lycolorlist.setVisibility(View.VISIBLE);
                lyfontlist.setVisibility(View.GONE);

            }
        });

        iv_gravity = (ImageView) dialog.findViewById(R.id.iv_gravity);
        iv_gravity.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Each tap moves to the next of right, left and center and shows that alignment's
                // icon, applying it to both the edit field and the off-screen text view.
                if (w == 0) {
                    w = 1;
                    iv_gravity.setImageDrawable(getResources().getDrawable(R.drawable.ic_align_right));
                    edittext.setGravity(Gravity.RIGHT);
                    textView.setGravity(Gravity.RIGHT);
                } else if (w == 1) {
                    iv_gravity.setImageDrawable(getResources().getDrawable(R.drawable.ic_align_left));
                    edittext.setGravity(Gravity.LEFT);
                    textView.setGravity(Gravity.LEFT);
                    w = 2;
                } else if (w == 2) {
                    w = 0;
                    iv_gravity.setImageDrawable(getResources().getDrawable(R.drawable.ic_aligncenter));
                    edittext.setGravity(Gravity.CENTER);
                    textView.setGravity(Gravity.CENTER);
                }
            }
        });


        iv_done = (ImageView) dialog.findViewById(R.id.iv_done);
        // txtEnteredText is the view that gets rendered. Its text, font, color and gravity are
        // copied from the edit field just before drawing.
        final TextView enteredText = (TextView) dialog.findViewById(R.id.txtEnteredText);

        iv_done.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Empty input shows a prompt and keeps the dialog open. matches("") is true only
                // for the empty string, so a line of spaces passes this check.
                if (edittext.getText().toString().matches("")) {
                    Toast.makeText(CollageEditingActivity.this, "Please enter text First", Toast.LENGTH_SHORT).show();
                } else {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                    String getData = edittext.getText().toString();
                    if (!getData.isEmpty()) {
                        enteredText.setText(getData);
                        enteredText.setTypeface(edittext.getTypeface());
                        enteredText.setTextColor(edittext.getTextColors());
                        enteredText.setGravity(edittext.getGravity());
                        ImageView iv = new ImageView(CollageEditingActivity.this);
                        // getMainFrameBitmap draws txtEnteredText at its current laid-out size in
                        // the dialog. The result is wrapped in a detached ImageView and redrawn by
                        // loadBitmapFromView, which measures it from scratch.
                        iv.setImageBitmap(getMainFrameBitmap(enteredText));
                        Glob.textBitmap = loadBitmapFromView(iv);

                        // Cropping to the visible pixels removes the empty margins around the
                        // text, so the overlay's bounds fit the letters. Text with no visible
                        // pixels, such as only spaces, makes the crop return null.
                        Glob.textBitmap = CropBitmapTransparency(Glob.textBitmap);
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(edittext.getWindowToken(), 0);
                    } else {
                        Toast.makeText(CollageEditingActivity.this, "text empty", Toast.LENGTH_SHORT).show();
                    }


                    // The new overlay fills fl_Sticker through match-parent params, is recorded in
                    // mStickers, and takes the edit border from the previous text overlay.
                    final CustomTextView customTextView = new CustomTextView(CollageEditingActivity.this);
                    customTextView.setBitmap(Glob.textBitmap);

                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1,
                            Gravity.CENTER);

                    fl_Sticker.addView(customTextView, layoutParams);



                    mStickers.add(customTextView);
                    setCurrentEditForText(customTextView);

                    customTextView.setOperationListener(new CustomTextView.OperationListener()

                    {
                        // Delete removes the overlay from both mStickers and fl_Sticker.
                        public void onDeleteClick() {
                            mStickers.remove(customTextView);
                            fl_Sticker.removeView(customTextView);
                        }

                        public void onEdit(CustomTextView customTextView1) {
                            // mCurrentTextView was set when this overlay was added, so it is
                            // non-null here. A touched text takes the border from the previous one
                            // and also clears the sticker's border.
                            mCurrentTextView.setInEdit(false);
                            mCurrentTextView = customTextView1;
                            mCurrentTextView.setInEdit(true);
                            if (mCurrentView != null) {
                                mCurrentView.setInEdit(false);
                            }
                        }

                        public void onTop(CustomTextView customTextView1) {
                            // Moves the item to the end of mStickers unless it is already last:
                            // with [A, B, C], onTop(A) gives [B, C, A]. The child order in
                            // fl_Sticker is not changed here.
                            int position = mStickers.indexOf(customTextView1);
                            if (position != mStickers.size() - 1) {
                                CustomTextView v = (CustomTextView) mStickers.remove(position);
                                mStickers.add(mStickers.size(), v);
                            }

                        }
                    });

                    // The dialog closes only after a non-empty text has been placed.
                    dialog.dismiss();
                }

            }
        });

        // The window size is set after show, making the dialog's width and height match-parent so
        // the editor fills the screen.
        dialog.show();
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);

    }

    /**
     * Opens a translucent dialog with four category buttons and a sticker grid, starting on the
     * first category. Picking a sticker creates a StickerView, wires its delete, edit and top
     * callbacks, adds it to fl_Sticker and mStickers, gives it the edit border and closes the
     * dialog.
     */
    public void showStickerDialog() {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.sticker_dialog);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // A tap outside the dialog, or on the back arrow, closes it without adding a sticker.
        dialog.setCanceledOnTouchOutside(true);

        ImageView imageView = (ImageView) dialog.findViewById(R.id.back_dialog);
        imageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        ImageView c1 = (ImageView) dialog.findViewById(R.id.c1);
        ImageView c2 = (ImageView) dialog.findViewById(R.id.c2);
        ImageView c3 = (ImageView) dialog.findViewById(R.id.c3);
        ImageView c4 = (ImageView) dialog.findViewById(R.id.c4);
        // A new list is made on each opening. The category buttons clear it, refill it and set a
        // new adapter on it.
        stickerlist = new ArrayList<Integer>();
        final GridView gridStickerList = (GridView) dialog.findViewById(R.id.gridStickerList);
        setStickerList1();
        stickerAdapter = new StickerAdapter(CollageEditingActivity.this
                .getApplicationContext
                        (), stickerlist);

        gridStickerList.setAdapter(stickerAdapter);

        c1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clearing before the fill matters, because the setStickerList methods only
                // append.
                stickerlist.clear();
                setStickerList1();
                stickerAdapter = new StickerAdapter(CollageEditingActivity.this
                        .getApplicationContext
                                (), stickerlist);

                gridStickerList.setAdapter(stickerAdapter);

            }
        });

        c2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                stickerlist.clear();
                setStickerList2();
                stickerAdapter = new StickerAdapter(CollageEditingActivity.this
                        .getApplicationContext
                                (), stickerlist);
                gridStickerList.setAdapter(stickerAdapter);

            }
        });
        c3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                stickerlist.clear();
                setStickerList3();
                stickerAdapter = new StickerAdapter(CollageEditingActivity.this
                        .getApplicationContext
                                (), stickerlist);
                gridStickerList.setAdapter(stickerAdapter);

            }
        });
        c4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                stickerlist.clear();
                setStickerList4();

                stickerAdapter = new StickerAdapter(CollageEditingActivity.this
                        .getApplicationContext
                                (), stickerlist);
                gridStickerList.setAdapter(stickerAdapter);

            }
        });
        gridStickerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The sticker gets the resource at the tapped position of the category currently
                // held in stickerlist.
                final StickerView stickerView = new StickerView(CollageEditingActivity.this);
                stickerView.setImageResource(stickerlist.get(position));

                stickerView.setOperationListener(new StickerView.OperationListener() {
                    @Override
                    public void onDeleteClick() {
                        mStickers.remove(stickerView);
                        fl_Sticker.removeView(stickerView);

                    }

                    @Override
                    public void onEdit(StickerView stickerView1) {
                        // setCurrentEdit set mCurrentView when this sticker was added, so it is
                        // non-null here. A touched sticker takes the border from the previous one
                        // and also clears the text overlay's border.
                        mCurrentView.setInEdit(false);
                        mCurrentView = stickerView1;
                        mCurrentView.setInEdit(true);
                        if (mCurrentTextView != null) {
                            mCurrentTextView.setInEdit(false);
                        }

                    }

                    @Override
                    public void onTop(StickerView stickerView1) {
                        // Same reordering as for text: the sticker moves to the end of mStickers
                        // unless it is already last.
                        int position = mStickers.indexOf(stickerView1);
                        if (position != mStickers.size() - 1) {
                            StickerView itemAtPosition = (StickerView) mStickers.remove(position);
                            mStickers.add(mStickers.size(), itemAtPosition);

                        }
                    }
                });

                // addView applies these match-parent params, replacing the 200 by 200 params set
                // on the next line, so the view spans fl_Sticker.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1, Gravity.CENTER);
                stickerView.setLayoutParams(new FrameLayout.LayoutParams(200, 200, Gravity.CENTER));
                fl_Sticker.addView(stickerView, layoutParams);
                mStickers.add(stickerView);
                setCurrentEdit(stickerView);
                // The list is emptied once the sticker is placed, and the next opening builds a
                // new list anyway.
                stickerlist.clear();
                dialog.dismiss();
            }
        });

        dialog.show();

    }
}
