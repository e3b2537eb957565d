package LORLEVIO.Layer;

/**
 * Touch begin, move and end callbacks for the seekbar, each given the time at the seek point in
 * seconds.
 */
public interface Media_SeekbarTouchUpdateListner {

	public boolean Media_Seekbar_ccTouchesBegan(float seconds, boolean inSeek);//시크바 터치 시작
	public boolean Media_Seekbar_ccTouchesMoved(float seconds, boolean isFixed);//시크바 터치 이동
	public boolean Media_Seekbar_ccTouchesEnded(float seconds, boolean inSeek);//시크바 터치 종료
	
}
