package LORLEVIO.Parser;

import LORLEVIO.Util.BmaPageOption;

/**
 * A page's data: the page, its list of effects and each effect's record (PageLayer.EffectTypeSelect
 * builds one node per effect). Files are named relative to the effect's folder in the page folder;
 * X, Y is where the top-left corner of the effect's image goes (design space, y up). A movie
 * (type 7) plays its Sound file in the box of its Image.
 */
public class BMA_data {

	public static class page_class {

		private effects_class effects;

		public page_class(effects_class effects) {
			this.effects = effects;
		}

		public int getEffect_Count() {
			return effects.effect.length;
		}

		public effect_class getEffect(int i) {
			return effects.getEffect(i);
		}
	}

	public static class effects_class {

		private effect_class[] effect;

		public effects_class(effect_class... effect) {
			this.effect = effect;
		}

		public effect_class getEffect(int i) {
			return effect[i];
		}
	}

	public static class effect_class {

		private int Type;
		private String Folder_Name;
		private String Image;
		private String Sound;
		private int X;
		private int Y;
		private int Auto_Page;
		private boolean Loop;
		private String[] Frames;

		public effect_class(int type, String folder_Name, String image, String sound, int x, int y,
				int auto_Page, boolean loop, String... frames) {
			Type = type;
			Folder_Name = folder_Name;
			Image = image;
			Sound = sound;
			X = x;
			Y = y;
			Auto_Page = auto_Page;
			Loop = loop;
			Frames = frames;
		}

		public int getType() {
			return Type;
		}

		public String getFolder_Name() {
			return Folder_Name;
		}

		public String getImage() {
			return Image;
		}

		public String getSound() {
			return Sound;
		}

		public int getX() {
			return X;
		}

		public int getY() {
			return Y;
		}

		public int getAuto_Page() {
			return Auto_Page;
		}

		public boolean getLoop() {
			return Loop;
		}

		/** The frame images of an animation, in order. */
		public String[] getFrames() {
			return Frames;
		}

		/** A file of this effect: the page's folder, the effect's folder, then the name. */
		public String getPath(String name) {
			return BmaPageOption.getPage(BmaPageOption.PageNumber) + Folder_Name + name;
		}
	}
}
