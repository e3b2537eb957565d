/*
 * Checks what PageLayer.EffectTypeSelect builds from each effect record type, and how those nodes
 * behave once they sit on the current page. Every test calls Host.start() first and reaches the
 * page through BmaManager's pagelayer_. Images come from png(), which writes them into page 0's
 * folder plus "fx/", the same folder the records name, so each file a record names resolves to dir
 * + name. The movie, narration and touch tests then drive the page's enter and leave steps to see
 * when playback and actions begin and end.
 */
package LORLEVIO.Layer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.widget.FrameLayout;

import java.io.File;
import java.io.FileOutputStream;

import org.cocos2d.menus.CCMenu;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import LORLEVIO.Cocos2d_Modify.CCLayer_;
import LORLEVIO.GraphicUtil.Animation;
import LORLEVIO.GraphicUtil.RandomBezier;
import LORLEVIO.GraphicUtil.VideoView_;
import LORLEVIO.Manager.BmaManager;
import LORLEVIO.Manager.Type.HiddenCharacter;
import LORLEVIO.Manager.Type.Narration;
import LORLEVIO.Manager.Type.PhysicsEffect;
import LORLEVIO.Manager.Type.StampEffect;
import LORLEVIO.Parser.BMA_data;
import LORLEVIO.Util.BmaPageOption;
import LORLEVIO.Util.SoundManager;
import taltemex.cont.kambu_movie_eng.Host;

/** The page effects PageLayer.EffectTypeSelect builds from their records. */
@RunWith(RobolectricTestRunner.class)
public class PageEffectsTest {
	/**
	 * Builds one record for each type from 0 to 15 with the same arguments, so any difference
	 * between the nodes comes from the type alone. Type 8's sound is already playing once its node
	 * has been made, before any page enter.
	 */
	@Test
	public void eachTypeGivesItsNode() throws Exception {
		Host.start();
		String dir = png("a.png", 100);
		BMA_data.effect_class[] records = new BMA_data.effect_class[16];
		for (int t = 0; t < 16; t++)
			records[t] = new BMA_data.effect_class(t, "fx/", "a.png", "s" + t + ".mp3", 300, 600, 1, false, "a.png");
		BMA_data.effects_class fx = new BMA_data.effects_class(records);
		CCNode[] node = new CCNode[16];
		for (int t = 0; t < 16; t++)
			node[t] = PageLayer.EffectTypeSelect(fx, t);
		assertTrue(SoundManager.getinstance().getMediaPlayer(dir + "s8.mp3").isPlaying());
		// Types 1, 6, 7, 8 and 10 put their node at (-400, -400), not at the record's (300, 600).
		for (int t : new int[] { 1, 6, 7, 8, 10 })
			assertTrue(node[t].getPosition().x == -400 && node[t].getPosition().y == -400);
		assertTrue(node[0] instanceof CCMenu);
		assertTrue(node[2] instanceof StampEffect);
		assertTrue(node[3] instanceof Animation);
		assertTrue(node[5] instanceof HiddenCharacter);
		assertEquals(1, node[9].numberOfRunningActions());
		assertTrue(node[11] instanceof PhysicsEffect);
		assertTrue(node[14] instanceof RandomBezier);
		// Type 15 gives a sprite of the record's image, 100 pixels wide as png wrote it, placed at
		// the record's y of 600.
		assertEquals(100, ((CCSprite) node[15]).getTexture().getWidth());
		assertEquals(600, node[15].getPosition().y, 0);
		// Types 4, 12 and 13 give no node at all.
		for (int t : new int[] { 4, 12, 13 })
			assertNull(node[t]);
	}

	/**
	 * An empty mp4 file is enough for the shadowed MediaPlayer. The box's 100 by 100 size comes
	 * from the still image, and its left margin from the record's x of 300. Nothing plays before
	 * onEnterTransitionDidFinish. Tapping Next takes the view out of BmaManager.frame and ends its
	 * player.
	 */
	@Test
	public void aMovieEffectPlaysInItsImagesBoxUntilItsPageIsLeft() throws Exception {
		Host.start();
		String dir = png("still.png", 100);
		new File(dir + "m.mp4").createNewFile();
		PageLayer page = (PageLayer) BmaManager.getInstance().pagelayer_;
		BMA_data.effects_class fx = new BMA_data.effects_class(
				new BMA_data.effect_class(7, "fx/", "still.png", "m.mp4", 300, 600, 0, false));
		page.page = new BMA_data.page_class(fx);
		PageLayer.EffectTypeSelect(fx, 0);
		Host.idle(10);
		VideoView_ v = page.videoview_;
		FrameLayout.LayoutParams box = (FrameLayout.LayoutParams) v.getLayoutParams();
		assertSame(BmaManager.frame, v.getParent());
		assertArrayEquals(new int[] { 300, 200, 100, 100 }, new int[] { box.leftMargin, box.topMargin, box.width, box.height });
		page.onEnterTransitionDidFinish();
		MediaPlayer mp = v.mPlayer;
		assertTrue(mp.isPlaying());
		assertEquals(DataSource.toDataSource(dir + "m.mp4"), shadowOf(mp).getDataSource());
		Host.tap(page.Next);
		assertNull(v.getParent());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(mp).getState());
	}

	/**
	 * Two narration records, types 1 and 6, have no image. Adding their nodes starts nothing. On
	 * enter, the first plays at once, and the second starts only after Host.idle(Host.MEDIA_MS)
	 * has let the first run out.
	 */
	@Test
	public void narrationsPlayInTurnOnceThePageHasEntered() {
		Host.start();
		Narration.start();// what other pages added and did not enter
		PageLayer page = (PageLayer) BmaManager.getInstance().pagelayer_;
		BMA_data.effects_class fx = new BMA_data.effects_class(
				new BMA_data.effect_class(1, "fx/", null, "n1.mp3", 0, 0, 0, false),
				new BMA_data.effect_class(6, "fx/", null, "n2.mp3", 0, 0, 0, false));
		page.page = new BMA_data.page_class(fx);
		page.effectLayer = CCLayer_.node();
		for (int i = 0; i < 2; i++)
			page.effectLayer.addChild(PageLayer.EffectTypeSelect(fx, i));
		String dir = BmaPageOption.getPage(0) + "fx/";
		assertNull(SoundManager.getinstance().getMediaPlayer(dir + "n1.mp3"));
		page.onEnterTransitionDidFinish();
		assertTrue(SoundManager.getinstance().getMediaPlayer(dir + "n1.mp3").isPlaying());
		assertNull(SoundManager.getinstance().getMediaPlayer(dir + "n2.mp3"));
		Host.idle(Host.MEDIA_MS);
		assertTrue(SoundManager.getinstance().getMediaPlayer(dir + "n2.mp3").isPlaying());
	}

	/**
	 * half.png is opaque only on its left 50 columns. The test expects x 135 to land on the
	 * transparent half, where a tap starts nothing, and x 85 on the opaque half. Two taps there
	 * still leave one running action, so a tap while the animation runs adds none. After 500 ms
	 * the animation has finished.
	 */
	@Test
	public void aTouchOnAnAnimationsOpaquePixelsRunsItOnce() throws Exception {
		Host.start();
		png("half.png", 50);
		PageLayer page = (PageLayer) BmaManager.getInstance().pagelayer_;
		page.effectLayer = CCLayer_.node();
		page.effectLayer.addChild(PageLayer.EffectTypeSelect(new BMA_data.effects_class(
				new BMA_data.effect_class(3, "fx/", "half.png", null, 60, 500, 0, false, "half.png", "half.png", "half.png")), 0));
		page.addChild(page.effectLayer);
		CCNode sprite = page.effectLayer.getChildren().get(0).getChildren().get(0);
		Host.tap(135, 450);
		assertEquals(0, sprite.numberOfRunningActions());
		Host.tap(85, 450);
		Host.tap(85, 450);
		assertEquals(1, sprite.numberOfRunningActions());
		Host.idle(500);
		assertEquals(0, sprite.numberOfRunningActions());
	}

	/** A 100x100 image in the fx folder of page 0, opaque on its left opaqueWidth pixels; gives the folder. */
	private static String png(String name, int opaqueWidth) throws Exception {
		String dir = BmaPageOption.getPage(0) + "fx/";
		new File(dir).mkdirs();
		int[] px = new int[100 * 100];
		// Pixels run row by row, so i % 100 is the column. With opaqueWidth 50, columns 0 to 49 of
		// every row are red and columns 50 to 99 are transparent.
		for (int i = 0; i < px.length; i++)
			px[i] = i % 100 < opaqueWidth ? Color.RED : Color.TRANSPARENT;
		Bitmap b = Bitmap.createBitmap(px, 100, 100, Bitmap.Config.ARGB_8888);
		try (FileOutputStream out = new FileOutputStream(dir + name)) {
			// PNG keeps the alpha channel, so the transparent columns stay transparent when the
			// page loads the file.
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return dir;
	}
}
