/*
 * Shows the current frame with a text field and a row of font samples built from
 * SaveSerializableFile's font list. The chosen Typeface is kept in one field that the sample
 * listeners set and that both the text field and onDoneClick use. onDoneClick and onBackPressed
 * both finish the host activity. Only onDoneClick sets RESULT_OK, after replacing
 * BaseActivity.selectedFrame.bitmap with the drawn copy.
 */
package com.BeldeRa.BeautyPlusSelfieCamera.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.BeldeRa.BeautyPlusSelfieCamera.R;
import com.BeldeRa.BeautyPlusSelfieCamera.baseclass.BaseActivity;
import com.BeldeRa.BeautyPlusSelfieCamera.model.SaveSerializableFile;
import com.BeldeRa.BeautyPlusSelfieCamera.utility.AppUtilityMethods;

/**
 * Writes a typed text in a chosen bundled font onto BaseActivity.selectedFrame's image.
 */
public class TextFrag extends Fragment {
    @BindView(R.id.imageView)
    ImageView imageView;
    @BindView(R.id.editText)
    EditText editText;
    @BindView(R.id.fontList)
    LinearLayout fontList;
    /**
     * Starts as the system default, so Done without any font tap draws in it.
     */
    private Typeface typeface = Typeface.DEFAULT;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((BaseActivity) getActivity()).updateActionBarText(getString(R.string.text));
        View view = inflater.inflate(R.layout.frag_text, container, false);
        ButterKnife.bind(this, view);
        // The preview shows the frame as it is; the frame is replaced only in onDoneClick.
        imageView.setImageBitmap(BaseActivity.selectedFrame.bitmap);
        // One sample (its name in itself) per bundled font; a tap makes it the font of the text
        // field and of the result.
        for (String font : SaveSerializableFile.getInstance().getFonts()) {
            final TextView sample = new TextView(getActivity());
            // Each font entry is an asset path, and the label runs from after the first slash to
            // the last dot; for example, "fonts/Abc.ttf" shows "Abc".
            sample.setText(font.substring(font.indexOf('/') + 1, font.lastIndexOf('.')));
            sample.setTextSize(18);
            sample.setPadding(24, 16, 24, 16);
            // Each sample is drawn in its own font, loaded once from assets here.
            sample.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), font));
            sample.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The typeface is read back from the sample, so the asset is not loaded a
                    // second time.
                    typeface = sample.getTypeface();
                    editText.setTypeface(typeface);
                }
            });
            fontList.addView(sample);
        }
        return view;
    }

    /**
     * Draws the text centred on a copy of the image, its size an eighth of the image's width, and
     * hands the copy back for request 101. An empty text only shows a message.
     */
    public void onDoneClick() {
        // Trimming makes a text of only spaces count as empty.
        String text = editText.getText().toString().trim();
        if (text.isEmpty()) {
            AppUtilityMethods.getInstance().showSnakeBar(getView(), getString(R.string.type_a_text));
            return;
        }
        // A mutable ARGB_8888 copy is needed because a Canvas draws only on a mutable bitmap; the
        // frame's own bitmap is left untouched until it is replaced below.
        Bitmap bitmap = BaseActivity.selectedFrame.bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(typeface);
        paint.setColor(Color.WHITE);
        // A black shadow of radius 2, offset one pixel right and down, outlines the white glyphs.
        paint.setShadowLayer(2, 1, 1, Color.BLACK);
        paint.setTextAlign(Paint.Align.CENTER);
        // For example, an image 800 pixels wide gets text 100 pixels tall.
        paint.setTextSize(bitmap.getWidth() / 8f);
        // x is the middle because the paint is CENTER-aligned. The baseline (height − ascent −
        // descent) / 2 centres the glyph box, since ascent is negative: height 600, ascent −74 and
        // descent 20 give 327.
        new Canvas(bitmap).drawText(text, bitmap.getWidth() / 2f,
                (bitmap.getHeight() - paint.ascent() - paint.descent()) / 2f, paint);
        // Replacing the shared frame is how the result travels; SubActivity's onActivityResult
        // reads it for request 101.
        BaseActivity.selectedFrame.bitmap = bitmap;
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    /*Function to leave without a change (RESULT_CANCELED)*/
    public void onBackPressed() {
        getActivity().finish();
    }
}
