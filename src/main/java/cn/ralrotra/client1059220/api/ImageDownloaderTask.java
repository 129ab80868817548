package cn.ralrotra.client1059220.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;

/**
 * Shows a default image, then the one fetched from the address off the UI thread.
 */
public class ImageDownloaderTask {
	private Handler handler;

	public ImageDownloaderTask(Context context) {
		handler = new Handler(context.getMainLooper());
	}

	// width, height, tag and flags are passed as 0, 0, null and 0, and change nothing.
	public void download(final Context context, final String url, final ImageView imageView, int defaultImage,
			int width, int height, Object tag, int flags) {
		imageView.setImageResource(defaultImage);
		new Thread() {
			@Override
			public void run() {
				try {
					final Bitmap bitmap = WebIF.ImageShow(context, url);
					if (bitmap != null) {
						handler.post(new Runnable() {
							public void run() {
								imageView.setImageBitmap(bitmap);
							}
						});
					}
				} catch (Exception e) {
					LogPrint.d("ImageDownloaderTask", "error:" + e.getMessage());
				}
			}
		}.start();
	}
}
