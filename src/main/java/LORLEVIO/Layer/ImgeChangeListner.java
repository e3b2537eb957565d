package LORLEVIO.Layer;

import java.util.ArrayList;

/**
 * Told by VideoView_K which entry of the list plays next.
 */
public interface ImgeChangeListner {

	public void setImageChange(ArrayList<Video_info> vInfo, int index);
}
