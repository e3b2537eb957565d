package Bluepin.lib;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * The viewer's file coding. This build carries no cipher: streams pass through unchanged and an
 * "encrypted" file is the same bytes under its new name.
 */
public class AES {

	/**
	 * The engine's key is taken and not kept: nothing here decodes.
	 */
	public void setBluepinKey(String key) {
	}

	public static InputStream inputsreamcrypt(InputStream in) {
		return in;
	}

	/**
	 * Puts file under its name with from replaced by to, in the same folder ("photo.png" with
	 * "photo" -> "photode" gives "photode.png"): moved when move is true, else copied.
	 */
	public static boolean encryptFile(File file, String from, String to, boolean move) {
		File target = new File(file.getParentFile(), file.getName().replace(from, to));
		try {
			if (move)
				Files.move(file.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
			else
				Files.copy(file.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
			return true;
		} catch (Exception e) {
			FileWriteRead.Log("e", "AES", "encryptFile " + e);
			return false;
		}
	}
}
