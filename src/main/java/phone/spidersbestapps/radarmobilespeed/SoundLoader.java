/*
 * Loads the player's sounds into its SoundPool and fills all eight soundIds slots: seven fixed
 * effects, and in slot 7 a beep chosen by toneIndex. Any exception is logged and leaves the
 * remaining slots at their earlier values, which may still be -1, so play skips them.
 */
package phone.spidersbestapps.radarmobilespeed;

final class SoundLoader implements Runnable {
    private SoundPlayer player;
    private int toneIndex;

    SoundLoader(SoundPlayer s) {
        player = s;
        toneIndex = 0;
    }

    @Override
    public final void run() {
        try {
            player.soundIds[0] = player.soundPool.load(player.context, R.raw.tick3, 1);
            player.soundIds[1] = player.soundPool.load(player.context, R.raw.tick4, 1);
            player.soundIds[2] = player.soundPool.load(player.context, R.raw.chak, 1);
            player.soundIds[3] = player.soundPool.load(player.context, R.raw.capture, 1);
            player.soundIds[4] = player.soundPool.load(player.context, R.raw.focus_ok, 1);
            player.soundIds[5] = player.soundPool.load(player.context, R.raw.focus_ng, 1);
            player.soundIds[6] = player.soundPool.load(player.context, R.raw.reset, 1);

            // toneIndex is clamped to the last entry of soundResIds; with four beeps, index 0
            // picks the first, and an index of 9 would pick the fourth.
            player.soundIds[7] = player.soundPool.load(
                    player.context,
                    player.soundResIds[player.soundResIds.length > toneIndex ? toneIndex
                            : (player.soundResIds.length - 1)],
                    1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
