/*
 * Tests for the viewer's sounds, effects, background music, in-page video and voice recording.
 * Each test opens the viewer, calls NDKActivity's entry points as the engine would, and uses
 * Host.idle to advance time past Host.MEDIA_MS so the players finish. It then compares the engine
 * callbacks in Viewer.calls with the expected list. The @After method closes the viewer so the
 * next test starts fresh.
 */
package Bluepin.lib;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.widget.FrameLayout;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer.State;

import Bluepin.lib.stub.EngineRecord;
import LORLEVIO.GraphicUtil.VideoView_;
import taltemex.cont.kambu_movie_eng.Host;
import taltemex.cont.kambu_movie_eng.bma;

/** The viewer's sounds, in-page video and recording, as its engine asks for them. */
@RunWith(RobolectricTestRunner.class)
public class ViewerMediaTest {
	@After
	public void leave() throws InterruptedException {
		Viewer.close();
	}

	@Test
	public void soundsReportTheirEndAndAPageTurnClearsThem() throws Exception {
		bma viewer = Viewer.open();
		HSSoundManager sounds = NDKActivity.getSoundManager();
		// File a and file e are both in the test bundle. a is played as a sound, and e is loaded
		// as an effect.
		String a = Viewer.file("pages/p1/a.mp3"), e = Viewer.file("pages/p1/e.mp3");
		EngineRecord.clear();
		NDKActivity.playSound(a + "**narration++DEFAULT", 1, false);
		NDKActivity.playSound(a, 2, false);
		// Key 20 names a file that does not exist, and no callback for it appears in the expected
		// list.
		NDKActivity.playSound(new File(Viewer.bundle, "pages/p1/none.mp3").getPath(), 20, false);
		NDKActivity.playSound(a + "**DEFAULT++all stop", 3, false);
		NDKActivity.playSound(a + "**narration++DEFAULT", 4, false);
		NDKActivity.playSound(a, 5, false);
		// Key 5 is stopped before it ends, so it never reports a finish.
		NDKActivity.stopSoundWithKey(5);
		NDKActivity.playBGM(a, false, 6);
		NDKActivity.playSingleSound(a);
		assertTrue(sounds.singlesound.isPlaying());
		// Waiting past MEDIA_MS lets every sound still playing reach its end. The single sound
		// reports its finish with key 0.
		Host.idle(Host.MEDIA_MS + 100);
		NDKActivity.playSound(a + "**narration++DEFAULT", 7, false);
		NDKActivity.stopAllSound();
		// The expected list shows keys 1 and 2 ending with a tag. Keys 3, 4 and 6 end without one,
		// and key 7, stopped by stopAllSound, reports with a tag.
		assertEquals(Arrays.asList("audioPlayerDidFinishPlayingWithTag|1|1", "audioPlayerDidFinishPlayingWithTag|2|1",
				"audioPlayerDidFinishPlaying|3", "audioPlayerDidFinishPlaying|4", "audioPlayerDidFinishPlaying|6",
				"audioPlayerDidFinishPlaying|0", "audioPlayerDidFinishPlayingWithTag|7|1"), Viewer.calls());
		// loadEffect returns a positive id, and containEffect is true only for the path that was
		// loaded.
		assertTrue(NDKActivity.loadEffect(e) > 0);
		assertTrue(NDKActivity.containEffect(e));
		assertFalse(NDKActivity.containEffect(a));
		NDKActivity.playEffect(e);
		// The device's part: this app is the one in front, its music at 10.
		ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
		top.topActivity = viewer.getComponentName();
		shadowOf((ActivityManager) viewer.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
		((AudioManager) viewer.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_MUSIC, 10, 0);
		NDKActivity.playBackgroundMusic(a);
		NDKActivity.playBackgroundMusicForPath(a);
		Host.idle(10);
		MediaPlayer music = sounds.backgroundmusic, pathMusic = sounds.backgroundmusicforpath;
		// The second call of each play method replaces the player. The first players must end in
		// the END state, and their replacements play, with the plain background music looping.
		NDKActivity.playBackgroundMusic(a);
		NDKActivity.playBackgroundMusicForPath(a);
		NDKActivity.setVolumeBackgroundMusic(0.5f, a);
		Host.idle(10);
		assertEquals(Arrays.asList(State.END, State.END), Arrays.asList(shadowOf(music).getState(), shadowOf(pathMusic).getState()));
		assertTrue(sounds.backgroundmusic.isPlaying() && sounds.backgroundmusic.isLooping());
		assertTrue(sounds.backgroundmusicforpath.isPlaying());
		// Volume 0.5 reaches the path player's left channel. Volume 0 then mutes both players, so
		// their sum is 0.
		assertEquals(0.5f, shadowOf(sounds.backgroundmusicforpath).getLeftVolume(), 0);
		NDKActivity.setVolumeBackgroundMusic(0, a);
		Host.idle(10);
		assertEquals(0, shadowOf(sounds.backgroundmusic).getLeftVolume() + shadowOf(sounds.backgroundmusicforpath).getLeftVolume(), 0);
		NDKActivity.playSound(a, 8, false);
		NDKActivity.playBGM(a, false, 9);
		NDKActivity.playSingleSound(a);
		EngineRecord.clear();
		// The page turn drops the single sound and unloads the effects. After it, sounds 8 and 9
		// and the single sound never report a finish, even after waiting past MEDIA_MS.
		NDKActivity.nextPage();
		assertNull(sounds.singlesound);
		assertFalse(NDKActivity.containEffect(e));
		Host.idle(Host.MEDIA_MS + 100);
		assertEquals(Collections.emptyList(), Viewer.calls());
	}

	@Test
	public void inPageVideoPlaysSeeksEndsAndResumesWhereItWas() throws Exception {
		bma viewer = Viewer.open();
		HSSoundManager sounds = NDKActivity.getSoundManager();
		String v = Viewer.file("pages/p1/2VIDEO/v.mp4");
		EngineRecord.clear();
		NDKActivity.playVideo(v, 256, 192, 512, 384, 0, false, 11);
		Host.idle(10);
		VideoView_ video = sounds.videoview_;
		FrameLayout.LayoutParams at = (FrameLayout.LayoutParams) video.getLayoutParams();
		// The engine's rect (256,192,512,384) comes out, on this test's screen, as margins 390 and
		// 200 and a 500 x 400 size.
		assertEquals(Arrays.asList(390, 200, 500, 400), Arrays.asList(at.leftMargin, at.topMargin, at.width, at.height));
		assertSame(viewer.mainFrame, video.getParent());
		assertTrue(video.mPlayer.isPlaying());
		// seekVideo takes seconds: seeking to 2 while paused leaves the player at 2000 ms.
		NDKActivity.seekVideo(2);
		NDKActivity.playNpauseOfVideo(false);
		Host.idle(Host.MEDIA_MS);
		assertEquals(2000, video.mPlayer.getCurrentPosition());
		NDKActivity.playNpauseOfVideo(true);
		// Once resumed, the video plays to its end within 3100 ms and reports its key, 11.
		Host.idle(3100);
		assertEquals(Arrays.asList("audioPlayerDidFinishPlaying|11"), Viewer.calls());
		NDKActivity.playVideo(v, 256, 192, 512, 384, 0, false, 12);
		Host.idle(10);
		NDKActivity.seekVideo(3);
		Host.idle(10);
		// Pausing the activity removes the video view. After resume and a new surface, the view is
		// rebuilt with the same key and near the same position, so the test polls up to 500 x 20
		// ms for it.
		Viewer.controller.pause();
		Host.idle(10);
		assertNull(sounds.videoview_);
		Viewer.controller.resume();
		Viewer.surfaceCreated(viewer);
		for (int i = 0; i < 500 && sounds.videoview_ == null; i++) {
			Thread.sleep(20);
			Host.idle(20);
		}
		assertEquals(12, sounds.videoview_.videokey);
		assertEquals(2500, sounds.videoview_.mPlayer.getCurrentPosition(), 50);
		video = sounds.videoview_;
		NDKActivity.nextPage();
		Host.idle(10);
		assertNull(sounds.videoview_);
		// The page turn drops the rebuilt view and detaches it from its parent.
		assertNull(video.getParent());
	}

	@Test
	public void recordingPlaysBackAndAPageTurnStopsIt() throws Exception {
		Viewer.open();
		AudioRecord recorder = NDKActivity.getSoundManager().audiorecordManager;
		String voice = new File(Viewer.bundle, "pages/p1/voice.3gp").getPath();
		EngineRecord.clear();
		NDKActivity.RecordSound(voice);
		Host.idle(10);
		// Current_Path holds the file being recorded and goes back to "" when recording stops.
		assertEquals(voice, recorder.Current_Path);
		NDKActivity.StopRecord(voice);
		Host.idle(10);
		assertEquals("", recorder.Current_Path);
		NDKActivity.PlayRecordSound(voice);
		Host.idle(1000);
		NDKActivity.PauseRecordSound(voice);
		Host.idle(Host.MEDIA_MS);
		// No callback arrives while playback is paused, even after waiting a full MEDIA_MS.
		assertEquals(Collections.emptyList(), Viewer.calls());
		NDKActivity.PlayRecordSound(voice);
		// The two waits add up to 1000 + MEDIA_MS - 900 = MEDIA_MS + 100 of play. The finish is
		// reported only if playback resumes from where it paused.
		Host.idle(Host.MEDIA_MS - 900);
		assertEquals(Arrays.asList("audioPlayerDidFinishPlaying|" + AudioRecord.RECORDER_KEY), Viewer.calls());
		NDKActivity.RecordSound(voice);
		Host.idle(10);
		NDKActivity.nextPage();
		// A page turn ends the recording, which clears the path.
		assertEquals("", recorder.Current_Path);
		NDKActivity.PlayRecordSound(voice);
		Host.idle(10);
		NDKActivity.nextPage();
		Host.idle(Host.MEDIA_MS);
		// The count stays at the one earlier callback, so stopping playback with a page turn sends
		// no finish.
		assertEquals(1, Viewer.calls().size());
	}
}
