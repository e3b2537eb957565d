/*
 * Stand-in for the viewer engine's movie file step (org.bma5.lib.encrypt), written for this project.
 * movie moves `from` to `to` inside `folder`, the bytes unchanged: no decoding.
 */
package org.bma5.lib;

import java.io.File;

public class encrypt {
	public static void movie(String folder, String from, String to) {
		new File(folder, from).renameTo(new File(folder, to));
	}
}
