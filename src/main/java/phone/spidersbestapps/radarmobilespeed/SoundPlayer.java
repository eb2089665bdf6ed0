package phone.spidersbestapps.radarmobilespeed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Handler;

public final class SoundPlayer {

	SoundPool soundPool;
	/**
	 * Sound IDs returned by SoundPool.load. -1 means not loaded, and play skips that slot.
	 */
	int[] soundIds = { -1, -1, -1, -1, -1, -1, -1, -1 };
	Context context;
	private int maxStreams = 8;
	private int maxSounds = 8;

	int lastStreamId = 0;
	private AudioManager audioManager = null;
	private boolean enabled = false;
	int[] soundResIds = { R.raw.beep1, R.raw.beep2, R.raw.beep3, R.raw.beep4 };
	private long createdTime = System.currentTimeMillis();
	private long lastReleaseTime = 0;

	private final int lowLimit = 110;
	private final int highLimit = 2100;
	private final int midLimit = 250;

	public SoundPlayer(Context context) {
		this.context = context;
	}

	@SuppressLint("NewApi")
	public final void init() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// Create a new builder for AudioAttributes
			AudioAttributes attributes;
			attributes = new AudioAttributes.Builder()
					.setUsage(AudioAttributes.USAGE_GAME)
					.setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
					.build();
			// Set the audio attributes for SoundPool
			soundPool = new SoundPool.Builder().setMaxStreams(maxStreams).setAudioAttributes(attributes).build();
		} else {
			// Before Lollipop the pool allows 3 simultaneous streams.
			soundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
		}
		if (soundPool != null) {
			// Loading is posted 100 ms later on the calling thread's Looper, so init must run on a
			// thread that has one.
			Handler soundHandler = new Handler();
			soundHandler.postDelayed(new SoundLoader(this), 100);
		}
	}

	/**
	 * index must be 0 to 7, and out-of-range indexes throw and are only logged. The sound plays
	 * once at full volume and normal rate, and its stream ID is kept for SoundReleaser.
	 */
	public final void play(int index) {

		try {
			if (soundPool != null && soundIds[index] >= 0) {
				// Play the loaded sound at the given index once
				lastStreamId = soundPool.play(soundIds[index], 1f, 1f, 0, 0, 1f);
				
			}
		} catch (Exception playex) {
			playex.printStackTrace();
		}
	}
}
