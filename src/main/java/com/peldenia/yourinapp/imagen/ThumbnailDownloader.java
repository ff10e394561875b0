package com.peldenia.yourinapp.imagen;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import com.peldenia.yourinapp.centro.CentroComercialFetchr;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Downloads images on its own thread and hands each one back, on the response handler, to the
 * listener for the token (a list row's ImageView) that asked for it.
 */
public class ThumbnailDownloader<Token> extends HandlerThread {

	private static final String TAG = "ThumbnailDownloader";
	private static final int MESSAGE_DOWNLOAD = 0;

	private Handler mHandler;
	private final Handler mResponseHandler;
	private Listener<Token> mListener;
	// Rows are recycled: the url a token asks for now, which replaces any earlier request.
	private final Map<Token, String> requestMap = Collections.synchronizedMap(new HashMap<Token, String>());

	public interface Listener<Token> {
		void onThumbnailDownloaded(Token token, Bitmap thumbnail);
	}

	public ThumbnailDownloader(Handler responseHandler) {
		super(TAG);
		mResponseHandler = responseHandler;
	}

	public void setListener(Listener<Token> listener) {
		mListener = listener;
	}

	/**
	 * Called on the main thread once start() has run.
	 */
	public void queueThumbnail(Token token, String url) {
		if (mHandler == null) {
			mHandler = new Handler(getLooper()) {
				@Override
				@SuppressWarnings("unchecked")
				public void handleMessage(Message msg) {
					handleRequest((Token) msg.obj);
				}
			};
		}
		requestMap.put(token, url);
		mHandler.obtainMessage(MESSAGE_DOWNLOAD, token).sendToTarget();
	}

	private void handleRequest(final Token token) {
		final String url = requestMap.get(token);
		if (url == null) {
			return;
		}
		try {
			byte[] bitmapBytes = new CentroComercialFetchr().getUrlBytes(url);
			final Bitmap bitmap = BitmapFactory.decodeByteArray(bitmapBytes, 0, bitmapBytes.length);
			mResponseHandler.post(new Runnable() {
				public void run() {
					if (!url.equals(requestMap.get(token))) {
						return;
					}
					requestMap.remove(token);
					mListener.onThumbnailDownloaded(token, bitmap);
				}
			});
		} catch (IOException ioe) {
			Log.e(TAG, "Error downloading image", ioe);
		}
	}
}
