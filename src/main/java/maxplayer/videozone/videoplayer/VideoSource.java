/*
 * Holds one video path, which is null until setPath is called.
 */
package maxplayer.videozone.videoplayer;

/** The video being played. */
public class VideoSource
{
	private String path;

	public void setPath(String path)
	{
		this.path = path;
	}

	public String getPath()
	{
		return path;
	}
}
