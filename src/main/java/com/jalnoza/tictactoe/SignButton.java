package com.jalnoza.tictactoe;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;

/**
 * The sign-in/sign-out button: a RadioButton that does not flip by itself. Signing in completes
 * later, so its state changes only through setState.
 */
public class SignButton extends RadioButton {

    private boolean state;

    public SignButton(Texture tex_0, Texture tex_1, Texture tex_2, Texture tex_3, Sound sound_1, Sound sound_2,
            float startX, float startY, float deltaX0, float deltaX1, float deltaY0, float deltaY1, boolean state, IButton listener) {
        super(tex_0, tex_1, tex_2, tex_3, sound_1, sound_2, startX, startY, deltaX0, deltaX1, deltaY0, deltaY1, state, listener);
        this.state = state;
    }

    @Override
    protected void release() {
        setState(state);
    }

    @Override
    public void setState(boolean state) {
        this.state = state;
        super.setState(state);
    }
}
