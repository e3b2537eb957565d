/*
 * Holds the app's storage paths: the cache path, the chosen card location, the external card
 * folder and a fallback folder. The card location is persisted in SharedPreferences under
 * "SDCARDLOCATION". initPathInfo has to run first because it stores the static context and the
 * preferences that setExsdcard and setSdcardLocation use. ChangeCachePath toggles between inner
 * storage and the external card, falls back to inner storage when no card is found, persists the
 * result and returns the new cache path. getExternalMounts finds the card by parsing the output of
 * the mount command, and Checkremount refines that result or falls back to the platform's
 * secondary external files folder.
 */
package Bluepin.lib;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import java.io.File;
import java.io.InputStream;
import java.util.Locale;

public class NDKPathinfo {


	public static final int INNERCARD = 0;
	public static final int EXCARD = 1;

	public static final int ON = 1;
	public static final int OFF = 0;

	/**
	 * Stays null until setCachePath or ChangeCachePath runs.
	 */
	private String cachepath = null;
	private int SDCARDLOCATION; //0 : inner 1: exsd
	private String CurrentPagePath;
	private int SDCARDSTATE; //0 : off, 1 : on

	private SharedPreferences m_pref = null;

	/**
	 * An empty string means no external card was found.
	 */
	private String Exsdcard = "" ;
	private String OgPath;


	/**
	 * Static, so it is shared by every instance. setExsdcard leaves paths unchanged until
	 * initPathInfo sets it.
	 */
	private static Context appContext;


	public void setCachePath(String Path){
		cachepath = Path ;
	}
	public String getCachePath(){
		return this.cachepath ;
	}

	/**
	 * Appends the app's data folder to the path unless the path already
	 * contains the package name; otherwise keeps the path as is ("" for null).
	 * */
	public void setExsdcard(String Path){
		// For a card path "/storage/X" and package "pkg", this gives
		// "/storage/X/Android/data/pkg/.file".
		if(appContext != null && Path != null && !Path.contains(appContext.getPackageName()) && Path.length() > 0){
			Exsdcard = Path + "/Android/data/" + appContext.getPackageName() + "/.file";
		}else{
			Exsdcard = Path == null ? "" : Path ;

		}
	}
	public String getExsdcard(){
		return Exsdcard ;
	}


	/**
	 * Uses m_pref, so it throws NullPointerException before initPathInfo. commit writes
	 * synchronously.
	 */
	public void setSdcardLocation(int loc){
		SDCARDLOCATION = loc;

		SharedPreferences.Editor editor = m_pref.edit();
		editor.putInt("SDCARDLOCATION", SDCARDLOCATION);
		editor.commit();
	}
	public int getSdcardLocation(){
		return SDCARDLOCATION;
	}


	public void setCurrentPagePath(String p){
		CurrentPagePath = p;
	}
	public String getCurrentPagePath(){
		return CurrentPagePath;
	}

	/**
	 * Kept in memory only, unlike the card location.
	 */
	public void setSdcardState(int state){
		SDCARDSTATE = state;
	}
	public int getSdcardState(){
		return SDCARDSTATE;
	}


	public void setOgPath( String path ){
		OgPath = path ;
	}
	public String getOgPath(){
		return OgPath;
	}

	/**
	 * Order matters: appContext is set before setExsdcard so the app folder is appended to the
	 * card path.
	 */
	public void initPathInfo(Context context, SharedPreferences pref)
	{
		appContext = context;
		m_pref = pref;

		setExsdcard(getMicroSDCardDirectory(context));

		// The value -1 marks a first run, where INNERCARD is stored as the default.
		if ( pref.getInt("SDCARDLOCATION", -1) == -1){
			SDCARDLOCATION = INNERCARD;
			SharedPreferences.Editor editor = m_pref.edit();
			editor.putInt("SDCARDLOCATION", INNERCARD);
			editor.commit();
		}else{
			SDCARDLOCATION = m_pref.getInt("SDCARDLOCATION", -1);
		}

		// The "/cache" folder becomes "/.file", so ".../Android/data/pkg/cache" becomes
		// ".../Android/data/pkg/.file". getExternalCacheDir can return null; the resulting
		// exception is caught and OgPath keeps its earlier value.
		try{
			setOgPath(context.getExternalCacheDir().getAbsolutePath().replace("/cache",
					"/.file"));
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	public static String getMicroSDCardDirectory(Context context){
		return getExternalMounts(context);
	}

	public String ChangeCachePath(SharedPreferences pref, Context context){

		if(getSdcardLocation() == INNERCARD)
		{
			SDCARDLOCATION = EXCARD; // sd card change
			setExsdcard(getMicroSDCardDirectory(appContext));

			if(getExsdcard()!=null && getExsdcard().length() > 0)
			{
				// The card path already ends in the app's data folder, with "/.file": the external
				// cache ends in "/cache" there, while the inner fallback ends in "/.file".
				setCachePath(getExsdcard().replace("/.file", "/cache"));
			}
			else{
				// No card was found, so the switch is undone and the inner path is used instead.
				this.setCachePath("");
				SDCARDLOCATION = INNERCARD;

				// getExternalCacheDir returns null while external storage is unavailable; the inner
				// path read by initPathInfo is used then.
				if(NDKActivity.BSC_Activity.getExternalCacheDir() != null)
					setCachePath(NDKActivity.BSC_Activity.getExternalCacheDir().getAbsolutePath().replace("/cache",
							"/.file"));
				else
					setCachePath(getOgPath());

				NativeMethod.loadcurrentLayer();

			}
		}else{
			// Switching from the card back to inner storage uses the same inner-path rule as the
			// fallback above.
			SDCARDLOCATION = INNERCARD;
			if(NDKActivity.BSC_Activity.getExternalCacheDir() != null)
				setCachePath(NDKActivity.BSC_Activity.getExternalCacheDir().getAbsolutePath().replace("/cache", "/.file"));
			else
				setCachePath(getOgPath());
		}

		// Runs after any fallback, so a failed switch stores INNERCARD rather than EXCARD.
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt("SDCARDLOCATION", SDCARDLOCATION);
		editor.commit();

	    Log.i("----------------cachepath ------------------ : " , getCachePath());

		NDKActivity.BSC_Activity.CreateNoMedia(context);

		return getCachePath();
	}
	/**
	 * The pattern accepts lines, in any case, that mention vold, one of the listed filesystems and
	 * rw. Lines mentioning asec are skipped. If running mount fails, the output stays empty and
	 * Checkremount receives a null path.
	 */
	public static String getExternalMounts(Context context) {

		String reg = "(?i).*vold.*(vfat|ntfs|exfat|fat32|ext3|ext4).*rw.*";
		String mountOutput = "";
		String DefaultPath = Environment.getExternalStorageDirectory().getPath();

		try {
			final Process process = new ProcessBuilder().command("mount")
					.redirectErrorStream(true).start();
			process.waitFor();
			final InputStream is = process.getInputStream();
			final byte[] buffer = new byte[1024];

			int read;
			while ((read = is.read(buffer)) != -1) {
				mountOutput = mountOutput + new String(buffer, 0, read);
			}
			is.close();

		} catch (final Exception e) {
			e.printStackTrace();
		}

		String  fullinfo = "";
		String mountpath = null;

		int index = 0;
		String[] lines = mountOutput.split("\n");
		// In each accepted line, a token is taken when it starts with "/", does not contain vold
		// and is not the primary storage path. For "/dev/block/vold/x /storage/sdcard1 vfat rw",
		// the path is "/storage/sdcard1". The last such token found wins. Its line is blanked so
		// later scans skip it.
		for(String line : lines) {
			if(!line.toLowerCase(Locale.US).contains("asec") && line.matches(reg)) {

				String[] pars = line.split(" ");
				for(String p : pars) {
					if (p.startsWith("/") && !p.toLowerCase(Locale.US).contains("vold")
					&& !p.equals(DefaultPath)) {
						fullinfo = line;
						mountpath = p ;
						lines[index] = "";
					}
				}
			}
			index ++ ;
		}

		return Checkremount(lines, fullinfo, mountpath,context);
	}

	/**
	 * When a mount path is given, the loop passes over the lines again whenever a pass changed the
	 * path. Each accepted line is blanked, so the number of passes is bounded by the number of
	 * lines.
	 */
	public static String Checkremount(String[] lines, String fullinfo, String mountpath, Context context){

		boolean isExist = true ;
		String coped = null;
		String prevMount = mountpath;

		if(mountpath != null) {
			while (isExist) {
				boolean isPathChange =false ;
				for (int i = 0; i < lines.length; i++) {
					String info = lines[i];

					if(info.equals(fullinfo)){
						continue;
					}

					if (info.contains(mountpath) && !info.toLowerCase(Locale.US).contains("asec")
							&& info.matches("rw")) {

						fullinfo = info ;
						lines[i] = "";

						String[] pars = info.split(" ");
						boolean isMatched = false ;
						// The first loop checks that the line has any absolute path. The second
						// loop takes the first absolute path that differs from the current one.
						for(int j=0 ; j< pars.length ; j++) {
							String par = pars[j];
							if (par.startsWith("/")) {
								isMatched = true ;
								break;
							}
						}

						if(isMatched)
						for(int j=0 ; j< pars.length ; j++){
							String par = pars[j];
							if (par.startsWith("/")) {
								if (!par.equals(mountpath)) {
									mountpath = par;
									break;
								}
							}
						}else{
							continue;
						}

						isPathChange = true ;
					}
				}
				if(isPathChange){
					continue;
				}
				isExist = false ;
			}

			// When no remount changed the path, the second entry of getExternalFilesDirs is used
			// when present. It is cut before "/Android", so "/storage/V/Android/data/pkg/files"
			// gives "/storage/V".
			if(prevMount.equals(mountpath)){
				File[] sdcards = ContextCompat.getExternalFilesDirs(context, null);

				if(sdcards.length > 1){
					if(sdcards[1]!=null) {
						String tmpPath = sdcards[1].getPath();
						mountpath = tmpPath.substring(0, tmpPath.indexOf("/Android") );
					}
				}
			}

			// For a media_rw path, the folder two levels above primary storage is searched for
			// names containing sdcard1, extsdcard or external_sd. The last match wins.
			if(mountpath.contains("media_rw")){
				File [] files = Environment.getExternalStorageDirectory().getParentFile().getParentFile().listFiles();
				for(File file : files){
					if(file.getAbsolutePath().toLowerCase().contains("sdcard1")
					||file.getAbsolutePath().toLowerCase().contains("extsdcard")
					||file.getAbsolutePath().toLowerCase().contains("external_sd")){
						mountpath = file.getAbsolutePath();
					}
				}
			}
			return mountpath;

		}else{


			// With no mount path, only the secondary external files folder is used. Without one,
			// null is returned.
			File[] sdcards = ContextCompat.getExternalFilesDirs(context, null);
			if(sdcards.length > 1){
				if(sdcards[1]!=null) {
					String tmpPath = sdcards[1].getPath();
					mountpath = tmpPath.substring(0, tmpPath.indexOf("/Android") );
					coped = mountpath ;
				}
			}

			return coped;
		}
	}

}
