/*
 * Stands in for the phone, to start the app as a user does: fills the media store stand-in from
 * the files of a folder, starts the manifest's launcher activity, taps entry N, starts the activity
 * that the tap asked for and prepares its video as the phone's player would. It prints what each
 * screen shows and saves it as target/list.png and target/player.png.
 * mvn -B test -Dtest=Device [-Dvideos=DIR] [-Dpick=N] [-Dduration=MS]
 */
package phone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Device
{
	@Test
	public void run() throws Exception
	{
		Robolectric.setupContentProvider(MediaStoreProvider.class, "media")
				.addFolder(new File(System.getProperty("videos", "stubs/samples")));
		Context context = RuntimeEnvironment.getApplication();
		Activity list = start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
		show(list, "list");

		int pick = Integer.getInteger("pick", 0);
		AdapterView<?> entries = find(list, AdapterView.class);
		entries.performItemClick(entries.getChildAt(pick - entries.getFirstVisiblePosition()), pick,
				entries.getItemIdAtPosition(pick));
		Activity player = start(shadowOf(list).getNextStartedActivity());
		VideoView video = find(player, VideoView.class);
		video.pause();
		shadowOf(video).setDuration(Integer.getInteger("duration", 60000));
		shadowOf(video).getOnPreparedListener().onPrepared(new MediaPlayer());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		show(player, "player");
	}

	static Activity start(Intent intent) throws ClassNotFoundException
	{
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static List<View> views(View view)
	{
		List<View> all = new ArrayList<>();
		all.add(view);
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				all.addAll(views(((ViewGroup) view).getChildAt(i)));
		return all;
	}

	static <T> T find(Activity activity, Class<T> type)
	{
		for (View view : views(activity.getWindow().getDecorView()))
			if (type.isInstance(view))
				return type.cast(view);
		return null;
	}

	/** Prints the texts on the screen, each after its view's id, and saves the screen as a PNG. */
	static void show(Activity activity, String name) throws Exception
	{
		shadowOf(Looper.getMainLooper()).idle();
		View root = activity.getWindow().getDecorView();
		System.out.println("Screen " + name + " (" + activity.getClass().getSimpleName() + "):");
		for (View view : views(root))
			if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0)
				System.out.println("  " + (view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId()) + ": ")
						+ ((TextView) view).getText());
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File("target", name + ".png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("  saved " + png.getPath());
	}
}
