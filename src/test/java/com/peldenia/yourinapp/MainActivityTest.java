package com.peldenia.yourinapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.peldenia.yourinapp.categoria.PestaniasMultiples;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startOpensTheTabsAndTheButtonOpensThemAgain() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        Intent abierto = shadowOf(activity).getNextStartedActivity();
        assertEquals(PestaniasMultiples.class.getName(), abierto.getComponent().getClassName());

        activity.findViewById(R.id.categorias).performClick();
        assertEquals(PestaniasMultiples.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
