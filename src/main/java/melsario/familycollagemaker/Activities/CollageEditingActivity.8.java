package melsario.familycollagemaker.Activities;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.google.android.gms.ads.AdListener;
import java.io.IOException;
import java.util.ArrayList;
import melsario.familycollagemaker.Adapters.FrameAdapter;
import melsario.familycollagemaker.Adapters.FrameModel;
import melsario.familycollagemaker.Adapters.GradientAdapter;
import melsario.familycollagemaker.ImageViews.HorizontalListView;
import melsario.familycollagemaker.R;
import melsario.familycollagemaker.stickerviewNew.CustomTextView;
import melsario.familycollagemaker.stickerviewNew.StickerView;

/**
 * Collage editing screen. It switches between the tool panels, applies frames, backgrounds and
 * corner radius, handles saving, and manages an interstitial ad.
 */
public class CollageEditingActivity extends Activity implements View.OnClickListener {
    /**
     * This is static, so the value is shared by every instance of this activity and lasts as long
     * as the process.
     */
    public static int BgId;
    /**
     * For each tool, true means its panel is closed, so the next tap on that tool opens it.
     * Tapping any tool resets the flags of all the other toggling tools to true.
     */
    private Boolean flagTemplate = true;
    private Boolean flagShadow = true;
    private Boolean flagSpace = true;
    private Boolean flagBg = true;
    private Boolean flagText = true;
    private Boolean flagSticker = true;
    private Boolean flagFrame = true;

    private HorizontalListView grid_Bg;
    private HorizontalListView grid_Collage1;
    private HorizontalListView grid_Frames;
    private HorizontalListView grid_Gradient;
    private ArrayList<Integer> stickerlist;
    private LinearLayout ll_sp_Panel;
    private LinearLayout llBg;
    private LinearLayout llFrame;
    private LinearLayout llShadow;
    private LinearLayout llSpace;
    private LinearLayout llSticker;
    private LinearLayout llTemplates;
    private LinearLayout llText;
    private ImageView iv_Fl_Frame;
    private SeekBar sb_Corners;
    private FrameAdapter frameAdapter;
    private GradientAdapter gradientAdapter;
    ArrayList<FrameModel> frameList, grList;

    private StickerView mCurrentView;
    private CustomTextView mCurrentTextView;

    /**
     * This radius is used until the seek bar first reports a change. Gradient picks reuse whatever
     * value is stored here.
     */
    private int cornerRadious = 10;

    private com.google.android.gms.ads.InterstitialAd mInterstitialAdMob;

    /**
     * Keeps at most one sticker in edit mode. The previous sticker is switched off before the new
     * one is switched on, and the argument must not be null.
     */
    private void setCurrentEdit(StickerView stickerView) {
        if (this.mCurrentView != null) {
            this.mCurrentView.setInEdit(false);
        }
        this.mCurrentView = stickerView;
        stickerView.setInEdit(true);
    }
    /**
     * Follows the same single-selection rule as stickers, but it is tracked separately. A text
     * view and a sticker can both be in edit mode at once.
     */
    private void setCurrentEditForText(CustomTextView customTextView) {
        if (this.mCurrentTextView != null) {
            this.mCurrentTextView.setInEdit(false);
        }
        this.mCurrentTextView = customTextView;
        customTextView.setInEdit(true);
    }
    /**
     * Position 0 of the frame list means "no frame" and clears the overlay. Every other position
     * shows that entry's drawable.
     */
    private void setFrameList() {

        setArraylistForFrame();
        frameAdapter = new FrameAdapter(this, frameList);
        grid_Frames.setAdapter(frameAdapter);

        grid_Frames.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The selection is stored before notifyDataSetChanged, so the redraw highlights
                // the tapped item.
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
     * Position 0 sets BgId to 0 instead of reading the list. After any change, the background is
     * applied and then the current corner radius is applied again.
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
                setCornerToImage(cornerRadious);
            }
        });
    }
    /**
     * The progress value becomes the radius directly, and it is applied on every change. That
     * includes changes made in code, because fromUser is not checked.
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
     * The setStickerList methods only append to stickerlist and never clear it. Calling one twice
     * adds duplicates, and the order of the adds is the order shown. stickerlist must already
     * exist.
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
     * This method only builds and configures the interstitial. It neither loads nor shows it, and
     * the caller owns the returned object.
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

            // Closing the ad calls loadAdmobAd. This prepares the next interstitial, since a shown
            // one is not shown again.
            @Override
            public void onAdClosed() {
                loadAdmobAd();
            }
        });

        return interstitialAd;
    }

    /**
     * Shows the ad only when it is both present and loaded. Otherwise the call does nothing, and
     * nothing is retried or queued.
     */
    private void showAdmobInterstitial() {
        if (mInterstitialAdMob != null && mInterstitialAdMob.isLoaded()) {
            mInterstitialAdMob.show();
        }
    }

    /**
     * Returns the smallest sub-bitmap that holds every pixel with nonzero alpha, or null when no
     * such pixel exists. The min values start past the last index and the max values start at -1,
     * so the first visible pixel sets all four bounds. For example, a 10x10 bitmap whose only
     * visible pixels are at (2,3) and (5,7) gives minX=2, maxX=5, minY=3, maxY=7, and the result
     * is a 4x5 crop starting at (2,3).
     */
    Bitmap CropBitmapTransparency(Bitmap bmp) {
        int minX = bmp.getWidth();
        int minY = bmp.getHeight();
        int maxX = -1;
        int maxY = -1;
        for (int y = 0; y < bmp.getHeight(); y++) {
            for (int x = 0; x < bmp.getWidth(); x++) {
                // The shift is arithmetic, so the mask with 255 drops the copied sign bits and
                // leaves alpha in the range 0..255.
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
        // The max values can only stay below the min values when no pixel passed the alpha test.
        // Callers must handle the null this returns.
        if ((maxX < minX) || (maxY < minY))
            return null; // Bitmap is entirely transparent

        // crop bitmap to non-transparent area and return:
        return Bitmap.createBitmap(bmp, minX, minY, (maxX - minX) + 1, (maxY - minY) + 1);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A value of -1 is Activity.RESULT_OK. Cancelled or failed results are ignored for every
        // request code.
        if (resultCode == -1) {
            switch (requestCode) {

                // Each path out of the try ends in its own break. Without those breaks, this case
                // would fall through into case 20 and finish the activity.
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
                case 20:
                    // Passes RESULT_OK back to the caller and closes this screen once the started
                    // activity reports success.
                    setResult(RESULT_OK);
                    finish();

                    break;
            }
        }
    }

    /**
     * Finishes without setting a result, so the caller receives RESULT_CANCELED unless a result
     * was set earlier.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Every tool button first calls onTouch.removeBorder(). It then marks itself with custom_main
     * and the other tools with colorPrimary. Its own panel toggles between VISIBLE and INVISIBLE,
     * while every other panel is set to GONE.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.back:
                finish();
                break;

            // A tap on the collage area only removes the border. It does not change any panel or
            // flag.
            case R.id.fl_Collage_Fragment:
                onTouch.removeBorder();
                break;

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
                    // A second tap hides the panel with INVISIBLE rather than GONE, so it still
                    // takes up layout space. Panels closed by other tools use GONE.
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

            // Stickers open a dialog instead of a panel, and flagSticker is left unchanged. The
            // template grid is made INVISIBLE rather than GONE.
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

            // Text works like stickers: selecttext() runs instead of a panel toggle, and flagText
            // is left unchanged.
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

            // From API 23, writing needs the storage permission at run time. Without it, the save
            // is not done here; the permission is requested with code 5 instead. Below API 23 the
            // save always runs directly.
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

}
