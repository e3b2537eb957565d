package LORLEVIO.Util;

/**
 * Progress of DownloadClass, on the thread that created it.
 */
public interface DownloadListener {

	public void ERROR(ProcessingDATA data);

	public void Downloading(ProcessingDATA data);

	public void Complete(ProcessingDATA data);
}
