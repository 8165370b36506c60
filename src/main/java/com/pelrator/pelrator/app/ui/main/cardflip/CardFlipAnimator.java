/*
 * Plays a card flip between a word-side view and a translate-side view. Each call inflates four
 * animator resources and aims each one at one of the two views. It then joins them into two
 * opposite pairs and starts only the pair picked by the flag. The four static fields are
 * overwritten on every call, so they always hold the sets from the latest flip.
 */
package com.pelrator.pelrator.app.ui.main.cardflip;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.Context;
import android.view.View;

import com.pelrator.pelrator.R;

public class CardFlipAnimator {
    private static AnimatorSet flipLeftIn;
    private static AnimatorSet flipLeftOut;
    private static AnimatorSet flipRightIn;
    private static AnimatorSet flipRightOut;

    /**
     * Builds both pairs each time, although only one of them runs. The previous flip's sets are
     * not cancelled first.
     */
    public static void flip(Context context, View wordSide, View translateSide, boolean wordSideIn) {
        flipLeftIn = (AnimatorSet) AnimatorInflater.loadAnimator(context, R.animator.card_flip_left_in);
        flipRightOut = (AnimatorSet) AnimatorInflater.loadAnimator(context, R.animator.card_flip_right_out);

        flipLeftOut = (AnimatorSet) AnimatorInflater.loadAnimator(context, R.animator.card_flip_left_out);
        flipRightIn = (AnimatorSet) AnimatorInflater.loadAnimator(context, R.animator.card_flip_right_in);

        AnimatorSet leftIn = new AnimatorSet();
        AnimatorSet rightIn = new AnimatorSet();

        flipLeftIn.setTarget(wordSide);   //front view
        flipRightOut.setTarget(translateSide);  //back view
        // The left-in animator on wordSide and the right-out animator on translateSide start
        // together as one set.
        leftIn.playTogether(flipLeftIn, flipRightOut);

        flipLeftOut.setTarget(wordSide);
        flipRightIn.setTarget(translateSide);
        rightIn.playTogether(flipRightIn, flipLeftOut);

        // True runs leftIn, which moves wordSide with the left-in animator. False runs rightIn,
        // which moves translateSide with the right-in animator.
        if (wordSideIn) {
            leftIn.start();
        } else {
            rightIn.start();
        }
    }
}
