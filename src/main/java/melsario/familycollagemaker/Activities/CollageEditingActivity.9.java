package melsario.familycollagemaker.Activities;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.InterstitialAd;
import java.util.ArrayList;
import melsario.familycollagemaker.Adapters.StickerAdapter;
import melsario.familycollagemaker.Glob;
import melsario.familycollagemaker.NewAddText.CardFontStyleAdapter;
import melsario.familycollagemaker.R;
import melsario.familycollagemaker.multiselect.ImagePickerActivity;
import melsario.familycollagemaker.stickerviewNew.CustomTextView;
import melsario.familycollagemaker.stickerviewNew.StickerView;

/**
 * Editing screen for a collage. Text and stickers are added as views on top of fl_Sticker.
 * mStickers keeps them in stacking order.
 */
public class CollageEditingActivity extends Activity implements View.OnClickListener {
    /**
     * onCreate points this at the picker's own list object, so changes made on either side show up
     * in both.
     */
    public static ArrayList<Uri> image_uris = new ArrayList<Uri>();
    /**
     * Side length of each colour swatch, in raw pixels, because GridView.LayoutParams take pixels.
     */
    private static int columnWidth = 80;
    InputMethodManager imm;
    private int size;
    ArrayList<String> fonts = new ArrayList<String>();
    private CustomTextView mCurrentTextView;
    private Typeface type;
    private EditText edittext;
    private FrameLayout fl_Main;
    private FrameLayout fl_Sticker;
    private com.google.android.gms.ads.InterstitialAd mInterstitialAdMob;

    private ImageView iv_done, iv_keyboard, iv_fontstyle, iv_color, iv_gravity;
    private LinearLayout lyfontlist, lycolorlist;
    private GridView gvfontlist, gvcolorlist;
    CardFontStyleAdapter CardFontStyleAdapter;

    /**
     * Reset to white every time the text dialog opens, so a colour picked earlier does not carry
     * over.
     */
    private int mPickedColor = Color.WHITE;

    // Current text alignment step: 0 = center, 1 = right, 2 = left
    private int w = 0;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collage_editing);

        mInterstitialAdMob = showAdmobFullAd();
        loadAdmobAd();
        image_uris = ImagePickerActivity.mSelectedImages;
        // Taken once at creation, so it does not follow later changes to the shared list.
        size = image_uris.size();
        bindView();

    }





    /**
     * Opens a full-screen dialog for entering styled text. On done, the text is rendered to a
     * cropped bitmap and added as a CustomTextView on fl_Sticker.
     */
    protected void selecttext() {
        final Dialog dialog = new Dialog(this);
        Window window = dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.text_layout);
        mPickedColor = Color.WHITE;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                android.graphics.Color.TRANSPARENT));
        imm = (InputMethodManager) this.getSystemService(this.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard state, so it shows only if the keyboard was hidden
        // when the dialog opened.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                0);
        final TextView textView = new TextView(this);
        addFonts();
        edittext = (EditText) dialog.findViewById(R.id.edittext);
        edittext.requestFocus();

        // Needs addFonts to have put at least one asset path in fonts, or get(0) throws.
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

                // The Typeface is reloaded from assets on each pick, so the font path must exist
                // in assets.
                type = Typeface.createFromAsset(getAssets(), fonts.get(position));
                edittext.setTypeface(type);
                textView.setTypeface(type);
            }
        });


        lycolorlist = (LinearLayout) dialog.findViewById(R.id.lycolorlist);
        lycolorlist.setVisibility(View.GONE);
        gvcolorlist = (GridView) dialog.findViewById(R.id.gvcolorlist);

        // Holds Integer ARGB values, which is why the click handler casts the item to Integer.
        final ArrayList list = HSVColors();
        ArrayAdapter adapter = new ArrayAdapter<Integer>(getApplicationContext(), android.R.layout.simple_list_item_1, list) {
            public View getView(final int position, View convertView, ViewGroup parent) {
                TextView colorView = (TextView) super.getView(position, convertView, parent);
                colorView.setBackgroundColor((Integer) list.get(position));
                colorView.setText("");
                // GridView.LayoutParams are set first so the cast on the next line always
                // succeeds, even for a recycled view. The width and height are then overwritten
                // with columnWidth.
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
                mPickedColor = (Integer) parent.getItemAtPosition(position);
                edittext.setTextColor(mPickedColor);
                textView.setTextColor(mPickedColor);
            }
        });

        iv_keyboard = (ImageView) dialog.findViewById(R.id.iv_keyboard);
        iv_keyboard.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(edittext, InputMethodManager.SHOW_FORCED);  // method to show the soft keyboard

                lyfontlist.setVisibility(View.GONE);
                lycolorlist.setVisibility(View.GONE);
            }
        });

        iv_fontstyle = (ImageView) dialog.findViewById(R.id.iv_fontstyle);
        iv_fontstyle.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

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

                lycolorlist.setVisibility(View.VISIBLE);
                lyfontlist.setVisibility(View.GONE);

            }
        });

        iv_gravity = (ImageView) dialog.findViewById(R.id.iv_gravity);
        iv_gravity.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Each tap moves to the next alignment: center, then right, then left, then back
                // to center.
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
        final TextView enteredText = (TextView) dialog.findViewById(R.id.txtEnteredText);

        iv_done.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // matches("") is true only for an empty string, so text made only of spaces is
                // accepted and rendered.
                if (edittext.getText().toString().matches("")) {
                    Toast.makeText(CollageEditingActivity.this, "Please enter text First", Toast.LENGTH_SHORT).show();
                } else {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                    String getData = edittext.getText().toString();
                    if (!getData.isEmpty()) {
                        enteredText.setText(getData);
                        enteredText.setTypeface(edittext.getTypeface());
                        // The whole colour state list is copied, so the picked colour reaches the
                        // rendered text.
                        enteredText.setTextColor(edittext.getTextColors());
                        enteredText.setGravity(edittext.getGravity());
                        ImageView iv = new ImageView(CollageEditingActivity.this);
                        // The text is drawn to a bitmap, wrapped in an ImageView and captured
                        // again, then cropped to its non-transparent bounds. The result is left in
                        // the shared Glob.textBitmap.
                        iv.setImageBitmap(getMainFrameBitmap(enteredText));
                        Glob.textBitmap = loadBitmapFromView(iv);

                        Glob.textBitmap = CropBitmapTransparency(Glob.textBitmap);
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(edittext.getWindowToken(), 0);
                    } else {
                        Toast.makeText(CollageEditingActivity.this, "text empty", Toast.LENGTH_SHORT).show();
                    }


                    final CustomTextView customTextView = new CustomTextView(CollageEditingActivity.this);
                    // Reads whatever Glob.textBitmap holds at this moment, so this must run after
                    // the rendering steps above.
                    customTextView.setBitmap(Glob.textBitmap);

                    // -1 is MATCH_PARENT, so the text view covers the whole sticker frame.
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1,
                            Gravity.CENTER);

                    fl_Sticker.addView(customTextView, layoutParams);



                    // Text and sticker views share this list. Its last element is the topmost one.
                    mStickers.add(customTextView);
                    setCurrentEditForText(customTextView);

                    customTextView.setOperationListener(new CustomTextView.OperationListener()

                    {
                        public void onDeleteClick() {
                            mStickers.remove(customTextView);
                            fl_Sticker.removeView(customTextView);
                        }

                        public void onEdit(CustomTextView customTextView1) {
                            // Only one item stays in edit mode: the previous text view and any
                            // selected sticker are switched off.
                            mCurrentTextView.setInEdit(false);
                            mCurrentTextView = customTextView1;
                            mCurrentTextView.setInEdit(true);
                            if (mCurrentView != null) {
                                mCurrentView.setInEdit(false);
                            }
                        }

                        public void onTop(CustomTextView customTextView1) {
                            int position = mStickers.indexOf(customTextView1);
                            // customTextView1 must be in mStickers. Otherwise indexOf gives -1 and
                            // remove throws. An item that is already last is left alone.
                            if (position != mStickers.size() - 1) {
                                CustomTextView v = (CustomTextView) mStickers.remove(position);
                                // add at size() appends, moving the item to the top of the list
                                // order.
                                mStickers.add(mStickers.size(), v);
                            }

                        }
                    });

                    dialog.dismiss();
                }

            }
        });

        dialog.show();
        // The window is sized after show(), so the full-screen width and height apply to the
        // dialog as shown.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);

    }

    private StickerView mCurrentView;
    private ArrayList<View> mStickers = new ArrayList<View>();
    private StickerAdapter stickerAdapter;
    private ArrayList<Integer> stickerlist;


    /**
     * Opens a sticker picker with four categories. Picking one adds a StickerView to fl_Sticker
     * and closes the dialog.
     */
    public void showStickerDialog() {
        // A translucent theme plus a transparent background lets the collage show through behind
        // the picker.
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.sticker_dialog);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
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
        // A fresh list on each opening. Each category button clears and refills this same list and
        // sets a new adapter on it.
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

                final StickerView stickerView = new StickerView(CollageEditingActivity.this);
                // The list items are drawable resource ids.
                stickerView.setImageResource(stickerlist.get(position));

                stickerView.setOperationListener(new StickerView.OperationListener() {
                    @Override
                    public void onDeleteClick() {
                        mStickers.remove(stickerView);
                        fl_Sticker.removeView(stickerView);

                    }

                    @Override
                    public void onEdit(StickerView stickerView1) {
                        // Same rule as for text: selecting a sticker takes the previous sticker
                        // and the current text view out of edit mode.
                        mCurrentView.setInEdit(false);
                        mCurrentView = stickerView1;
                        mCurrentView.setInEdit(true);
                        if (mCurrentTextView != null) {
                            mCurrentTextView.setInEdit(false);
                        }

                    }

                    @Override
                    public void onTop(StickerView stickerView1) {
                        int position = mStickers.indexOf(stickerView1);
                        if (position != mStickers.size() - 1) {
                            // remove returns the same object that was passed in, so the cast
                            // holds.
                            StickerView itemAtPosition = (StickerView) mStickers.remove(position);
                            mStickers.add(mStickers.size(), itemAtPosition);

                        }
                    }
                });

                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1, Gravity.CENTER);
                stickerView.setLayoutParams(new FrameLayout.LayoutParams(200, 200, Gravity.CENTER));
                fl_Sticker.addView(stickerView, layoutParams);
                mStickers.add(stickerView);
                setCurrentEdit(stickerView);
                // Cleared before dismissing. The next opening builds a new list anyway.
                stickerlist.clear();
                dialog.dismiss();
            }
        });

        dialog.show();

    }

}
