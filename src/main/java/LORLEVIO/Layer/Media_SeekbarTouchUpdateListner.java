package LORLEVIO.Layer;

/**
 * Touch begin, move and end callbacks for the seekbar, each given an x position.
 */
public interface Media_SeekbarTouchUpdateListner {

	public boolean Media_Seekbar_ccTouchesBegan(float fX, boolean inSeek);//시크바 터치 시작
	public boolean Media_Seekbar_ccTouchesMoved(float fX, boolean isFixed);//시크바 터치 이동
	public boolean Media_Seekbar_ccTouchesEnded(float fX, boolean inSeek);//시크바 터치 종료
	
}
