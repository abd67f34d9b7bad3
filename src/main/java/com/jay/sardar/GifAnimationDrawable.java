/*
 * Decodes a whole GIF stream at construction into an AnimationDrawable, with one BitmapDrawable
 * frame per GIF frame and each frame keeping its own delay.
 */
package com.jay.sardar;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;

import com.bumptech.glide.gifdecoder.GifDecoder;

import java.io.IOException;
import java.io.InputStream;

/**
 * Every frame of a GIF, each shown for its own delay. Frames are decoded by Glide's GifDecoder.
 */
public class GifAnimationDrawable extends AnimationDrawable {

	public GifAnimationDrawable(InputStream is) throws IOException {
		GifDecoder decoder = new GifDecoder(new GifDecoder.BitmapProvider() {
			@Override
			public Bitmap obtain(int width, int height, Bitmap.Config config) {
				return Bitmap.createBitmap(width, height, config);
			}

			@Override
			public void release(Bitmap bitmap) {
			}
		});
		// An unreadable stream throws here, before any frame is added.
		if (decoder.read(is, 0) != GifDecoder.STATUS_OK) {
			throw new IOException("Not a readable GIF");
		}
		for (int i = 0; i < decoder.getFrameCount(); i++) {
			// Advancing first puts the decoder on the frame that getNextFrame renders and
			// getNextDelay times.
			decoder.advance();
			addFrame(new BitmapDrawable(decoder.getNextFrame()), decoder.getNextDelay());
		}
	}
}
