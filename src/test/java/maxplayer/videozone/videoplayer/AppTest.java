package maxplayer.videozone.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.io.RandomAccessFile;
import java.time.Duration;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowVideoView;

import phone.MediaStoreProvider;

@RunWith(RobolectricTestRunner.class)
public class AppTest
{
	/**
	 * Gives each test a fresh folder, so the media rows come only from this test's files.
	 */
	@Rule public TemporaryFolder folder = new TemporaryFolder();

	/** Newest first, the order both activities read. */
	static final String[] NAMES = { "new.mp4", "mid.mp4", "old.mp4" };

	@Before
	public void setUp() throws Exception
	{
		// These fields are static and outlive an activity, so a test that locks or pauses would
		// otherwise leave that state for the next one.
		PlayerState.paused = 0;
		PlayerState.lockState = 0;
		PlayerState.controlsState = 0;
		PlayerState.folderPath = "";
		for (int i = 0; i < NAMES.length; i++) {
			File file = folder.newFile(NAMES[i]);
			try (RandomAccessFile f = new RandomAccessFile(file, "rw")) {
				// Sizes are (i + 1) × 786432 bytes, so mid.mp4 at i = 1 has 1572864 bytes, 1.5 ×
				// 1048576, the "1.5 MB" that the properties test expects.
				f.setLength((i + 1) * 786432L);
			}
			// Each file is one minute older than the one before, so NAMES is newest first by
			// modification time, which the provider stores as date_added and datetaken.
			file.setLastModified(1700000000000L - i * 60000L);
		}
		Robolectric.setupContentProvider(MediaStoreProvider.class, "media").addFolder(folder.getRoot());
	}

	static void idle(int millis)
	{
		// Advances the main looper's clock by millis, running every task posted for that span,
		// such as the player's periodic updates and delayed hides.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Starts VideoPlay as the list does and prepares the video, 125 s long, as the phone would. */
	static VideoPlay play(Intent intent)
	{
		// setup() runs the activity through create to resume, so it is on screen before its video
		// is prepared.
		return prepare(Robolectric.buildActivity(VideoPlay.class, intent).setup().get());
	}

	static VideoPlay prepare(VideoPlay player)
	{
		// Pausing first means a later isPlaying can be true only because the prepared listener
		// started playback.
		player.videoView.pause();
		ShadowVideoView video = shadowOf(player.videoView);
		// 125000 ms is 2 min 5 s, shown as "02:05" at the bar's end.
		video.setDuration(125000);
		// Calls the listener the activity registered, the step the platform takes once a real
		// video is ready; the MediaPlayer passed is a new one.
		video.getOnPreparedListener().onPrepared(new MediaPlayer());
		return player;
	}

	static VideoPlay play(int position)
	{
		return play(new Intent().putExtra("songpostion", position));
	}

	@Test
	public void listShowsVideosNewestFirstAndTapPlaysThatOne()
	{
		SecondActivity list = Robolectric.buildActivity(SecondActivity.class).setup().get();
		ListView view = list.getListView();
		assertEquals(NAMES.length, view.getCount());
		for (int i = 0; i < NAMES.length; i++)
			assertEquals(NAMES[i], ((TextView) view.getAdapter().getView(i, null, view)).getText().toString());

		// Tapping row 1 must start VideoPlay with index 1, and that index must name the same file,
		// mid.mp4, in the player.
		shadowOf(view).performItemClick(1);
		Intent intent = shadowOf(list).getNextStartedActivity();
		assertEquals(VideoPlay.class.getName(), intent.getComponent().getClassName());
		assertEquals(1, intent.getIntExtra("songpostion", -1));
		assertEquals("mid.mp4", play(intent).nameText.getText().toString());
	}

	@Test
	public void playerShowsTheVideoTicksAndLoops()
	{
		VideoPlay player = play(1);
		assertEquals("mid.mp4", player.nameText.getText().toString());
		assertEquals(new File(folder.getRoot(), "mid.mp4").getPath(), shadowOf(player.videoView).getVideoPath());
		assertEquals(125000, player.seekBar.getMax());
		assertEquals("02:05", player.endText.getText().toString());
		assertTrue(player.videoView.isPlaying());

		player.videoView.seekTo(3000);
		// After one second the updater has read the position: 3000 ms shows as "00:03" and becomes
		// the bar's progress.
		idle(1000);
		assertEquals("00:03", player.startText.getText().toString());
		assertEquals(3000, player.seekBar.getProgress());

		// The player stops by itself at the end: the updater starts it again from 0.
		player.videoView.pause();
		idle(1000);
		assertTrue(player.videoView.isPlaying());
		// Restarting at 0 marks the end of the video, unlike a user pause, which
		// playPauseTogglesPlaybackAndButton shows is left paused.
		assertEquals(0, player.videoView.getCurrentPosition());
	}

	@Test
	public void orientationIsLockedByDisplayRotation()
	{
		// Each play builds a fresh activity, which takes its orientation from the rotation at that
		// moment: 90 gives landscape, 180 portrait.
		shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_90);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, play(0).getRequestedOrientation());
		shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_180);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, play(0).getRequestedOrientation());
	}

	static int buttonArt(VideoPlay player)
	{
		// Gives the resource id the button's background bitmap was loaded from, which tells the
		// play art from the pause art.
		return shadowOf((BitmapDrawable) player.playPauseImage.getBackground()).getCreatedFromResId();
	}

	@Test
	public void playPauseTogglesPlaybackAndButton()
	{
		VideoPlay player = play(0);
		player.playPauseImage.performClick();
		// An updater tick passes here, and a pause made with the button is not restarted as a
		// finished video is.
		idle(1000);
		assertFalse(player.videoView.isPlaying());
		assertEquals(R.drawable.play222, buttonArt(player));

		player.playPauseImage.performClick();
		assertTrue(player.videoView.isPlaying());
		assertEquals(R.drawable.pau, buttonArt(player));
	}

	static void assertPlaying(VideoPlay player, String name)
	{
		assertEquals(name, player.nameText.getText().toString());
		assertTrue(shadowOf(player.videoView).getVideoPath().endsWith(name));
	}

	@Test
	public void nextAndPreviousWrapAround()
	{
		// From index 2 of 3, next wraps to 0 and previous from 0 wraps to 2: old → new → old → mid
		// → old.
		VideoPlay player = play(2);
		player.nextImage.performClick();
		assertPlaying(player, "new.mp4");
		player.previousImage.performClick();
		assertPlaying(player, "old.mp4");
		player.previousImage.performClick();
		assertPlaying(player, "mid.mp4");
		player.nextImage.performClick();
		assertPlaying(player, "old.mp4");
	}

	@Test
	public void draggingTheSeekBarSeeks()
	{
		VideoPlay player = play(0);
		// A change flagged as coming from the user seeks the video to the new progress, 40000 ms.
		shadowOf(player.seekBar).getOnSeekBarChangeListener().onProgressChanged(player.seekBar, 40000, true);
		assertEquals(40000, player.videoView.getCurrentPosition());
		// A setProgress from code reports fromUser false, so the position stays at 40000 ms.
		player.seekBar.setProgress(10000);
		assertEquals(40000, player.videoView.getCurrentPosition());
	}

	static void assertSizeMode(VideoPlay player, View button, String label, int width, int height, View shown)
	{
		button.performClick();
		// Control_Video ignores the measure specs once setDimensions has a size, so measure(0, 0)
		// yields exactly the size the mode chose.
		player.videoView.measure(0, 0);
		assertEquals(width, player.videoView.getMeasuredWidth());
		assertEquals(height, player.videoView.getMeasuredHeight());
		TextView text = player.findViewById(R.id.textScreenSize);
		assertEquals(label, text.getText().toString());
		assertEquals(View.VISIBLE, text.getVisibility());
		for (View mode : new View[] { player.cropImage, player.fullScreenImage, player.hundredImage })
			assertEquals(mode == shown, mode.getVisibility() == View.VISIBLE);
		// The size label must hide itself within a second.
		idle(1000);
		assertEquals(View.GONE, text.getVisibility());
	}

	@Test
	public void sizeModesResizeTheVideo()
	{
		// The screen is 320 x 470 px.
		VideoPlay player = play(0);
		// On the 320 × 470 screen, 100 % gives 220 × 370, crop 270 × 420 and fit the full 320 ×
		// 470; the mode button left visible is hundred, then full screen, then crop.
		assertSizeMode(player, player.hundredImage, "100 %", 220, 370, player.hundredImage);
		assertSizeMode(player, player.cropImage, "CROP", 270, 420, player.fullScreenImage);
		assertSizeMode(player, player.fullScreenImage, "FIT TO SCREEN", 320, 470, player.cropImage);
	}

	@Test
	public void volumeDialogSetsTheMusicStream()
	{
		VideoPlay player = play(0);
		player.volumeImage.performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		SeekBar bar = dialog.findViewById(R.id.seekBar12);
		// The dialog bar runs from 0 to 15, and each value goes straight to the music stream:
		// progress 7 gives volume 7.
		assertEquals(15, bar.getMax());
		bar.setProgress(7);
		AudioManager audio = (AudioManager) player.getSystemService(Context.AUDIO_SERVICE);
		assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
		// Releasing the thumb must close the dialog.
		assertFalse(dialog.isShowing());
	}

	static AlertDialog openEditChoice(VideoPlay player, int button)
	{
		// The edit button opens a dialog of buttons; the chosen one opens the alert dialog that is
		// returned.
		player.editImage.performClick();
		ShadowDialog.getLatestDialog().findViewById(button).performClick();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void audioChoiceMutesAndUnmutes()
	{
		VideoPlay player = play(0);
		AudioManager audio = (AudioManager) player.getSystemService(Context.AUDIO_SERVICE);
		// Item 1 of the audio choice mutes the music stream.
		shadowOf(openEditChoice(player, R.id.btnaudio)).clickOnItem(1);
		assertTrue(audio.isStreamMute(AudioManager.STREAM_MUSIC));

		AlertDialog choice = openEditChoice(player, R.id.btnaudio);
		// Reopened, the choice pre-checks item 1, matching the current mute state; item 0 unmutes.
		assertEquals(1, choice.getListView().getCheckedItemPosition());
		shadowOf(choice).clickOnItem(0);
		assertFalse(audio.isStreamMute(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void propertiesShowNameFolderAndSize()
	{
		VideoPlay player = play(1);
		LinearLayout layout = (LinearLayout) shadowOf(openEditChoice(player, R.id.btnpro)).getView();
		// The properties text is the layout's second child and must hold the name, the folder path
		// and 1.5 MB for the 1572864-byte file.
		String text = ((TextView) layout.getChildAt(1)).getText().toString();
		assertTrue(text, text.contains("mid.mp4"));
		assertTrue(text, text.contains(folder.getRoot().getPath()));
		assertTrue(text, text.contains("1.5 MB"));
	}

	static void tap(VideoPlay player)
	{
		// Only an ACTION_DOWN at (100, 200) is sent through the video view, so the bars must
		// toggle on touch down.
		player.videoView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 200, 0));
	}

	static void assertBars(VideoPlay player, int visibility)
	{
		assertEquals(visibility, player.topLayout.getVisibility());
		assertEquals(visibility, player.bottomLayout.getVisibility());
	}

	@Test
	public void lockHidesTheBarsAndIgnoresTapsUntilUnlocked()
	{
		VideoPlay player = play(0);
		player.lockImage.performClick();
		// Locking hides both bars, and a tap then leaves them hidden; unlocking shows them and the
		// lock button again.
		assertBars(player, View.GONE);
		tap(player);
		assertBars(player, View.GONE);
		player.unlockImage.performClick();
		assertBars(player, View.VISIBLE);
		assertEquals(View.VISIBLE, player.lockImage.getVisibility());
	}

	@Test
	public void tapsToggleTheBars()
	{
		VideoPlay player = play(0);
		tap(player);
		assertBars(player, View.GONE);
		tap(player);
		assertBars(player, View.VISIBLE);
	}

	/** A swipe from (x, y) by (dx, dy), the finger then lifted. */
	static void swipe(VideoPlay player, float x, float y, float dx, float dy)
	{
		// The events go straight to the activity's onTouchEvent, not through the views: down at 0
		// ms, a single move at 50 ms, up at 100 ms.
		player.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		player.onTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
		player.onTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
	}

	static AudioManager music(VideoPlay player, int volume)
	{
		AudioManager audio = (AudioManager) player.getSystemService(Context.AUDIO_SERVICE);
		// Flags 0 sets the level without showing any volume UI.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
		return audio;
	}

	static void brightness(VideoPlay player, float level)
	{
		WindowManager.LayoutParams params = player.getWindow().getAttributes();
		// Sets a known starting brightness, in the window's 0 to 1 range, for the swipe to change.
		params.screenBrightness = level;
		player.getWindow().setAttributes(params);
	}

	@Test
	public void swipesSetVolumeAndBrightnessFromTheirLevelsAndSeek()
	{
		VideoPlay player = play(0);
		AudioManager audio = music(player, 5);
		// 100 px up on the right of a 470 px screen: 5 + (int) (2 * 100 / 470 * 15) = 11.
		swipe(player, 250, 300, 0, -100);
		assertEquals(11, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		TextView volumeText = player.findViewById(R.id.textvolume);
		// 11 of 15 is 0.733, shown as 73.
		assertEquals("73", volumeText.getText().toString());
		assertEquals(View.VISIBLE, volumeText.getVisibility());

		brightness(player, 0.5f);
		swipe(player, 50, 300, 0, -100);
		// The left side adds 2 × distance / height with no × 15: 0.5 + 200 / 470 ≈ 0.9255, shown
		// as 92.
		assertEquals(0.5f + 200f / 470, player.getWindow().getAttributes().screenBrightness, 0.0001f);
		TextView brightnessText = player.findViewById(R.id.textbrightness);
		assertEquals("92", brightnessText.getText().toString());
		// Three seconds later the brightness number and its bar have hidden themselves.
		idle(3000);
		assertEquals(View.GONE, brightnessText.getVisibility());
		assertEquals(View.GONE, player.findViewById(R.id.brightbar).getVisibility());

		player.videoView.seekTo(10000);
		swipe(player, 100, 300, 100, 0);
		// A 100 px swipe right moves 700 ms forward, from 10000 to 10700; the label's 00:10 is
		// 10700 ms in whole seconds.
		assertEquals(10700, player.videoView.getCurrentPosition());
		assertEquals(" + 00:10", ((TextView) player.findViewById(R.id.textScreenSize)).getText().toString());
	}

	@Test
	public void swipesClampVolumeAndBrightness()
	{
		VideoPlay player = play(0);
		AudioManager audio = music(player, 14);
		// 14 + (int) (2 × 200 / 470 × 15) = 14 + 12 is clamped to the maximum of 15; the 300 px
		// swipe down, 15 − 19, is clamped to 0.
		swipe(player, 250, 300, 0, -200);
		assertEquals(15, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		swipe(player, 250, 100, 0, 300);
		assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

		brightness(player, 0.9f);
		// 0.9 + 400 / 470 is clamped to 1.0; 1.0 − 600 / 470 is clamped to 0.01, not 0.
		swipe(player, 50, 300, 0, -200);
		assertEquals(1.0f, player.getWindow().getAttributes().screenBrightness, 0f);
		swipe(player, 50, 100, 0, 300);
		assertEquals(0.01f, player.getWindow().getAttributes().screenBrightness, 0f);
	}

	@Test
	public void swipesBelowTheirThresholdsDoNothing()
	{
		VideoPlay player = play(0);
		AudioManager audio = music(player, 5);
		player.videoView.seekTo(10000);
		// 15 px sideways does not seek; 25 px moves 700 ms, as the 100 px swipe did, so the step
		// does not grow with distance.
		swipe(player, 100, 300, 15, 0);
		assertEquals(10000, player.videoView.getCurrentPosition());
		swipe(player, 100, 300, 25, 0);
		assertEquals(10700, player.videoView.getCurrentPosition());
		// 50 px up would give 5 + (int) 3.19 = 8 but leaves 5, so it is under the vertical
		// threshold; 70 px gives 5 + (int) 4.47 = 9.
		swipe(player, 250, 300, 0, -50);
		assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		swipe(player, 250, 300, 0, -70);
		assertEquals(9, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void formatTimePadsAndKeepsMinutesPastAnHour()
	{
		// The flag pads minutes to two digits; 3725000 ms is 62 min 5 s, kept as 62:05 with no
		// hour field.
		assertEquals("02:05", VideoPlay.formatTime(125000, true));
		assertEquals("2:05", VideoPlay.formatTime(125000, false));
		assertEquals("62:05", VideoPlay.formatTime(3725000, true));
	}

	@Test
	public void batteryLevelShows()
	{
		VideoPlay player = play(0);
		player.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 57));
		// The broadcast is delivered on the main looper, so it needs one idle pass before the text
		// changes.
		idle(0);
		assertEquals("57%", player.batteryText.getText().toString());
	}

	@Test
	public void backButtonAndBackKeyOpenTheList()
	{
		VideoPlay player = play(0);
		player.backImage.performClick();
		// Both the back button and the system back must start the list activity.
		assertEquals(SecondActivity.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());
		player.onBackPressed();
		assertEquals(SecondActivity.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void leavingAndComingBackKeepsThePosition()
	{
		ActivityController<VideoPlay> controller = Robolectric.buildActivity(VideoPlay.class,
				new Intent().putExtra("songpostion", 0)).setup();
		VideoPlay player = prepare(controller.get());
		player.videoView.seekTo(30000);
		// Video and bar are set to 30 s, and the pause must then stop playback.
		player.seekBar.setProgress(30000);
		controller.pause();
		idle(1000);
		assertFalse(player.videoView.isPlaying());
		// Zeroing both before resume shows that the 30000 seen afterwards was saved at pause, not
		// read from the views.
		player.videoView.seekTo(0);
		player.seekBar.setProgress(0);
		controller.resume();
		assertEquals(30000, player.videoView.getCurrentPosition());
		assertEquals(30000, player.seekBar.getProgress());
		assertTrue(player.videoView.isPlaying());
	}
}
