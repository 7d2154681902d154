/*
 * Plays feedback sounds for scan and cart events through static calls that all end in playSound.
 * playSound checks the app's sound switch and vibrates. It then plays either a custom sound URI
 * stored in configuration for the beep type or a bundled raw resource chosen by a switch on that
 * type. Both playback helpers scale the app volume from 0–100 to MediaPlayer's 0.0–1.0 range and
 * release each player when it finishes.
 */
package app.cart.unit;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Vibrator;

import com.cordova.tuziERP.R;
import com.brivofen.core.util.StringUtils;
import com.brivofen.ptutu.global.Conf;
import com.brivofen.ptutu.global.KFTApplication;

import app.model.enums.PackageUnit;
import app.model.type.BeepType;
import app.model.type.PackUnit;

/**
 * 音频播放
 */
public class SoundPlayer {

    /**
     * Settings are keyed by the enum ordinal: a constant with ordinal 4 reads SOUND_TYPE_4, so
     * reordering BeepType constants moves saved choices to other types.
     */
    private static String soundTypeKey(BeepType beepType) {
        return Conf.getConf().getSpString("SOUND_TYPE_" + beepType.ordinal());
    }

    /**
     * 播放项目资源音频
     *
     * @param resId
     */
    private static void playResource(int resId) {
        try {
            int soundVolume = KFTApplication.getInstance().getSoundVolume();
            final MediaPlayer mediaPlayer = MediaPlayer.create(KFTApplication.getInstance(), resId);
            // A stored volume of 50 gives 50 / 100.0F = 0.5 on both channels; float division keeps
            // values below 100 from truncating to zero.
            mediaPlayer.setVolume(soundVolume / 100.0F, soundVolume / 100.0F);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Each call creates its own player, and releasing it here on completion frees
                    // it without the caller keeping a reference.
                    mediaPlayer.release();
                }
            });
            mediaPlayer.start();
        } catch (Exception e) {
            e.getMessage();
        }
    }


    public static void playUri(String uri) {
        try {
            int soundVolume = KFTApplication.getInstance().getSoundVolume();
            final MediaPlayer mediaPlayer = MediaPlayer.create(KFTApplication.getInstance(), Uri.parse(uri));
            mediaPlayer.setVolume(soundVolume / 100.0F, soundVolume / 100.0F);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mediaPlayer.release();
                }
            });
            mediaPlayer.start();
        } catch (Exception e) {
            e.getMessage();
        }
    }

    public static void play(BeepType beepType) {
        playSound(beepType);
    }

    public static void playBeep() {
        playSound(BeepType.BEEP);
    }

    public static void playError() {
        playSound(BeepType.ERROR);
    }

    public static void playPlus(int packageUnit) {
        BeepType beepType = BeepType.PLUS_SAN;
        // The int index is compared with Box, BigBag and Bag; an index matching none of them falls
        // back to PLUS_SAN.
        if (packageUnit == PackageUnit.Box.getIndex())
            beepType = BeepType.PLUS_BOX;
        else if (packageUnit == PackageUnit.BigBag.getIndex())
            beepType = BeepType.PLUS_BIG_BAG;
        else if (packageUnit == PackageUnit.Bag.getIndex())
            beepType = BeepType.PLUS_BAG;
        playSound(beepType);
    }

    public static void playSound(BeepType beepType) {
        // With sound disabled the method returns before vibrating, so this switch also silences
        // the vibration.
        if (!KFTApplication.getInstance().enableSound())
            return;

        vibrate2(KFTApplication.getInstance().getVibrateTime());

        // Vibration has already run by this check, so a volume of 0 still vibrates but plays
        // nothing.
        if (KFTApplication.getInstance().getSoundVolume() == 0)
            return;

        String key = soundTypeKey(beepType);
        if (!StringUtils.isEmpty(key)) {
            // A custom setting is expected as two parts joined by "&&": for "A&&B" the split
            // yields ["A", "B"], and B is played as a URI.
            if (key.contains("&&")) {
                String[] split = key.split("&&");
                String uri = split[1];
                playUri(uri);
            }
            // A non-empty setting always returns here, so a setting without "&&" plays nothing and
            // the bundled sound is skipped as well.
            return;
        }

        int soundId = 0;
        switch (beepType) {
            case DEF:
                soundId = R.raw.sound_def;
                break;
            case BEEP:
                soundId = R.raw.beep;
                break;
            case SUCCESS:
                soundId = R.raw.success;
                break;
            case FAIL:
                soundId = R.raw.fail;
                break;
            case ERROR:
                soundId = R.raw.error;
                break;
            case MINUS:
                soundId = R.raw.sound_minus;
                break;
            case PLUS_BOX:
                soundId = R.raw.sound_box;
                break;
            case PLUS_BIG_BAG:
                soundId = R.raw.sound_big_bag;
                break;
            case PLUS_BAG:
                soundId = R.raw.sound_bag;
                break;
            case PLUS_SAN:
                soundId = R.raw.sound_unit;
                break;
            case WH:
                soundId = R.raw.sound_wh;
                break;
        }

        playResource(soundId);
    }

    public static void vibrate2(int ms) {
        // A zero or negative duration skips the vibrator entirely.
        if (ms <= 0)
            return;
        Vibrator vibrator = (Vibrator) KFTApplication.getInstance().getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(ms);
    }

    public static void playPlusByUnit(PackUnit unit) {
        // Same mapping as playPlus but taken from the PackUnit enum; Unit and any other value stay
        // PLUS_SAN.
        BeepType beepType = BeepType.PLUS_SAN;
        if (unit == PackUnit.Box)
            beepType = BeepType.PLUS_BOX;
        else if (unit == PackUnit.BigBag)
            beepType = BeepType.PLUS_BIG_BAG;
        else if (unit == PackUnit.Bag)
            beepType = BeepType.PLUS_BAG;
        playSound(beepType);
    }

    public static void playSuccess() {
        playSound(BeepType.SUCCESS);
    }
}
