/*
 * Lists the videos from VideoPlay.queryVideos, showing each row's display name. A tap starts
 * VideoPlay with the tapped row's position as an extra.
 */
package maxplayer.videozone.videoplayer;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

/** The launcher: lists the videos in the order VideoPlay reads them and plays the one tapped. */
public class SecondActivity extends ListActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The cursor comes from VideoPlay's own query, so row positions match its indexes; flag 0
		// registers no content observer.
		setListAdapter(new SimpleCursorAdapter(this, android.R.layout.simple_list_item_1,
				VideoPlay.queryVideos(this), new String[] { MediaStore.Video.Media.DISPLAY_NAME },
				new int[] { android.R.id.text1 }, 0));
	}

	@Override
	protected void onListItemClick(ListView list, View view, int position, long id)
	{
		// VideoPlay reads "songpostion" as an index into the same query order.
		Intent intent = new Intent(getApplicationContext(), VideoPlay.class);
		intent.putExtra("songpostion", position);
		startActivity(intent);
	}
}
