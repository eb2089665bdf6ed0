/*
 * Asks the media scanner to index one file: once connected it scans the stored path and MIME type,
 * and it disconnects when the scan completes. The connection field must be set before connecting,
 * or the callbacks will fail.
 */
package phone.spidersbestapps.radarmobilespeed;

import android.media.MediaScannerConnection;
import android.net.Uri;

final class MediaScanClient implements MediaScannerConnection.MediaScannerConnectionClient {
	MediaScannerConnection connection;
	private final String path;
	private final String mimeType;

	public MediaScanClient(String path, String mime_type) {
		this.path = path;
		mimeType = mime_type;
	}

	@Override
	public final void onMediaScannerConnected() {
		connection.scanFile(path, mimeType);
	}

	@Override
	public final void onScanCompleted(String path, Uri uri) {
		connection.disconnect();
	}
}
