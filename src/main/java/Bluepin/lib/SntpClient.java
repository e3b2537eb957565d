package Bluepin.lib;

import android.os.SystemClock;

import java.net.InetAddress;
import java.time.Duration;

import org.apache.commons.net.ntp.NTPUDPClient;
import org.apache.commons.net.ntp.TimeInfo;

/**
 * Asks an NTP server for the time (commons-net's NTPUDPClient). After a successful requestTime,
 * the time now is getNtpTime() + SystemClock.elapsedRealtime() - getNtpTimeReference().
 */
public class SntpClient {

	private long mNtpTime;
	private long mNtpTimeReference;

	public boolean requestTime(String host, int timeout) {
		NTPUDPClient client = new NTPUDPClient();
		client.setDefaultTimeout(Duration.ofMillis(timeout));
		try {
			client.open();
			TimeInfo info = client.getTime(InetAddress.getByName(host));
			long reference = SystemClock.elapsedRealtime();
			info.computeDetails();
			// the server's time when the answer arrived: local receive time corrected by the offset
			mNtpTime = info.getReturnTime() + info.getOffset();
			mNtpTimeReference = reference;
			return true;
		} catch (Exception e) {
			FileWriteRead.Log("d", "SntpClient", "requestTime " + host + " : " + e);
			return false;
		} finally {
			client.close();
		}
	}

	public long getNtpTime() {
		return mNtpTime;
	}

	public long getNtpTimeReference() {
		return mNtpTimeReference;
	}
}
