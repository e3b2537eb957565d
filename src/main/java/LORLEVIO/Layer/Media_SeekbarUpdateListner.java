package LORLEVIO.Layer;

/**
 * Told by VideoView_K the playing time and the length, both in seconds.
 */
public interface Media_SeekbarUpdateListner {

	public void SeekbarUpdate(int pos, int Size);
}
