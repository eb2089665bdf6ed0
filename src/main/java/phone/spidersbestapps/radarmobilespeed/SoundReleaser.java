/*
 * Stops the last played stream if one was recorded, then releases the SoundPool, after which the
 * pool can no longer play.
 */
package phone.spidersbestapps.radarmobilespeed;

final class SoundReleaser implements Runnable {
	private SoundPlayer player;

	SoundReleaser(SoundPlayer sp) {
		player = sp;
	}

	@Override
	public final void run() {
		try {
			if (player.soundPool != null) {
				if (player.lastStreamId != 0) {
					player.soundPool.stop(player.lastStreamId);
				}
				player.soundPool.release();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
