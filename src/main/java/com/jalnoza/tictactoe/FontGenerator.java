package com.jalnoza.tictactoe;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;

/**
 * gdx-freetype's FreeTypeFontGenerator under the name the game uses, with the bold and spacing
 * settings the game sets.
 */
public class FontGenerator extends FreeTypeFontGenerator {

	public static class FreeTypeFontParameter extends FreeTypeFontGenerator.FreeTypeFontParameter {
		/**
		 * Thickens the glyphs with a border of their own colour.
		 */
		public boolean bold = false;
		/**
		 * Extra pixels between glyphs.
		 */
		public int spacing = 0;
	}

	public FontGenerator(FileHandle fontFile) {
		super(fontFile);
	}

	public BitmapFont generateFont(FreeTypeFontParameter parameter) {
		parameter.spaceX = parameter.spacing;
		if (parameter.bold) {
			parameter.borderWidth = 1;
			parameter.borderColor = parameter.color;
		}
		return super.generateFont(parameter);
	}
}
