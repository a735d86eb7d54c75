/*
 * An image view for grid previews. setImageId loads a picture's preview from the file cache and
 * enlarges it by a whole factor without filtering, so pixels stay sharp blocks, then center-crops
 * it.
 */
package com.talmelin.pixelart.lib.ux_category;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.talmelin.pixelart.lib.llib.FileCash;

import java.io.IOException;

public class PreviewImageView extends AppCompatImageView {

	private Context context;

	public PreviewImageView(Context context) {
		super(context);
		init(context);
	}

	public PreviewImageView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PreviewImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
	}

	public void setImageId(String imageId, boolean isBlank) {
		FileCash fCash = new FileCash(context);
		// A failed load leaves the view empty, not showing a recycled row's preview.
		setImageDrawable(null);
		try {
			Bitmap bmp = fCash.readPreviewFromId(imageId, isBlank);
			// integer upscale factor so small previews reach about 300px wide
			int scale = 1;
			// A 64px-wide preview gets 300 / 64 = 4 and becomes 256px wide; a 100px one becomes
			// 300px; one 300px or wider keeps factor 1.
			if (bmp.getWidth() < 300) scale = 300 / bmp.getWidth();
			Bitmap scaled = Bitmap.createScaledBitmap(bmp, bmp.getWidth() * scale, bmp.getHeight() * scale, false);
			setImageBitmap(scaled);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		setScaleType(ImageView.ScaleType.CENTER_CROP);
	}

}
